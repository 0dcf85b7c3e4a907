/*
 * Answer to a sign request: success or failure, each with a code and message.
 */
package com.quanorix;

public interface ObtainSignListener {
    void onSuccess(int code, String message);
    void onFail(int code, String message);
}
