/*
 * Lists tasks by state with paging, lists shops for selection, and reports a finished task. Each
 * request posts a map of text values through HttpUtils to a path under the shared base URL.
 */
package com.brilevel.fumes.http;

import cn.syritra.applib.http.HttpUtils;

import com.brilevel.fumes.bean.ShopPopInfo;
import com.brilevel.fumes.bean.TaskBean;
import com.brilevel.fumes.http.callback.ResultCallback;

import java.util.HashMap;
import java.util.List;

public class TaskHttp {

    private static final String BASE_URL = System.getProperty("fumes.baseUrl", "https://api.fumes.example/");

    public static void tasks(Object tag, final int page, final int rows, final int state, ResultCallback<List<TaskBean>> callback) {
        // page, rows and state all go out as decimal text; unlike the shop-level fumes query,
        // state is always sent, including 0.
        HttpUtils.post(tag,BASE_URL+"api/getTask",new HashMap<String, String>() {{
            put("page",String.valueOf(page));
            put("rows",String.valueOf(rows));
            put("state",String.valueOf(state));
        }},callback);
    }

    public static void shops(Object tag, ResultCallback<List<ShopPopInfo>> callback) {
        HttpUtils.post(tag,BASE_URL+"api/getAllUseShop",null,callback);
    }

    public static void taskReport(Object tag, final String img1, final String img2, final String img3, final String img4, final String img5, final String taskId, final String result, ResultCallback<String> callback) {
        // All five image entries are sent even when some are null, alongside the taskId and result
        // strings.
        HttpUtils.post(tag,BASE_URL+"api/updateTask",new HashMap<String, String>(){{
            put("img1",img1);
            put("img2",img2);
            put("img3",img3);
            put("img4",img4);
            put("img5",img5);
            put("taskId",taskId);
            put("result",result);
        }},callback);
    }
}
