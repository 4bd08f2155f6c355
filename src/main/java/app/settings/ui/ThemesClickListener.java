/*
 * Reads the activity's current themeId and asks FragmentSettings.changeTheme for the other theme;
 * any themeId other than themes_light, including an unset one, switches to light.
 */
package app.settings.ui;

import android.view.View;

import com.project.romk_.design.FragmentSettings;
import com.project.romk_.design.R;

/**
 * Theme row: switches between the light and the dark (default) theme.
 */
public class ThemesClickListener implements View.OnClickListener {

    public final FragmentSettings settings;

    public ThemesClickListener(FragmentSettings settings) {
        this.settings = settings;
    }

    @Override
    public void onClick(View v) {
        int current = FragmentSettings.getMainActivity(settings).themeId;
        FragmentSettings.changeTheme(settings, current == R.string.themes_light ? R.string.themes_dark : R.string.themes_light);
    }
}
