/*
 * Click handler for the one-second option of the interval dialog: it stores the interval on the
 * owner's fragment, restarts enabled monitors in floating window mode, and closes the dialog.
 */
package app.settings.ui;

import android.support.v7.app.AlertDialog;
import android.view.View;

import com.project.romk_.design.FragmentSettings;
import com.project.romk_.design.MainActivity;
import com.project.romk_.design.R;

public class IntervalOneListener implements View.OnClickListener {
    public final IntervalClickListener owner;
    public final AlertDialog dialog;

    public IntervalOneListener(IntervalClickListener owner, AlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    /**
     * getActivity() is cast to MainActivity, so the fragment must be attached to a MainActivity
     * when this runs.
     */
    @Override
    public void onClick(View v) {
        // Sets the one-second interval.
        FragmentSettings.setIntervalFromChoice(owner.fragment, R.string.interval_one_sec);
        // Enabled monitors restart only in floating window display mode. The dialog closes in
        // both cases.
        if (((MainActivity) owner.fragment.getActivity()).displaySettings.getRepresentationMode() == R.string.use_floating_w) {
            FragmentSettings.restartEnabledMonitors(owner.fragment);
        }
        dialog.dismiss();
    }
}
