/*
 * Opens the privacy policy dialog on click. It inflates R.layout.alertdialog_privacy_policy
 * through the AboutFragment's activity and makes the dialog cancelable. It attaches
 * PrivacyDialogShowListener before show() so the sizing runs when the dialog appears.
 */
package app.settings.ui;

import android.support.v7.app.AlertDialog;
import android.view.View;

import com.project.romk_.design.R;

public class PrivacyPolicyClickListener implements android.view.View.OnClickListener {
	
	public final AboutFragment host;
	
	public PrivacyPolicyClickListener( AboutFragment host ) {
		
		this.host = host;
	}
	
	@Override
	public void onClick( View view ) {
		
		AlertDialog.Builder builder = new AlertDialog.Builder( view.getContext() );
		builder.setView( AboutFragment.activityOf( host ).getLayoutInflater().inflate( R.layout.alertdialog_privacy_policy, null ) );
		builder.setCancelable(true);
		
		final AlertDialog dialog = builder.create();
		dialog.setOnShowListener( new PrivacyDialogShowListener( this, dialog ) );
		dialog.show();
	}
}
