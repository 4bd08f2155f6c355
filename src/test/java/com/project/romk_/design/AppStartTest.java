/*
 * Robolectric test that starts MainActivity on a fixed screen configuration through Host with its
 * default readings, then checks the main list and the texts shown for RAM, battery and internal
 * storage. Host.stopAll runs after each test so no started activity outlives it.
 */
package com.project.romk_.design;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h731dp-xxhdpi")
public class AppStartTest {

    /**
     * Casts to TextView, so the id must name a TextView in the activity's current layout or the
     * call throws.
     */
    public static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @After
    public void stop() {
        Host.stopAll();
    }

    @Test
    public void startsWithTheFiveCardsAndTheHostsReadings() {
        Host.defaults();
        MainActivity activity = Host.start().get();

        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerMain);
        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals(activity.cpuLayout, activity.mainItems.get(0));
        // The CPU card is the first list item and its view sits directly inside the recyclerItem
        // view.
        assertEquals(activity.findViewById(R.id.recyclerItem), activity.cpuLayout.getParent());

        assertEquals("1024 MB", text(activity, R.id.ramFree));
        assertEquals("4 GB", text(activity, R.id.ramCapacity));
        assertEquals("3072 MB", text(activity, R.id.ramUsed));
        // The percentage is the used share: 3072 of 4096 MB is 75%.
        assertEquals("75%", text(activity, R.id.ramCapacityPercent));
        assertEquals("4.2V", text(activity, R.id.batteryVoltage));
        assertEquals("31.2°C", text(activity, R.id.batteryTemp));
        assertEquals("57%", text(activity, R.id.batteryPercent));
        assertEquals(activity.getString(R.string.health_good), text(activity, R.id.batteryHealth));
        assertEquals("1.0 GB", text(activity, R.id.intStorageFree));
        assertEquals("3.0 GB", text(activity, R.id.intStorageUsed));
        assertEquals("4.0 GB", text(activity, R.id.intStorageTotal));
    }
}
