package com.elsalix.app.Util;

/**
 * Marks the screens and dialogs that a layout binding takes as its presenter.
 */
public interface Presenter {
}
