/*
 * Handles the back arrow on the Appearance headline by returning both panes to the main settings
 * screen. A click replaces the settings container with a new FragmentSettings that slides in. A
 * second transaction, with no animation, then replaces the headline container with a new
 * HeadlineSettingsFragment. Each transaction is stored in the activity's shared
 * fragmentTransaction field before it is configured and committed.
 */
package app.settings.ui;

import android.view.View;

import com.project.romk_.design.FragmentSettings;
import com.project.romk_.design.R;

public class AppearanceBackListener implements View.OnClickListener {
    public final HeadlineAppearanceFragment fragment;

    public AppearanceBackListener(HeadlineAppearanceFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View arg0) {
        //new content
        FragmentSettings newContent = new FragmentSettings();
        HeadlineSettingsFragment headlineNewContent = new HeadlineSettingsFragment();
        //swapping content
        HeadlineAppearanceFragment.activityOf(fragment).fragmentTransaction =
                fragment.getFragmentManager().beginTransaction();
        HeadlineAppearanceFragment.activityOf(fragment).fragmentTransaction.setCustomAnimations(
                R.animator.slide_from_left, R.animator.slide_in_right, R.animator.slide_from_left,
                R.animator.slide_in_right);
        HeadlineAppearanceFragment.activityOf(fragment).fragmentTransaction.replace(
                R.id.fragSettCont, newContent);

        HeadlineAppearanceFragment.activityOf(fragment).fragmentTransaction.commit();

        // A committed transaction cannot be committed again, so a fresh one is begun for the
        // headline swap.
        HeadlineAppearanceFragment.activityOf(fragment).fragmentTransaction =
                fragment.getFragmentManager().beginTransaction();
        HeadlineAppearanceFragment.activityOf(fragment).fragmentTransaction.replace(
                R.id.fragHeadlineCont, headlineNewContent);

        HeadlineAppearanceFragment.activityOf(fragment).fragmentTransaction.commit();
    }
}
