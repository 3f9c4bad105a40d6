// Stand-in for the necer date picker (com.necer.datepicker): on show() an AlertDialog with Android's DatePicker
// (and a 24-hour TimePicker when precise time is on), limited to the begin/end bounds; OK hands the chosen
// time to the Callback.
package com.necer.datepicker;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TimePicker;

import java.util.Calendar;

public class CustomDatePicker {
    public interface Callback {
        void onTimeSelected(long timestamp);
    }

    private final Context context;
    private final Callback callback;
    private final long beginTime;
    private final long endTime;
    private boolean cancelable = true;
    private boolean canShowPreciseTime;
    // Android's pickers have no switch for wrapping around; kept for the caller's call only.
    private boolean scrollLoop = true;

    /** Bounds as "yyyy-MM-dd HH:mm" (or "yyyy-MM-dd"); an unreadable bound leaves that side open. */
    public CustomDatePicker(Context context, Callback callback, String beginDateStr, String endDateStr) {
        this.context = context;
        this.callback = callback;
        this.beginTime = DateFormatUtils.str2Long(beginDateStr);
        long end = DateFormatUtils.str2Long(endDateStr);
        this.endTime = end < 0 ? Long.MAX_VALUE : end;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void setCanShowPreciseTime(boolean canShowPreciseTime) {
        this.canShowPreciseTime = canShowPreciseTime;
    }

    public void setScrollLoop(boolean canLoop) {
        this.scrollLoop = canLoop;
    }

    private long clamp(long time) {
        return Math.max(Math.max(beginTime, 0), Math.min(endTime, time));
    }

    /** Opens the dialog at {@code dateStr} ("yyyy-MM-dd HH:mm" or "yyyy-MM-dd"), or at now when unreadable. */
    public void show(String dateStr) {
        if (context == null) {
            return;
        }
        long start = DateFormatUtils.str2Long(dateStr);
        Calendar current = Calendar.getInstance();
        current.setTimeInMillis(clamp(start < 0 ? System.currentTimeMillis() : start));

        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        final DatePicker datePicker = new DatePicker(context);
        if (beginTime >= 0) {
            datePicker.setMinDate(beginTime);
        }
        if (endTime != Long.MAX_VALUE) {
            datePicker.setMaxDate(endTime);
        }
        datePicker.updateDate(current.get(Calendar.YEAR), current.get(Calendar.MONTH), current.get(Calendar.DAY_OF_MONTH));
        box.addView(datePicker);
        final TimePicker timePicker;
        if (canShowPreciseTime) {
            timePicker = new TimePicker(context);
            timePicker.setIs24HourView(true);
            timePicker.setHour(current.get(Calendar.HOUR_OF_DAY));
            timePicker.setMinute(current.get(Calendar.MINUTE));
            box.addView(timePicker);
        } else {
            timePicker = null;
        }
        ScrollView scroll = new ScrollView(context);
        scroll.addView(box);

        AlertDialog dialog = new AlertDialog.Builder(context)
                .setView(scroll)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (d, which) -> {
                    Calendar chosen = Calendar.getInstance();
                    chosen.clear();
                    chosen.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                            timePicker != null ? timePicker.getHour() : 0,
                            timePicker != null ? timePicker.getMinute() : 0);
                    if (callback != null) {
                        callback.onTimeSelected(clamp(chosen.getTimeInMillis()));
                    }
                })
                .setCancelable(cancelable)
                .create();
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.show();
    }
}
