// Replacement for OkGo 3's PostRequest: written for this project from its callers. The body is a form,
// multipart when files were added, or the JSON text (upJson) or the file (upFile) alone.
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class PostRequest<T> extends Request<T, PostRequest<T>> {
    private final LinkedHashMap<String, List<File>> files = new LinkedHashMap<>();
    private String json;
    private File file;

    public PostRequest(String url) { super(url); }

    public PostRequest<T> params(String key, File file) {
        List<File> list = files.get(key);
        if (list == null) files.put(key, list = new ArrayList<>());
        list.add(file);
        return this;
    }

    public PostRequest<T> addFileParams(String key, List<File> files) {
        for (File f : files) params(key, f);
        return this;
    }

    public PostRequest<T> upJson(String json) { this.json = json; return this; }

    public PostRequest<T> upFile(File file) { this.file = file; return this; }

    @Override public String getMethod() { return "POST"; }

    @Override protected HttpUrl httpUrl() { return HttpUrl.get(url); }

    @Override protected RequestBody body() {
        if (json != null) return RequestBody.create(MediaType.parse("application/json;charset=utf-8"), json);
        if (file != null) return RequestBody.create(mime(file), file);
        if (files.isEmpty()) {
            FormBody.Builder b = new FormBody.Builder();
            for (Map.Entry<String, String> e : params.entrySet()) b.add(e.getKey(), e.getValue());
            return b.build();
        }
        MultipartBody.Builder b = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> e : params.entrySet()) b.addFormDataPart(e.getKey(), e.getValue());
        for (Map.Entry<String, List<File>> e : files.entrySet())
            for (File f : e.getValue()) b.addFormDataPart(e.getKey(), f.getName(), RequestBody.create(mime(f), f));
        return b.build();
    }

    private static MediaType mime(File f) {
        String type = URLConnection.guessContentTypeFromName(f.getName());
        return MediaType.parse(type == null ? "application/octet-stream" : type);
    }
}
