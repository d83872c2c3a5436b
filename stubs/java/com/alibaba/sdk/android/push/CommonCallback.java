// Stand-in for Alibaba Cloud push's CommonCallback: written for this project from its callers.
package com.alibaba.sdk.android.push;

public interface CommonCallback {
    void onSuccess(String response);

    void onFailed(String errorCode, String errorMessage);
}
