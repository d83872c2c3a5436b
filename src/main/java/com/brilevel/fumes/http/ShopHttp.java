/*
 * Posts shop, device, task, cleaning-log, SMS and patrol-location requests. Every method builds a
 * new string map from its arguments, turning ints and doubles into text with String.valueOf. It
 * passes that map to HttpUtils with the caller's tag and callback, whose type parameter names the
 * expected result, such as a list of ShopInfo. The paged queries take page and rows as text with
 * no range checks here, so zero or negative values reach the server unchanged.
 */
package com.brilevel.fumes.http;

import cn.syritra.applib.http.HttpUtils;

import com.brilevel.fumes.bean.ClearBean;
import com.brilevel.fumes.bean.DeviceInfo;
import com.brilevel.fumes.bean.DeviceState;
import com.brilevel.fumes.bean.ShopInfo;
import com.brilevel.fumes.bean.TaskBean;
import com.brilevel.fumes.bean.XCInfo;
import com.brilevel.fumes.http.callback.ResultCallback;

import java.util.HashMap;
import java.util.List;

public class ShopHttp {

    /**
     * Read from the fumes.baseUrl system property at class initialization, falling back to the
     * built-in address; paths are appended without a separating slash.
     */
    private static final String BASE_URL = System.getProperty("fumes.baseUrl", "https://api.fumes.example/");

    public static void shops(Object tag,final int page,final int rows,final int state,final double lat,final double lon,ResultCallback<List<ShopInfo>> callback) {
        // For a paged shop list, page 2 with rows 10 sends "2" and "10", and lon and lat are sent
        // as Double.toString text.
        HttpUtils.post(tag,BASE_URL+"api/getList",new HashMap<String, String>() {{
            put("page",String.valueOf(page));
            put("rows",String.valueOf(rows));
            put("state",String.valueOf(state));
            put("lon",String.valueOf(lon));
            put("lat",String.valueOf(lat));
        }},callback);
    }

    public static void info(Object tag,final String shopId, ResultCallback<ShopInfo> callback) {
        HttpUtils.post(tag,BASE_URL+"api/getDetail",new HashMap<String, String>() {{
            put("shopId",shopId);
        }},callback);
    }

    public static void sms(Object tag, final String phone, ResultCallback<String> callback) {
        HttpUtils.post(tag,BASE_URL+"api/sendSms",new HashMap<String, String>() {{
            // The phone parameter is sent under the key phoneNum.
            put("phoneNum",phone);
        }},callback);
    }

    public static void xcList(Object tag, ResultCallback<List<XCInfo>> callback) {
        // This request has no parameters, so null is passed in place of a map.
        HttpUtils.post(tag,BASE_URL+"api/getXc",null,callback);
    }

    public static void newTask(Object tag, final String shopId, final String userId, final String remark, ResultCallback<String> callback) {
        HttpUtils.post(tag,BASE_URL+"api/distribute",new HashMap<String, String>() {{
            put("shopId",shopId);
            put("userId",userId);
            put("remark",remark);
        }},callback);
    }

    public static void devices(Object tag,final int page,final int rows,final String shopId,ResultCallback<List<DeviceState>> callback) {
        // Unlike fumes, this request sends no time range or state filter.
        HttpUtils.post(tag,BASE_URL+"api/getNowShopMn",new HashMap<String, String>() {{
            put("page",String.valueOf(page));
            put("rows",String.valueOf(rows));
            put("shopId",shopId);
        }},callback);
    }

    public static void deviceAll(Object tag,final String shopId,ResultCallback<List<DeviceInfo>> callback) {
        HttpUtils.post(tag,BASE_URL+"api/getEquipmentInfo",new HashMap<String, String>() {{
            put("shopId",shopId);
        }},callback);
    }

    public static void fumes(Object tag,final int page,final int rows,final String beginTime,final String endTime,final String shopId,final String mn,final int state,ResultCallback<List<DeviceState>> callback) {
        // String filters such as beginTime, endTime and mn are put in the map even when null, and
        // their format is not checked here.
        HttpUtils.post(tag,BASE_URL+"api/getShopMn",new HashMap<String, String>() {{
            put("page",String.valueOf(page));
            put("rows",String.valueOf(rows));
            put("beginTime",beginTime);
            put("endTime",endTime);
            put("shopId",shopId);
            put("mn",mn);
            // state is the only optional key. A value of 0 or below leaves the entry out entirely,
            // so 0 sends no state, while 2 sends "2".
            if(state > 0) put("state",String.valueOf(state));
        }},callback);
    }

    public static void tasks(Object tag, final int page, final int rows, final String beginTime, final String endTime, final String shopId, ResultCallback<List<TaskBean>> callback) {
        HttpUtils.post(tag,BASE_URL+"api/getTaskByShopId",new HashMap<String, String>() {{
            put("page",String.valueOf(page));
            put("rows",String.valueOf(rows));
            put("beginTime",beginTime);
            put("endTime",endTime);
            put("shopId",shopId);
        }},callback);
    }

    public static void clearLogs(Object tag, final int page, final int rows, final String beginTime, final String endTime, final String shopId, ResultCallback<List<ClearBean>> callback) {
        // Takes the same paged time-range parameters as tasks, but posts to the clear-log path and
        // is parsed as ClearBean items.
        HttpUtils.post(tag,BASE_URL+"api/getAllClearLog",new HashMap<String, String>() {{
            put("page",String.valueOf(page));
            put("rows",String.valueOf(rows));
            put("beginTime",beginTime);
            put("endTime",endTime);
            put("shopId",shopId);
        }},callback);
    }

    public static void addClear(Object tag, final String shopId, final String mn, final String clearTime, final String clearUnit, final String clearPhone, final String result, final String img1, final String img2, ResultCallback<String> callback) {
        // The images travel as plain string values in the form map, not as file parts.
        HttpUtils.post(tag,BASE_URL+"api/addClear",new HashMap<String, String>() {{
            put("shopId",shopId);
            put("mn",mn);
            put("clearTime",clearTime);
            put("clearUnit",clearUnit);
            put("clearPhone",clearPhone);
            put("result",result);
            put("img1",img1);
            put("img2",img2);
        }},callback);
    }

    public static void xcLoc(Object tag, final double lon, final double lat, final String address, ResultCallback<String> callback) {
        // Posts the current position with its address text; the callback receives a String result.
        HttpUtils.post(tag,BASE_URL+"api/updateXcLocation",new HashMap<String, String>() {{
            put("lon",String.valueOf(lon));
            put("lat",String.valueOf(lat));
            put("address",address);
        }},callback);
    }
}
