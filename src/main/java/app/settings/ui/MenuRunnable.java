package app.settings.ui;

import com.project.romk_.design.MainActivity;

public class MenuRunnable implements Runnable{

    public final MenuUpdateTask task;

    public MenuRunnable(MenuUpdateTask t){
        task = t;
    }

    @Override
    public void run() {
        // Runs on the UI thread, posted by MenuUpdateTask, so refreshInfo may touch views.
        MainActivity.refreshInfo(task.activity);
    }
}
