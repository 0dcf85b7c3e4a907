/*
 * Four purchase outcomes: paid, failed, cancelled or still processing, each with a code and
 * message.
 */
package com.quanorix;

public interface PayListener {
    void onSuccess(int code, String message);
    void onFail(int code, String message);
    void onCancel(int code, String message);
    void onProcessing(int code, String message);
}
