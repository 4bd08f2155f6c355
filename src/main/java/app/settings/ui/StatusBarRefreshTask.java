/*
 * TimerTask that calls refreshDisplay on the service each time the timer fires, on the timer's
 * thread rather than the UI thread.
 */
package app.settings.ui;

import com.project.romk_.design.StatusBarService;

import java.util.TimerTask;

public class StatusBarRefreshTask extends TimerTask {

    public final StatusBarService service;

    public StatusBarRefreshTask(StatusBarService s){
        service = s;
    }
    @Override
    public void run() {
            // Rebuilds every notification from the current readings.
            service.refreshDisplay();
    }
}
