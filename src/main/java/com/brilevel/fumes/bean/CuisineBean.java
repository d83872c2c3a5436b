/*
 * Cuisine entry holding an id and a display name, both strings.
 */
package com.brilevel.fumes.bean;

/**
 * 菜系
 */
public class CuisineBean {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
