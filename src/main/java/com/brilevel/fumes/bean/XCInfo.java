/*
 * Inspector entry holding an id and a name, both strings.
 */
package com.brilevel.fumes.bean;

/**
 * 巡查员
 */
public class XCInfo {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
