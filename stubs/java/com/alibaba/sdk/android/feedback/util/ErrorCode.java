// Stand-in for the Alibaba feedback SDK's ErrorCode: written for this project from its callers
// (the stand-in FeedbackAPI reports no errors, so no codes are needed).
package com.alibaba.sdk.android.feedback.util;

public enum ErrorCode {
}
