/*
 * Result callback for a verification request: a result string, or one with a code.
 */
package com.ixtenix.talkingfriends.jinke.listener;

public interface VerificationResultCallBack {
    void onSuccess(String result);
    void onFail(String result, int code);
}
