/*
 * Restaurant marker data for the map: counts, the highest over-limit state, address, coordinates
 * as strings and an update time.
 */
package com.brilevel.fumes.bean;

/**
 * 地图上的餐馆
 */
public class MapData {

    public String getTypeStr() {
        // Delegates to the package-private ShopInfo.typeStr, so type 1 gives 大型 and an unset type
        // of 0 gives --.
        return ShopInfo.typeStr(type);
    }

    private String id;
    private String shopName;
    private int type;
    private int num;
    private int exceedNum;
    private int sbnum;
    //最大超标状态，-1 无数据
    private int maxOverproof;
    private String name;
    private String cuisineName;
    private String address;
    /**
     * Coordinates are strings here, unlike the double fields in ShopInfo.
     */
    private String lat;
    private String lon;
    //更新时间
    private long createTime;

    public String getId() {
        return id;
    }

    public String getShopName() {
        return shopName;
    }

    public int getNum() {
        return num;
    }

    public int getExceedNum() {
        return exceedNum;
    }

    public int getSbnum() {
        return sbnum;
    }

    public int getMaxOverproof() {
        return maxOverproof;
    }

    public String getName() {
        return name;
    }

    public String getCuisineName() {
        return cuisineName;
    }

    public String getAddress() {
        return address;
    }

    public String getLat() {
        return lat;
    }

    public String getLon() {
        return lon;
    }

    public long getCreateTime() {
        return createTime;
    }
}
