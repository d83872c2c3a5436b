// Stand-in for Sophix's PatchLoadStatusListener: written for this project from its one caller.
package com.taobao.sophix.listener;

public interface PatchLoadStatusListener {
    void onLoad(int mode, int code, String info, int handlePatchVersion);
}
