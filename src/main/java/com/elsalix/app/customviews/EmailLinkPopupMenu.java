/*
 * A popup menu, anchored to a view, filled from the email link menu resource; no click handling is
 * attached here.
 */
package com.elsalix.app.customviews;

import android.content.Context;
import android.view.View;
import android.widget.PopupMenu;

import androidx.annotation.NonNull;

import com.elsalix.app.R;

public class EmailLinkPopupMenu extends PopupMenu {

    public EmailLinkPopupMenu(@NonNull final Context context, @NonNull View view) {
        super(context, view);

        getMenuInflater().inflate(R.menu.email_link_menu, getMenu());
    }
}
