/*
 * Supplies date strings from a fresh default Calendar on every call: an English month name from a
 * fixed table, a localized weekday name from string resources, and the day of the month. Because
 * nothing is cached, results follow the current clock rather than the time of construction. The
 * Builder takes no options and only passes the Context through to the constructor.
 */
package app.settings.ui;

import android.content.Context;

import com.project.romk_.design.R;

import java.util.Calendar;

public class DateInfo implements SettingsMarker {

    public static String[] monthNames = new String[]{"January", "February", "March", "April", "May", "June", "July",
            "August", "September", "October", "November", "December"};

    public Context context;

    static {
        String[] dayNames = {"Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"};
    }

    public DateInfo(Context c, Builder builder) {
        context = c;
    }

    public static class Builder{
        public DateInfo build(Context c){
            return new DateInfo(c, this);
        }
    }

    public String getMonthName(){
        // Calendar.MONTH is zero-based (JANUARY is 0), so it indexes monthNames directly: MARCH,
        // value 2, gives "March".
        int month = Calendar.getInstance().get(Calendar.MONTH);
        if(month >= Calendar.JANUARY && month <= Calendar.DECEMBER){
            return monthNames[month];
        } else{
            return null;
        }
    }

    public String getDayName(){
        // DAY_OF_WEEK runs from SUNDAY (1) to SATURDAY (7); any value outside these seven falls
        // through to the day_na string.
        int dayOfWeek = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        return dayOfWeek == Calendar.SUNDAY ? context.getString(R.string.day_sunday) : (
                dayOfWeek == Calendar.MONDAY ? context.getString(R.string.day_monday) : (
                        dayOfWeek == Calendar.TUESDAY ? context.getString(R.string.day_tuesday) : (
                                dayOfWeek == Calendar.WEDNESDAY ? context.getString(R.string.day_wednesday) : (
                                        dayOfWeek == Calendar.THURSDAY ? context.getString(R.string.day_thursday) : (
                                                dayOfWeek == Calendar.FRIDAY ? context.getString(R.string.day_friday) : (
                                                        dayOfWeek == Calendar.SATURDAY ? context.getString(R.string.day_saturday) :
                                                                context.getString(R.string.day_na)))))));
    }

    public int getDayOfMonth(){
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }
}
