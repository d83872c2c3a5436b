/*
 * Logged-in user data: identity, role code, agency and the login token, exposed through getters
 * only.
 */
package com.brilevel.fumes.bean;

/**
 * 登录用户信息
 * role: 2 管理员, 3 设备管理, 4 巡查员
 */
public class UserInfo {

    private String id;
    private String loginName;
    private String name;
    private String phone;
    private String img;
    /**
     * An int; the codes 2, 3 and 4 are described above, and nothing here checks the range.
     */
    private int role;
    private String agencyName;
    private String sysId;
    //登录令牌
    private String token;

    public String getId() {
        return id;
    }

    public String getLoginName() {
        return loginName;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getImg() {
        return img;
    }

    public int getRole() {
        return role;
    }

    public String getAgencyName() {
        return agencyName;
    }

    public String getSysId() {
        return sysId;
    }

    public String getToken() {
        return token;
    }
}
