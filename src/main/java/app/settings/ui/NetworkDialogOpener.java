/*
 * Opens the network speed unit picker when its view is clicked. Each click builds a new cancelable
 * dialog from an inflated layout and highlights the row matching the speed format held in the main
 * activity's displaySettings. It then wires the four rows to listeners that apply their unit and
 * dismiss this dialog. A show listener places the dialog next to the fragment's chosen-network
 * text, so it is registered before show() to make sure its positioning runs.
 */
package app.settings.ui;

import android.graphics.Color;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.project.romk_.design.FragmentSettings;
import com.project.romk_.design.R;

public class NetworkDialogOpener implements View.OnClickListener {
	
	public final FragmentSettings fragment;
	
	public NetworkDialogOpener( FragmentSettings f ) {
		
		this.fragment = f;
	}
	
	@Override
	public void onClick( View view ) {
		
		AlertDialog.Builder builder = new AlertDialog.Builder( fragment.getActivity() );
		
		builder.setCancelable(true);
		
		LayoutInflater inflater = FragmentSettings.getMainActivity( fragment ).getLayoutInflater();
		
		int id = R.layout.dialog_network;
		
		// Only API level 19 exactly gets the alternate layout. Both layouts must contain the eight
		// ids looked up below.
		if ( Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT ) {
			
			id = R.layout.dialog_network_android_4;
		}
		
		View layout = inflater.inflate( id, null );
		
		builder.setView( layout );
		
		final AlertDialog dialog = builder.create();
		// Removes the dimming behind the dialog.
		dialog.getWindow().clearFlags( WindowManager.LayoutParams.FLAG_DIM_BEHIND );
		
		final RelativeLayout layoutKbMb = layout.findViewById( R.id.layoutNetworkKbMb );
		final RelativeLayout layoutKByMBy = layout.findViewById( R.id.layoutNetworkKByMBy );
		final RelativeLayout layoutMbit = layout.findViewById( R.id.layoutNetworkMbit );
		final RelativeLayout layoutMByte = layout.findViewById( R.id.layoutNetworkMByte );
		
		final TextView networkKbMb = layout.findViewById( R.id.networkKbMb );
		final TextView networkKByMBy = layout.findViewById( R.id.networkKByMBy );
		final TextView networkMbit = layout.findViewById( R.id.networkMbit );
		final TextView networkMByte = layout.findViewById( R.id.networkMByte );
		
		SpeedFormat speedFormat = FragmentSettings.getMainActivity( fragment ).displaySettings.getSpeedFormat();
		
		// BIT and any other value highlight the KbMb row, matching loadSettings' fallback to BIT.
		switch ( speedFormat ) {
			
			case BYTE:
				networkKByMBy.setTextColor( Color.parseColor( "#ECF200" ) );
				break;
				
			case MBIT:
				networkMbit.setTextColor( Color.parseColor( "#ECF200" ) );
				break;
				
			case MBYTE:
				networkMByte.setTextColor( Color.parseColor( "#ECF200" ) );
				break;
				
			case BIT:
			default:
				networkKbMb.setTextColor( Color.parseColor( "#ECF200" ) );
				break;
		}
		// Each listener gets this opener, for its fragment, and the dialog, so it can close the
		// dialog after applying a unit.
		layoutKbMb.setOnClickListener( new KbMbClickListener( this, dialog ) );
		layoutKByMBy.setOnClickListener( new KByMByClickListener( this, dialog ) );
		layoutMbit.setOnClickListener( new MbitClickListener( this, dialog ) );
		layoutMByte.setOnClickListener( new MbyteClickListener( this, dialog ) );
		
		dialog.setOnShowListener( new NetworkDialogShowListener( this, dialog ) );
		
		dialog.show();
	}
}
