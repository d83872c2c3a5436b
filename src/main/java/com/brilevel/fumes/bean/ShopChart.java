package com.brilevel.fumes.bean;

/**
 * 餐馆统计：c1 离线, c2 在线, c4 正常, c5 超标
 */
public class ShopChart {

    private int c1;
    private int c2;
    private int c4;
    private int c5;

    /**
     * Each getter returns one raw count field. There is no c3 field.
     */
    public int getOffline() {
        return c1;
    }

    public int getOnline() {
        return c2;
    }

    public int getNormal() {
        return c4;
    }

    public int getExcess() {
        return c5;
    }
}
