/*
 * Countdown whose ticks do nothing and whose finish reports the month-day calendar switch as on to
 * the hosting MainActivity via onSettingToggled. The fragment's activity is cast to MainActivity
 * at that point, so it must be attached.
 */
package app.settings.ui;

import android.os.CountDownTimer;

import com.project.romk_.design.FragmentSettings;
import com.project.romk_.design.MainActivity;
import com.project.romk_.design.R;

public class MonthDayCalendarTimer extends CountDownTimer {

    public final FragmentSettings settings;

    public MonthDayCalendarTimer(FragmentSettings fragmentSettings, long millisInFuture, long countDownInterval){
        super(millisInFuture, countDownInterval);
        settings  = fragmentSettings;
    }
    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        ((MainActivity)settings.getActivity()).onSettingToggled(R.id.switchMonthDayCalendar, true);
    }
}
