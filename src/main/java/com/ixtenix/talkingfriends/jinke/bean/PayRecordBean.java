/*
 * Plain holder; both fields are public and are set by the constructor with no range checks.
 */
package com.ixtenix.talkingfriends.jinke.bean;

/**
 * A paid purchase from the plugin's pay records: payTime in Unix seconds, amount in hundredths.
 */
public class PayRecordBean {

    public long payTime;

    public int amount;

    public PayRecordBean(long payTime, int amount) {
        this.payTime = payTime;
        this.amount = amount;
    }
}
