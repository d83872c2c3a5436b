/*
 * Restaurant details with getters only, plus the shared typeStr mapping from the numeric size
 * class to a label, used by this class and MapData.
 */
package com.brilevel.fumes.bean;

/**
 * 餐馆信息
 */
public class ShopInfo {

    public String getTypeStr() {
        // Gives the same label as MapData.getTypeStr for the same type value.
        return typeStr(type);
    }

    /**
     * 餐馆类型：1 大型 2 中型 3 小型
     */
    static String typeStr(int type) {
        // Package-private so that MapData in this package can share it; only 1, 2 and 3 have
        // labels, and 0 (what an absent type reads as) or any other value gives --.
        switch (type) {
            case 1:
                return "大型";
            case 2:
                return "中型";
            case 3:
                return "小型";
            default:
                return "--";
        }
    }

    private String id;
    private String shopName;
    //1 大型 2 中型 3 小型
    private int type;
    //灶头数
    private int num;
    //超标设备数
    private int exceedNum;
    //设备数
    private int sbnum;
    private String address;
    /**
     * distance and searchTime are kept as strings, so no unit or format is applied here.
     */
    private String distance;
    //最近数据时间
    private String searchTime;
    //负责人
    private String name;
    private String phone;
    private String cardNumber;
    private String agencyId;
    private String agencyName;
    private String cuisineName;
    //餐就人数
    private String cjrs;
    private String remark;
    /**
     * Doubles default to 0, so a missing coordinate reads as 0 rather than null.
     */
    private double lat;
    private double lon;
    private String img;
    private String img1;
    private String img2;
    private String img3;
    private String img4;
    private String img5;
    /**
     * imgSize is a separate int; nothing here ties it to the img fields.
     */
    private int imgSize;

    public String getId() {
        return id;
    }

    public String getShopName() {
        return shopName;
    }

    public int getType() {
        return type;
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

    public String getAddress() {
        return address;
    }

    public String getDistance() {
        return distance;
    }

    public String getSearchTime() {
        return searchTime;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public String getAgencyId() {
        return agencyId;
    }

    public String getAgencyName() {
        return agencyName;
    }

    public String getCuisineName() {
        return cuisineName;
    }

    public String getCjrs() {
        return cjrs;
    }

    public String getRemark() {
        return remark;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }

    public String getImg() {
        return img;
    }

    public String getImg1() {
        return img1;
    }

    public String getImg2() {
        return img2;
    }

    public String getImg3() {
        return img3;
    }

    public String getImg4() {
        return img4;
    }

    public String getImg5() {
        return img5;
    }

    public int getImgSize() {
        return imgSize;
    }
}
