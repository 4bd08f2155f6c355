/*
 * Lets the user drag the floating window sideways and remembers where it was left. A touch-down
 * records the window's x and the finger's raw screen x. Each move shifts the window by the
 * finger's travel and then falls into the up case, which re-lays out the window and saves x under
 * "xPosFW".
 */
package app.settings.ui;

import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.project.romk_.design.FloatingWindowService;

public class FloatingTouchListener implements View.OnTouchListener {
    
	public WindowManager.LayoutParams	layoutParams;
	public final FloatingWindowService service;
	
	public double	touchStartRawX,
					initialX;
    
    public FloatingTouchListener( FloatingWindowService service ){
        
        this.service = service;
        // This is the same params object the service holds, so changing x here moves what the
        // service lays out.
        layoutParams = service.windowParams;
    }
    
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        
        switch ( event.getAction() ) {

			case MotionEvent.ACTION_DOWN:
                
                initialX = layoutParams.x;
                touchStartRawX = event.getRawX();

                break;

            case MotionEvent.ACTION_MOVE:
					
					double x = event.getRawX();
					
                    // For example, with the window at 100, a touch that began at 300 and the
                    // finger now at 350, the new x is 350 - 300 + 100 = 150.
                    layoutParams.x = (int) ( x - touchStartRawX + initialX );

                    service.windowManager.updateViewLayout( service.rootLayout, layoutParams );

                // falls through: the position is also stored while moving

            case MotionEvent.ACTION_UP:

                service.windowManager.updateViewLayout( service.rootLayout, layoutParams );
                service.prefsEditor = service.defaultPrefs.edit();
                service.prefsEditor.putInt( "xPosFW", layoutParams.x );
                service.prefsEditor.apply();
		}
        
        // Returning false leaves the event unconsumed.
        return false;
    }
}
