/*
 * Sign-in record; isSigned treats any positive signTime as signed, so a missing or zero time means
 * not signed.
 */
package com.brilevel.fumes.bean;

/**
 * 签到信息
 */
public class SignInfo {

    public boolean isSigned() {
        return signTime > 0;
    }

    private long signTime;
    private String signAddress;
    //签到日期 yyyy-MM-dd
    private String createTimeStr;

    public long getSignTime() {
        return signTime;
    }

    public String getSignAddress() {
        return signAddress;
    }

    public String getCreateTimeStr() {
        return createTimeStr;
    }
}
