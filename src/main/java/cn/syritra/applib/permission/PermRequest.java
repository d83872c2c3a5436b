/*
 * Holds one flattened permission list bound to a fragment and that fragment's shared callback map.
 * callback delivers at once, with every permission granted and an empty denied array, when nothing
 * is missing. Otherwise it requests all of them, not only the missing ones.
 */
package cn.syritra.applib.permission;

import android.util.SparseArray;

import cn.syritra.applib.app.BaseFragment;
import cn.syritra.applib.log.LogUtils;
import cn.syritra.applib.permission.callback.PermCallBack;

import java.util.Arrays;

public class PermRequest {
    private static final String TAG = PermTool.TAG;
    private String[] perms;
    private BaseFragment frag;
    private SparseArray<PermCallBack> reqCalls;

    public PermRequest(BaseFragment frag, String[][] perms, SparseArray<PermCallBack> reqCalls) {
        this.frag = frag;
        this.perms = PermTool.fromGroups(perms);
        this.reqCalls = reqCalls;
    }

    public void callback(int requestCode, PermCallBack callBack) {
        LogUtils.d(TAG, "申请权限：" + Arrays.toString(perms));
        String[] deniedPerms = PermTool.filterForDeniedPerms(frag.getContext(), perms);
        if (deniedPerms.length == 0) {
            callBack.onResult(perms, deniedPerms);
        } else {
            // The callback is registered before the request so the result handler can find it;
            // reusing a pending code replaces the earlier callback.
            reqCalls.put(requestCode, callBack);
            frag.requestPermissions(perms, requestCode);
        }
    }

    public BaseFragment getFragment() {
        return frag;
    }
}
