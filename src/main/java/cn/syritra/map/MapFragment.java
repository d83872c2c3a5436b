/*
 * Hosts an AMap MapView inside a fragment and passes a MapViewHelper built on it to a caller's
 * listener. newInit adds the fragment to a container, then stores the listener; commit only
 * schedules the transaction, so the listener is set before the fragment creates its view.
 */
package cn.syritra.map;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.syritra.applib.app.BaseFragment;

import com.amap.api.maps.MapView;

public class MapFragment extends BaseFragment {

    private MapView mv;

    private MapViewHelper helper;
    private MapInitListener listener;

    @Deprecated
    public MapFragment() {
    }

    public static MapFragment newInit(FragmentManager fragmentManager, int containerViewId, MapInitListener listener) {

        MapFragment fragment = new MapFragment();
        fragmentManager.beginTransaction().add(containerViewId, fragment).commit();
        fragment.setListener(listener);

        return fragment;
    }

    private void setListener(MapInitListener listener) {
        this.listener = listener;
    }

    @Override
    protected int init1LayoutId() {
        return 0;
    }

    @Override
    protected View init1LayoutView(LayoutInflater inflater, ViewGroup container) {
        // The map view is built in code from the inflater's context; no layout resource is used.
        mv = new MapView(inflater.getContext());
        return mv;
    }

    @Override
    protected void init2View(View view) {
    }

    @Override
    protected void init3Data(Bundle savedInstanceState) {
        helper = new MapViewHelper(mv).bindLifeCycle(this);
        // A null listener is allowed; the helper is then only kept in this fragment.
        if (listener != null)
            listener.onInitHelper(helper);
    }

    @Override
    protected void init4Listener() {
    }
}
