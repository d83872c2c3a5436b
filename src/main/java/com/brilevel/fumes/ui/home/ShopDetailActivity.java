/*
 * Shows one shop's details, loaded by the id passed in the intent, and offers actions on it:
 * sending an SMS, dispatching a task, opening device state, fume, task and clear records, viewing
 * photos, calling the leader and navigating. The shop field is shared by every click handler and
 * span. refreshView(null) disables all action views at start, and only the successful info request
 * sets shop and enables them, so no handler reads shop before it exists. The phone, licence and
 * address lines are built as text with clickable spans.
 */
package com.brilevel.fumes.ui.home;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.syritra.applib.app.BaseActivity;
import cn.syritra.applib.img.ImgUtils;
import cn.syritra.applib.log.LogUtils;
import cn.syritra.applib.other.FormatUtils;
import cn.syritra.applib.other.IntentUtils;
import cn.syritra.applib.other.JsonUtils;
import cn.syritra.applib.other.SPUtils;
import cn.syritra.applib.other.ToastUtils;
import cn.syritra.map.MapLocHelper;

import com.brilevel.fumes.Constant;
import com.brilevel.fumes.bean.ShopInfo;
import com.brilevel.fumes.bean.UserInfo;
import com.brilevel.fumes.http.ShopHttp;
import com.brilevel.fumes.http.callback.ResultDealCallback;
import com.brilevel.fumes.ui.PhotoActivity;

import online.yyjc.yyjc.R;

public class ShopDetailActivity extends BaseActivity implements View.OnClickListener {

    private ShopInfo shop;
    private ImageView iv_back, iv;
    private TextView tv_msg, tv_deal;
    private TextView tv_name, tv_leader, tv_office, tv_license, tv_cuisine, tv_amount, tv_remark, tv_address,
            tv_state, tv_fume, tv_task, tv_clear;

    private MapLocHelper loc;

    @Override
    protected int init1LayoutId() {
        return R.layout.act_shop_detail;
    }

    @Override
    protected void init2View() {
        // The user is read from shared preferences as JSON, and its role decides whether the SMS
        // and dispatch actions appear.
        UserInfo user = JsonUtils.toBean(SPUtils.get(Constant.SP_KEY_USER, null), UserInfo.class);
        if (user.getRole() == 4) {// 角色为 4 时隐藏短信、派遣
            tv_msg.setVisibility(View.GONE);
            tv_deal.setVisibility(View.GONE);
        }
        // Clears the text and disables the actions until data arrives.
        refreshView(null);
    }

    @Override
    protected void init3Data(Bundle state) {
        String shopId = getDataFromIntent(0);
        // A missing or non-numeric id ends the screen with a toast. The return skips creating the
        // location helper and sending the request.
        if (!FormatUtils.isNumber(shopId)) {
            ToastUtils.show("数据异常");
            finish();
            return;
        }
        // Created before the request so that spanMap has a helper once the address link becomes
        // clickable.
        loc = new MapLocHelper(act, true);
        ShopHttp.info(act, shopId, new ResultDealCallback<ShopInfo>(act, true) {
            @Override
            public void onSuccess(ShopInfo result) {
                // Stored before refreshView so the handlers it enables see the loaded shop.
                shop = result;
                refreshView(result);
            }
        });
    }

    @Override
    protected void init4Listener() {
        iv.setOnClickListener(this);
        tv_msg.setOnClickListener(this);
        tv_deal.setOnClickListener(this);
        tv_state.setOnClickListener(this);
        tv_fume.setOnClickListener(this);
        tv_task.setOnClickListener(this);
        tv_clear.setOnClickListener(this);
        iv_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == tv_msg) {
            // Disabled to block repeat sends while the request runs.
            tv_msg.setEnabled(false);
            ShopHttp.sms(act, shop.getPhone(), new ResultDealCallback<String>(act, true) {
                @Override
                public void onSuccess(String result) {
                    ToastUtils.show("发送成功");
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    // onFinish runs after both success and failure, so the button comes back 2000
                    // ms later either way.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            tv_msg.setEnabled(true);
                        }
                    }, 2000L);
                }
            });
        } else if (v == tv_deal) {
            DispatchTaskActivity.startJump(act, shop.getId(), shop.getShopName());
        } else if (v == tv_state) {
            DeviceStateActivity.startJump(act, shop.getId());
        } else if (v == tv_fume) {
            FumeRecordActivity.startJump(act, shop.getId());
        } else if (v == tv_task) {
            TaskRecordActivity.startJump(act, shop.getId());
        } else if (v == tv_clear) {
            ClearRecordActivity.startJump(act, shop.getId());
        } else if (v == iv) {
            PhotoActivity.startJump(act, 0, shop.getImg());
        } else if (v == iv_back) {
            finish();
        }
    }

    private void refreshView(ShopInfo data) {
        // The null branch restores the empty, disabled state used before loading.
        if (data == null) {
            tv_name.setText("");
            tv_leader.setText("");
            tv_office.setText("");
            tv_license.setText("");
            tv_cuisine.setText("");
            tv_amount.setText("");
            tv_remark.setText("");
            tv_address.setText("");
            iv.setEnabled(false);
            tv_msg.setEnabled(false);
            tv_deal.setEnabled(false);
            tv_state.setEnabled(false);
            tv_fume.setEnabled(false);
            tv_task.setEnabled(false);
            tv_clear.setEnabled(false);
        } else {
            ImgUtils.build(act).load(data.getImg()).into(iv);
            tv_name.setText(data.getShopName());
            // LinkMovementMethod is needed for taps on a ClickableSpan to reach its onClick.
            tv_leader.setMovementMethod(LinkMovementMethod.getInstance());
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps the span on the appended part only. In text like
            // Name（phone） just the phone is clickable, and the closing bracket added next is not.
            tv_leader.setText(new SpannableStringBuilder().append(data.getName()).append("（").append(data.getPhone(), spanPhone, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE).append("）"));
            tv_office.setText(data.getAgencyName());
            tv_license.setMovementMethod(LinkMovementMethod.getInstance());
            // Shows the image count, for example 3张, followed by a link that opens the five
            // licence images.
            tv_license.setText(new SpannableStringBuilder().append(String.valueOf(data.getImgSize())).append("张（").append("点击查看", spanLicense, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE).append("）"));
            tv_cuisine.setText(data.getCuisineName());
            tv_amount.setText(data.getCjrs());
            tv_remark.setText(data.getRemark());
            tv_address.setMovementMethod(LinkMovementMethod.getInstance());
            // The navigation link is what triggers spanMap, which needs the loc helper created in
            // init3Data.
            tv_address.setText(new SpannableStringBuilder().append(data.getAddress()).append("（").append("导航", spanMap, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE).append("）"));
            iv.setEnabled(true);
            tv_msg.setEnabled(true);
            tv_deal.setEnabled(true);
            tv_state.setEnabled(true);
            tv_fume.setEnabled(true);
            tv_task.setEnabled(true);
            tv_clear.setEnabled(true);
        }
    }

    // 电话
    private ClickableSpan spanPhone = new ClickableSpan() {
        @Override
        public void onClick(View widget) {
            LogUtils.d(TAG, "spanPhone");
            // The span fields are built with the activity but read shop only when tapped. By then
            // refreshView has attached them, which happens only after shop is loaded.
            IntentUtils.callPhone(act, shop.getPhone());
        }
    };
    // 查看照片
    private ClickableSpan spanLicense = new ClickableSpan() {
        @Override
        public void onClick(View widget) {
            LogUtils.d(TAG, "spanLicense");
            // All five image slots are passed as they are, whether or not each one is set.
            PhotoActivity.startJump(act, 0,
                    shop.getImg1(),
                    shop.getImg2(),
                    shop.getImg3(),
                    shop.getImg4(),
                    shop.getImg5());
        }
    };
    // 导航
    private ClickableSpan spanMap = new ClickableSpan() {
        @Override
        public void onClick(View widget) {
            LogUtils.d(TAG, "spanMap");
            // Passes the shop's coordinates and address to the location helper.
            loc.startForNavi(act, shop.getLat(), shop.getLon(), shop.getAddress());
        }
    };

}
