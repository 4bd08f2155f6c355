/*
 * Sizes and places the privacy policy dialog when it is shown. The size is the screen size minus
 * dpToPixels(30) in width and dpToPixels(110) in height. For example, a 1080 by 1920 screen where
 * those calls give 90 and 330 yields 990 by 1590.
 */
package app.settings.ui;

import android.content.DialogInterface;
import android.graphics.Point;
import android.support.v7.app.AlertDialog;
import android.view.Window;
import android.view.WindowManager;

import com.project.romk_.design.R;

public class PrivacyDialogShowListener implements DialogInterface.OnShowListener {
	
	public final PrivacyPolicyClickListener host;
	public final AlertDialog dialog;
	
	public PrivacyDialogShowListener( PrivacyPolicyClickListener host, AlertDialog dialog ) {
		
		this.host = host;
		this.dialog = dialog;
	}
	
	@Override
	public void onShow( DialogInterface dialogInterface ) {
		
		Window window = ( (AlertDialog) dialogInterface ).getWindow();
		
		if ( window != null ) {
		
			final int[] xy = new int[2];
			// host.host is the AboutFragment; its container's screen y plus marginTop becomes the
			// dialog's y.
			host.host.container.getLocationOnScreen( xy );
			
			Point size = AboutFragment.getScreenSize( host.host.getActivity().getBaseContext() );
			int width = size.x - ( int ) AboutFragment.dpToPixels( 30 );
			int height = size.y - ( int ) AboutFragment.dpToPixels( 110 );
			int marginTop = ( int ) AboutFragment.dpToPixels( 10 );
			
			final WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
			
			// Gravity and x stay as copied; only width, height and y are overridden.
			wmlp.copyFrom( dialog.getWindow().getAttributes() );
			wmlp.width = width;
			wmlp.height = height;
			wmlp.y = xy[ 1 ] + marginTop;
			
			window.setBackgroundDrawableResource( R.drawable.alert_bg_beige );
			window.setAttributes( wmlp );
		}
	}
}
