/*
 * Mutable bean for one limit period. Both values stay zero until their setters run, and toString
 * prints both for logging. getStatPeriodDay and getTotalLimit hand back the stored values
 * unchanged.
 */
package com.ixtenix.talkingfriends.jinke.bean;

/**
 * One limit period: statPeriodDay days, totalLimit in seconds of play or hundredths of money.
 */
public class ServerLimitData {

    private int statPeriodDay;

    private int totalLimit;

    public int getStatPeriodDay() {
        return statPeriodDay;
    }

    public void setStatPeriodDay(int statPeriodDay) {
        this.statPeriodDay = statPeriodDay;
    }

    public int getTotalLimit() {
        return totalLimit;
    }

    public void setTotalLimit(int totalLimit) {
        this.totalLimit = totalLimit;
    }

    @Override
    public String toString() {
        return "ServerLimitData{statPeriodDay=" + statPeriodDay + ", totalLimit=" + totalLimit + "}";
    }
}
