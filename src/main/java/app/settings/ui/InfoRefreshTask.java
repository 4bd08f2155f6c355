/*
 * Timer task that moves from the Timer's background thread to the activity's UI thread and runs an
 * InfoRefreshRunnable built around this task.
 */
package app.settings.ui;

import com.project.romk_.design.MainActivity;

import java.util.TimerTask;

public class InfoRefreshTask extends TimerTask {

    public final MainActivity activity;

    public InfoRefreshTask(MainActivity a) {
        activity = a;
    }
    @Override
    public void run() {
        activity.runOnUiThread(new InfoRefreshRunnable(this));
    }
}
