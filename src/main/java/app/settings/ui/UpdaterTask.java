package app.settings.ui;

import com.project.romk_.design.UpdaterService;

import java.util.TimerTask;

public class UpdaterTask extends TimerTask {

    public final UpdaterService service;

    public UpdaterTask(UpdaterService s){
        service = s;
    }
    @Override
    public void run() {
            // Stores the CPU usage measured since the previous run.
            UpdaterService.triggerSave(service);
    }
}
