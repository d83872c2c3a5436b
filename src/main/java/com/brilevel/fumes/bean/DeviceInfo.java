/*
 * Device holder exposing only its mn string through a getter.
 */
package com.brilevel.fumes.bean;

/**
 * 设备
 */
public class DeviceInfo {

    private String mn;

    public String getMn() {
        return mn;
    }
}
