/*
 * Timer task that asks the StorageView to redraw; postInvalidate allows this from the timer's
 * thread.
 */
package app.settings.ui;

import com.project.romk_.design.StorageView;

import java.util.TimerTask;

public class StorageRefreshTask extends TimerTask {

    public final StorageView view;

    public StorageRefreshTask(StorageView v){
        view = v;
    }
    @Override
    public void run() {
            view.postInvalidate();
    }
}
