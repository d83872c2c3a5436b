/*
 * Wraps the home-screen data and image upload endpoints as static methods. Each one builds a URL
 * from the shared base address and hands it, with the caller's tag and typed callback, to
 * HttpUtils. Nothing is returned; results arrive only through the callback.
 */
package com.brilevel.fumes.http;

import cn.syritra.applib.http.HttpUtils;

import com.brilevel.fumes.bean.DeviceChart;
import com.brilevel.fumes.bean.MapData;
import com.brilevel.fumes.bean.ShopChart;
import com.brilevel.fumes.bean.Statistic;
import com.brilevel.fumes.http.callback.ResultCallback;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class HomeHttp {

    /**
     * Read once at class initialization, so setting fumes.baseUrl later has no effect; paths are
     * appended with no slash between them.
     */
    private static final String BASE_URL = System.getProperty("fumes.baseUrl", "https://api.fumes.example/");

    public static void statistics(Object tag,ResultCallback<Statistic> callback) {
        HttpUtils.post(tag, BASE_URL+"api/statistics", null, callback);
    }

    public static void deviceChart(Object tag,ResultCallback<DeviceChart> callback) {
        HttpUtils.post(tag, BASE_URL+"api/chart", null, callback);
    }

    public static void shopChart(Object tag,ResultCallback<ShopChart> callback) {
        HttpUtils.post(tag, BASE_URL + "api/shopchart", null, callback);
    }

    public static void mapData(Object tag, ResultCallback<List<MapData>> callback) {
        HttpUtils.post(tag, BASE_URL+"api/mapdata",null, callback);
    }

    public static void upload(Object tag, final File file,ResultCallback<String> callback) {
        // The single file goes in a one-entry map under the part name file, while the list
        // overload below sends every file under mfile.
        HttpUtils.upload(tag, BASE_URL + "api/uploadImg", null, new HashMap<String, File>() {{
            put("file", file);
        }}, callback);
    }

    public static void upload(Object tag, List<File> files,ResultCallback<List<String>> callback) {
        HttpUtils.upload(tag, BASE_URL + "api/uploadImgs", null, "mfile", files, callback);
    }

}
