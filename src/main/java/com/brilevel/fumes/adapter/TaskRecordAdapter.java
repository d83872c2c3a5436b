/*
 * Shows task records in a RecyclerView with one search header at position 0 and one row per
 * TaskBean after it. The header holder reads start and end dates and times from picker popups into
 * a TaskHolder. Its search click asks ShopHttp for tasks of the shop in that range and hands the
 * shared list and this adapter to the result callback. Each content row binds a task, marking its
 * finish state and offering either a form button or a photo button. A delayed click after the
 * header is built runs one search without user input.
 */
package com.brilevel.fumes.adapter;

import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.syritra.applib.app.BaseActivity;
import cn.syritra.applib.other.JsonUtils;
import cn.syritra.applib.other.SPUtils;
import cn.syritra.applib.other.ToastUtils;
import cn.syritra.applib.other.ViewUtils;

import com.brilevel.fumes.Constant;
import com.brilevel.fumes.bean.TaskBean;
import com.brilevel.fumes.bean.UserInfo;
import com.brilevel.fumes.http.ShopHttp;
import com.brilevel.fumes.http.callback.ResultDealCallbackList;
import com.brilevel.fumes.http.callback.TypeSRL;
import com.brilevel.fumes.ui.PhotoActivity;
import com.brilevel.fumes.ui.home.TaskFormActivity;
import com.brilevel.fumes.ui.view.pop.DatePickerPop;
import com.brilevel.fumes.ui.view.pop.TimeHMPickerPop;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import online.yyjc.yyjc.R;

/**
 * 任务Adapter
 */
public class TaskRecordAdapter extends RecyclerView.Adapter {

    private List<TaskBean> list;
    private String shopId;
    private final String userId;

    /**
     * Reads the logged-in user from SharedPreferences as JSON. If any step of that chain throws
     * NullPointerException, a toast asks the user to log in again and userId stays null, which
     * hides the form button on every unfinished row.
     */
    public TaskRecordAdapter(List<TaskBean> list, String shopId) {
        this.list = list;
        this.shopId = shopId;
        String id = null;
        try {
            id = JsonUtils.toBean(SPUtils.get(Constant.SP_KEY_USER, null), UserInfo.class).getId();
        } catch (NullPointerException e) {
            ToastUtils.show("登录信息有误，请重新登录");
        }
        userId = id;
    }

    private final int VIEW_TYPE_HEADER = 0;
    private final int VIEW_TYPE_CONTENT = 1;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case VIEW_TYPE_HEADER:
                // The header holder is kept so getTaskHolder can reach the picker state; only
                // position 0 gets the header type.
                return headerVH = new TaskHeaderVH(this, parent, list, shopId);
            case VIEW_TYPE_CONTENT:
                return new TaskVH(parent, userId);
            default:
                throw new IllegalStateException("TaskRecordAdapter无对应ViewType：" + viewType);
        }
    }

    /**
     * Null until the header row is first created, and getTaskHolder returns null until then.
     */
    private TaskHeaderVH headerVH;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TaskHeaderVH) {
            return;
        }
        // Rows are shifted by the header, e.g. adapter position 3 binds list.get(2).
        if (holder instanceof TaskVH) {
            //-1表示第一个位置为header，不是项目
            ((TaskVH) holder).setData(list.get(position - 1));
            return;
        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the header, so an empty list still gives a count of 1 and shows the
        // search bar.
        return list.size() + 1;
    }


    /**
     * Delegates to the header, which refreshes the holder from the pickers before returning it.
     */
    public TaskHolder getTaskHolder() {
        return headerVH == null ? null : headerVH.getTaskHolder();
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return VIEW_TYPE_HEADER;
        } else {
            return VIEW_TYPE_CONTENT;
        }
    }

    /**
     * 数据Holder
     */
    public static class TaskHolder {
        /**
         * Date arrays are read as year, month, day and time arrays as hour, minute, by index order
         * in the formatters below.
         */
        private int[] dayStart, dayEnd;
        private int[] timeStart, timeEnd;

        /**
         * Returns null unless both date and time were picked; otherwise fields are zero-padded,
         * e.g. month 3 gives "03" and hour 9, minute 5 give "09:05".
         */
        public String getStartStr() {
            if (dayStart == null || timeStart == null) {
                return null;
            }
            return String.format(Locale.CHINA, "%04d-%02d-%02d %02d:%02d",
                    dayStart[0], dayStart[1], dayStart[2], timeStart[0], timeStart[1]);
        }

        public String getEndStr() {
            if (dayEnd == null || timeEnd == null) {
                return null;
            }
            return String.format(Locale.CHINA, "%04d-%02d-%02d %02d:%02d",
                    dayEnd[0], dayEnd[1], dayEnd[2], timeEnd[0], timeEnd[1]);
        }
    }

    /**
     * Owns the filter views, the four picker popups and one TaskHolder that is reused for every
     * search.
     */
    static class TaskHeaderVH extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final String shopId;
        private final List<TaskBean> list;
        private final RecyclerView.Adapter adapter;
        /**
         * 筛选框
         */
        private TextView tv_day_start, tv_day_end, tv_start, tv_end, tv_search;
        private final TimeHMPickerPop popStart, popEnd;
        private final DatePickerPop popDayStart, popDayEnd;
        private final BaseActivity act;
        private final TaskHolder taskHolder;

        public TaskHeaderVH(RecyclerView.Adapter adapter, ViewGroup parent, List<TaskBean> list, String shopId) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.header_time_search, parent, false));
            this.adapter = adapter;
            this.list = list;
            this.shopId = shopId;
            // The TextView fields are assigned nowhere else in this class, so this call must run
            // before the pickers are bound to them.
            ViewUtils.findViewIdToViews(this, itemView);
            act = ViewUtils.getAct(itemView);
            popDayStart = new DatePickerPop(act);
            popDayStart.bindTextView(tv_day_start);
            popDayEnd = new DatePickerPop(act);
            popDayEnd.bindTextView(tv_day_end);
            popStart = new TimeHMPickerPop(act, false);
            popStart.bindTextView(tv_start);
            popEnd = new TimeHMPickerPop(act, true);
            popEnd.bindTextView(tv_end);
            tv_search.setOnClickListener(this);
            taskHolder = new TaskHolder();
            //延时自动执行一次查询
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The view may be gone by the time the 300 ms delay ends, so the click is only
                    // simulated if the field is still set.
                    if (tv_search != null) {
                        tv_search.performClick();
                    }
                }
            }, 300);
        }

        @Override
        public void onClick(View v) {
            if (v == tv_search) {
                TaskHolder holder = getTaskHolder();
                if (holder == null) {
                    ToastUtils.show("请先选择数据");
                    return;
                }
                // Requests page 0 with 10 tasks; a start or end string is null when its date or
                // time was not picked. The callback gets the shared list and adapter in refresh
                // mode.
                ShopHttp.tasks(act, 0, 10, holder.getStartStr(), holder.getEndStr(), shopId, new ResultDealCallbackList<TaskBean>(act, true) {
                }.set(list, adapter).set(TypeSRL.REFRESH));
            }
        }

        /**
         * Overwrites the same holder instance on each call, so the returned object always mirrors
         * the current picker values.
         */
        private TaskHolder getTaskHolder() {
            taskHolder.dayStart = popDayStart.getDate();
            taskHolder.dayEnd = popDayEnd.getDate();
            taskHolder.timeStart = popStart.getTimeHM();
            taskHolder.timeEnd = popEnd.getTimeHM();
            return taskHolder;
        }

        public void notifyHeaderChange() {
        }

    }

    static class TaskVH extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final SimpleDateFormat df;
        private TaskBean task;
        private final String userId;
        private final int green;
        private final int red;
        private final BaseActivity act;
        private TextView tv_type, tv_id, tv_name, tv_remark, tv_dispatch, tv_start, tv_result, tv_end, tv_form, tv_photo;

        public TaskVH(ViewGroup parent, String userId) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_task_record, parent, false));
            this.userId = userId;
            ViewUtils.findViewIdToViews(this, itemView);
            act = ViewUtils.getAct(itemView);
            green = ContextCompat.getColor(parent.getContext(), R.color.font_green);
            red = ContextCompat.getColor(parent.getContext(), R.color.font_red);
            df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.CHINA);
            tv_form.setOnClickListener(this);
            tv_photo.setOnClickListener(this);
        }

        /**
         * Finished tasks show result, end time and the photo button; unfinished ones show "--" and
         * offer the form only when the task's user id equals the logged-in user's.
         */
        public void setData(TaskBean task) {
            this.task = task;
            tv_type.setTextColor(task.isFinish() ? green : red);
            tv_type.setText(task.getFinishStr());
            tv_id.setText(task.getTaskId());
            tv_name.setText(task.getExecutor());
            tv_remark.setText(task.getDescribe());
            tv_dispatch.setText(task.getpUserName());
            // createTime is passed to Date as epoch milliseconds and shown in the row's yyyy/MM/dd
            // HH:mm:ss format.
            tv_start.setText(df.format(new Date(task.getCreateTime())));
            tv_result.setText(task.isFinish() ? task.getResult() : "--");
            tv_end.setText(task.isFinish() ? df.format(new Date(task.getEndTime())) : "--");
            if (task.isFinish()) {
                tv_form.setVisibility(View.GONE);
                tv_photo.setVisibility(View.VISIBLE);
            } else {
                tv_form.setVisibility(userId != null && userId.equals(task.getUserId())
                        ? View.VISIBLE : View.GONE);
                tv_photo.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            if (v == tv_form) {
                // Sends the task as JSON with the task form request code, so the calling activity
                // can react to the form's result.
                act.jumpToActivityForResult(TaskFormActivity.class, Constant.REQUEST_CODE_TASK_FORM, JsonUtils.toJson(task));
            } else {
                // Any other click is the photo button, which opens the photo viewer at index 0
                // over the task's five image fields.
                PhotoActivity.startJump(act, 0,
                        task.getImg(), task.getImg2(), task.getImg3(), task.getImg4(), task.getImg5());
            }
        }
    }
}
