/*
 * Holds device counts for a dynamic line chart, with short field names reached through descriptive
 * getters such as total, online and offline.
 */
package com.brilevel.fumes.bean;

/**
 * 动态折线参数
 */
@SuppressWarnings("all")
public class DeviceChart {

    private int c;

    private int c1;

    public int getTotal() {
        return c;
    }


    public int getOffline() {
        return c1;
    }

    public void setOffline(int c1) {
        this.c1 = c1;
    }

    private int c2;

    public int getOnline() {
        return c2;
    }

    public void setOnline(int c2) {
        this.c2 = c2;
    }

    private int c3;

    public int getC3() {
        return c3;
    }

    public void setC3(int c3) {
        this.c3 = c3;
    }

    /**
     * Accessor names map each field to a count, e.g. c4 is read and written as the normal count
     * and c5 as the excess count.
     */
    private int c4;

    public int getNormal() {
        return c4;
    }

    public void setNormal(int c4) {
        this.c4 = c4;
    }

    private int c5;

    public int getExcess() {
        return c5;
    }

    public void setExcess(int c5) {
        this.c5 = c5;
    }
}
