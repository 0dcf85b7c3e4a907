/*
 * Receives the play time left in seconds, which is zero once the limit is used.
 */
package com.ixtenix.talkingfriends.jinke.listener;

public interface RemainingTimeCallback {
    void remainingTime(int remainingSeconds);
}
