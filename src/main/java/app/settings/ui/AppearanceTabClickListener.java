/*
 * Tab click handler. It fills the settings content container with either the appearance page or
 * NotificFragment, chosen by MainActivity.floatingWindowMode at click time, and then puts the
 * appearance headline into the headline container. All three fragments are created once in the
 * constructor and reused. Each container change is its own committed transaction, stored on the
 * main activity's fragmentTransaction field.
 */
package app.settings.ui;

import android.view.View;

import com.project.romk_.design.FragmentSettings;
import com.project.romk_.design.MainActivity;
import com.project.romk_.design.R;

public class AppearanceTabClickListener implements View.OnClickListener {
    public final FragmentSettings settings;
    public AppearanceFragment appearanceFragment;
    /**
     * Shown in place of the appearance page whenever floatingWindowMode is false at click time.
     */
    public NotificFragment classicFragment;
    public HeadlineAppearanceFragment headlineFragment;

    public AppearanceTabClickListener(FragmentSettings settings) {
        this.settings = settings;
        appearanceFragment = new AppearanceFragment();
        classicFragment = new NotificFragment();
        headlineFragment = new HeadlineAppearanceFragment(); 
    }

    @Override
    public void onClick(View v) {
        // floatingWindowMode chooses which fragment fills the settings container: AppearanceFragment
        // when true, NotificFragment when false.
        if(MainActivity.floatingWindowMode) {
            FragmentSettings.getMainActivity(settings).fragmentTransaction = settings.getFragmentManager().beginTransaction();
            FragmentSettings.getMainActivity(settings).fragmentTransaction.setCustomAnimations(R.animator.slide_from_right, R.animator.slide_in_left, R.animator.slide_from_right, R.animator.slide_in_left);
            FragmentSettings.getMainActivity(settings).fragmentTransaction.replace(R.id.fragSettCont, appearanceFragment);
            FragmentSettings.getMainActivity(settings).fragmentTransaction.commit();
        }
        else {
            FragmentSettings.getMainActivity(settings).fragmentTransaction = settings.getFragmentManager().beginTransaction();
            FragmentSettings.getMainActivity(settings).fragmentTransaction.setCustomAnimations(R.animator.slide_from_right, R.animator.slide_in_left, R.animator.slide_from_right, R.animator.slide_in_left);
            FragmentSettings.getMainActivity(settings).fragmentTransaction.replace(R.id.fragSettCont, classicFragment);
            FragmentSettings.getMainActivity(settings).fragmentTransaction.commit();
        }
        // Runs after either branch, so the headline is replaced whichever page was chosen. It uses
        // a fresh transaction because the one above is already committed.
        FragmentSettings.getMainActivity(settings).fragmentTransaction = settings.getFragmentManager().beginTransaction();
        FragmentSettings.getMainActivity(settings).fragmentTransaction.replace(R.id.fragHeadlineCont, headlineFragment);
        FragmentSettings.getMainActivity(settings).fragmentTransaction.commit();
    }
}
