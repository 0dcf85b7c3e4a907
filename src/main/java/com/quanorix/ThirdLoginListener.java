/*
 * Callback told, with a code and a message, whether third-party sign-in succeeded.
 */
package com.quanorix;

public interface ThirdLoginListener {
    void onSuccess(int code, String message);
    void onFail(int code, String message);
}
