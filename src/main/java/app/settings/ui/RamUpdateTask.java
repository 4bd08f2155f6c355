/*
 * Timer task that refreshes a RamView's used-memory percentage and schedules a redraw.
 */
package app.settings.ui;

import com.project.romk_.design.RamView;

import java.util.TimerTask;

public class RamUpdateTask extends TimerTask {

    public final RamView ramView;
    
    /**
     * Create the timer task
     */
    public RamUpdateTask(RamView ramView) {
        this.ramView = ramView;
    }
    /**
     * Update RAM usage
     */
    @Override
    public void run() {
        String s = ramView.ramMonitor.getUsedPercent();
       
        //update percentage
        if (!s.equals("")) {
            ramView.ramPercent = Integer.parseInt(s);
        } else {
            ramView.ramPercent = 0;
        }
        
        // run executes on the Timer's thread, so postInvalidate hands the redraw to the UI thread.
        ramView.postInvalidate();
    }
}
