/*
 * Click handler for the fahrenheit row of the temperature dialog. It reaches FragmentSettings
 * through the opener that built the dialog and closes that dialog after the unit is applied.
 */
package app.settings.ui;

import android.support.v7.app.AlertDialog;
import android.view.View;

import com.project.romk_.design.FragmentSettings;
import com.project.romk_.design.R;

public class FahrenheitClickListener implements View.OnClickListener {
    public final TemperatureDialogOpener temperatureOwner;
    public final AlertDialog dialog;

    public FahrenheitClickListener(TemperatureDialogOpener temperatureOwner, AlertDialog dialog) {
        this.temperatureOwner = temperatureOwner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Passes the fahrenheit string id to FragmentSettings.applyTemperatureUnit, then closes the
        // dialog.
        FragmentSettings.applyTemperatureUnit(temperatureOwner.settings, R.string.fahrenheit);
        dialog.dismiss();
    }
}
