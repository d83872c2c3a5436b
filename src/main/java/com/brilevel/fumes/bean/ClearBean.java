/*
 * Cleaning-record data holder with getters only; no code here assigns the fields, so they keep
 * their defaults unless set reflectively, for example by Gson.
 */
package com.brilevel.fumes.bean;

/**
 * 清洗记录
 */
public class ClearBean {

    private String mn;
    //清洗单位
    private String clearUnit;
    private String clearPhone;
    private String result;
    /**
     * Held as a long, so a missing value reads as 0.
     */
    private long clearTime;
    //清洗前
    private String img;
    //清洗后
    private String imgTwo;

    public String getMn() {
        return mn;
    }

    public String getClearUnit() {
        return clearUnit;
    }

    public String getClearPhone() {
        return clearPhone;
    }

    public String getResult() {
        return result;
    }

    public long getClearTime() {
        return clearTime;
    }

    public String getImg() {
        return img;
    }

    public String getImgTwo() {
        return imgTwo;
    }
}
