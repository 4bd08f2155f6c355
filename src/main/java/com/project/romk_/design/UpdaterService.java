/*
 * Once started, runs an UpdaterTask on this service every second and broadcasts a restart request
 * whenever it is destroyed. onCreate builds the SensorReader that saveCpuUsage reads, so saving
 * needs onCreate to have run; the CPU usage is stored without its "%" as a string in the
 * "sb_settings" preferences.
 */
package com.project.romk_.design;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;

import app.settings.ui.AppContextHolder;
import app.settings.ui.SensorReader;
import app.settings.ui.UpdaterTask;

import java.util.Timer;

public class UpdaterService extends Service {
    public SensorReader cpuMonitor;
    public Timer timer;

    @Override
    public void onCreate() {
        super.onCreate();
        SensorReader.Builder builder = new SensorReader.Builder();
        builder.showPercent = false;
        cpuMonitor = new SensorReader(getApplicationContext(), builder);
    }

    public void startTimer() {
        // Cancelling first keeps repeated start commands from stacking timers.
        if (timer != null) timer.cancel();

        timer = new Timer();
        timer.scheduleAtFixedRate(new UpdaterTask(this), 0, 1000);
    }

    public void stopTimer() {
        if (timer != null) timer.cancel();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        startTimer();
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public void onDestroy() {
        stopTimer();
        super.onDestroy();

        // Sent on every destroy, unlike the status bar service, whose restart depends on settings.
        Intent broadcastIntent = new Intent("RestartUpdaterService");
        sendBroadcast(broadcastIntent);
    }

    public final void saveCpuUsage() {
        // Sets the shared static context before the preferences write below uses it.
        AppContextHolder.appContext = getApplicationContext();
        String cpu = cpuMonitor.readCpuUsage().replace("%", "");
        SharedPreferences.Editor e = AppContextHolder.appContext.getSharedPreferences("sb_settings", MODE_PRIVATE).edit();
        e.putString("VALUE_CPU_USAGE_STR", cpu);
        // apply updates memory at once and writes to disk in the background, so the timer thread
        // does not block.
        e.apply();
    }

    public static void triggerSave(UpdaterService updaterService) {
        updaterService.saveCpuUsage();
    }
}
