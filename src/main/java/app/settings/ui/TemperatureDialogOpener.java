/*
 * Shows the temperature unit dialog for the settings page. Each tap inflates the layout and
 * colours the row for the current temperatureUnit. Each of the two rows gets a listener that
 * applies its unit through FragmentSettings.applyTemperatureUnit and dismisses the dialog.
 * TempDialogShowListener then places the window beside the unit label. All three listeners reach
 * the settings fragment through this opener's settings field.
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

public class TemperatureDialogOpener implements View.OnClickListener {
    public final FragmentSettings settings;

    public TemperatureDialogOpener(FragmentSettings settings) {
        this.settings = settings;
    }

    @Override
    public void onClick(View v) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(settings.getActivity());
        dialogBuilder.setCancelable(true);
        LayoutInflater inflater = FragmentSettings.getMainActivity(settings).getLayoutInflater();
        // API 19 exactly uses its own layout variant; every other level uses the default layout.
        View dialogView = inflater.inflate(Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT ? R.layout.dialog_temperature_android_4 : R.layout.dialog_temperature, null);
        dialogBuilder.setView(dialogView);
        AlertDialog tempDialog = dialogBuilder.create();
        // Removes the dim behind the dialog; done on the window before show().
        tempDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        RelativeLayout tempCelsiusLayout = dialogView.findViewById(R.id.layoutTempCelsius);
        RelativeLayout tempFahrenheitLayout = dialogView.findViewById(R.id.layoutTempFahrenheit);
        TextView tempCelsiusTV = dialogView.findViewById(R.id.tempCelsiusTV);
        TextView tempFahrenheitTV = dialogView.findViewById(R.id.tempFahrenheitTV);
        // highlight the currently chosen unit
        switch (FragmentSettings.getMainActivity(settings).displaySettings.temperatureUnit) {
            case C:
                tempCelsiusTV.setTextColor(Color.parseColor("#ECF200"));
                break;
            case F:
                tempFahrenheitTV.setTextColor(Color.parseColor("#ECF200"));
                break;
        }
        tempCelsiusLayout.setOnClickListener(new CelsiusClickListener(this, tempDialog));
        tempFahrenheitLayout.setOnClickListener(new FahrenheitClickListener(this, tempDialog));
        tempDialog.setOnShowListener(new TempDialogShowListener(this, tempDialog));
        tempDialog.show();
    }
}
