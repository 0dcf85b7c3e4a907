/*
 * Single no-argument callback for a successful load; it carries no other data.
 */
package com.ixtenix.talkingfriends.jinke.listener;

public interface LoadRealMsgListener {
    void onLoadSuccess();
}
