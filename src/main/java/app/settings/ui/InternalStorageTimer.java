/*
 * Countdown with an empty tick handler whose finish reports the internal-storage switch as on to
 * the hosting MainActivity through onSettingToggled. The fragment's activity is cast to
 * MainActivity at that moment, so it must be attached.
 */
package app.settings.ui;

import android.os.CountDownTimer;

import com.project.romk_.design.FragmentSettings;
import com.project.romk_.design.MainActivity;
import com.project.romk_.design.R;

public class InternalStorageTimer extends CountDownTimer {

    public final FragmentSettings settings;

    public InternalStorageTimer(FragmentSettings fragmentSettings, long millisInFuture, long countDownInterval){
        super(millisInFuture, countDownInterval);
        settings  = fragmentSettings;
    }
    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        ((MainActivity)settings.getActivity()).onSettingToggled(R.id.switchInternalStorage, true);
    }
}
