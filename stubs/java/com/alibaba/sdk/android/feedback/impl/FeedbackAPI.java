// Stand-in for the Alibaba feedback SDK's FeedbackAPI (the real one talks to Alibaba's feedback service):
// written for this project from its callers. It accepts the settings and does nothing more.
package com.alibaba.sdk.android.feedback.impl;

import android.app.Application;

import com.alibaba.sdk.android.feedback.util.FeedbackErrorCallback;

import java.util.concurrent.Callable;

public final class FeedbackAPI {
    public static void addErrorCallback(FeedbackErrorCallback callback) {
    }

    public static void addLeaveCallback(Callable<?> callback) {
    }

    public static void init(Application application) {
    }

    public static void setDefaultUserContactInfo(String contactInfo) {
    }

    public static void setTranslucent(boolean translucent) {
    }

    public static void setHistoryTextSize(float sp) {
    }

    public static void setTitleBarHeight(int px) {
    }
}
