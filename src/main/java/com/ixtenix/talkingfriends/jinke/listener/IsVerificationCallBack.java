/*
 * Callback for a verification-status query, with a code added on failure.
 */
package com.ixtenix.talkingfriends.jinke.listener;

public interface IsVerificationCallBack {
    void onSuccess(String result);
    void onFail(String result, int code);
}
