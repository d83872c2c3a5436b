// Stand-in for Alibaba MAN analytics' MANServiceProvider: written for this project from its callers.
package com.alibaba.sdk.android.man;

public final class MANServiceProvider {
    private static final MANService SERVICE = new MANService();

    public static MANService getService() {
        return SERVICE;
    }
}
