package com.cy.yyjia.sdk.http;

/**
 * The outcome of one server request, delivered on the main thread: the reply's data, or a failure
 * with the server's code (or -1 when the server could not be reached) and message.
 */
public interface ResponseCallback {
    void onSuccess(String data);

    /**
     * e is null when the server replied. It is set when code is -1.
     */
    void onFailure(int code, String message, Exception e);
}
