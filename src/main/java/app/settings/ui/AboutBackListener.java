/*
 * Handles the back arrow on the About headline by returning both panes to the main settings
 * screen. A click swaps the settings container for a new FragmentSettings with slide animations. A
 * second transaction then swaps the headline container for a new HeadlineSettingsFragment. Both
 * transactions pass through the activity's shared fragmentTransaction field.
 */
package app.settings.ui;

import android.view.View;

import com.project.romk_.design.FragmentSettings;
import com.project.romk_.design.R;

public class AboutBackListener implements View.OnClickListener {
	public final HeadlineAboutFragment fragment;

	public AboutBackListener(HeadlineAboutFragment fragment) {
		this.fragment = fragment;
	}

	public void onClick(View arg0) {
	    //new content
		FragmentSettings newContent = new FragmentSettings();
		HeadlineSettingsFragment headlineNewContent = new HeadlineSettingsFragment();
		//swapping content
		HeadlineAboutFragment.activityOf(fragment).fragmentTransaction = 
				fragment.getFragmentManager().beginTransaction();
		// The animations are set before replace because they apply only to operations added after
		// this call.
		HeadlineAboutFragment.activityOf(fragment).fragmentTransaction.setCustomAnimations(
                R.animator.slide_from_left, R.animator.slide_in_right, R.animator.slide_from_left,
                R.animator.slide_in_right);
		HeadlineAboutFragment.activityOf(fragment).fragmentTransaction.replace(
                R.id.fragSettCont, newContent);

		HeadlineAboutFragment.activityOf(fragment).fragmentTransaction.commit();

		HeadlineAboutFragment.activityOf(fragment).fragmentTransaction =
				fragment.getFragmentManager().beginTransaction();
		HeadlineAboutFragment.activityOf(fragment).fragmentTransaction.replace(
                R.id.fragHeadlineCont, headlineNewContent);

		HeadlineAboutFragment.activityOf(fragment).fragmentTransaction.commit();
	}
}
