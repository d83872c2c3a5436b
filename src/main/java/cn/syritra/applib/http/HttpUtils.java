package cn.syritra.applib.http;

import android.app.Application;

import cn.syritra.applib.AppLib;
import cn.syritra.applib.other.JsonUtils;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.interceptor.HttpLoggingInterceptor;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import okhttp3.OkHttpClient;

/**
 * 网络请求封装
 */
public class HttpUtils
{
    private static final String TAG = HttpUtils.class.getSimpleName();

    /**
     * 初始化网络请求框架
     *
     * @param app 应用程序实例
     */
    public static void init(Application app)
    {
        //必须调用初始化
        OkGo.getInstance().init(app);

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        //log相关
        if (AppLib.isDebug())
        {
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor("OkGo");
            //log打印级别，决定了log显示的详细程度
            loggingInterceptor.setPrintLevel(HttpLoggingInterceptor.Level.BODY);
            //log颜色级别，决定了log在控制台显示的颜色
            loggingInterceptor.setColorLevel(Level.INFO);
            builder.addInterceptor(loggingInterceptor);
        }
        //超时时间设置
        builder.readTimeout(10, TimeUnit.SECONDS);
        builder.writeTimeout(10, TimeUnit.SECONDS);
        builder.connectTimeout(10, TimeUnit.SECONDS);

        //其他统一的配置
        OkGo.getInstance().init(app)                       //必须调用初始化
                .setOkHttpClient(builder.build())               //设置OkHttpClient
                .setRetryCount(0);  //设置超时重连次数
    }

    // region GET POST JSON
    /**
     * Get请求
     *
     * @param tag 请求tag
     * @param url 请求地址
     * @param params 请求参数map
     * @param callback 请求回调
     */
    public static void get(Object tag, String url, Map<String, String> params, LibJsonCallback callback)
    {
        GetRequest request = OkGo.get(url);
        request.tag(tag);
        request.params(params);
        request.execute(CallbackFactory.createStringCallback(callback));
    }


    /**
     * Post请求
     *
     * @param tag 请求tag
     * @param url 请求地址
     * @param params 请求参数map
     * @param callback 请求回调
     */
    public static void post(Object tag, String url, Map<String, String> params, LibJsonCallback callback)
    {
        PostRequest request = OkGo.post(url);
        request.tag(tag);
        request.params(params);
        request.execute(CallbackFactory.createStringCallback(callback));
    }


    /**
     * 发送json字符串
     *
     * @param tag 请求tag
     * @param url 请求地址
     * @param params 请求参数map
     * @param callback 请求回调
     */
    public static void json(Object tag, String url, Map<String, Object> params, LibJsonCallback callback)
    {
        String json = JsonUtils.toJson(params);
        json(tag, url, json, callback);
    }

    /**
     * 发送json字符串
     *
     * @param tag 请求tag
     * @param url 请求地址
     * @param json 请求json字符串
     * @param callback 请求回调
     */
    public static void json(final Object tag, final String url, final String json, final LibJsonCallback callback)
    {
        PostRequest request = OkGo.post(url).tag(tag);
        request.upJson(json);
        request.execute(CallbackFactory.createStringCallback(callback));
    }
    //endregion

    // region 文件上传 region

    /**
     * 上传多个文件
     *
     * @param tag 请求tag
     * @param url 请求地址
     * @param params 请求字符串参数
     * @param fileMap 请求文件map，key为参数名，value为文件对象
     * @param callback 回调
     */
    public static void upload(final Object tag,
                              final String url,
                              final Map<String, String> params,
                              final Map<String, File> fileMap,
                              final LibJsonCallback callback)
    {
        PostRequest request = OkGo.post(url);
        request.tag(tag);
        request.params(params);
        //添加文件
        for(Map.Entry<String, File> entry : fileMap.entrySet())
            request.params(entry.getKey(), entry.getValue());
        request.execute(CallbackFactory.createStringCallback(callback));
    }

    /**
     * 上传多个文件，对上传参数的key进行统一命名
     *
     * @param tag 请求tag
     * @param url 请求地址
     * @param params 请求字符串参数
     * @param fileKey 多个文件对应的key值
     * @param files 多个文件
     * @param callback 回调
     */
    public static void upload(final Object tag,
                              final String url,
                              final Map<String, String> params,
                              final String fileKey,
                              final List<File> files,
                              final LibJsonCallback callback)
    {
        PostRequest request = OkGo.post(url);
        request.tag(tag);
        request.params(params);
        //添加文件
        request.addFileParams(fileKey, files);
        request.execute(CallbackFactory.createStringCallback(callback));
    }

    /**
     * 上传单个文件
     *
     * @param tag 请求tag
     * @param url 请求地址
     * @param file 请求文件对象
     * @param callback 回调
     */
    public static void upload(final Object tag, final String url, final File file, final LibJsonCallback callback)
    {
        PostRequest request = OkGo.post(url);
        request.tag(tag);
        //添加文件参数
        request.upFile(file).execute(CallbackFactory.createStringCallback(callback));
    }
    //endregion

    // region 文件下载 region
    /**
     * GET方式下载文件
     *
     * @param tag 标识
     * @param url 请求地址
     * @param params 请求参数
     * @param callback 返回
     */
    public static void download(Object tag, String url, Map<String, String> params, LibFileCallback callback)
    {
        GetRequest request = OkGo.get(url);
        request.tag(tag);
        request.params(params);
        request.execute(CallbackFactory.createFileCallback(callback));
    }

    /**
     * POST方式下载文件
     *
     * @param tag 标识
     * @param url 请求地址
     * @param params 请求参数
     * @param callback 返回
     */
    public static void downloadPost(Object tag, String url, Map<String, String> params, LibFileCallback callback)
    {
        PostRequest request = OkGo.post(url);
        request.tag(tag);
        request.params(params);
        request.execute(CallbackFactory.createFileCallback(callback));
    }
    //endregion

    // region 请求取消 region
    /**
     * 取消网络请求
     *
     * @param tag 关联的请求tag
     */
    public static void cancel(Object tag)
    {
        OkGo.getInstance().cancelTag(tag);
    }
    //endregion
}
