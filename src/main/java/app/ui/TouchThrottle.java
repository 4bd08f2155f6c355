/*
 * Rate-limits events passed to forward, handing at most one per interval to the listener and
 * dropping the rest.
 */
package app.ui;

import android.view.MotionEvent;

public class TouchThrottle {
	public long lastEventTime = 0;
	public int intervalMillis = 1000 / 60;

	public TouchListener listener;

	public TouchThrottle(TouchListener listener) {
		this.listener = listener;
	}

	public void forward(MotionEvent event) {
		if (listener == null)
			return;

		long now = System.currentTimeMillis();
		// With the default, integer 1000 / 60 gives 16 ms, so an event 16 ms or less after the
		// last forwarded one is dropped. Dropped events do not move lastEventTime.
		if (now - lastEventTime <= intervalMillis)
			return;

		lastEventTime = now;
		listener.onEvent(event);
	}
}
