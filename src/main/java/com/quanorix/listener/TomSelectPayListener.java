/*
 * Outcome of a TomSelectPay request: a result string, or a result with a failure code.
 */
package com.quanorix.listener;

public interface TomSelectPayListener {
    void onSuccess(String result);
    void onFail(String result, int code);
}
