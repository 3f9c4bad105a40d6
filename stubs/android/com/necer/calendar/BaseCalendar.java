// Stand-in for the necer calendar (com.necer.calendar): a week header over a ViewPager of month pages
// (1901-2099), six rows of day cells each, with the checked date, legal holidays ("休") and make-up
// workdays ("班") marked and the lunar day under each date. Every change of the checked date or month
// (first showing, swipe, click, onClickLastMonthDate) is told to the OnCalendarChangedListener.
package com.necer.calendar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.necer.entity.CalendarDate;
import com.necer.enumeration.CheckModel;
import com.necer.enumeration.DateChangeBehavior;
import com.necer.listener.OnCalendarChangedListener;
import com.necer.utils.CalendarUtil;

import org.joda.time.LocalDate;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The stub is a LinearLayout that draws its own week header above an inner ViewPager, whereas the
 * necer library's BaseCalendar is itself a ViewPager with the week bar as a separate view, so only
 * setPageTransformer is passed on to the pager here.
 */
public abstract class BaseCalendar extends LinearLayout {
    private static final int FIRST_YEAR = 1901;
    private static final int MONTH_COUNT = (2099 - FIRST_YEAR + 1) * 12;
    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};
    private static final int CHECKED_COLOR = 0xFF4A90E2;

    private final ViewPager pager;
    private final SparseArray<LinearLayout> livePages = new SparseArray<>();
    private final Set<LocalDate> holidays = new HashSet<>();
    private final Set<LocalDate> workdays = new HashSet<>();
    private LocalDate checkDate = LocalDate.now();
    private boolean lastNextMonthClickEnable = true;
    private CheckModel checkModel = CheckModel.SINGLE_DEFAULT_CHECKED;
    private OnCalendarChangedListener listener;
    private boolean initialized;
    // Set while the page is turned from code, so onPageSelected reports that instead of a swipe.
    private DateChangeBehavior pendingBehavior;

    public BaseCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout header = new LinearLayout(context);
        for (String day : WEEK) {
            TextView label = new TextView(context);
            label.setText(day);
            label.setGravity(Gravity.CENTER);
            label.setTextColor(Color.GRAY);
            header.addView(label, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, dp(36)));

        pager = new ViewPager(context);
        pager.setAdapter(new MonthPages());
        pager.setCurrentItem(indexOf(checkDate), false);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                onMonthShown(position);
            }
        });
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
    }

    public void setLastNextMonthClickEnable(boolean enable) {
        lastNextMonthClickEnable = enable;
    }

    public void setPageTransformer(boolean reverseDrawingOrder, ViewPager.PageTransformer transformer) {
        pager.setPageTransformer(reverseDrawingOrder, transformer);
    }

    public void setCheckMode(CheckModel checkModel) {
        this.checkModel = checkModel;
    }

    public void setOnCalendarChangedListener(OnCalendarChangedListener listener) {
        this.listener = listener;
        if (!initialized) {
            initialized = true;
            // Runs once the calendar is attached, after the screen's own setup.
            post(() -> notifyChange(DateChangeBehavior.INITIALIZE));
        }
    }

    /** Checks {@code date} and turns to its month. */
    public void onClickLastMonthDate(LocalDate date) {
        if (date == null) {
            return;
        }
        jumpTo(date, DateChangeBehavior.CLICK_PAGE);
    }

    public LocalDate getCheckDate() {
        return checkDate;
    }

    /** Dates as yyyy-MM-dd; each call replaces the marks. */
    public void setLegalHolidayList(List<String> holidayList, List<String> workdayList) {
        holidays.clear();
        workdays.clear();
        addDates(holidayList, holidays);
        addDates(workdayList, workdays);
        refreshPages();
    }

    private static void addDates(List<String> from, Set<LocalDate> to) {
        if (from == null) {
            return;
        }
        for (String s : from) {
            if (s == null) {
                continue;
            }
            String day = s.trim();
            try {
                to.add(LocalDate.parse(day.length() > 10 ? day.substring(0, 10) : day));
            } catch (IllegalArgumentException e) {
                // not a yyyy-MM-dd date: no mark
            }
        }
    }

    private void jumpTo(LocalDate date, DateChangeBehavior behavior) {
        int index = indexOf(date);
        LocalDate month = monthAt(index);
        boolean inRange = month.getYear() == date.getYear() && month.getMonthOfYear() == date.getMonthOfYear();
        checkDate = inRange ? date : month;
        if (pager.getCurrentItem() != index) {
            pendingBehavior = behavior;
            pager.setCurrentItem(index, true);
        } else {
            refreshPages();
            notifyChange(behavior);
        }
    }

    private void onMonthShown(int position) {
        DateChangeBehavior behavior = pendingBehavior;
        pendingBehavior = null;
        LocalDate month = monthAt(position);
        if (behavior == null) {
            behavior = DateChangeBehavior.PAGE;
            if (checkModel == CheckModel.SINGLE_DEFAULT_CHECKED) {
                int day = Math.min(checkDate.getDayOfMonth(), month.dayOfMonth().getMaximumValue());
                checkDate = month.withDayOfMonth(day);
            }
        }
        refreshPages();
        notifyChange(behavior);
    }

    private void onDateClick(LocalDate date, LocalDate pageMonth) {
        if (date.getMonthOfYear() == pageMonth.getMonthOfYear() && date.getYear() == pageMonth.getYear()) {
            checkDate = date;
            refreshPages();
            notifyChange(DateChangeBehavior.CLICK);
        } else if (lastNextMonthClickEnable) {
            jumpTo(date, DateChangeBehavior.CLICK_PAGE);
        }
    }

    private void notifyChange(DateChangeBehavior behavior) {
        if (listener != null) {
            listener.onCalendarChange(this, checkDate.getYear(), checkDate.getMonthOfYear(), checkDate, behavior);
        }
    }

    private static int indexOf(LocalDate date) {
        int index = (date.getYear() - FIRST_YEAR) * 12 + date.getMonthOfYear() - 1;
        return Math.max(0, Math.min(MONTH_COUNT - 1, index));
    }

    private static LocalDate monthAt(int index) {
        return new LocalDate(FIRST_YEAR + index / 12, index % 12 + 1, 1);
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    private void refreshPages() {
        for (int i = 0; i < livePages.size(); i++) {
            bindPage(livePages.valueAt(i), livePages.keyAt(i));
        }
    }

    private LinearLayout createPage(Context context) {
        LinearLayout page = new LinearLayout(context);
        page.setOrientation(VERTICAL);
        for (int row = 0; row < 6; row++) {
            LinearLayout line = new LinearLayout(context);
            for (int col = 0; col < 7; col++) {
                TextView cell = new TextView(context);
                cell.setGravity(Gravity.CENTER);
                line.addView(cell, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
            }
            page.addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        }
        return page;
    }

    private void bindPage(LinearLayout page, int index) {
        final LocalDate month = monthAt(index);
        // Sunday first: joda's day of week is 1 (Monday) .. 7 (Sunday).
        LocalDate first = month.minusDays(month.getDayOfWeek() % 7);
        for (int i = 0; i < 42; i++) {
            final LocalDate date = first.plusDays(i);
            TextView cell = (TextView) ((ViewGroup) page.getChildAt(i / 7)).getChildAt(i % 7);
            boolean inMonth = date.getMonthOfYear() == month.getMonthOfYear();
            String mark = markOf(date);
            String text = date.getDayOfMonth() + "\n" + mark;
            SpannableString span = new SpannableString(text);
            span.setSpan(new RelativeSizeSpan(0.7f), text.indexOf('\n'), text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            cell.setText(span);
            int color = !inMonth ? Color.LTGRAY : holidays.contains(date) ? Color.RED : Color.DKGRAY;
            if (date.equals(checkDate) && inMonth) {
                GradientDrawable round = new GradientDrawable();
                round.setShape(GradientDrawable.OVAL);
                round.setColor(CHECKED_COLOR);
                cell.setBackground(round);
                color = Color.WHITE;
            } else {
                cell.setBackground(null);
            }
            cell.setTextColor(color);
            cell.setOnClickListener(v -> onDateClick(date, month));
        }
    }

    private String markOf(LocalDate date) {
        if (holidays.contains(date)) {
            return "休";
        }
        if (workdays.contains(date)) {
            return "班";
        }
        CalendarDate info = CalendarUtil.getCalendarDate(date);
        if (!TextUtils.isEmpty(info.lunarHoliday)) {
            return info.lunarHoliday;
        }
        if (!TextUtils.isEmpty(info.solarTerm)) {
            return info.solarTerm;
        }
        if (!TextUtils.isEmpty(info.solarHoliday)) {
            return info.solarHoliday;
        }
        return info.lunar.lunarOnDrawStr;
    }

    private class MonthPages extends PagerAdapter {
        @Override
        public int getCount() {
            return MONTH_COUNT;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            LinearLayout page = createPage(container.getContext());
            bindPage(page, position);
            livePages.put(position, page);
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            livePages.remove(position);
            container.removeView((View) object);
        }
    }
}
