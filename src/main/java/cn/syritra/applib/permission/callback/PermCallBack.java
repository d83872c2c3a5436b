package cn.syritra.applib.permission.callback;

/**
 * 权限申请结果回调
 */
public interface PermCallBack {
    /**
     * @param granted 已授予的权限
     * @param denied  被拒绝的权限
     */
    void onResult(String[] granted, String[] denied);
}
