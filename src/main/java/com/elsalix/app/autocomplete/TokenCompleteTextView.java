/*
 * Turns picked suggestions and addObject() calls into tokens. Each token is its object's text
 * followed by the tokenizer's terminator, with a TokenSpan over all but the last character that
 * draws the view from createTokenView in place of the text. A TextWatcher notes the spans an edit
 * touches before the edit, then afterwards deletes what remains of them and reports each one. The
 * Editable is the only store of tokens, and getObjects reads them back by scanning spans in text
 * order. convertSelectionToString saves the picked item so that replaceText can insert it as a
 * token.
 */
package com.elsalix.app.autocomplete;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ReplacementSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.MultiAutoCompleteTextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * MultiAutoCompleteTextView whose entries are objects shown as views (tokens) inside the text.
 * A token is added by picking a suggestion or by addObject(); validateToken may reject it and
 * isIgnored may ignore it. Deleting any part of a token's text removes the whole token. With
 * TokenClickStyle.Select a tap selects a token and a tap on the selected token removes it.
 */
public abstract class TokenCompleteTextView<T> extends MultiAutoCompleteTextView {

    /**
     * Only Select exists. With no style set, every tap goes to the normal text handling.
     */
    public enum TokenClickStyle {
        Select
    }

    /**
     * The callbacks fire synchronously from insertToken and from the TextWatcher; onTokenIgnored
     * has an empty default.
     */
    public interface TokenListener<T> {
        void onTokenAdded(T token);

        void onTokenRemoved(T token);

        default void onTokenIgnored(T token) {
        }
    }

    /**
     * CommaTokenizer starts a token just after the last comma before the cursor, and ends each
     * inserted token with a comma and a space.
     */
    private final Tokenizer tokenizer = new CommaTokenizer();
    /**
     * Filled in beforeTextChanged and drained in afterTextChanged of the same edit, so it carries
     * the touched spans between the two callbacks.
     */
    private final List<TokenSpan> removing = new ArrayList<>();
    private TokenListener<T> listener;
    private TokenClickStyle tokenClickStyle;
    /**
     * Holds the last item passed to convertSelectionToString. replaceText casts it to T, so it
     * must come from the adapter's items of type T.
     */
    private Object selectedObject;

    public TokenCompleteTextView(Context context) {
        super(context);
        init();
    }

    public TokenCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TokenCompleteTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setTokenizer(tokenizer);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // A pure insertion removes no characters, so it can never cut into a token.
                if (count == 0) return;
                Spanned text = (Spanned) s;
                for (TokenSpan span : text.getSpans(start, start + count, TokenSpan.class)) {
                    // Only spans that overlap the replaced characters are recorded. For example,
                    // with a span over [0,4), replacing [3,5) records it, while replacing [4,5)
                    // does not.
                    if (text.getSpanStart(span) < start + count && text.getSpanEnd(span) > start) {
                        removing.add(span);
                    }
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            @SuppressWarnings("unchecked")
            public void afterTextChanged(Editable text) {
                if (removing.isEmpty()) return;
                // The list is copied and cleared first because text.delete below runs this watcher
                // again, which would otherwise change the list while it is being walked.
                List<TokenSpan> removed = new ArrayList<>(removing);
                removing.clear();
                for (TokenSpan span : removed) {
                    // What is left of a partly deleted token goes with it.
                    int start = text.getSpanStart(span);
                    // A negative start means the edit already took the whole span out of the text,
                    // so nothing is left to delete.
                    if (start >= 0) {
                        int end = text.getSpanEnd(span);
                        text.removeSpan(span);
                        text.delete(start, end);
                    }
                    // The listener hears of the removal whether the edit took the whole token or
                    // only part of it.
                    if (listener != null) listener.onTokenRemoved((T) span.token);
                }
            }
        });
    }

    /**
     * Returns the token to add, or null to reject it.
     */
    protected T validateToken(T token) {
        // Returning null stops insertToken before anything is inserted or reported. A different
        // object may be returned and is inserted instead of the given one.
        return token;
    }

    /**
     * Called once for each inserted token. Its span keeps the view and measures, lays out and
     * draws it; the view is not attached to this view's hierarchy.
     */
    protected abstract View createTokenView(T object);

    /**
     * Checked after validateToken. A true result reports onTokenIgnored and inserts nothing.
     */
    public boolean isIgnored(T token) {
        return false;
    }

    public void setTokenListener(TokenListener<T> listener) {
        this.listener = listener;
    }

    public void setTokenClickStyle(TokenClickStyle tokenClickStyle) {
        this.tokenClickStyle = tokenClickStyle;
    }

    @SuppressWarnings("unchecked")
    public List<T> getObjects() {
        final Editable text = getText();
        TokenSpan[] spans = text.getSpans(0, text.length(), TokenSpan.class);
        // getSpans gives no order, so the spans are sorted by start and objects are listed as they
        // appear in the text.
        Arrays.sort(spans, Comparator.comparingInt(text::getSpanStart));
        List<T> objects = new ArrayList<>();
        for (TokenSpan span : spans) {
            objects.add((T) span.token);
        }
        return objects;
    }

    public void addObject(T object) {
        // Tokens added this way always go at the end of the text, after anything typed.
        insertToken(object, getText().length());
    }

    private void insertToken(T object, int at) {
        T token = validateToken(object);
        if (token == null) return;
        if (isIgnored(token)) {
            if (listener != null) listener.onTokenIgnored(token);
            return;
        }
        // For example, a token whose toString() is "Ann" becomes "Ann, ", and the span covers
        // "Ann," at 0..4.
        SpannableStringBuilder tokenText = new SpannableStringBuilder(tokenizer.terminateToken(token.toString()));
        // The span leaves out the trailing space, so text typed after a token is never part of it.
        tokenText.setSpan(new TokenSpan(createTokenView(token), token), 0, tokenText.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The insert reaches beforeTextChanged with count 0, so adding a token never marks
        // existing tokens for removal.
        getText().insert(at, tokenText);
        if (listener != null) listener.onTokenAdded(token);
    }

    @Override
    protected CharSequence convertSelectionToString(Object selectedItem) {
        // The base class calls this with the picked item before replaceText, which only receives
        // the text, so the object is kept here.
        selectedObject = selectedItem;
        return super.convertSelectionToString(selectedItem);
    }

    /**
     * A picked suggestion replaces the text typed for it with its token.
     */
    @Override
    @SuppressWarnings("unchecked")
    protected void replaceText(CharSequence text) {
        clearComposingText();
        Editable editable = getText();
        int end = getSelectionEnd();
        // findTokenStart walks back to just after the previous comma and skips spaces. With the
        // cursor at the end of "Ann, jo", start is 5, and "jo" is deleted.
        int start = tokenizer.findTokenStart(editable, end);
        editable.delete(start, end);
        // The new token goes where the typed text was, not at the end of the text.
        insertToken((T) selectedObject, start);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the finger lift acts, so a tap is handled once and the down and move events still
        // reach the base class.
        if (tokenClickStyle == TokenClickStyle.Select && event.getActionMasked() == MotionEvent.ACTION_UP) {
            Editable text = getText();
            // A span whose range ends exactly at this offset is still returned, so a tap just past
            // a token's end selects that token.
            int offset = getOffsetForPosition(event.getX(), event.getY());
            TokenSpan[] spans = text.getSpans(offset, offset, TokenSpan.class);
            if (spans.length > 0) {
                TokenSpan span = spans[0];
                // A second tap on the selected token deletes its text, and the TextWatcher then
                // reports the removal.
                if (span.view.isSelected()) {
                    text.delete(text.getSpanStart(span), text.getSpanEnd(span));
                } else {
                    // Selection is exclusive: every other token view is deselected.
                    for (TokenSpan other : text.getSpans(0, text.length(), TokenSpan.class)) {
                        other.view.setSelected(other == span);
                    }
                    // Setting the span again makes the text measure the changed token view.
                    int start = text.getSpanStart(span);
                    int end = text.getSpanEnd(span);
                    text.removeSpan(span);
                    text.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                // Consuming the lift keeps the base class from handling it, for example by moving
                // the cursor into the token.
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Draws a token's view in place of its text.
     */
    private class TokenSpan extends ReplacementSpan {
        final View view;
        /**
         * Held as Object and cast back to T wherever it is read.
         */
        final Object token;

        TokenSpan(View view, Object token) {
            this.view = view;
            this.token = token;
        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            // The available width is this view's width minus padding. Before the first layout
            // getWidth() is 0, so the token is measured without a width limit.
            int maxWidth = getWidth() - getPaddingLeft() - getPaddingRight();
            view.measure(maxWidth > 0 ? MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.AT_MOST) : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            // Laying the view out at its measured size gives it the height that draw relies on,
            // and lets it draw its children.
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            if (fm != null) {
                // The line is made tall enough for the view, which sits on the baseline.
                int height = view.getMeasuredHeight();
                Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
                fm.descent = metrics.descent;
                fm.bottom = metrics.bottom;
                // For example, a font ascent of -30, a descent of 8 and a 50-pixel view give
                // ascent min(-30, 8-50) = -42, so the line spans from -42 to 8 and fits the whole
                // view.
                fm.ascent = Math.min(metrics.ascent, fm.descent - height);
                fm.top = Math.min(metrics.top, fm.ascent);
            }
            return view.getMeasuredWidth();
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            canvas.save();
            // Puts the view's bottom on the line's bottom, starting at x, where this span's text
            // would begin.
            canvas.translate(x, bottom - view.getHeight());
            view.draw(canvas);
            canvas.restore();
        }
    }
}
