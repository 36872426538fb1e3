package com.elsalix.call2;

import android.content.res.AssetManager;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Emoji in chat text travel as \\u{hex} (the form the emoji picker builds from the emoji/ asset
 * names); encodeEmoji writes that form, decodeEmoji reads it back (one or two backslashes).
 */
public class EmojiManager {

    private static final Pattern ESCAPED = Pattern.compile("\\\\{1,2}u\\{([0-9a-fA-F]{1,6})\\}");

    public String encodeEmoji(String text) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); ) {
            int codePoint = text.codePointAt(i);
            if (Character.isSupplementaryCodePoint(codePoint)) {
                sb.append("\\\\u{").append(Integer.toHexString(codePoint)).append('}');
            } else {
                sb.appendCodePoint(codePoint);
            }
            i += Character.charCount(codePoint);
        }
        return sb.toString();
    }

    public String decodeEmoji(String text) {
        Matcher matcher = ESCAPED.matcher(text);
        StringBuffer sb = new StringBuffer();
        while (matcher.find()) {
            matcher.appendReplacement(sb, new String(Character.toChars(Integer.parseInt(matcher.group(1), 16))));
        }
        matcher.appendTail(sb);
        return sb.toString();
    }

    public String convertMessage(String text) { return encodeEmoji(text); }

    public String unescapeEmoji(String text) { return decodeEmoji(text); }

    /** The decoded text, each emoji with an emoji/<hex>.gif asset shown as that image at the text's line height. */
    public SpannableStringBuilder toSpannable(String text, TextView textView) {
        String decoded = decodeEmoji(text);
        SpannableStringBuilder ssb = new SpannableStringBuilder(decoded);
        AssetManager assets = textView.getContext().getAssets();
        int size = textView.getLineHeight();
        try {
            List<String> images = Arrays.asList(assets.list("emoji"));
            for (int i = 0; i < decoded.length(); ) {
                int codePoint = decoded.codePointAt(i);
                int length = Character.charCount(codePoint);
                String image = Integer.toHexString(codePoint) + ".gif";
                if (images.contains(image)) {
                    try (InputStream in = assets.open("emoji/" + image)) {
                        Drawable drawable = new BitmapDrawable(textView.getResources(), BitmapFactory.decodeStream(in));
                        drawable.setBounds(0, 0, size, size);
                        ssb.setSpan(new ImageSpan(drawable), i, i + length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                i += length;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return ssb;
    }
}
