/*
 * Shows a month calendar of sign-in records and lets the user sign in at the current location. cal
 * holds the displayed month and the selected day; the arrow buttons move it by one month and
 * reload records through dealNetGetData, which fills the calendar view, the month label, the info
 * text for the selected day and, when the current month is shown, the sign button. A sign-in needs
 * both a click (isSigning) and a located address; location starts once in init3Data, and whichever
 * of the click or the location callback comes second sends the request through dealNetSign.
 */
package com.brilevel.fumes.ui.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.syritra.applib.app.BaseActivity;
import cn.syritra.applib.other.DpUtils;
import cn.syritra.applib.other.FormatUtils;
import cn.syritra.applib.other.ToastUtils;
import cn.syritra.map.MapLocHelper;
import cn.syritra.map.callback.LocCallback;

import com.brilevel.fumes.bean.Result;
import com.brilevel.fumes.bean.SignInfo;
import com.brilevel.fumes.http.SignHttp;
import com.brilevel.fumes.http.callback.ResultCallback;
import com.brilevel.fumes.ui.view.BNSignView;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import online.yyjc.yyjc.R;

public class SignActivity extends BaseActivity implements View.OnClickListener, BNSignView.SignClickListener {
    private TextView tv_title, tv_today, tv_sign, tv_month, tv_info_title, tv_info;
    private ImageView iv_back, iv_left, iv_right;
    private BNSignView sv;
    /**
     * Year, month and date of this calendar pick the displayed month and the selected day;
     * getMonth adds 1 because Calendar months count from 0.
     */
    private Calendar cal;
    /**
     * Filled, together with lon and lat, by a successful location fix; while it is empty
     * dealNetSign sends nothing.
     */
    private String address;
    private double lon, lat;
    /**
     * True from a sign click until the request is sent or location fails; it tells the location
     * callback whether a click is waiting.
     */
    private boolean isSigning;

    @Override
    protected int init1LayoutId() {
        setTheme(R.style.NoStatusBarTheme);
        return R.layout.act_sign;
    }

    @Override
    protected void init2View() {
        // 设置头部布局高度，增高一个状态栏高度
        ViewGroup.MarginLayoutParams mp = (ViewGroup.MarginLayoutParams) tv_title.getLayoutParams();
        mp.topMargin = DpUtils.with(act).getStateBarHeight();
        tv_title.setLayoutParams(mp);
    }


    @Override
    protected void init3Data(Bundle savedInstanceState) {
        // 初始化数据、开始定位
        String today = FormatUtils.toDate(System.currentTimeMillis());
        tv_today.setText(today);
        tv_info_title.setText(String.format(Locale.CHINA, "%s 签到信息", today));
        // Starts at the current date, so the first load shows this month with today selected.
        cal = Calendar.getInstance();
        dealNetGetData();
        // The fix may arrive before or after a sign click: if it comes first, dealNetSign returns
        // at once because isSigning is false, and the stored address is used when the click comes.
        new MapLocHelper(act, false).start(new LocCallback() {
            @Override
            public void onGetLocation(boolean isSuccess, double latO, double lonO, String addressO) {
                if (isSuccess) {
                    lat = latO;
                    lon = lonO;
                    address = addressO;
                    dealNetSign();
                } else if (isSigning) {// 点了签到而定位失败
                    isSigning = false;
                    ToastUtils.show("定位失败");
                    dismissLoadingDialog();
                }
            }
        });

    }

    @Override
    protected void init4Listener() {
        // 设置监听器
        iv_back.setOnClickListener(this);
        iv_left.setOnClickListener(this);
        iv_right.setOnClickListener(this);
        tv_sign.setOnClickListener(this);
        sv.listener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == iv_back) {
            finish();
        } else if (v == iv_left) {
            // Calendar.add rolls the year and clamps the selected date, e.g. 31 March minus one
            // month gives the last day of February.
            cal.add(Calendar.MONTH, -1);
            dealNetGetData();
        } else if (v == iv_right) {
            cal.add(Calendar.MONTH, 1);
            dealNetGetData();
        } else if (v == tv_sign) {
            // If no address is known yet, dealNetSign returns and the request waits for the
            // location callback, with the loading dialog still shown.
            showLoadingDialog();
            isSigning = true;
            dealNetSign();
        }
    }


    @Override
    public void onClickSign(BNSignView signView, SignInfo info, int day) {
        // 用于处理月历中的某一天被点击
        if (day <= 0) {
            return;
        }
        // Storing the day in cal makes later reloads and month switches show info for the same
        // date.
        cal.set(Calendar.DATE, day);
        dealTvInfo(signView.getYear(), signView.getMonth(), day, info);
    }

    /**
     * 处理显示签到信息
     *
     * @param year  年
     * @param month 月
     * @param day   日
     * @param info  签到信息
     */
    private void dealTvInfo(int year, int month, int day, SignInfo info) {
        tv_info_title.setText(String.format(Locale.CHINA, "%s 签到信息", to(year, month, day)));
        if (info == null) {
            tv_info.setText(String.format(Locale.CHINA, "签到状态：%s\n签到时间：%s\n签到地点：%s",
                    "未签到",
                    "--",
                    "--"));
        } else {
            tv_info.setText(String.format(Locale.CHINA, "签到状态：%s\n签到时间：%s\n签到地点：%s",
                    "已签到",
                    FormatUtils.toDate(info.getSignTime()),
                    info.getSignAddress()));
        }
    }

    /**
     * 请求签到
     */
    private synchronized void dealNetSign() {
        // Both a pending click and a known address are required; clearing the flag right after
        // this check means any later call returns here, so one click sends at most one request.
        if (!isSigning || TextUtils.isEmpty(address)) {
            return;
        }
        isSigning = false;
        SignHttp.sign(act, lon, lat, address, new ResultCallback<SignInfo>() {
            @Override
            public void onNext(Result<SignInfo> result) {
                if (dealResult(act, result)) {
                    tv_sign.setText("已签到");
                    tv_sign.setEnabled(false);
                    // Reloads the month so the calendar and info text include the new record.
                    dealNetGetData();
                } else {
                    dismissLoadingDialog();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                dismissLoadingDialog();
            }
        });
    }

    /**
     * 获取网络数据
     */
    private void dealNetGetData() {
        // Year and month are captured before the request, so the callback labels and fills the
        // month that was asked for even if cal moves meanwhile.
        final int year = getYear();
        final int month = getMonth();
        // Range runs from day 1 to the month's actual last day, e.g. February 2024 requests
        // "2024-02-01" to "2024-02-29".
        SignHttp.infos(act, to(year, month, 1), to(year, month, getMaxDay()),
                new ResultCallback<List<SignInfo>>(act) {
                    @Override
                    public void onNext(Result<List<SignInfo>> result) {
                        if (dealResult(act, result)) {
                            sv.setList(result.getData()).set(year, month).notifySetChange();
                            tv_month.setText(String.format(Locale.CHINA, "%04d-%02d", year, month));
                            int dayNow = getDay();
                            // dealTvInfo shows the not-signed text when no record is passed for
                            // this day.
                            dealTvInfo(year, month, dayNow, sv.getSignInfo(dayNow));
                            // 处理签到按钮的显示
                            if (year == sv.getYearNow() && month == sv.getMonthNow()) {
                                SignInfo infoToday = sv.getSignInfo(sv.getDayNow());
                                if (infoToday != null && infoToday.isSigned()) {
                                    tv_sign.setText("已签到");
                                    tv_sign.setEnabled(false);
                                } else {
                                    tv_sign.setEnabled(true);
                                    tv_sign.setText("立即签到");
                                }
                            }
                        }

                    }
                });
    }

    /**
     * Zero-pads each field, e.g. to(2024, 3, 5) gives "2024-03-05".
     */
    private String to(int y, int m, int d) {
        return String.format(Locale.CHINA, "%04d-%02d-%02d", y, m, d);
    }

    private int getYear() {
        return cal.get(Calendar.YEAR);
    }

    private int getMonth() {
        return cal.get(Calendar.MONTH) + 1;
    }

    private int getDay() {
        return cal.get(Calendar.DATE);
    }

    private int getMaxDay() {
        return cal.getActualMaximum(Calendar.DATE);
    }

}
