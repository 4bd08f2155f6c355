package app.settings.ui;

import android.view.View;

import com.project.romk_.design.FragmentSettings;
import com.project.romk_.design.R;

public class LanguageUkrainianListener implements View.OnClickListener {
	public final LanguageDialogListener parent;
	public final a.b.e.a.l dialog;

	public LanguageUkrainianListener(LanguageDialogListener parent, a.b.e.a.l dialog) {
		this.parent = parent;
		this.dialog = dialog;
	}

	public void onClick(View arg0) {

		// Stores Ukrainian first, then closes the dialog this row belongs to.
		FragmentSettings.changeLanguage(parent.settings, R.string.ukrainian);
        dialog.dismiss();

	}

}
