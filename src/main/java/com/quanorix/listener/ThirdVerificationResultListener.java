/*
 * Third-party verification outcome: a result string, or one with a failure code.
 */
package com.quanorix.listener;

public interface ThirdVerificationResultListener {
    void onSuccess(String result);
    void onFail(String result, int code);
}
