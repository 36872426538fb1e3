/*
 * Callback contract reporting a success message, an error text, or a loaded Option array.
 */
package com.elsalix.app.callback;

import com.elsalix.app.model.Option;

public interface ItemCallback {
    void onSuccess(String message);

    void onError(String error);

    void onLoaded(Option[] options);
}
