package app.settings.ui;

import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;

import com.project.romk_.design.FragmentSettings;
import com.project.romk_.design.MainActivity;
import com.project.romk_.design.R;

/**
 * Row handler for the half interval. It stores the choice first, restarts the enabled monitors
 * only in floating-window mode, and then closes the dialog.
 */
public class IntervalHalfListener implements View.OnClickListener {

    public final IntervalClickListener owner;
    public final AlertDialog dialog;

    public IntervalHalfListener(IntervalClickListener owner, AlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        int interval = R.string.interval_half_sec;
        FragmentSettings.setIntervalFromChoice(owner.fragment, interval);
        // The cast requires the host activity to be MainActivity.
        if(((MainActivity)owner.fragment.getActivity()).displaySettings.getRepresentationMode() == R.string.use_floating_w) {
            Log.println(Log.ASSERT, "dsasd", "mdskd");
            FragmentSettings.restartEnabledMonitors(owner.fragment);
        }
        dialog.dismiss();
    }
}
