/*
 * Answer to a verification-status query: a result string, or a result with a code.
 */
package com.quanorix.listener;

public interface IsVerificationResultListener {
    void onSuccess(String result);
    void onFail(String result, int code);
}
