/*
 * Callback giving a charge check's code, money, period, limit and charged history.
 */
package com.ixtenix.talkingfriends.jinke.listener;

public interface CanCahrgeMoneyCallback {
    void canCahrgeMoney(int code, int money, int periodDay, int totalLimit, int historyRecharge);
}
