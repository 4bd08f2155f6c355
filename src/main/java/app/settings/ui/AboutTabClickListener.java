/*
 * Click handler for a settings tab. On each click it swaps an about page into the settings content
 * container with a slide animation, and puts a headline fragment into the headline container. Both
 * fragments are created once in the constructor and reused on every click. Each swap is its own
 * transaction, stored on the main activity's fragmentTransaction field.
 */
package app.settings.ui;

import android.view.View;

import com.project.romk_.design.FragmentSettings;
import com.project.romk_.design.R;

public class AboutTabClickListener implements View.OnClickListener {
    public final FragmentSettings settings;
	public AboutFragment aboutFragment;
    public HeadlineAboutFragment headlineFragment;

    public AboutTabClickListener(FragmentSettings settings) {
        this.settings = settings;
        aboutFragment = new AboutFragment();
        headlineFragment = new HeadlineAboutFragment();
    }

    @Override
    public void onClick(View v) {
            // A committed transaction cannot be reused, so a new one is begun for each container.
            // The shared field is overwritten each time, so only the latest transaction stays
            // reachable through the activity.
            FragmentSettings.getMainActivity(settings).fragmentTransaction = settings.getFragmentManager().beginTransaction();
            FragmentSettings.getMainActivity(settings).fragmentTransaction.setCustomAnimations(R.animator.slide_from_right, R.animator.slide_in_left, R.animator.slide_from_right, R.animator.slide_in_left);
            FragmentSettings.getMainActivity(settings).fragmentTransaction.replace(R.id.fragSettCont, aboutFragment);
            FragmentSettings.getMainActivity(settings).fragmentTransaction.commit();

            // This headline swap has no custom animations, unlike the content swap above.
            FragmentSettings.getMainActivity(settings).fragmentTransaction = settings.getFragmentManager().beginTransaction();
            FragmentSettings.getMainActivity(settings).fragmentTransaction.replace(R.id.fragHeadlineCont, headlineFragment);
            FragmentSettings.getMainActivity(settings).fragmentTransaction.commit();

    }
}
