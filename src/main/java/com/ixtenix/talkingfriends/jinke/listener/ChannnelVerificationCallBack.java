/*
 * Result callback for channel verification: a result string, or one with a code.
 */
package com.ixtenix.talkingfriends.jinke.listener;

public interface ChannnelVerificationCallBack {
    void onSuccess(String result);
    void onFail(String result, int code);
}
