package app.settings.ui;

import android.view.View;

import com.project.romk_.design.R;

public class PrivacyPolicyClickListener implements android.view.View.OnClickListener {
	
	public final AboutFragment host;
	
	public PrivacyPolicyClickListener( AboutFragment host ) {
		
		this.host = host;
	}
	
	@Override
	public void onClick( View view ) {
		
		a.b.e.a.l.a_2 builder = new a.b.e.a.l.a_2( view.getContext() );
		builder.a( AboutFragment.activityOf( host ).getLayoutInflater().inflate( R.layout.alertdialog_privacy_policy, null ) );
		builder.a_4.r = true;
		
		final a.b.e.a.l dialog = builder.a();
		// The show listener is attached before show(), so it runs on the first display and sizes
		// the window.
		dialog.setOnShowListener( new PrivacyDialogShowListener( this, dialog ) );
		dialog.show();
	}
}
