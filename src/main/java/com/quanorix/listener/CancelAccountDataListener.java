/*
 * Result of an account cancellation data request: a result string, or a failure code.
 */
package com.quanorix.listener;

public interface CancelAccountDataListener {
    void onSuccess(String result);
    void onFail(String result, int code);
}
