/*
 * Draws one month as a grid of 7 columns, with each day's number and sign-in marker, and reports
 * taps on a day to a listener. Callers pick the month with set and give data with setList, then
 * call notifySetChange, which works out the first weekday, day count and row count. onMeasure
 * splits the view into rowCount rows and 7 columns. onDraw refills the days and signs arrays while
 * it draws, and onTouchEvent reads those arrays when a tap lands on a cell.
 */
package com.brilevel.fumes.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cn.syritra.applib.log.LogUtils;

import com.brilevel.fumes.bean.SignInfo;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import online.yyjc.yyjc.R;

/**
 |--------------------------------------------------------------------------
 | 签到表
 |--------------------------------------------------------------------------
 |
 */
public class BNSignView extends View {

    private static final String TAG = BNSignView.class.getSimpleName();

    private List<SignInfo> list;
    /**
     * Both grids are indexed [row][column] and refilled in onDraw, so a tap only sees what the
     * last draw stored.
     */
    private SignInfo[][] signs = new SignInfo[6][7];
    /** 日历值 **/
    private int[][] days = new int[6][7];
    /**
     * Holds the shown year and month. notifySetChange pins its DATE to 1, so a later set of month
     * cannot roll over from day 31.
     */
    private Calendar cal;
    /**
     * Today's date, read once when the view is built, with a 1-based month.
     */
    private final int yNow;
    private final int mNow;
    private final int dNow;
    /** 是否当月 **/
    private boolean isCurrMonth;
    /** 签到表行数 **/
    private int rowCount;
    /** 一号星期基(0：周日) **/
    private int weedBase;
    /** 最大天数 **/
    private int maxDays;

    private Paint pBlack, pWhite;
    private Paint pDot;
    private Bitmap bmDay, bmToday;
    private Paint pBm;

    private int hei, wid, minWH;
    private float heiDiff;

    public BNSignView(Context context) {
        this(context, null);
    }

    public BNSignView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BNSignView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 刷新日历
        cal = Calendar.getInstance();
        yNow = cal.get(Calendar.YEAR);
        mNow = cal.get(Calendar.MONTH) + 1;
        dNow = cal.get(Calendar.DATE);

        pBlack = new Paint();
        pBlack.setColor(ContextCompat.getColor(getContext(), R.color.font_black));
        pBlack.setTextAlign(Paint.Align.CENTER);
        pBlack.setAntiAlias(true);
        pWhite = new Paint();
        pWhite.setColor(ContextCompat.getColor(getContext(), R.color.font_white));
        pWhite.setTextAlign(Paint.Align.CENTER);
        pWhite.setAntiAlias(true);

        pDot = new Paint();
        pDot.setColor(ContextCompat.getColor(getContext(), R.color.orange));
        pDot.setStrokeWidth(12f);
        pDot.setStrokeCap(Paint.Cap.ROUND);
        pDot.setAntiAlias(true);
        bmDay = BitmapFactory.decodeResource(getResources(), R.mipmap.bg_day_sign);
        bmToday = BitmapFactory.decodeResource(getResources(), R.mipmap.bg_today_sign);
        pBm = new Paint();

        // Fills rowCount before the first measure, because onMeasure divides by it.
        notifySetChange();
    }

    /**
     * 设置签到数据
     */
    public BNSignView setList(List<SignInfo> list){
        this.list = list;
        return this;
    }
    /**
     * Month is 1-based. This does not redraw, so call notifySetChange afterwards.
     */
    public BNSignView set(int year, int month){
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month - 1);// zero based
        return this;
    }
    public int getYear(){
        return cal.get(Calendar.YEAR);
    }
    public int getMonth(){
        return cal.get(Calendar.MONTH) + 1;
    }

    public int getYearNow(){
        return yNow;
    }
    public int getMonthNow(){
        return mNow;
    }
    public int getDayNow(){
        return dNow;
    }

    /**
     * 根据当前数据刷新数据
     */
    public void notifySetChange(){
        int y = getYear();
        int m = getMonth();
        isCurrMonth = mNow == m && yNow == y;
        cal.set(Calendar.DATE, 1);
        // Day 1's DAY_OF_WEEK minus one gives the starting column: Sunday is 0 and Saturday is 6.
        weedBase = cal.get(Calendar.DAY_OF_WEEK) - 1;
        maxDays = cal.getActualMaximum(Calendar.DATE);
        // Rounds up the number of week rows. A 31-day month starting Saturday gives (31+6+6)/7 =
        // 6. A 28-day month starting Sunday gives (28+0+6)/7 = 4.
        rowCount = (maxDays + weedBase + 6) / 7;
        // The grids only grow. Rows past rowCount are left alone because the loops stop at
        // rowCount.
        if(rowCount > signs.length){
            signs = new SignInfo[rowCount][7];
        }
        if(rowCount > days.length){
            days = new int[rowCount][7];
        }
        LogUtils.d(TAG, String.format(Locale.CHINA, "%d-%d,weedBase-%d,maxDays-%d,rows-%d", y, m,
                weedBase, maxDays, rowCount));
        requestLayout();// the row height (onMeasure) follows the month's row count
        invalidate();
    }

    /**
     * 获取日期对应的签到信息
     * @param day 1-31
     */
    public SignInfo getSignInfo(int day){
        if(list == null){
            return null;
        } else {
            // Only the last two characters of the create time are compared, so day 5 matches any
            // entry ending in "05". The first match wins. It returns null when no list is set or
            // nothing matches.
            String dStr = String.format(Locale.CHINA, "%02d", day);
            for (SignInfo s: list) {
                if(s.getCreateTimeStr() != null && s.getCreateTimeStr().endsWith(dStr)){
                    return s;
                }
            }
        }
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        LogUtils.d(TAG, "onMeasure");
        // Integer cell sizes. A 600px height over 6 rows gives 100px rows.
        hei = getMeasuredHeight()/rowCount;
        wid = getMeasuredWidth()/7;
        minWH = Math.min(hei, wid);

        // Text is 40% of the smaller cell side. heiDiff is the midpoint of top and bottom
        // (negative), so y - heiDiff centres the digits on the cell centre.
        pBlack.setTextSize(minWH/2.5f);
        Paint.FontMetrics fm = pBlack.getFontMetrics();
        heiDiff = (fm.bottom + fm.top)/2;
        pWhite.setTextSize(pBlack.getTextSize());
        LogUtils.d(TAG, "onMeasure:hei-" + hei + ",wid-" + wid + ",TextHeiStart-" + heiDiff);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float x, y;
        int d = 0;
        for (int i = 0; i < rowCount; i++) {
            for (int j = 0; j < 7; j++) {
                days[i][j] = 0;
                signs[i][j] = null;
                // Counting starts at column weedBase of the first row, and from then on d > 0
                // keeps every cell. With weedBase 3, cells 0–2 of row 0 stay 0 and null. Counting
                // stops once d reaches maxDays.
                if(d > 0 || j == weedBase){
                    if(d < maxDays){
                        days[i][j] = ++d;
                        signs[i][j] = getSignInfo(d);

                        x = (j + 0.5f)*wid;
                        y = (i + 0.5f)*hei;
                        // A signed day gets a bitmap. Only today's bitmap is drawn without its
                        // number. An unsigned day gets a black number, plus a dot below it if it
                        // is today.
                        if(signs[i][j] != null && signs[i][j].isSigned()){
                            if(isCurrMonth && d == dNow){
                                // 今日已签
                                canvas.drawBitmap(bmToday, x-bmToday.getWidth()/2f, y-bmToday.getHeight()/2f, pBm);
                            } else {
                                // 其它日期已签
                                canvas.drawBitmap(bmDay, x-bmDay.getWidth()/2f, y-bmDay.getHeight()/2f, pBm);
                                canvas.drawText(String.valueOf(d), x, y - heiDiff, pWhite);
                            }
                        } else {
                            canvas.drawText(String.valueOf(d), x, y - heiDiff, pBlack);

                            if(isCurrMonth && d == dNow){
                                // 今日待签
                                canvas.drawPoint(x, y + minWH/3f, pDot);
                            }
                        }
                    }
                }
            }
        }
    }

    /** 按下位置,根据移动距离判断click或move **/
    float xDown;
    /**
     * Recorded on ACTION_DOWN. Both MOVE and UP compare against this point.
     */
    float yDown;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                xDown = event.getX();
                yDown = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Any move over 5px on either axis returns false for that event.
                if(Math.abs(event.getY() - yDown) > 5 || Math.abs(event.getX() - xDown) > 5){
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
                if(!(Math.abs(event.getY() - yDown) >= 5 || Math.abs(event.getX() - xDown) >= 5)){
                    // A tap counts only when UP is under 5px from DOWN on both axes. The cell
                    // comes from the down point, clamped to the last row and column. With hei 100,
                    // yDown 250 maps to row 2, and a touch at the very bottom edge still stays in
                    // bounds.
                    onClickSign(Math.min((int)yDown/hei, rowCount - 1), Math.min((int)xDown/wid, 6));
                }
                break;
        }
        return true;
    }

    /**
     * 响应点击
     */
    private void onClickSign(int i, int j){
        if(listener != null){
            // Blank cells pass a null sign and day 0.
            listener.onClickSign(this, signs[i][j], days[i][j]);
        }
    }
    private SignClickListener listener;
    public BNSignView listener(SignClickListener listener){
        this.listener = listener;
        return this;
    }

    /**
     * sign may be null when no entry matches the day or the cell is blank, and d is then 0 for a
     * blank cell.
     */
    public interface SignClickListener{
        void onClickSign(BNSignView sender, SignInfo sign, int d);
    }
}
