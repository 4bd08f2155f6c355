/*
 * Opens the language picker when the language setting is clicked. Each click builds a fresh
 * AlertDialog from a layout chosen by Android version and highlights the language currently set in
 * the activity's display settings. Each of the four rows gets its own listener holding this object
 * and the dialog, so the row can change the language and close the dialog. A show listener places
 * the dialog next to the settings page's chosen-language text.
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

public class LanguageDialogListener implements View.OnClickListener {
	public final FragmentSettings settings;

	public LanguageDialogListener(FragmentSettings settings) {
		this.settings = settings;
	}

	public void onClick(View arg0) {
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(settings.getActivity());
        dialogBuilder.setCancelable(true);
		LayoutInflater inflater = FragmentSettings.getMainActivity(settings).getLayoutInflater();
        View dialogView;
        // Only API 19 exactly gets the separate layout; every other version, older or newer, uses
        // dialog_language.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            dialogView = inflater.inflate(R.layout.dialog_language_android_4, null);
        } else {
            dialogView = inflater.inflate(R.layout.dialog_language, null);
        }
		dialogBuilder.setView(dialogView);
		// create() builds the dialog and its window without showing it, so the window flags, row
		// listeners and show listener can all be set before show().
		AlertDialog alertDialog = dialogBuilder.create();

        //no background dimming
		alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

		TextView tvEnglish = dialogView.findViewById(R.id.languageEnglish);
		TextView tvGerman = dialogView.findViewById(R.id.languageGerman);
		TextView tvRussian = dialogView.findViewById(R.id.languageRussian);
		TextView tvUkrainian = dialogView.findViewById(R.id.languageUkrainian);

		RelativeLayout layoutForLanguageEnglish   = (RelativeLayout) dialogView
                .findViewById(R.id.layoutForLanguageEnglish);
		RelativeLayout layoutForLanguageGerman    = (RelativeLayout) dialogView
                .findViewById(R.id.layoutForLanguageGerman);
		RelativeLayout layoutForLanguageRussian   = (RelativeLayout) dialogView
                .findViewById(R.id.layoutForLanguageRussian);
		RelativeLayout layoutForLanguageUkrainian = (RelativeLayout) dialogView
                .findViewById(R.id.layoutForLanguageUkrainian);

		// The stored language code is matched against four codes. Only the matching row's text is
		// tinted; any other code leaves every row in its layout colour.
		switch (FragmentSettings.getMainActivity(settings).displaySettings.getLanguage()) {
			case "en":
				tvEnglish.setTextColor(Color.parseColor("#ECF200"));
				break;
			case "de":
				tvGerman.setTextColor(Color.parseColor("#ECF200"));
				break;
			case "ru":
				tvRussian.setTextColor(Color.parseColor("#ECF200"));
				break;
			case "uk":
				tvUkrainian.setTextColor(Color.parseColor("#ECF200"));
				break;
			default:
		}

		//set onclick listeners according to button 
		layoutForLanguageEnglish.setOnClickListener(new LanguageEnglishListener(this, alertDialog));
		layoutForLanguageGerman.setOnClickListener(new LanguageGermanListener(this, alertDialog));
		layoutForLanguageRussian.setOnClickListener(new LanguageRussianListener(this, alertDialog));
		layoutForLanguageUkrainian.setOnClickListener(new LanguageUkrainianListener(this, alertDialog));

		//set dialog appearance
        alertDialog.setOnShowListener(new LanguageDialogShowListener(this, alertDialog));

		// Showing the dialog triggers LanguageDialogShowListener, which resizes and moves the
		// window.
		alertDialog.show();
	}
}
