/*
 * Delivers a verification message query's result to the caller as a single string.
 */
package com.quanorix.listener;

public interface GetVerifyMsgListener {
    void getVerifyMsgResult(String result);
}
