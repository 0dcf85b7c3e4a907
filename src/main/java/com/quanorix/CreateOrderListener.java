/*
 * Answer to an order creation: success or failure, each with a code and message.
 */
package com.quanorix;

public interface CreateOrderListener {
    void onSuccess(int code, String message);
    void onFail(int code, String message);
}
