/*
 * Sends account, password, user, shop and equipment requests to the server. Each method copies its
 * arguments into a fresh string-keyed map, converting numbers with String.valueOf. It then posts
 * the map with HttpUtils to a path under a base URL read from a system property, and the typed
 * callback receives the parsed result. The methods keep no state between calls.
 */
package com.brilevel.fumes.http;

import cn.syritra.applib.http.HttpUtils;

import com.brilevel.fumes.bean.CuisineBean;
import com.brilevel.fumes.bean.UserInfo;
import com.brilevel.fumes.http.callback.ResultCallback;

import java.util.HashMap;
import java.util.List;

public class LoginHttp {

    /**
     * Uses the same property key and default as the other request classes, but each class reads it
     * separately during its own initialization.
     */
    private static final String BASE_URL = System.getProperty("fumes.baseUrl", "https://api.fumes.example/");

    public static void login(Object tag,final String name, final String pwd,ResultCallback<UserInfo> callback) {
        // The double-brace map is an anonymous HashMap subclass whose initializer captures the
        // final parameters; terminalType is fixed to android for every login.
        HttpUtils.post(tag,BASE_URL+"api/login",new HashMap<String, String>() {{
            put("loginName",name);
            put("password",pwd);
            put("terminalType","android");
        }},callback);
    }

    public static void logout(Object tag,ResultCallback<String> callback) {
        // No parameters are sent, so the map argument is null rather than an empty map.
        HttpUtils.post(tag,BASE_URL+"api/logout",null,callback);
    }

    public static void updatePwd(Object tag,final String oldPassword,final String newPassword1,final String newPassword2,ResultCallback<String> callback) {
        // Both new-password entries go out exactly as given; no check that they match is made
        // here.
        HttpUtils.post(tag,BASE_URL+"api/updatePassword",new HashMap<String, String>() {{
            put("oldPassword",oldPassword);
            put("newPassword1",newPassword1);
            put("newPassword2",newPassword2);
        }},callback);
    }

    /**
     * 添加人员
     */
    public static void addUser(Object tag,final String name,final String loginName,final String password,final String img,final String cardNumber,final String phone,final int state,ResultCallback<String> callback) {
        HttpUtils.post(tag,BASE_URL+"api/addUser",new HashMap<String, String>() {{
            put("name",name);
            put("loginName",loginName);
            put("password",password);
            put("img",img);
            put("cardNumber",cardNumber);
            put("phone",phone);
            // The int state is sent as its decimal text, so for example 1 becomes "1".
            put("state",String.valueOf(state));
        }},callback);
    }

    public static void cuisineList(Object tag,ResultCallback<List<CuisineBean>> callback) {
        HttpUtils.post(tag,BASE_URL+"api/getCuisine",null,callback);
    }

    public static void addShop(Object tag,final String id, final String agencyId, final String shopName, final int type, final String address,
                               final String img, final String img1, final String img2, final String img3, final String img4, final String img5, final String num,
                               final String name, final String phone, final String cardNumber, final double lon, final double lat, final String mns,final String cuisineId, final String cjrs, final String remark, ResultCallback<String> callback) {
        // Twenty-one entries are sent, one for each parameter except the tag and callback; id is
        // included even when it is null.
        HttpUtils.post(tag,BASE_URL+"api/addSheBei",new HashMap<String, String>() {{
            put("id",id);
            put("agencyId",agencyId);
            put("shopName",shopName);
            put("address",address);
            put("num",num);
            put("mns",mns);
            put("name",name);
            put("img",img);
            put("img1",img1);
            put("img2",img2);
            put("img3",img3);
            put("img4",img4);
            put("img5",img5);
            put("cardNumber",cardNumber);
            put("phone",phone);
            // Coordinates go out as Double.toString text, so for example 116.4 becomes "116.4",
            // while very small values such as 0.0001 become "1.0E-4".
            put("lon",String.valueOf(lon));
            put("lat",String.valueOf(lat));
            put("type",String.valueOf(type));
            put("cuisineId",cuisineId);
            put("cjrs",cjrs);
            put("remark",remark);
        }},callback);
    }

    public static void addMn(Object tag,final String shopId,final String mn,ResultCallback<String> callback) {
        // addMn, deleteMn and updateMn all key the device by shopId plus its mn value; updateMn
        // sends both the old and the new mn.
        HttpUtils.post(tag,BASE_URL+"api/addEquipment",new HashMap<String, String>() {{
            put("shopId",shopId);
            put("mn",mn);
        }},callback);
    }

    public static void deleteMn(Object tag,final String shopId,final String mn,ResultCallback<String> callback) {
        HttpUtils.post(tag,BASE_URL+"api/deleteEquipment",new HashMap<String, String>() {{
            put("shopId",shopId);
            put("mn",mn);
        }},callback);
    }

    public static void updateMn(Object tag,final String shopId,final String oldmn,final String newmn,ResultCallback<String> callback) {
        HttpUtils.post(tag,BASE_URL+"api/updateEquipment",new HashMap<String, String>() {{
            put("shopId",shopId);
            put("oldmn",oldmn);
            put("newmn",newmn);
        }},callback);
    }


}
