/*
 * Task record whose state int drives isFinish, getFinishStr and setFinish; setFinish is the only
 * mutator and also stamps endTime.
 */
package com.brilevel.fumes.bean;

/**
 * 任务
 */
public class TaskBean {

    public boolean isFinish() {
        // Only 1 counts as finished; 2 and an unset 0 both count as in progress.
        return state == 1;
    }

    public void setFinish(boolean finish) {
        // Unfinishing writes 2 and leaves endTime as it was; finishing sets endTime to the device
        // clock in milliseconds since the epoch.
        state = finish ? 1 : 2;
        if (finish) endTime = System.currentTimeMillis();
    }

    public String getFinishStr() {
        return isFinish() ? "已完成" : "进行中";
    }

    private String id;
    //任务编号
    private String taskId;
    //1 已完成 2 进行中
    private int state;
    private String shopName;
    private String shopBoss;
    private String phone;
    private String address;
    //派遣次数
    private int sendnum;
    //执行人
    private String userId;
    private String executor;
    //派遣人
    private String pUserName;
    private String describe;
    private String result;
    private long createTime;
    /**
     * Only endTime is written locally, and only by setFinish.
     */
    private long endTime;
    private String img;
    private String img2;
    private String img3;
    private String img4;
    private String img5;

    public String getId() {
        return id;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getShopName() {
        return shopName;
    }

    public String getShopBoss() {
        return shopBoss;
    }

    public String getPhone() {
        return phone;
    }

    public String getAddress() {
        return address;
    }

    public int getSendnum() {
        return sendnum;
    }

    public String getUserId() {
        return userId;
    }

    public String getExecutor() {
        return executor;
    }

    public String getpUserName() {
        return pUserName;
    }

    public String getDescribe() {
        return describe;
    }

    public String getResult() {
        return result;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getImg() {
        return img;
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
}
