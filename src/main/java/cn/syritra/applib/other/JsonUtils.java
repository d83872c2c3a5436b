/*
 * Wraps one shared Gson instance to serialize objects and to parse JSON into classes or built
 * generic types.
 */
package cn.syritra.applib.other;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * Json工具(Gson)，解析失败抛出JsonParseException
 */
public class JsonUtils {
    /**
     * Gson instances are thread-safe, so one static instance serves all calls.
     */
    private static final Gson gson = new Gson();

    public static String toJson(Object obj) {
        return gson.toJson(obj);
    }

    /**
     * @return 空字符串返回null
     */
    public static <T> T toBean(String json, Class<T> cls) {
        // TextUtils.isEmpty covers both null and the empty string, so neither reaches Gson.
        return TextUtils.isEmpty(json) ? null : gson.fromJson(json, cls);
    }

    /**
     * @return 空字符串返回null
     */
    public static <T> T toBean(String json, Type type) {
        return TextUtils.isEmpty(json) ? null : gson.<T>fromJson(json, type);
    }

    /**
     * 生成泛型类型，如 newParamType(List.class, String.class) 即 List&lt;String&gt;
     */
    public static Type newParamType(Class<?> raw, Type... args) {
        return TypeToken.getParameterized(raw, args).getType();
    }
}
