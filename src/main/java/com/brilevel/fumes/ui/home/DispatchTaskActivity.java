/*
 * Builds a form that assigns a task for a shop to an entry picked from the xcList request, with an
 * optional remark. The shop comes either from the two intent extras or, when they are missing,
 * from a picker filled by a shop list request. The staff picker is filled by a second request.
 * Picker choices write ids back through onPopPicker, and the button sends the task only once the
 * staff id, shop id and shop name are all set, closing the screen on success.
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
import cn.syritra.applib.other.FormatUtils;
import cn.syritra.applib.other.ToastUtils;

import com.brilevel.fumes.bean.ShopPopInfo;
import com.brilevel.fumes.bean.XCInfo;
import com.brilevel.fumes.http.ShopHttp;
import com.brilevel.fumes.http.TaskHttp;
import com.brilevel.fumes.http.callback.ResultDealCallback;
import com.brilevel.fumes.ui.view.pop.PickerPop;

import java.util.List;

import online.yyjc.yyjc.R;

public class DispatchTaskActivity extends BaseActivity implements View.OnClickListener
        , PickerPop.PopPickerListener {
    private ImageView iv_back;
    private TextView tv_rest;
    private TextView tv_staff;
    private TextView tv_task;
    private EditText et_remark;
    private Button bt;
    //-pop
    private PickerPop popStaff;
    /**
     * Created only when the shop list loads; it stays null when the shop comes from the intent.
     */
    private PickerPop popRest;
    private String shopId;
    private String shopName;
    /**
     * Kept in the same order as the shop picker's strings, so a picked position indexes straight
     * back into it.
     */
    private List<ShopPopInfo> shops;
    private String xcId;
    /**
     * Same order as the staff picker's strings, so onPopPicker can map a position to an id.
     */
    private List<XCInfo> xcs;

    public static void startJump(BaseActivity act, String shopId, String shopName) {
        act.jumpToActivity(DispatchTaskActivity.class, shopId, shopName);
    }


    @Override
    protected int init1LayoutId() {
        return R.layout.act_dispatch_task;
    }

    @Override
    protected void init2View() {
        // The staff picker exists before its data arrives so that init4Listener can attach its
        // listener; its entries are set when xcList returns.
        popStaff = new PickerPop(act);
    }

    @Override
    protected void init3Data(Bundle savedInstanceState) {
        shopId = getDataFromIntent(0);
        shopName = getDataFromIntent(1);
        // A missing id or a null name means no shop was supplied, so the user has to pick one from
        // a list.
        if (TextUtils.isEmpty(shopId) || shopName == null) {//从选项获取
            TaskHttp.shops(act, new ResultDealCallback<List<ShopPopInfo>>(act, true) {
                @Override
                public void onSuccess(List<ShopPopInfo> data) {
                    shops = data;
                    String[] strs = new String[data.size()];
                    for (int i = 0; i < strs.length; i++) strs[i] = data.get(i).getName();
                    popRest = new PickerPop(act)
                            .setData(strs).setListener(DispatchTaskActivity.this);
                    // The shop field gets its click listener only after popRest exists, so tapping
                    // it before the list loads does nothing and never reaches a null picker.
                    tv_rest.setOnClickListener(DispatchTaskActivity.this);
                }
            });
        } else tv_rest.setText(shopName);
        // The shown time is taken once, when the form is set up.
        String time = FormatUtils.toDateTime(System.currentTimeMillis());
        tv_task.setText(String.format("时间：%s", time));

        ShopHttp.xcList(act, new ResultDealCallback<List<XCInfo>>(act, true) {
            @Override
            public void onSuccess(List<XCInfo> data) {
                xcs = data;
                String[] strs = new String[data.size()];
                for (int i = 0; i < strs.length; i++) strs[i] = data.get(i).getName();
                popStaff.setData(strs);
            }
        });

    }

    @Override
    protected void init4Listener() {
        iv_back.setOnClickListener(this);
        bt.setOnClickListener(this);
        tv_staff.setOnClickListener(this);
        popStaff.setListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == iv_back) finish();
        else if (v == tv_staff) {
            popStaff.show(tv_staff, 0);
        } else if (v == bt) {
            // All three values are required; shopId and shopName come either from the intent or
            // together from one shop pick.
            if (TextUtils.isEmpty(xcId) || TextUtils.isEmpty(shopId) || TextUtils.isEmpty(shopName)) {
                ToastUtils.show("请先选择数据");
                return;
            }
            String content = et_remark.getText().toString();
            // The remark is sent exactly as typed and may be empty.
            ShopHttp.newTask(act, shopId, xcId, content,
                    new ResultDealCallback<String>(act, true) {
                        @Override
                        public void onSuccess(String data) {
                            ToastUtils.show("指派成功");
                            finish();
                        }
                    });
        } else if (v == tv_rest) {
            popRest.show(tv_rest);
        }
    }

    @Override
    public void onPopPicker(Object caller, String value, int position) {
        if (caller == popStaff) {
            tv_staff.setText(value);
            // The position matches the index in xcs because the picker strings were built from
            // that list in order.
            xcId = xcs.get(position).getId();
        } else if (caller == popRest) {
            tv_rest.setText(value);
            // Id and name are updated together so the submit check sees a consistent pair.
            shopId = shops.get(position).getId();
            shopName = shops.get(position).getName();
        }
    }

}
