package com.brilevel.fumes.bean;

/**
 * 动态折线参数
 */
@SuppressWarnings("all")
public class DeviceChart {

    private int c;

    private int c1;

    public int getB() {
        return c;
    }


    public int getB1() {
        return c1;
    }

    public void setB1(int c1) {
        this.c1 = c1;
    }

    private int c2;

    public int getB2() {
        return c2;
    }

    public void setB2(int c2) {
        this.c2 = c2;
    }

    private int c3;

    public int getB3() {
        return c3;
    }

    public void setB3(int c3) {
        this.c3 = c3;
    }

    private int c4;

    public int getB4() {
        return c4;
    }

    public void setB4(int c4) {
        this.c4 = c4;
    }

    private int c5;

    public int getB5() {
        return c5;
    }

    public void setB5(int c5) {
        this.c5 = c5;
    }
}
