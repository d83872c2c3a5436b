/*
 * Listener contract for BaseFragment lifecycle events. Each event is one of thirteen consecutive
 * int codes, from ON_ATTACH (0) to ON_SAVE_STATE (12), and is passed to onFragStatChange together
 * with the fragment and an extra object.
 */
package cn.syritra.applib.app;

import android.support.annotation.IntDef;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Fragment生命周期监听器
 */

public interface FragListener
{
    int ON_ATTACH = 0;
    int ON_CREATE = 1;
    int ON_CREATE_VIEW = 2;
    int ON_ACTIVITY_CREATE = 3;
    int ON_START = 4;
    int ON_RESUME = 5;
    int ON_PAUSE = 6;
    int ON_STOP = 7;
    int ON_DESTROY_VIEW = 8;
    int ON_DESTROY = 9;
    int ON_DETACH = 10;
    int ON_VISIBLE_HINT = 11;
    int ON_SAVE_STATE = 12;

    /**
     * Life limits annotated ints to these codes for lint checks only; with SOURCE retention it is
     * gone at run time.
     */
    @IntDef({ON_ATTACH, ON_CREATE, ON_CREATE_VIEW, ON_ACTIVITY_CREATE, ON_START,
            ON_RESUME, ON_PAUSE, ON_STOP, ON_DESTROY_VIEW, ON_DESTROY, ON_DETACH, ON_VISIBLE_HINT, ON_SAVE_STATE})
    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER, ElementType.LOCAL_VARIABLE})
    @interface Life{}

    void onFragStatChange(BaseFragment frag, int type, Object obj);

}
