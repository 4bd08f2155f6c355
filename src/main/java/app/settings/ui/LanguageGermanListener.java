/*
 * Handles a click on the German row of the language dialog built by LanguageDialogListener.
 */
package app.settings.ui;

import android.support.v7.app.AlertDialog;
import android.view.View;

import com.project.romk_.design.FragmentSettings;
import com.project.romk_.design.R;

public class LanguageGermanListener implements View.OnClickListener {
	public final LanguageDialogListener parent;
	public final AlertDialog dialog;

	public LanguageGermanListener(LanguageDialogListener parent, AlertDialog dialog) {
		this.parent = parent;
		this.dialog = dialog;
	}

	public void onClick(View arg0) {

		// Passes the string resource id R.string.german, not a code such as de.
		FragmentSettings.changeLanguage(parent.settings, R.string.german);
        dialog.dismiss();

	}

}
