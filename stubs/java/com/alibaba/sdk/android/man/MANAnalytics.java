// Stand-in for Alibaba MAN analytics' MANAnalytics: written for this project from its callers. It accepts
// the settings and sends nothing.
package com.alibaba.sdk.android.man;

import android.app.Application;
import android.content.Context;

public class MANAnalytics {
    public void turnOnDebug() {
    }

    public void setAppVersion(String version) {
    }

    public void init(Application application, Context context) {
    }

    public void turnOffAutoPageTrack() {
    }

    public void setChannel(String channel) {
    }
}
