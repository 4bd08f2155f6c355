/*
 * Opens the dialog for choosing between the notifications and floating-window representation
 * modes. Each click builds a new AlertDialog and highlights the mode currently held in the
 * activity's display settings. Both rows get listeners that carry this object and the dialog.
 * RepresentationDialogShowListener adjusts the dialog once it appears.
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

public class RepresentationDialogListener implements View.OnClickListener {
	public final FragmentSettings settings;

	public RepresentationDialogListener(FragmentSettings settings) {
		this.settings = settings;
	}

	public void onClick(View arg0) {
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder
				(settings.getActivity());
		dialogBuilder.setCancelable(true);
		LayoutInflater inflater = FragmentSettings.getMainActivity(settings).getLayoutInflater();
        View dialogView;
        // Only API 19 exactly uses the android_4 layout; all other versions use
        // dialog_representation.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            dialogView = inflater.inflate(R.layout.dialog_representation_android_4, null);
        } else {
            dialogView = inflater.inflate(R.layout.dialog_representation, null);
        }
		dialogBuilder.setView(dialogView);
		AlertDialog alertDialog = dialogBuilder.create();

		//no background dimming
		alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

		RelativeLayout notificationsLayout = (RelativeLayout) dialogView
                .findViewById(R.id.layoutRepresentNotific);
		RelativeLayout floatingWindowLayout = (RelativeLayout) dialogView
                .findViewById(R.id.layoutRepresentFW);

		TextView textViewNotifications = dialogView.findViewById(R.id.representNotificTV);
		TextView textViewFloatingWidget = dialogView.findViewById(R.id.representFWTV);

		// getRepresentationMode returns a string resource id, which is compared directly with the
		// two mode ids; any other value highlights neither row.
		switch (FragmentSettings.getMainActivity(settings).displaySettings.getRepresentationMode()) {
			case R.string.use_notifications: textViewNotifications.setTextColor(Color.parseColor("#ECF200"));
				break;
			case R.string.use_floating_w: textViewFloatingWidget.setTextColor(Color.parseColor("#ECF200"));
				break;
			default:
		}

		notificationsLayout.setOnClickListener(new NotificationsOnClickListener(this, alertDialog));
		floatingWindowLayout.setOnClickListener(new FloatingWindowClickListener(this, alertDialog));

		alertDialog.setOnShowListener(new RepresentationDialogShowListener(this, alertDialog));

		alertDialog.show();
	}
}
