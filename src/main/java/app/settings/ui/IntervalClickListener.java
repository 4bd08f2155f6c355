/*
 * Opens the update-interval picker for the settings fragment. It inflates the interval layout,
 * highlights the row that matches the stored interval, and attaches one listener per row plus a
 * show listener that positions the popup. The three-, five- and half-interval listeners store
 * their choice through FragmentSettings, restart the enabled monitors only in floating-window
 * mode, and then dismiss the shared dialog.
 */
package app.settings.ui;

import android.graphics.Color;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.project.romk_.design.FragmentSettings;
import com.project.romk_.design.R;

public class IntervalClickListener implements View.OnClickListener {

    public final FragmentSettings fragment;

    public IntervalClickListener(FragmentSettings fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The builder takes the fragment's activity as its context, while the inflater comes from
        // the MainActivity that FragmentSettings.getMainActivity returns.
        final AlertDialog.Builder alert = new AlertDialog.Builder(fragment.getActivity());
        alert.setCancelable(true);
        LayoutInflater inflater = FragmentSettings.getMainActivity(fragment).getLayoutInflater();
        int sdkVersion = Build.VERSION.SDK_INT;
        // The same layout is inflated on every platform version.
        View dialogView = inflater.inflate(R.layout.dialog_interval_android_4, null);
        alert.setView(dialogView);
        final AlertDialog dialog = alert.create();
        // Clearing dim-behind keeps the settings screen beneath the popup undimmed.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        RelativeLayout layoutIntervalOne = dialogView.findViewById(R.id.layoutIntervalOne);
        RelativeLayout layoutIntervalThree = dialogView.findViewById(R.id.layoutIntervalThree);
        RelativeLayout layoutIntervalFive = dialogView.findViewById(R.id.layoutIntervalFive);
        RelativeLayout layoutIntervalHalf = dialogView.findViewById(R.id.layoutIntervalHalf);
        TextView intervalOne = dialogView.findViewById(R.id.intervalOne);
        TextView intervalThree = dialogView.findViewById(R.id.intervalThree);
        TextView intervalFive = dialogView.findViewById(R.id.intervalFive);
        TextView intervalHalf = dialogView.findViewById(R.id.intervalHalf);


        int interval = FragmentSettings.getMainActivity(fragment).displaySettings.getInterval();
        // Stored values 1, 3, 5 and 9 highlight the one, three, five and half rows in that order.
        // Any other value highlights no row.
        switch (interval) {
            case 1:
                intervalOne.setTextColor(Color.parseColor("#ECF200"));
                break;
            case 3:
                intervalThree.setTextColor(Color.parseColor("#ECF200"));
                break;
            case 5:
                intervalFive.setTextColor(Color.parseColor("#ECF200"));
                break;
            case 9:
                intervalHalf.setTextColor(Color.parseColor("#ECF200"));
                break;
        }
        // The one-interval row is handled by IntervalOneListener. The other three use their
        // matching listeners.
        layoutIntervalOne.setOnClickListener(new IntervalOneListener(this, dialog));
        layoutIntervalThree.setOnClickListener(new IntervalThreeListener(this, dialog));
        layoutIntervalFive.setOnClickListener(new IntervalFiveListener(this, dialog));
        layoutIntervalHalf.setOnClickListener(new IntervalHalfListener(this, dialog));
        // The show listener uses this listener to reach the fragment's root view, which it needs
        // for positioning.
        dialog.setOnShowListener(new IntervalDialogShowListener(this, dialog));
        dialog.show();
    }

}
