/*
 * Builds a dialog whose only content is an indeterminate ProgressBar on a transparent window with
 * no title.
 */
package com.elsalix.app.Util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * A blocking progress dialog: a spinner on a clear window that a touch outside does not close.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context);
        // requestWindowFeature has to come before setContentView; once content is set, the window
        // rejects feature requests.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(new ProgressBar(context));
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // A touch outside does nothing, while back can still cancel because setCancelable keeps
        // the Dialog default.
        setCanceledOnTouchOutside(false);
    }
}
