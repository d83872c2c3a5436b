package com.brilevel.fumes.bean;

/**
 * 餐馆统计：c1 离线, c2 在线, c4 正常, c5 超标
 */
public class ShopChart {

    private int c1;
    private int c2;
    private int c4;
    private int c5;

    public int getB1() {
        return c1;
    }

    public int getB2() {
        return c2;
    }

    public int getB4() {
        return c4;
    }

    public int getB5() {
        return c5;
    }
}
