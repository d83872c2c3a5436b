/*
 * Lists TaskBean items with one TaskVH row each, colouring the status green when finished and red
 * otherwise. Unfinished tasks show a form button, and finished tasks show a photo button plus
 * their result and end time. The form button opens TaskFormActivity for a result through the
 * owning fragment, passing the task as JSON. The photo button opens PhotoActivity with all five
 * image URLs.
 */
package com.brilevel.fumes.adapter;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.syritra.applib.app.BaseFragment;
import cn.syritra.applib.other.JsonUtils;
import cn.syritra.applib.other.ViewUtils;

import com.brilevel.fumes.Constant;
import com.brilevel.fumes.bean.TaskBean;
import com.brilevel.fumes.ui.PhotoActivity;
import com.brilevel.fumes.ui.home.TaskFormActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import online.yyjc.yyjc.R;

/**
 * 任务列表
 *
 */
public class TaskAdapter extends RecyclerView.Adapter<TaskAdapter.TaskVH> {
    private BaseFragment frag;
    private List<TaskBean> list;

    public TaskAdapter(BaseFragment frag, List<TaskBean> list) {
        this.frag = frag;
        this.list = list;
    }

    @Override
    public TaskVH onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TaskVH(parent, frag);
    }

    @Override
    public void onBindViewHolder(TaskVH holder, int position) {
        // There is no header, so list positions map straight to list indices.
        holder.setData(list.get(position));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class TaskVH extends RecyclerView.ViewHolder implements View.OnClickListener {
        private BaseFragment frag;
        private final SimpleDateFormat df;
        private final int red;
        private final int green;
        private TextView tv_type;
        private TextView tv_id;
        private TextView tv_rest;
        private TextView tv_address;
        private TextView tv_name;
        private TextView tv_remark;
        private TextView tv_dispatch;
        private TextView tv_start;
        private TextView tv_result;
        private TextView tv_end;
        private TextView tv_form;
        private TextView tv_photo;

        private TaskBean task;

        public TaskVH(ViewGroup parent, BaseFragment frag) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_task, parent, false));
            this.frag = frag;
            // The view fields are not assigned anywhere else in this class, so this call must fill
            // them before the listeners below are set.
            ViewUtils.findViewIdToViews(this, itemView);

            green = ContextCompat.getColor(parent.getContext(), R.color.font_green);
            red = ContextCompat.getColor(parent.getContext(), R.color.font_red);
            df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.CHINA);

            tv_form.setOnClickListener(this);
            tv_photo.setOnClickListener(this);
        }

        public void setData(TaskBean task) {
            this.task = task;
            tv_type.setTextColor(task.isFinish() ? green : red);
            tv_type.setText(task.getFinishStr());
            tv_id.setText(task.getTaskId());
            // Produces "shop (boss-phone) | N次"; getSendnum must return an integer type for %d.
            tv_rest.setText(String.format(Locale.CHINA, "%s (%s-%s) | %d次", task.getShopName(), task.getShopBoss(), task.getPhone(), task.getSendnum()));
            tv_address.setText(task.getAddress());
            tv_form.setVisibility(task.isFinish() ? View.GONE : View.VISIBLE);

            tv_name.setText(task.getExecutor());
            tv_remark.setText(task.getDescribe());
            tv_dispatch.setText(task.getpUserName());
            tv_start.setText(df.format(new Date(task.getCreateTime())));
            // Unfinished tasks show "--" for the result and end time, so getEndTime is formatted
            // only once isFinish() is true.
            tv_result.setText(task.isFinish() ? task.getResult() : "--");
            tv_end.setText(task.isFinish() ? df.format(new Date(task.getEndTime())) : "--");

            // Exactly one of the two buttons is visible: the form button while unfinished and the
            // photo button once finished.
            if (task.isFinish()) {
                tv_form.setVisibility(View.GONE);
                tv_photo.setVisibility(View.VISIBLE);
            } else {
                tv_form.setVisibility(View.VISIBLE);
                tv_photo.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            if (v == tv_form) {
                // Started for a result with REQUEST_CODE_TASK_FORM, so the fragment can react when
                // the form returns; the bound task is serialized with JsonUtils.
                frag.jumpToActivityForResult(TaskFormActivity.class, Constant.REQUEST_CODE_TASK_FORM, JsonUtils.toJson(task));
            } else {
                // Only tv_form and tv_photo have this listener, so this branch handles photo
                // clicks. It opens at index 0 with all five image URLs.
                PhotoActivity.startJump(frag, 0, task.getImg(), task.getImg2(), task.getImg3(), task.getImg4(), task.getImg5());
            }
        }
    }
}
