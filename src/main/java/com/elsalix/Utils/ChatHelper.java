package com.elsalix.Utils;

import android.app.Activity;
import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Links the texts of a screen (Linkify mask) and hands a tapped link to a LinkClickListener; a
 * listener returning false leaves the link to its default action.
 */
public class ChatHelper extends LinkMovementMethod {

    public interface LinkClickListener {
        boolean onClick(TextView textView, String url);
    }

    public interface LongClickListener {
        boolean onLongClick(TextView textView, String url);
    }

    private LinkClickListener linkClickListener;

    public static ChatHelper linkify(int linkifyMask, Activity activity) {
        ChatHelper helper = new ChatHelper();
        linkify(linkifyMask, (ViewGroup) activity.findViewById(android.R.id.content), helper);
        return helper;
    }

    private static void linkify(int linkifyMask, ViewGroup group, ChatHelper helper) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ViewGroup) {
                linkify(linkifyMask, (ViewGroup) child, helper);
            } else if (child instanceof TextView) {
                Linkify.addLinks((TextView) child, linkifyMask);
                ((TextView) child).setMovementMethod(helper);
            }
        }
    }

    public ChatHelper setOnLinkClickListener(LinkClickListener linkClickListener) {
        this.linkClickListener = linkClickListener;
        return this;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && linkClickListener != null) {
            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical((int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY());
            int offset = layout.getOffsetForHorizontal(line, (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX());
            URLSpan[] links = buffer.getSpans(offset, offset, URLSpan.class);
            if (links.length > 0 && linkClickListener.onClick(widget, links[0].getURL())) {
                return true;
            }
        }
        return super.onTouchEvent(widget, buffer, event);
    }
}
