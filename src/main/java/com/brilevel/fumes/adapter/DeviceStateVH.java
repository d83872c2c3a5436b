/*
 * Binds one DeviceState to a row that shows its id, its state with online minutes, a coloured
 * reading line, wind and clean texts, an excess label and a time. The colours are resolved once in
 * the constructor and reused on every setData call. The soot value and the excess label both turn
 * red when isNotExcess() is false.
 */
package com.brilevel.fumes.adapter;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.syritra.applib.other.ViewUtils;

import com.brilevel.fumes.bean.DeviceState;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import online.yyjc.yyjc.R;

public class DeviceStateVH extends RecyclerView.ViewHolder {
    private TextView tv_id;
    private TextView tv_state;
    private TextView tv_fume;
    private TextView tv_wind;
    private TextView tv_clear;
    private TextView tv_type;
    private TextView tv_time;
    private final SimpleDateFormat sdf;

    /**
     * Kept as plain ints because setTextColor needs a colour value; black and gray are only needed
     * as spans, so their ints stay local in the constructor.
     */
    private final int font_red;
    private final ForegroundColorSpan red;
    private final int font_green;
    private final ForegroundColorSpan green;
    private final ForegroundColorSpan black;
    private final ForegroundColorSpan gray;

    public DeviceStateVH(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device, parent, false));
        ViewUtils.findViewIdToViews(this, itemView);

        font_green = ContextCompat.getColor(itemView.getContext(), R.color.font_green);
        font_red = ContextCompat.getColor(itemView.getContext(), R.color.font_red);
        int font_black = ContextCompat.getColor(itemView.getContext(), R.color.font_black);
        int font_gray = ContextCompat.getColor(itemView.getContext(), R.color.font_gray);
        green = new ForegroundColorSpan(font_green);
        red = new ForegroundColorSpan(font_red);
        black = new ForegroundColorSpan(font_black);
        gray = new ForegroundColorSpan(font_gray);

        sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.CHINA);
    }

    public void setData(DeviceState dfs) {
        tv_id.setText(dfs.getMn());
        // With state text "S" and 5 online minutes this gives "S（在线5分钟）"; getOnlineTime must
        // return an integer type, or %d throws.
        String str = String.format(Locale.CHINA, "%s（在线%d分钟）", dfs.getStateStr(), dfs.getOnlineTime());
        tv_state.setText(str);

        // Each append wraps its span with CharacterStyle.wrap, so every range gets its own span
        // object. Attaching the same object a second time would move it instead, leaving only one
        // gray label coloured. Only the soot value changes colour: black when not excess, red
        // otherwise.
        SpannableStringBuilder ssb = new SpannableStringBuilder()
                .append("油烟：", CharacterStyle.wrap(gray), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                .append(dfs.getSootStr(), CharacterStyle.wrap(dfs.isNotExcess() ? black : red), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                .append(" | 非甲烷总烃：", CharacterStyle.wrap(gray), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                .append(dfs.getMethaneStr(), CharacterStyle.wrap(black), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                .append(" | 颗粒物：", CharacterStyle.wrap(gray), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                .append(dfs.getParticleStr(), CharacterStyle.wrap(black), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_fume.setText(ssb);
        tv_wind.setText(dfs.getWindStr());
        tv_clear.setText(dfs.getClearStr());

        tv_type.setTextColor(dfs.isNotExcess() ? font_green : font_red);
        tv_type.setText(dfs.getExcessStr());

        // getTime is passed to Date(long), so it is read as milliseconds since the epoch.
        tv_time.setText(sdf.format(new Date(dfs.getTime())));
    }
}
