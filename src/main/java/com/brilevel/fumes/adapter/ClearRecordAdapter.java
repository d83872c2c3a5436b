/*
 * Shows a shop's cleaning records as a RecyclerView list whose first row is a date-range search
 * header and whose other rows each show one ClearBean. The header holds two date pickers and a
 * search button. On search it reads both picker dates into a shared ClearHolder, turns them into
 * "yyyy-MM-dd HH:mm" strings and calls ShopHttp.clearLogs. That call gets the same list instance
 * the adapter renders, plus the adapter itself. Content rows are offset by one because the header
 * takes position 0.
 */
package com.brilevel.fumes.adapter;

import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.syritra.applib.app.BaseActivity;
import cn.syritra.applib.img.ImgUtils;
import cn.syritra.applib.other.IntentUtils;
import cn.syritra.applib.other.ToastUtils;
import cn.syritra.applib.other.ViewUtils;

import com.brilevel.fumes.bean.ClearBean;
import com.brilevel.fumes.http.ShopHttp;
import com.brilevel.fumes.http.callback.ResultDealCallbackList;
import com.brilevel.fumes.http.callback.TypeSRL;
import com.brilevel.fumes.ui.PhotoActivity;
import com.brilevel.fumes.ui.view.pop.DatePickerPop;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import online.yyjc.yyjc.R;

/**
 * 清洗记录
 *
 */
public class ClearRecordAdapter extends RecyclerView.Adapter {
    /**
     * Position 0 always uses the header type and every later position the content type, so these
     * two values are all onCreateViewHolder has to handle.
     */
    private final int VIEW_TYPE_HEADER = 0;
    private final int VIEW_TYPE_CONTENT = 1;
    private String shopId;
    private List<ClearBean> list;
    /**
     * Holds the header holder most recently created, so outside code can reach its date selection
     * through getClearHolder; it stays null until the RecyclerView first builds position 0.
     */
    private ClearHeaderVH headerVH;

    public ClearRecordAdapter(List<ClearBean> list, String shopId) {
        this.list = list;
        this.shopId = shopId;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case VIEW_TYPE_HEADER:
                headerVH = new ClearHeaderVH(this, parent, list, shopId);
                return headerVH;

            case VIEW_TYPE_CONTENT:
                return new ClearVH(parent);

            default:
                // Reached only if getItemViewType returns a value other than the two constants,
                // which the shown code never does.
                throw new IllegalStateException(getClass().getSimpleName() + "无对应ViewType：" + viewType);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The header binds nothing here because its state lives in its own pickers; content rows
        // read list index position - 1, so position 1 shows list element 0.
        if (holder instanceof ClearHeaderVH) {

        } else if (holder instanceof ClearVH) {
            ((ClearVH) holder).setData(list.get(position - 1));
        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the header, so an empty list still yields a count of 1 and the search
        // header stays visible.
        return list.size() + 1;
    }

    /**
     * Returns null before the header exists; otherwise it returns the header's single ClearHolder,
     * refilled from the pickers on each call.
     */
    public ClearHolder getClearHolder() {
        if (headerVH == null) {
            return null;
        }
        return headerVH.getClearHolder();
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? VIEW_TYPE_HEADER : VIEW_TYPE_CONTENT;
    }

    /**
     * 清洗记录搜索头部ViewHolder
     */
    static class ClearHeaderVH extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView tv_day_start;
        private TextView tv_day_end;
        private TextView tv_search;

        private final DatePickerPop popDayStart;
        private final DatePickerPop popDayEnd;
        private final BaseActivity act;
        private final RecyclerView.Adapter adapter;
        private final List<ClearBean> list;
        private final ClearHolder clearHolder;
        private final String shopId;

        public ClearHeaderVH(RecyclerView.Adapter adapter, ViewGroup parent, List<ClearBean> list, String shopId) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.header_time_search, parent, false));
            this.adapter = adapter;
            this.list = list;
            this.shopId = shopId;
            // None of the TextView fields are assigned anywhere else in this class, so this call
            // must run before the pickers are bound and the click listener is set.
            ViewUtils.findViewIdToViews(this, itemView);
            act = ViewUtils.getAct(itemView);
            popDayStart = new DatePickerPop(act);
            popDayStart.bindTextView(tv_day_start);
            popDayEnd = new DatePickerPop(act);
            popDayEnd.bindTextView(tv_day_end);

            tv_search.setOnClickListener(this);

            clearHolder = new ClearHolder();

            // Posts a click on the search button 300 ms after construction on the Handler of the
            // constructing thread, so the first query runs without the user tapping search.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (tv_search != null) {
                        tv_search.performClick();
                    }
                }
            }, 300);
        }

        public void notifyHeaderChange() {

        }

        @Override
        public void onClick(View v) {
            if (v == tv_search) {
                ClearHolder ch = getClearHolder();
                if (ch == null) {
                    ToastUtils.show("请先选择数据");
                    return;
                }
                // Sends the fixed values 0 and 10, the two range strings and the shop id, and
                // gives the callback the list this adapter renders together with the adapter and
                // TypeSRL.REFRESH.
                ShopHttp.clearLogs(act, 0, 10, ch.getStartStr(), ch.getEndStr(), shopId, new ResultDealCallbackList<ClearBean>(act, true) {

                }.set(list, adapter).set(TypeSRL.REFRESH));
            }
        }

        /**
         * Overwrites the same ClearHolder instance on every call, so a reference obtained earlier
         * sees later picker values.
         */
        private ClearHolder getClearHolder() {
            clearHolder.dayStart = popDayStart.getDate();
            clearHolder.dayEnd = popDayEnd.getDate();
            return clearHolder;
        }
    }

    /**
     * Carries the chosen start and end days as int arrays read as [year, month, day]; a null array
     * means no day was chosen, and the matching getter then returns null.
     */
    public static class ClearHolder {
        private int[] dayStart;
        private int[] dayEnd;

        public String getStartStr() {
            if (dayStart == null) {
                return null;
            }
            // Pads the year to four digits and the month and day to two, so month 3 and day 7
            // print as "-03-07 00:00" after the year.
            return String.format(Locale.CHINA, "%04d-%02d-%02d 00:00", dayStart[0], dayStart[1], dayStart[2]);
        }

        public String getEndStr() {
            if (dayEnd == null) {
                return null;
            }
            // The end day is written with 24:00 rather than 00:00, so the range string names the
            // end of that day instead of its start.
            return String.format(Locale.CHINA, "%04d-%02d-%02d 24:00", dayEnd[0], dayEnd[1], dayEnd[2]);
        }
    }

    /**
     * 清洗记录内容ViewHolder
     */
    static class ClearVH extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView tv_time;
        private TextView tv_mn;
        private TextView tv_company;
        private TextView tv_remark;
        private TextView tv_phone;
        private ImageView iv_before;
        private ImageView iv_after;
        private final SimpleDateFormat df;
        private final ClickableSpan spanPhone;
        private final BaseActivity act;
        private ClearBean record;

        public ClearVH(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_clear, parent, false));
            ViewUtils.findViewIdToViews(this, itemView);
            act = ViewUtils.getAct(itemView);
            df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.CHINA);
            // Created once per holder and reads record only when clicked, so after recycling it
            // dials the phone of whichever record was bound last.
            spanPhone = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    IntentUtils.callPhone(widget.getContext(), record.getClearPhone());
                }
            };

            iv_before.setOnClickListener(this);
            iv_after.setOnClickListener(this);
        }

        public void setData(ClearBean record) {
            this.record = record;
            tv_mn.setText(record.getMn());
            tv_company.setText(record.getClearUnit());
            // A ClickableSpan receives taps only when the TextView has LinkMovementMethod set.
            tv_phone.setMovementMethod(LinkMovementMethod.getInstance());
            tv_phone.setText(new SpannableStringBuilder().append(record.getClearPhone(), spanPhone, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE));
            tv_remark.setText(record.getResult());
            // getClearTime is passed to Date(long), so it is read as milliseconds since the epoch.
            tv_time.setText(df.format(new Date(record.getClearTime())));

            ImgUtils.build(tv_time.getContext()).load(record.getImg()).into(iv_before);
            ImgUtils.build(tv_time.getContext()).load(record.getImgTwo()).into(iv_after);
        }

        @Override
        public void onClick(View v) {
            // Both image URLs are always passed, and the index 0 or 1 picks which one is shown
            // first.
            if (v == iv_before) {
                //查看图片1
                PhotoActivity.startJump(act, 0, record.getImg(), record.getImgTwo());
            } else if (v == iv_after) {
                //查看图片2
                PhotoActivity.startJump(act, 1, record.getImg(), record.getImgTwo());
            }
        }
    }
}
