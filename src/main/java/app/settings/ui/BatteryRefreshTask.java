/*
 * Timer task that, on the Timer's background thread, recomputes the BatteryView's levelPercent and
 * requests a redraw. postInvalidate is needed because run is not on the UI thread.
 */
package app.settings.ui;

import com.project.romk_.design.BatteryView;

import java.util.TimerTask;

public class BatteryRefreshTask extends TimerTask {

    public final BatteryView view;

    public BatteryRefreshTask(BatteryView v){
        view = v;
    }
    @Override
    public void run() {
            view.levelPercent = BatteryView.getBatteryPercent(view.getContext());
            view.postInvalidate();
    }
}
