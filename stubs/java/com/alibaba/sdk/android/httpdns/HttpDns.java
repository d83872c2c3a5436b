// Stand-in for Alibaba's HTTPDNS SDK entry point: written for this project from its one caller. The app
// only starts the service; names keep resolving through the platform's DNS.
package com.alibaba.sdk.android.httpdns;

import android.content.Context;

public final class HttpDns {
    private static final HttpDns SERVICE = new HttpDns();

    public static HttpDns getService(Context context) {
        return SERVICE;
    }
}
