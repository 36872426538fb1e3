// Stand-in for Fast Android Networking's ANError (see com.androidnetworking.AndroidNetworking):
// the failure of a request, with the body the server sent with an error status.
package com.androidnetworking.error;

public class ANError extends Exception {

    private final String errorBody;

    /** A failed connection or an unreadable response: there is no body. */
    public ANError(Throwable cause) {
        super(cause);
        errorBody = null;
    }

    /** An error status (400 or more) from the server. */
    public ANError(int errorCode, String errorBody) {
        // Only the message keeps the code; the library also has getErrorCode.
        super("HTTP " + errorCode);
        this.errorBody = errorBody;
    }

    public String getErrorBody() {
        return errorBody;
    }
}
