/*
 * Fetches sign-in records for one date or a date range, and submits a new sign-in with the current
 * position. Each request goes through HttpUtils.post with a map built from the arguments.
 */
package com.brilevel.fumes.http;

import cn.syritra.applib.http.HttpUtils;

import com.brilevel.fumes.bean.SignInfo;
import com.brilevel.fumes.http.callback.ResultCallback;

import java.util.HashMap;
import java.util.List;

public class SignHttp {

    private static final String BASE_URL = System.getProperty("fumes.baseUrl", "https://api.fumes.example/");

    public static void info(Object tag, final String date, ResultCallback<SignInfo> callback) {
        HttpUtils.post(tag,BASE_URL+"api/getNowSign",new HashMap<String, String>() {{
            // The date is sent as the caller's string, without being parsed or checked.
            put("date",date);
        }},callback);
    }

    public static void infos(Object tag,final String startDate,final String endDate ,ResultCallback<List<SignInfo>> callback) {
        HttpUtils.post(tag,BASE_URL+"api/getSign",new HashMap<String, String>() {{
            put("startDate",startDate);
            put("endDate",endDate);
        }},callback);
    }

    public static void sign(Object tag, final double lon, final double lat, final String address, ResultCallback<SignInfo> callback) {
        HttpUtils.post(tag,BASE_URL+"api/sign",new HashMap<String, String>() {{
            // lat and lon become Double.toString text, and the sign callback receives the
            // resulting SignInfo.
            put("lat",String.valueOf(lat));
            put("lon",String.valueOf(lon));
            put("address",address);
        }},callback);
    }

}
