/*
 * TextView that renders an HTML string in legacy mode, with tappable links and images supplied by
 * the given image getter. setHtml replaces whatever text was there before.
 */
package com.elsalix.widget.htmltextview;

import android.content.Context;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.text.HtmlCompat;

/**
 * TextView that shows HTML: rendered with Html.fromHtml, links tappable, images from the getter.
 */
public class HtmlTextView extends AppCompatTextView {

    public HtmlTextView(Context context) {
        super(context);
    }

    public HtmlTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HtmlTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setHtml(String html, Html.ImageGetter imageGetter) {
        // With a null tag handler, tags that HtmlCompat does not know are left out. The image
        // getter is called for each img tag while the text is parsed.
        setText(HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY, imageGetter, null));
        // Without LinkMovementMethod, the link spans are drawn but do not respond to taps.
        setMovementMethod(LinkMovementMethod.getInstance());
    }
}
