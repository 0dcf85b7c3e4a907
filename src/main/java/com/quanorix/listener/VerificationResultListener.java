/*
 * Verification outcome: a result string on success, or a result and code on failure.
 */
package com.quanorix.listener;

public interface VerificationResultListener {
    void onSuccess(String result);
    void onFail(String result, int code);
}
