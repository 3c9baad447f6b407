/*
 * Date helpers that format timestamps for display in the default locale and do calendar
 * arithmetic.
 */
package com.ixtero.eldes.utils;

import android.content.Context;

import com.ixtero.eldes.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /**
     * hh:mm a gives 12-hour time with an AM/PM marker. A null timestamp fails when it is unboxed.
     */
    public static String formatTime(Long timestamp) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("hh:mm a", Locale.getDefault());
        return dateFormat.format(new Date(timestamp));
    }

    public static String formatRelativeDate(Long timestamp, Context context) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("MMM dd", Locale.getDefault());
        Date date = new Date(timestamp);

        if (android.text.format.DateUtils.isToday(timestamp)) {
            return context.getString(R.string.label_today);
        } else if (android.text.format.DateUtils.isToday(timestamp + android.text.format.DateUtils.DAY_IN_MILLIS)) {
            return context.getString(R.string.label_yesterday);
        } else {
            return dateFormat.format(date);
        }
    }

    public static Date addDays(Date date, int days) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.add(Calendar.DATE, days); //minus number would decrement the days
        return cal.getTime();
    }

    public static Date createDate(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        // Calendar months are zero-based. The hour, minute and second stay those of the current
        // moment, because only year, month and day are set.
        calendar.set(year, month, day);
        return calendar.getTime();
    }
}
