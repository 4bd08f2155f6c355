/*
 * Refreshes the floating window: each run first updates the service's values, then updates its
 * layout, in that order.
 */
package app.settings.ui;

import com.project.romk_.design.FloatingWindowService;

public class FloatingUpdateRunnable implements Runnable {
    
    public final FloatingWindowService service;
    
    public FloatingUpdateRunnable( FloatingWindowService service ) {
        
        this.service = service;
    }
    
    @Override
    public void run() {
        
        service.updateValues();
        service.updateLayout();
    }
}
