/*
 * Passes each checked-state change of a compound button, such as a switch, on to
 * MainActivity.onSettingToggled, together with that button's view id and its new state.
 */
package app.settings.ui;

import android.widget.CompoundButton;

import com.project.romk_.design.MainActivity;

public class SwitchCheckListener implements CompoundButton.OnCheckedChangeListener {

    public final MainActivity activity;

    public SwitchCheckListener(MainActivity a){
        activity = a;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.onSettingToggled(buttonView.getId(), isChecked);
    }
}
