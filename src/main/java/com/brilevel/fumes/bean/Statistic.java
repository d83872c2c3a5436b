/*
 * Holds a set of counters, each written and read only through its own getter and setter, with no
 * checks or derived values. The class comment maps weekCb, monthCb and zrCb to this week's, this
 * month's and yesterday's exception counts.
 */
package com.brilevel.fumes.bean;

/**
 * 统计信息
 *
 'weekCb':'当周异常数',
 'monthCb':'当月异常数',
 'zrCb':'昨日异常数'
 */

public class Statistic {

    private int nowTask;
    /**
     * The field name starts with a capital letter while its accessors use monthCb, so code that
     * reads fields directly sees a different name than code that uses the getters.
     */
    private int MonthCb;
    private int okTask;
    private int allTask;
    private int newIn;
    private int weekCb;
    private int zrCb;
    private int allNum;

    public int getNowTask() {
        return nowTask;
    }

    public void setNowTask(int nowTask) {
        this.nowTask = nowTask;
    }

    public int getMonthCb() {
        return MonthCb;
    }

    public void setMonthCb(int monthCb) {
        MonthCb = monthCb;
    }

    public int getOkTask() {
        return okTask;
    }

    public void setOkTask(int okTask) {
        this.okTask = okTask;
    }

    public int getAllTask() {
        return allTask;
    }

    public void setAllTask(int allTask) {
        this.allTask = allTask;
    }

    public int getNewIn() {
        return newIn;
    }

    public void setNewIn(int newIn) {
        this.newIn = newIn;
    }

    public int getWeekCb() {
        return weekCb;
    }

    public void setWeekCb(int weekCb) {
        this.weekCb = weekCb;
    }

    public int getZrCb() {
        return zrCb;
    }

    public void setZrCb(int zrCb) {
        this.zrCb = zrCb;
    }

    public int getAllNum() {
        return allNum;
    }

    public void setAllNum(int allNum) {
        this.allNum = allNum;
    }
}
