/*
 * Upload result: the server response on success, a message on failure.
 */
package com.elsalix.callbacks;

/** Result of AcquireApp.uploadFileToAcquire. */
public interface UploadFileListener {

    void onSuccess(String response);

    void onFailed(String message);
}
