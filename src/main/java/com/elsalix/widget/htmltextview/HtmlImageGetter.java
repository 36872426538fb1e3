/*
 * Html.ImageGetter that hands the HTML parser an empty drawable for every image at once, then asks
 * Picasso to load the source. When the bitmap arrives, the image is fitted to the text view's
 * inner width, placed into that drawable, and the text is set again so the spans are measured
 * anew. A failed load leaves the image empty and zero-sized.
 */
package com.elsalix.widget.htmltextview;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

import com.elsalix.Utils.PicassoProvider;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

/**
 * Image getter for HtmlTextView: each &lt;img&gt; starts empty and is filled in when Picasso has
 * loaded it, scaled down to the text view's width; the text is then laid out again.
 */
public class HtmlImageGetter implements Html.ImageGetter {

    private final TextView textView;

    public HtmlImageGetter(TextView textView) {
        this.textView = textView;
    }

    @Override
    public Drawable getDrawable(String source) {
        // Returned straight away with zero bounds, so the text can be laid out before any image
        // has loaded.
        final UrlDrawable urlDrawable = new UrlDrawable();
        Target target = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                Drawable drawable = new BitmapDrawable(textView.getResources(), bitmap);
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                // The inner width is the width left between the paddings. Before the view has been
                // laid out it can be zero or negative, and then the image keeps its own size.
                int maxWidth = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
                if (maxWidth > 0 && width > maxWidth) {
                    // The height is scaled by the same ratio as the width. For example, a 1200×800
                    // bitmap in a 600 px inner width gives height 800×600/1200 = 400 and width
                    // 600. Smaller images are never enlarged.
                    height = height * maxWidth / width;
                    width = maxWidth;
                }
                drawable.setBounds(0, 0, width, height);
                // Both sets of bounds are needed: the line layout measures the outer drawable,
                // while the inner one draws within its own bounds.
                urlDrawable.setBounds(0, 0, width, height);
                urlDrawable.drawable = drawable;
                // Setting the same text again makes the view lay out again, so the image span
                // takes the new, non-zero bounds.
                textView.setText(textView.getText());
            }

            @Override
            public void onBitmapFailed(Exception e, Drawable errorDrawable) {
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
            }
        };
        // Picasso keeps only a weak reference to a Target, so the drawable holds it.
        urlDrawable.target = target;
        PicassoProvider.getPicasso().load(source).into(target);
        return urlDrawable;
    }

    /**
     * Wrapper drawable that the spans keep. It draws nothing until the load sets drawable, and it
     * holds the target so the load stays reachable.
     */
    private static class UrlDrawable extends BitmapDrawable {
        Drawable drawable;
        Target target;

        @Override
        public void draw(Canvas canvas) {
            if (drawable != null) {
                drawable.draw(canvas);
            }
        }
    }
}
