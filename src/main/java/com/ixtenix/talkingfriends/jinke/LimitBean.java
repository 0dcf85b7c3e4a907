/*
 * A LitePal model that holds one play-time and spending row for a user on a date. Its fields
 * appear as the openid, date, gametime and money columns that HistoryQueryHelper sums with raw
 * SQL. All four are declared non-null, and the date is compared as a yyyyMMdd string.
 */
package com.ixtenix.talkingfriends.jinke;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

public class LimitBean extends LitePalSupport {

    @Column(nullable = false)
    private String openId;


    @Column(nullable = false)
    private String date;


    @Column(nullable = false)
    private int gameTime;


    @Column(nullable = false)
    private int money;

    public String getDate() {
        return date;
    }

    public int getGameTime() {
        return gameTime;
    }

    public int getMoney() {
        return money;
    }

    public String getOpenId() {
        return openId;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setGameTime(int gameTime) {
        this.gameTime = gameTime;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }
}
