package com.project.romk_.design;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowStatFs;

import java.util.ArrayList;
import java.util.List;

/**
 * The device state a test sets in Robolectric before starting the app: memory, the sticky battery
 * broadcast and the data partition's blocks (4096 bytes each).
 */
public final class Host {

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    public static void memory(long total, long available) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        info.totalMem = total;
        info.availMem = available;
        shadowOf((ActivityManager) context().getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(info);
    }

    public static void battery(int level, int millivolts, int tenthsCelsius, int health, int status) {
        context().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_VOLTAGE, millivolts).putExtra(BatteryManager.EXTRA_TEMPERATURE, tenthsCelsius)
                .putExtra(BatteryManager.EXTRA_HEALTH, health).putExtra(BatteryManager.EXTRA_STATUS, status));
    }

    public static void internalStorage(int totalBlocks, int availableBlocks) {
        ShadowStatFs.registerStats(Environment.getDataDirectory(), totalBlocks, availableBlocks, availableBlocks);
    }

    /** 4 GiB of RAM with 1 GiB free; battery 57 %, 4213 mV, 31.2 °C, good, discharging; 4 GiB storage, 1 GiB free. */
    public static void defaults() {
        memory(4L << 30, 1L << 30);
        battery(57, 4213, 312, BatteryManager.BATTERY_HEALTH_GOOD, BatteryManager.BATTERY_STATUS_DISCHARGING);
        internalStorage(1 << 20, 1 << 18);
    }

    public static final List<ActivityController<MainActivity>> started = new ArrayList<>();

    public static ActivityController<MainActivity> start() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        started.add(controller);
        idle();
        return controller;
    }

    /** Stops what start() started, so that the activities' refresh timers post nothing into the next test. */
    public static void stopAll() {
        for (ActivityController<MainActivity> controller : started) {
            if (!controller.get().isDestroyed()) controller.pause().stop().destroy();
        }
        started.clear();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
