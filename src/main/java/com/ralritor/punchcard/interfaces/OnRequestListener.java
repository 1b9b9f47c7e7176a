/*
 * Callback pair for asynchronous requests: a result object on success, a message text on failure.
 */
package com.ralritor.punchcard.interfaces;

public interface OnRequestListener {

    void onSuccess(Object object);
    void onError(String msg);

}
