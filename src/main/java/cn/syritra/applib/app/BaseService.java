/*
 * Base Android service that reports each lifecycle step to its registered listeners as an int
 * code: 0 on create, 1 on start command, 2 on bind, 3 on rebind and 4 on destroy. On destroy it
 * also cancels the HttpUtils requests tagged with the service instance or with its simple class
 * name.
 */
package cn.syritra.applib.app;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import cn.syritra.applib.http.HttpUtils;

import java.util.LinkedList;
import java.util.List;

/**
 * Service基类，封装了基本的功能
 */
public abstract class BaseService extends Service
{
    protected final String TAG = getClass().getSimpleName();
    protected final BaseService ser = this;
    private final List<SerListener> listeners = new LinkedList<>();

    @Override
    public void onCreate()
    {
        super.onCreate();
        onSerStateChange(0);
    }

    @Override
    public void onDestroy()
    {
        onSerStateChange(4);
        // Listeners hear code 4 before these cancellations run.
        HttpUtils.cancel(ser);
        HttpUtils.cancel(TAG);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        int val = super.onStartCommand(intent, flags, startId);
        onSerStateChange(1);
        return val;
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        onSerStateChange(2);
        // Binding is not supported here, so clients get a null binder after listeners hear code 2.
        return null;
    }

    @Override
    public void onRebind(Intent intent)
    {
        onSerStateChange(3);
        super.onRebind(intent);
    }


    private void onSerStateChange(int type)
    {
        // Iterates over a copy so that a listener can add or remove listeners inside its callback
        // without causing a ConcurrentModificationException.
        for(SerListener l : new LinkedList<>(listeners))
            l.onSerStatChange(this, type);
    }

    /** 添加生命周期监听器 */
    public void addListener(SerListener listener)
    {
        listeners.add(listener);
    }

    /** 移除生命周期监听器 */
    public void removeListener(SerListener listener)
    {
        listeners.remove(listener);
    }
}
