/*
 * Stand-in for PersianDate of the PersianDate library (saman.zamani.persiandate), which no registry here
 * serves. The Solar Hijri arithmetic and the Persian day and month names come from ICU's Persian calendar
 * in android.icu. Holds only the members the app calls.
 */
package saman.zamani.persiandate;

import android.icu.text.SimpleDateFormat;
import android.icu.util.Calendar;
import android.icu.util.ULocale;

public class PersianDate {

    private static final ULocale PERSIAN = new ULocale("fa_IR@calendar=persian");

    private final Calendar calendar;

    /** The moment given in milliseconds since the epoch, seen in the default time zone. */
    public PersianDate(Long timeInMilliSecond) {
        calendar = Calendar.getInstance(PERSIAN);
        calendar.setTimeInMillis(timeInMilliSecond);
    }

    public int getShYear() {
        return calendar.get(Calendar.YEAR);
    }

    public int getShDay() {
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    /** The Persian weekday name, such as شنبه. */
    public String dayName() {
        return format("EEEE");
    }

    /** The Persian month name, such as فروردین. */
    public String monthName() {
        return format("LLLL");
    }

    private String format(String pattern) {
        return new SimpleDateFormat(pattern, PERSIAN).format(calendar.getTime());
    }
}
