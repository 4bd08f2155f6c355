package com.project.romk_.design;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The app's start in its host: Robolectric plays the phone. Like a phone it hands the app this machine's
 * memory (/proc/meminfo) and disk, and the battery broadcast of a mains-powered device without a battery;
 * CPU, /proc and /sys are read by the app itself. Then MainActivity starts with the services it asks for, its
 * dashboard texts are printed and the window is written to target/dashboard.png. Run: mvn -B -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h731dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        for (String line : Files.readAllLines(Paths.get("/proc/meminfo"))) {
            String[] field = line.split("\\s+");
            if (field[0].equals("MemTotal:")) memory.totalMem = Long.parseLong(field[1]) * 1024;
            if (field[0].equals("MemAvailable:")) memory.availMem = Long.parseLong(field[1]) * 1024;
        }
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        File disk = new File(".");
        ShadowStatFs.registerStats(Environment.getDataDirectory(), (int) (disk.getTotalSpace() / ShadowStatFs.BLOCK_SIZE),
                (int) (disk.getFreeSpace() / ShadowStatFs.BLOCK_SIZE), (int) (disk.getUsableSpace() / ShadowStatFs.BLOCK_SIZE));
        context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_PRESENT, false)
                .putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_AC));

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Like the phone, start the services the app asked for, then let a second of refreshes pass.
        Intent started;
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            Robolectric.buildService(Class.forName(started.getComponent().getClassName()).asSubclass(Service.class), started)
                    .create().startCommand(0, 1);
        }
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();

        String[] names = {"cpuModel", "cpuUsage", "cpuTemp", "ramFree", "ramCapacity", "ramUsed", "ramCapacityPercent",
                "batteryCapacity", "batteryHealth", "batteryVoltage", "batteryTemp", "batteryPercent",
                "intStorageFree", "intStorageUsed", "intStorageTotal", "extStorageFree", "extStorageUsed", "extStorageTotal"};
        for (String name : names) {
            View view = activity.findViewById(activity.getResources().getIdentifier(name, "id", activity.getPackageName()));
            if (view != null && view.isShown()) System.out.println(name + ": " + ((TextView) view).getText());
        }

        View window = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/dashboard.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("wrote target/dashboard.png");
    }
}
