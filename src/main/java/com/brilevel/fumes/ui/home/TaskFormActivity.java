/*
 * Reports a task as done. The task arrives as JSON in the intent, and its fields fill the
 * read-only views; the user writes a summary and may attach up to five photos. Submitting first
 * uploads the photos when there are any and hands the returned list to dealSubmit. dealSubmit
 * sends the report with up to five photo values and the task id, and on success returns the task's
 * id to the caller and closes the screen.
 */
package com.brilevel.fumes.ui.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.syritra.applib.app.BaseActivity;
import cn.syritra.applib.other.JsonUtils;
import cn.syritra.applib.other.ToastUtils;

import com.brilevel.fumes.Constant;
import com.brilevel.fumes.bean.Result;
import com.brilevel.fumes.bean.TaskBean;
import com.brilevel.fumes.http.HomeHttp;
import com.brilevel.fumes.http.TaskHttp;
import com.brilevel.fumes.http.callback.ResultCallback;
import com.brilevel.fumes.http.callback.ResultDealCallback;
import com.brilevel.fumes.ui.view.BNPhotoPopLayout;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import online.yyjc.yyjc.R;

public class TaskFormActivity extends BaseActivity implements View.OnClickListener {

    private TaskBean task;
    private ImageView iv_back;
    private Button bt;
    private BNPhotoPopLayout pl;
    private TextView tv_id, tv_rest, tv_photo, tv_address, tv_name, tv_remark, tv_dispatch, tv_start;
    private EditText et_result;

    @Override
    protected int init1LayoutId() {
        return R.layout.act_task_form;
    }

    @Override
    protected void init2View() {
    }

    @Override
    protected void init3Data(Bundle state) {
        task = JsonUtils.toBean(getDataFromIntent(0), TaskBean.class);
        setData(task);
        // Five matches the five photo slots that dealSubmit fills.
        pl.setLimit(5);
    }

    public void setData(TaskBean data) {
        tv_id.setText(data.getTaskId());
        // The shop line reads as name (boss-phone) | count次, with the send count as an integer.
        tv_rest.setText(String.format(Locale.CHINA, "%s (%s-%s) | %d次", data.getShopName(), data.getShopBoss(),
                data.getPhone(), data.getSendnum()));
        tv_address.setText(data.getAddress());
        tv_name.setText(data.getExecutor());
        tv_remark.setText(data.getDescribe());
        tv_dispatch.setText(data.getpUserName());
        // createTime is taken as milliseconds since the epoch and shown as year/month/day with
        // 24-hour time.
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.CHINA);
        tv_start.setText(fmt.format(new Date(data.getCreateTime())));
    }

    @Override
    protected void init4Listener() {
        iv_back.setOnClickListener(this);
        bt.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == iv_back) {
            finish();
        } else if (v == bt) {
            final String result = et_result.getText().toString();
            // An empty summary stops here, before the loading dialog is shown.
            if (TextUtils.isEmpty(result)) {
                ToastUtils.show("请填写任务完成总结");
                return;
            }
            showLoadingDialog();
            List<File> fileList = pl.getFileList();
            // Without photos the report goes out directly, with all photo slots null.
            if (fileList.size() > 0) {
                HomeHttp.upload(act, fileList, new ResultCallback<List<String>>() {
                    @Override
                    public void onNext(Result<List<String>> res) {
                        if (dealResult(act, res)) {
                            dealSubmit(res.getData(), result);
                        } else {
                            // The dialog is closed here on a failed upload, and on error below,
                            // because dealSubmit is not reached.
                            dismissLoadingDialog();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        dismissLoadingDialog();
                    }
                });
            } else {
                dealSubmit(null, result);
            }
        }
    }

    private void dealSubmit(List<String> photos, String result) {
        // Missing positions become null. With two uploaded photos, p1 and p2 are set and p3 to p5
        // are null; entries past the fifth are ignored.
        String p1 = photos == null || photos.size() < 1 ? null : photos.get(0);
        String p2 = photos == null || photos.size() < 2 ? null : photos.get(1);
        String p3 = photos == null || photos.size() < 3 ? null : photos.get(2);
        String p4 = photos == null || photos.size() < 4 ? null : photos.get(3);
        String p5 = photos == null || photos.size() < 5 ? null : photos.get(4);
        // The report is keyed by getTaskId, while setResult below returns getId, a separate field.
        TaskHttp.taskReport(act, p1, p2, p3, p4, p5, task.getTaskId(), result, new ResultDealCallback<String>(act, true) {
            @Override
            public void onSuccess(String data) {
                ToastUtils.show("提交成功");
                // The caller receives RESULT_CODE_TASK_FORM together with the task's id.
                setResult(Constant.RESULT_CODE_TASK_FORM, task.getId());
                finish();
            }
        });
    }

}
