/*
 * Callback interface a Chip uses to report a tap, handing over the tapped view.
 */
package com.elsalix.widget.chip;

import android.view.View;

/**
 * Called when a Chip is tapped.
 */
public interface ChipClickListener {
    void onChipClick(View chip);
}
