// Replacement for OkGo 3's HttpHeaders: written for this project from its callers; the request's header map.
package com.lzy.okgo.model;

import java.util.LinkedHashMap;

public class HttpHeaders {
    public final LinkedHashMap<String, String> headersMap = new LinkedHashMap<>();
}
