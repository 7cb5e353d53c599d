// Stand-in for haibin's CalendarView (library not served): a month grid (weeks from Sunday) of day cells; marked
// days (setSchemeDate) drawn in their scheme colour; a tap selects a day; paging selects the 1st (today in the
// current month). Each selection is reported to the OnCalendarSelectListener.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

public class CalendarView extends LinearLayout {
    private final int curYear, curMonth, curDay;
    private Calendar selected;
    private Map<String, Calendar> schemes = new HashMap<>();
    private OnCalendarSelectListener listener;

    public interface OnCalendarSelectListener {
        /**
         * This stub never calls onCalendarOutOfRange because it has no min or max range, while the
         * library calls it when a chosen day falls outside its configured range.
         */
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public CalendarView(Context context) { this(context, null); }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        java.util.Calendar now = java.util.Calendar.getInstance();
        curYear = now.get(java.util.Calendar.YEAR);
        curMonth = now.get(java.util.Calendar.MONTH) + 1;
        curDay = now.get(java.util.Calendar.DAY_OF_MONTH);
        selected = day(curYear, curMonth, curDay);
        render();
    }

    public int getCurYear() { return curYear; }
    public int getCurMonth() { return curMonth; }
    public int getCurDay() { return curDay; }
    public Calendar getSelectedCalendar() { return selected; }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        this.listener = listener;
        if (listener != null) listener.onCalendarSelect(selected, false);
    }

    public void setSchemeDate(Map<String, Calendar> schemeDates) {
        schemes = schemeDates == null ? new HashMap<>() : schemeDates;
        render();
    }

    /**
     * Here smoothScroll is ignored and the month changes at once, while the library passes it to
     * its month pager to animate the page change.
     */
    public void scrollToPre(boolean smoothScroll) { toMonth(-1); }

    public void scrollToNext(boolean smoothScroll) { toMonth(1); }

    private void toMonth(int delta) {
        int m = selected.getYear() * 12 + selected.getMonth() - 1 + delta, y = m / 12, mo = m % 12 + 1;
        select(day(y, mo, y == curYear && mo == curMonth ? curDay : 1), false);
    }

    private void select(Calendar calendar, boolean isClick) {
        selected = calendar;
        render();
        if (listener != null) listener.onCalendarSelect(calendar, isClick);
    }

    private static Calendar day(int year, int month, int day) {
        Calendar c = new Calendar();
        c.setYear(year);
        c.setMonth(month);
        c.setDay(day);
        return c;
    }

    private void render() {
        removeAllViews();
        java.util.Calendar first = java.util.Calendar.getInstance();
        first.clear();
        first.set(selected.getYear(), selected.getMonth() - 1, 1);
        int offset = first.get(java.util.Calendar.DAY_OF_WEEK) - 1;
        int days = first.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
        LinearLayout row = null;
        String week = "日一二三四五六";
        for (int i = -7; i < offset + days || i % 7 != 0; i++) {
            if ((i + 7) % 7 == 0) {
                row = new LinearLayout(getContext());
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            TextView cell = new TextView(getContext());
            cell.setGravity(Gravity.CENTER);
            int pad = Math.round(8 * getResources().getDisplayMetrics().density);
            cell.setPadding(0, pad, 0, pad);
            int d = i - offset + 1;
            if (i < 0) {
                cell.setText(String.valueOf(week.charAt(i + 7)));
            } else if (d >= 1 && d <= days) {
                Calendar c = day(selected.getYear(), selected.getMonth(), d);
                cell.setText(String.valueOf(d));
                Calendar mark = schemes.get(c.toString());
                if (mark != null) {
                    GradientDrawable bg = new GradientDrawable();
                    bg.setShape(GradientDrawable.OVAL);
                    bg.setColor(mark.getSchemeColor());
                    cell.setBackground(bg);
                    cell.setTextColor(Color.WHITE);
                }
                if (c.equals(selected)) {
                    cell.setSelected(true);
                    cell.setTypeface(Typeface.DEFAULT_BOLD);
                }
                cell.setOnClickListener(v -> select(c, true));
            }
            row.addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }
}
