/*
 * One callback, handing over the ThreadItem that changed.
 */
package com.elsalix.callbacks;

import com.elsalix.sdk.model.ThreadItem;

/** A visitor thread changed. */
public interface OnThreadEvent {

    void updatedThread(ThreadItem item);
}
