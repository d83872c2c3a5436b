/*
 * RecyclerView adapter over a caller-owned list of DeviceState, binding each item to a
 * DeviceStateVH that builds its own view from the parent.
 */
package com.brilevel.fumes.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.brilevel.fumes.bean.DeviceState;

import java.util.List;

/**
 * 设备状态列表
 */
public class DeviceStateAdapter extends RecyclerView.Adapter<DeviceStateVH> {
    private List<DeviceState> list;

    public DeviceStateAdapter(List<DeviceState> list) {
        // Kept by reference; after changing the list, the caller must notify the adapter.
        this.list = list;
    }

    @Override
    public DeviceStateVH onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DeviceStateVH(parent);
    }

    @Override
    public void onBindViewHolder(DeviceStateVH holder, int position) {
        holder.setData(list.get(position));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
