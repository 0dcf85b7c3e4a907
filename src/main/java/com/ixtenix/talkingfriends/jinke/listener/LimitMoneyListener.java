/*
 * Receives a charge refusal's code and JSON, such as 1002 with canChargeMoney.
 */
package com.ixtenix.talkingfriends.jinke.listener;

public interface LimitMoneyListener {
    void limitMoney(int code, String limitJson);
}
