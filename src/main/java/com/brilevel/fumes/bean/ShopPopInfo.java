/*
 * A read-only holder of one option's id and name, filled in from outside.
 */
package com.brilevel.fumes.bean;

/**
 * 餐馆选项
 */
public class ShopPopInfo {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
