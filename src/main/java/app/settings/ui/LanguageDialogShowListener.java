/*
 * Positions the language dialog once it is visible, so that it opens over the chosen-language text
 * on the settings page.
 */
package app.settings.ui;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.project.romk_.design.FragmentSettings;
import com.project.romk_.design.R;

public class LanguageDialogShowListener implements DialogInterface.OnShowListener{
	public final LanguageDialogListener parent;
	public final AlertDialog dialog;

	public LanguageDialogShowListener(LanguageDialogListener parent, AlertDialog dialog) {
		this.parent = parent;
		this.dialog = dialog;
	}

	public void onShow(DialogInterface dialog) {
        Window window = ((AlertDialog) dialog).getWindow();
        if (window != null) {
    		TextView tvChosenLanguage = (TextView) parent.settings.rootView
                    .findViewById(R.id.fragmentTextChosenLanguage);

            //set dialog gravity
            //get views location
            int[] coord = new int[2];
            // Fills coord with the text view's top-left corner in screen pixels.
            tvChosenLanguage.getLocationOnScreen(coord);

            WindowManager.LayoutParams lp =  new WindowManager.LayoutParams();
            lp.copyFrom(this.dialog.getWindow().getAttributes());
            lp.width =  FragmentSettings.dpiToPx(180);
            lp.height = FragmentSettings.dpiToPx(180);
        	// With top-start gravity, x and y count from the top-left of the display area, so the
        	// dialog's corner is placed at the text view's corner.
        	lp.gravity = Gravity.TOP | Gravity.START;
            lp.x = coord[0];
            // Raised by 22 dp: if the text sits at y = 800 px and dpiToPx(22) gives 66, the
            // dialog's top is at 734.
            lp.y = coord[1] - (FragmentSettings.dpiToPx(22));
            window.setBackgroundDrawableResource(R.drawable.alertdialogbackgroundh);
            window.setAttributes(lp);

            }
	}
}
