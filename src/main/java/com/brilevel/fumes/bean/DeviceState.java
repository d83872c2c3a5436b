/*
 * Holds one device's latest readings and on/off codes, and turns them into short Chinese labels
 * for display. The raw fields are filled through setters. The label methods read those fields and
 * return "--" when a code is outside the known values or a reading is negative. isNotExcess
 * compares the soot reading with the soot standard stored in type, separately from the overproof
 * code.
 */
package com.brilevel.fumes.bean;

/**
 * 设备状态
 */
@SuppressWarnings("all")
public class DeviceState {

    /**
     * Only an equipmentState of 1 counts as online; 0, 2 or any other value gives the offline
     * label.
     */
    public String getStateStr() {
        return equipmentState == 1 ? "在线" : "离线";
    }

    /**
     * Maps the wind cabinet code as 0 closed and 1 open; any other value, such as 3, gives "--".
     */
    public String getWindStr() {
        switch (windCabinet) {
            case 0:
                return "关闭";
            case 1:
                return "开启";
            default:
                return "--";
        }
    }

    /**
     * Uses the same 0/1 mapping for the purifier with shorter labels, so a code of 5 gives "--".
     */
    public String getClearStr() {
        switch (purifier) {
            case 0:
                return "关";
            case 1:
                return "开";
            default:
                return "--";
        }
    }

    /**
     * The test is inclusive, so soot 2.0 with type 2.0 counts as not excess, and a negative soot
     * always passes.
     */
    public boolean isNotExcess() {
        return soot <= type;
    }

    /**
     * The known codes here are 1 for normal and 2 for over the limit, so 0 gives "--"; 0 is also
     * the int default until setOverproof is called.
     */
    public String getExcessStr() {
        switch (overproof) {
            case 1:
                return "正常";
            case 2:
                return "超标";
            default:
                return "--";
        }
    }

    /**
     * A negative value marks a missing reading and shows "--". A zero shows "0.0", because
     * String.valueOf of a float keeps the decimal.
     */
    public String getSootStr() {
        return 0 > soot ? "--" : String.valueOf(soot);
    }

    public String getMethaneStr() {
        return 0 > methane ? "--" : String.valueOf(methane);
    }

    public String getParticleStr() {
        return 0 > particle ? "--" : String.valueOf(particle);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    private int id;

    //烟尘
    private float soot;
    //甲烷
    private float methane;
    //颗粒物
    private float particle;
    //风柜
    private int windCabinet;
    //净化器
    private int purifier;
    //唯一mn
    private String mn;
    //存储时间
    private long time;
    //是否超标
    private int overproof;
    //设备状态
    private int equipmentState;
    private int shopId;
    private Object tableName;
    private int onlineTime;
    //烟尘标准
    private float type;


    public float getSoot() {
        return soot;
    }

    public void setSoot(float soot) {
        this.soot = soot;
    }

    public float getMethane() {
        return methane;
    }

    public void setMethane(float methane) {
        this.methane = methane;
    }

    public float getParticle() {
        return particle;
    }

    public void setParticle(float particle) {
        this.particle = particle;
    }

    public int getWindCabinet() {
        return windCabinet;
    }

    public void setWindCabinet(int windCabinet) {
        this.windCabinet = windCabinet;
    }

    public int getPurifier() {
        return purifier;
    }

    public void setPurifier(int purifier) {
        this.purifier = purifier;
    }

    public String getMn() {
        return mn;
    }

    public void setMn(String mn) {
        this.mn = mn;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getOverproof() {
        return overproof;
    }

    public void setOverproof(int overproof) {
        this.overproof = overproof;
    }

    public int getShopId() {
        return shopId;
    }

    public void setShopId(int shopId) {
        this.shopId = shopId;
    }

    public int getEquipmentState() {
        return equipmentState;
    }

    public void setEquipmentState(int equipmentState) {
        this.equipmentState = equipmentState;
    }

    public float getType() {
        return type;
    }

    public void setType(float type) {
        this.type = type;
    }

    public Object getTableName() {
        return tableName;
    }

    public void setTableName(Object tableName) {
        this.tableName = tableName;
    }

    public int getOnlineTime() {
        return onlineTime;
    }

    public void setOnlineTime(int onlineTime) {
        this.onlineTime = onlineTime;
    }
}
