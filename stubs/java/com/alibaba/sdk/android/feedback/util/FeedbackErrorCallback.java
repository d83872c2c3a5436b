// Stand-in for the Alibaba feedback SDK's FeedbackErrorCallback: written for this project from its callers.
package com.alibaba.sdk.android.feedback.util;

import android.content.Context;

public interface FeedbackErrorCallback {
    void onError(Context context, String errorMessage, ErrorCode errorCode);
}
