/*
 * Gets whether verification is switched on and whether this player passed it.
 */
package com.ixtenix.talkingfriends.jinke.listener;

public interface LoaderIsVerifyListener {
    void onLoaderSuccess(boolean verificationOpen, boolean verified);
}
