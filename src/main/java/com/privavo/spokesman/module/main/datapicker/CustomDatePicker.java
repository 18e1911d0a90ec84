/*
 * Shows the platform date dialog, and the time dialog after it when precise time is on, bounded by
 * the begin and end text parsed through DateFormatUtils, and hands the choice to Callback as
 * milliseconds. The constructor fixes the bounds. cancelable and the animation switch are read in
 * show, and the precise-time switch is read when a date is picked. One Calendar carries the choice
 * from the date listener through showTime to report. onDestroy dismisses a date dialog that is
 * still open.
 */
package com.privavo.spokesman.module.main.datapicker;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.widget.DatePicker;
import android.widget.TimePicker;

import java.util.Calendar;

/**
 * 日期选择器 between a begin and an end time ("yyyy-MM-dd HH:mm"), reporting the chosen moment
 * as a timestamp: the day at 00:00, or the day and time when precise time is on.
 */
public class CustomDatePicker {

    private final Context context;
    private final Callback callback;
    /**
     * Milliseconds from str2Long with the time: a bare date is that day at 00:00, and text that
     * parses as neither form gives 0.
     */
    private final long beginTime;
    private final long endTime;
    private boolean cancelable = true;
    private boolean canShowPreciseTime;
    private boolean canShowAnim = true;
    private DatePickerDialog dialog;

    public interface Callback {
        void onTimeSelected(long timestamp);
    }

    public CustomDatePicker(Context context, Callback callback, String beginDateStr, String endDateStr) {
        this.context = context;
        this.callback = callback;
        this.beginTime = DateFormatUtils.str2Long(beginDateStr, true);
        this.endTime = DateFormatUtils.str2Long(endDateStr, true);
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void setCanShowPreciseTime(boolean canShowPreciseTime) {
        this.canShowPreciseTime = canShowPreciseTime;
    }

    /**
     * The platform picker decides for itself whether its columns wrap around.
     */
    public void setScrollLoop(boolean canLoop) {
    }

    public void setCanShowAnim(boolean canShowAnim) {
        this.canShowAnim = canShowAnim;
    }

    /**
     * Opens on the given date ("yyyy-MM-dd" or "yyyy-MM-dd HH:mm").
     */
    public void show(String dateStr) {
        final Calendar selected = Calendar.getInstance();
        // A "yyyy-MM-dd" text has 10 characters, so only a longer text is read with the time; a
        // result of 0 (no date) opens the dialog on endTime instead.
        long shown = DateFormatUtils.str2Long(dateStr, dateStr.length() > 10);
        selected.setTimeInMillis(shown > 0 ? shown : endTime);
        dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // Hour and minute are kept from the opening date, so the time dialog starts there;
                // the month is 0-based in both DatePicker and Calendar, so it passes straight
                // through.
                selected.set(year, month, dayOfMonth);
                if (canShowPreciseTime) {
                    showTime(selected);
                } else {
                    selected.set(Calendar.HOUR_OF_DAY, 0);
                    selected.set(Calendar.MINUTE, 0);
                    report(selected);
                }
            }
        }, selected.get(Calendar.YEAR), selected.get(Calendar.MONTH), selected.get(Calendar.DAY_OF_MONTH));
        dialog.getDatePicker().setMinDate(beginTime);
        dialog.getDatePicker().setMaxDate(endTime);
        dialog.setCancelable(cancelable);
        if (!canShowAnim) {
            dialog.getWindow().setWindowAnimations(0);
        }
        dialog.show();
    }

    private void showTime(final Calendar selected) {
        new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                selected.set(Calendar.HOUR_OF_DAY, hourOfDay);
                selected.set(Calendar.MINUTE, minute);
                report(selected);
            }
        }, selected.get(Calendar.HOUR_OF_DAY), selected.get(Calendar.MINUTE), true).show();
    }

    private void report(Calendar selected) {
        // Calendar.getInstance() carried the current seconds and milliseconds; clearing them makes
        // the timestamp a whole minute.
        selected.set(Calendar.SECOND, 0);
        selected.set(Calendar.MILLISECOND, 0);
        callback.onTimeSelected(selected.getTimeInMillis());
    }

    public void onDestroy() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
