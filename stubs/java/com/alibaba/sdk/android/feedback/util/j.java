// Stand-in for the Alibaba feedback SDK's class j: written for this project from its one caller
// (xblink.f.a.l). b is the directory downloaded files go to (java.io.tmpdir is the app's cache dir on Android).
package com.alibaba.sdk.android.feedback.util;

import java.io.File;

public class j {
    public static String b = System.getProperty("java.io.tmpdir") + File.separator + "feedback";
}
