/*
 * Reports a period's days and limit, time played in it, and time since app start.
 */
package com.ixtenix.talkingfriends.jinke.listener;

public interface PeriodTimeCallback {
    void periodTime(int periodDay, int totalLimit, int periodTime, int timeFromAppStart);
}
