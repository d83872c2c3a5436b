package cn.syritra.applib.app;

/**
 * Service生命周期监听器
 */
public interface SerListener {
    /**
     * @param stat 0:onCreate 1:onStartCommand 2:onBind 3:onRebind 4:onDestroy
     */
    void onSerStatChange(BaseService ser, int stat);
}
