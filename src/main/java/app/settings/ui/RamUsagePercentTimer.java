/*
 * Counts down once for the given duration. When it ends, it reports switchRAMUsageInPercent as
 * toggled on to the hosting MainActivity. The per-tick callback does nothing.
 */
package app.settings.ui;

import android.os.CountDownTimer;

import com.project.romk_.design.FragmentSettings;
import com.project.romk_.design.MainActivity;
import com.project.romk_.design.R;

public class RamUsagePercentTimer extends CountDownTimer {

    public final FragmentSettings fragment;

    public RamUsagePercentTimer(FragmentSettings fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) { }

    /**
     * Runs only once, after millisInFuture elapses. The cast assumes the fragment's activity is a
     * MainActivity.
     */
    @Override
    public void onFinish() {
        ((MainActivity)fragment.getActivity()).onSettingToggled(R.id.switchRAMUsageInPercent, true);
    }
}
