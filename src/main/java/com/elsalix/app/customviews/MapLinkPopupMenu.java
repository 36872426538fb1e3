/*
 * A popup menu, anchored to a view, filled from the map link menu resource; no click handling is
 * attached here.
 */
package com.elsalix.app.customviews;

import android.content.Context;
import android.view.View;
import android.widget.PopupMenu;

import androidx.annotation.NonNull;

import com.elsalix.app.R;

public class MapLinkPopupMenu extends PopupMenu {

    public MapLinkPopupMenu(@NonNull final Context context, @NonNull View view) {
        super(context, view);

        getMenuInflater().inflate(R.menu.map_link_menu, getMenu());
    }
}
