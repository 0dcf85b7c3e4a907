/*
 * ID card verification result: a result string, or one with a failure code.
 */
package com.quanorix.listener;

public interface IdCardVerificationResultListener {
    void onSuccess(String result);
    void onFail(String result, int code);
}
