/*
 * Gets the result of a request as a success string or an error message.
 */
package com.altevia.starcredit.util.callback;

public interface ResultCallback {
    void onSuccess(String s);
    void onError(String errorInfo);
}
