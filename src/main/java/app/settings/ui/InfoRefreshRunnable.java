package app.settings.ui;

import com.project.romk_.design.MainActivity;

public class InfoRefreshRunnable implements Runnable{

    public final InfoRefreshTask task;

    public InfoRefreshRunnable(InfoRefreshTask t){
        task = t;
    }

    @Override
    public void run() {
        // Runs on the UI thread, posted by InfoRefreshTask, so refreshInfo may touch views.
        MainActivity.refreshInfo(task.activity);
    }
}
