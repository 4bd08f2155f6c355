/*
 * Keeps one status bar notification for each monitored key plus a "group" summary notification,
 * refreshed on a timer. onStartCommand rebuilds the notifier map and calls reloadLayout, which
 * clears old notifications and schedules a StatusBarRefreshTask on this service. publishItem and
 * publishSummary send values to the notifier for a key.
 */
package com.project.romk_.design;

import android.content.Intent;
import android.os.IBinder;

import app.settings.ui.AppSettings;
import app.settings.ui.MonitorService;
import app.settings.ui.StatusBarNotifier;
import app.settings.ui.StatusBarRefreshTask;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Timer;

public class StatusBarService extends MonitorService {
    public Timer timer;
    /**
     * Insertion-ordered map from key to notifier, holding "group" plus each key from getKeys; it
     * is replaced on every start command.
     */
    public LinkedHashMap<String, StatusBarNotifier> notifiers = new LinkedHashMap<>();

    @Override
    public void publishItem(String key, boolean expand, String itemValue, String itemTitle, String itemText, String icon) {
        // The key must be one added in onStartCommand, since any other key gets null here and the
        // call fails.
        notifiers.get(key).showIfEnabled(expand, itemValue, itemTitle, itemText, icon);
    }

    @Override
    public void publishSummary(boolean show, String content) {
        StatusBarNotifier groupNotifier = notifiers.get("group");
        String appName = getResources().getString(R.string.app_name);
        groupNotifier.showIfEnabled(show, appName, appName, content, "group_icon_sb");
    }

    @Override
    public boolean isKeyEnabled(String key) {
        // Also true for "group", which every start command puts in the map.
        return notifiers.containsKey(key);
    }

    @Override
    public void reloadLayout() {
        if (timer != null) timer.cancel();

        AppSettings appSettings = new AppSettings(getApplicationContext());
        int intervalOption = appSettings.getInterval();
        resetViews();
        // option 9 stands for half a second, the others are whole seconds
        int refreshInterval = intervalOption == 9 ? 500 : intervalOption * 1000;
        // A cancelled Timer cannot take new tasks, so each reload makes a fresh one.
        timer = new Timer();
        timer.scheduleAtFixedRate(new StatusBarRefreshTask(this), 0, refreshInterval);
    }

    @Override
    public void resetViews() {
        if (timer != null) timer.cancel();

        // Failures while cancelling are swallowed so reloadLayout and onDestroy still carry on
        // with their next steps.
        try {
            for (Map.Entry<String, StatusBarNotifier> n : notifiers.entrySet())
                n.getValue().cancel();
        } catch (Exception e) {

        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        notifiers = new LinkedHashMap<>();
        StatusBarNotifier.NotificationConfig conf = new StatusBarNotifier.NotificationConfig();
        conf.notificationId = 10110100;
        StatusBarNotifier groupNotifier = new StatusBarNotifier(getApplicationContext(), conf);
        notifiers.put("group", groupNotifier);

        // Keys get consecutive ids after the group id in getKeys order, so the third key gets
        // 10110103.
        int id = 10110101;
        for (String key : getKeys()) {
            StatusBarNotifier.NotificationConfig conf2 = new StatusBarNotifier.NotificationConfig();
            conf2.notificationId = id;
            id++;
            StatusBarNotifier n = new StatusBarNotifier(getApplicationContext(), conf2);
            notifiers.put(key, n);
        }

        reloadLayout();
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public void onDestroy() {
        AppSettings appSettings = new AppSettings(this);
        resetViews();
        resetViews();
        super.onDestroy();

        // A restart is requested only while some item is enabled and floating mode is not chosen.
        if (!appSettings.isAllDisabled() && appSettings.getRepresentationMode() != R.string.use_floating_w) {
            Intent broadcastIntent = new Intent("RestartService");
            sendBroadcast(broadcastIntent);
        }
    }
}
