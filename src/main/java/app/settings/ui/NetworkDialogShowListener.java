/*
 * Anchors the network unit dialog to the fragment's fragmentTextChosenNetwork text when it
 * appears. The window is sized to dpToPx(180) square and raised by dpToPx(22) from the text's
 * screen position. For example, text at y 500 with dpToPx(22) returning 44 puts the dialog at y
 * 456.
 */
package app.settings.ui;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.project.romk_.design.FragmentSettings;
import com.project.romk_.design.R;

public class NetworkDialogShowListener implements DialogInterface.OnShowListener {
	
	public final NetworkDialogOpener parent;
	public final AlertDialog dialog;
	
	public NetworkDialogShowListener( NetworkDialogOpener parent, AlertDialog dialog ) {
		
		this.parent = parent;
		this.dialog = dialog;
	}
	
	@Override
	public void onShow( DialogInterface dialogInterface ) {
		
		Window window = ( (AlertDialog) dialogInterface ).getWindow();
		
		if ( window != null ) {
			
			TextView view = parent.fragment.rootView.findViewById( R.id.fragmentTextChosenNetwork );
			
			final int[] xy = new int[2];
			
			view.getLocationOnScreen( xy );
			
			final WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
			
			wmlp.copyFrom( dialog.getWindow().getAttributes() );
			wmlp.width = FragmentSettings.dpToPx( 180 );
			wmlp.height = FragmentSettings.dpToPx( 180 );
			// START|TOP makes x and y offsets from the top-left, so raw screen coordinates can be
			// used directly.
			wmlp.gravity = ( Gravity.START | Gravity.TOP );
			wmlp.x = xy[ 0 ];
			wmlp.y = xy[ 1 ] - FragmentSettings.dpToPx( 22 );
			
			window.setBackgroundDrawableResource( R.drawable.alertdialogbackgroundh );
			window.setAttributes( wmlp );
		}
	}
}
