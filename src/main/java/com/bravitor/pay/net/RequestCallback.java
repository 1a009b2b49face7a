package com.bravitor.pay.net;

/**
 * Callback of a PayApi request. onStart runs on the caller's thread, onSuccess and onFailure on
 * the main looper.
 */
public interface RequestCallback {
    void onStart();

    /**
     * @param errorCode the HTTP status code, or -1 when the server did not answer
     */
    void onFailure(int errorCode);

    void onSuccess(String response);
}
