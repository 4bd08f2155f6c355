/*
 * Callback that TouchThrottle invokes with each MotionEvent it lets through.
 */
package app.ui;

import android.view.MotionEvent;

public interface TouchListener {
	public void onEvent(MotionEvent event);
}
