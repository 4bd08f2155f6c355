/*
 * Opens this app's store listing when tapped. It first tries a market URI built from the package
 * name. If no activity handles that, it opens the same listing as a web page. Both paths apply the
 * same slide transition.
 */
package app.settings.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.util.StringUtils;
import com.project.romk_.design.FragmentSettings;
import com.project.romk_.design.R;

public class RateAppClickListener implements View.OnClickListener {
    public final FragmentSettings settings;

    public RateAppClickListener(FragmentSettings settings) {
        this.settings = settings;
    }

    @Override
    public void onClick(View v) {
        Uri uri = Uri.parse(StringUtils.startBuilder("market://details?id=").append(FragmentSettings.getMainActivity(settings).getApplicationContext().getPackageName()).toString());
        Intent searchIntent = new Intent(Intent.ACTION_VIEW, uri);
        // NO_HISTORY keeps the store screen off the back stack once the user leaves it, and
        // NEW_DOCUMENT with MULTIPLE_TASK open it in a separate task. The web fallback intent
        // carries none of these flags.
        searchIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                                  Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                                  Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            settings.startActivity(searchIntent);
            // Runs only when startActivity returns without throwing, so the transition follows a
            // launch that found a target.
            FragmentSettings.getMainActivity(settings).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
        } catch (ActivityNotFoundException exc) {
            // no market app installed, fall back to the web store page
            settings.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(StringUtils.startBuilder("http://play.google.com/store/apps/details?id=").append(FragmentSettings.getMainActivity(settings).getApplicationContext().getPackageName()).toString())));
            FragmentSettings.getMainActivity(settings).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
        }
    }
}
