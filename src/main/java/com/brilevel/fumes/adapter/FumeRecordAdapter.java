/*
 * Shows a RecyclerView whose first row is a search header and whose remaining rows each show one
 * DeviceState from the shared list. The header holder binds pickers for day, start time, end time
 * and device. Its search button checks the pickers, fills one reused FumeHolder and calls
 * ShopHttp.fumes. The callback gets the same list and this adapter. The adapter and header share
 * the list and devices by reference, so after changing devices a caller runs
 * notifyHeaderListChange to reload the device picker and trigger a search.
 */
package com.brilevel.fumes.adapter;

import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.syritra.applib.app.BaseActivity;
import cn.syritra.applib.other.ToastUtils;
import cn.syritra.applib.other.ViewUtils;

import com.brilevel.fumes.bean.DeviceInfo;
import com.brilevel.fumes.bean.DeviceState;
import com.brilevel.fumes.http.ShopHttp;
import com.brilevel.fumes.http.callback.ResultDealCallbackList;
import com.brilevel.fumes.http.callback.TypeSRL;
import com.brilevel.fumes.ui.view.pop.DatePickerPop;
import com.brilevel.fumes.ui.view.pop.PickerPop;
import com.brilevel.fumes.ui.view.pop.TimeHMPickerPop;

import java.util.List;
import java.util.Locale;

import online.yyjc.yyjc.R;

/**
 * 油烟数据适配器
 */
public class FumeRecordAdapter extends RecyclerView.Adapter {
    /**
     * Only position 0 gets this type; getItemViewType gives every other position
     * VIEW_TYPE_CONTENT.
     */
    private final int VIEW_TYPE_HEADER = 0;
    private final int VIEW_TYPE_CONTENT = 1;
    /**
     * The header's search callback is handed this same list, and content rows read it with an
     * offset of one for the header.
     */
    private List<DeviceState> list;
    private List<DeviceInfo> devices;
    private String shopId;
    /**
     * Set when RecyclerView creates the header, and null before that, so notifyHeaderListChange
     * and getPickHolder check it first.
     */
    private FumeHeaderVH headerVH;

    public FumeRecordAdapter(List<DeviceState> list, List<DeviceInfo> devices, String shopId) {
        this.list = list;
        this.devices = devices;
        this.shopId = shopId;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case VIEW_TYPE_HEADER:
                // The header gets the same list and devices references, so it sees later changes
                // made through this adapter's callers.
                headerVH = new FumeHeaderVH(this, parent, list, devices, shopId);
                return headerVH;

            case VIEW_TYPE_CONTENT:
                return new DeviceStateVH(parent);

            default:
                // Reachable only if getItemViewType returns a type other than the two constants.
                throw new IllegalStateException(FumeRecordAdapter.class.getSimpleName() + "无对应ViewType：" + viewType);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FumeHeaderVH) {

        } else if (holder instanceof DeviceStateVH) {
            // Position 0 is the header, so position 1 shows list.get(0) and position n shows
            // list.get(n - 1).
            DeviceState dfs = list.get(position - 1);
            ((DeviceStateVH) holder).setData(dfs);
        }
    }

    @Override
    public int getItemCount() {
        // The extra one is the header, so an empty list still shows the search controls.
        return list.size() + 1;
    }

    /**
     * 更新采控器
     */
    public void notifyHeaderListChange() {
        // Does nothing before the header exists; in that case the header constructor loads devices
        // itself when the list is non-empty.
        if (headerVH != null) {
            headerVH.updateDevices();
        }
    }

    /**
     * Returns the holder as getPh last filled it, or null when the header has not been created.
     */
    public FumeHolder getPickHolder() {
        if (headerVH != null) {
            return headerVH.getPh();
        }
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? VIEW_TYPE_HEADER : VIEW_TYPE_CONTENT;
    }

    /**
     * 头部ViewHolder
     */
    static class FumeHeaderVH extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView tv_day;
        private TextView tv_start;
        private TextView tv_end;
        private TextView tv_device;
        private TextView tv_search;

        private final DatePickerPop popDay;
        private final TimeHMPickerPop popStart;
        private final TimeHMPickerPop popEnd;
        private final PickerPop popDevice;
        private final BaseActivity act;
        private final RecyclerView.Adapter adapter;
        private final List<DeviceState> list;
        private final List<DeviceInfo> devices;
        private final FumeHolder ph;
        private final String shopId;

        FumeHeaderVH(RecyclerView.Adapter adapter, ViewGroup parent, List<DeviceState> list, List<DeviceInfo> devices, String shopId) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.header_time_device_search, parent, false));
            this.adapter = adapter;
            this.list = list;
            this.devices = devices;
            this.shopId = shopId;
            // The tv_ fields are not assigned anywhere else in this class, so this call must fill
            // them before the pickers below are bound to them.
            ViewUtils.findViewIdToViews(this, itemView);
            act = ViewUtils.getAct(itemView);
            popDay = new DatePickerPop(act);
            popDay.bindTextView(tv_day);
            popStart = new TimeHMPickerPop(act, false);
            popStart.bindTextView(tv_start);
            popEnd = new TimeHMPickerPop(act, true);
            popEnd.bindTextView(tv_end);
            popDevice = new PickerPop(act);
            popDevice.bindTextView(tv_device);

            tv_search.setOnClickListener(this);

            // Created before updateDevices runs, so the delayed search click can fill it through
            // getPh.
            ph = new FumeHolder();
            // When devices is empty, the device picker stays without data until
            // notifyHeaderListChange supplies it.
            if (!devices.isEmpty()) updateDevices();
        }

        void updateDevices() {
            // Labels are built in the same order as devices, so getPh can map the picker index
            // straight back to a device.
            String[] allStr = new String[devices.size()];
            for (int i = 0; i < allStr.length; i++) {
                allStr[i] = devices.get(i).getMn();
            }
            popDevice.setData(allStr);

            // After 300 ms this taps search, so records load without user action. The tap still
            // goes through onClick's checks and shows the toast if a picker is empty.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (tv_search != null) {
                        tv_search.performClick();
                    }
                }
            }, 300);
        }

        @Override
        public void onClick(View v) {
            if (v == tv_search) {
                // The start, end and device texts must all be non-empty; the day text is not
                // checked here.
                if (tv_start.getText().length() == 0 || tv_end.getText().length() == 0 || tv_device.getText().length() == 0) {
                    ToastUtils.show("请先选择数据");
                    return;
                }

                FumeHolder ph = getPh();

                // Sends the start and end strings, the shop id and the chosen device value from
                // getPh. The callback gets the shared list, the adapter and TypeSRL.REFRESH.
                ShopHttp.fumes(act, 0, 10, ph.getStartStr(), ph.getEndStr(), shopId, ph.getMn(), -1, new ResultDealCallbackList<DeviceState>(act, true) {

                }.set(list, adapter).set(TypeSRL.REFRESH));
            }
        }

        /**
         * Overwrites the one shared FumeHolder on each call, so the holder from getPickHolder
         * always shows the latest picks.
         */
        private FumeHolder getPh() {
            ph.day = popDay.getDate();
            ph.start = popStart.getTimeHM();
            ph.end = popEnd.getTimeHM();
            ph.mn = devices.get(popDevice.getIndex()).getMn();
            return ph;
        }
    }

    /**
     * Stores the chosen day as three ints, start and end as hour and minute, and the device value.
     * The private constructor allows only this file to create it.
     */
    public static class FumeHolder {
        private int[] day;
        private int[] start;
        private int[] end;
        private String mn;

        private FumeHolder() {
        }

        /**
         * Day fields become zero-padded year-month-day, and start becomes HH:mm, so hour 9 and
         * minute 5 give "09:05".
         */
        public String getStartStr() {
            // Returns null until getPh has set the arrays.
            if (day == null || start == null) {
                return null;
            }
            return String.format(Locale.CHINA, "%04d-%02d-%02d %02d:%02d", day[0], day[1], day[2], start[0], start[1]);
        }

        public String getEndStr() {
            // Returns null until getPh has set the arrays, just as getStartStr does.
            if (day == null || end == null) {
                return null;
            }
            return String.format(Locale.CHINA, "%04d-%02d-%02d %02d:%02d", day[0], day[1], day[2], end[0], end[1]);
        }

        public int[] getDay() {
            return day;
        }

        public int[] getStart() {
            return start;
        }

        public int[] getEnd() {
            return end;
        }

        public String getMn() {
            return mn;
        }
    }
}
