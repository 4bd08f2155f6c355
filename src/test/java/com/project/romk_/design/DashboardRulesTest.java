/*
 * Robolectric tests for the dashboard's value rules: temperature scaling, StorageSize rounding,
 * StorageReader texts, RAM percentages, battery voltage and health, frequency scaling and chip
 * lookup by board name. Host sets the faked readings, and Robolectric shadows set the board name,
 * external storage state and StatFs figures. Each test builds its readers from a builder and
 * compares formatted strings.
 */
package com.project.romk_.design;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.BatteryManager;
import android.os.Environment;

import app.settings.ui.BatteryInfo;
import app.settings.ui.CpuInfo;
import app.settings.ui.RamInfo;
import app.settings.ui.SensorReader;
import app.settings.ui.StorageReader;
import app.settings.ui.StorageSize;
import app.settings.ui.StorageSize.SizeUnit;
import app.settings.ui.Temperature;
import app.settings.ui.Temperature.TempUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.util.Arrays;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h731dp-xxhdpi")
public class DashboardRulesTest {

    /**
     * One context from Host, shared by every test here for building readers.
     */
    private final Context context = Host.context();

    @Test
    public void temperatureScalesMillidegreesAndConvertsToFahrenheit() {
        assertEquals("45.3", new Temperature(45300).format(TempUnit.C, false));
        assertEquals("31.2°C", new Temperature(31.2).format(TempUnit.C, true));
        // 45300 becomes 45.3 degrees C, and 45.3 * 9 / 5 + 32 = 113.54, shown as 113.5°F.
        assertEquals("113.5°F", new Temperature(45300).format(TempUnit.F, true));
        // -10 is under the threshold and stays degrees: -10 * 9 / 5 + 32 gives 14.0.
        assertEquals("14.0", new Temperature(-10).format(TempUnit.F, false));
        // The cutoff is strictly above 1000: 1000 stays 1000.0, while 1001 is taken as
        // millidegrees and becomes 1.0.
        assertEquals("1000.0", new Temperature(1000).format(TempUnit.C, false));
        assertEquals("1.0", new Temperature(1001).format(TempUnit.C, false));
    }

    /**
     * places is cast to short to match format's decimals parameter.
     */
    private static String size(float bytes, SizeUnit unit, boolean decimals, boolean withUnit, int places) {
        return new StorageSize(bytes).format(unit, decimals, withUnit, (short) places);
    }

    @Test
    public void storageSizeScalesToItsUnitAndRoundsHalfUp() {
        assertEquals("1.5 GB", size(1.5f * (1 << 30), SizeUnit.GB, true, true, 1));
        // Without decimals 2.5 MB rounds half up to 3; the next case rounds 1.25 GB to 1.3 with
        // one decimal.
        assertEquals("3 MB", size(2.5f * (1 << 20), SizeUnit.MB, false, true, 1));
        assertEquals("1.3", size(1.25f * (1 << 30), SizeUnit.GB, true, false, 1));
        assertEquals("1000 B", size(1000, SizeUnit.B, false, true, 0));
        // NEAREST keeps values below 1024 in bytes, so 1023 stays "1023.0 B", while 1536 moves to
        // KB as 1.5.
        assertEquals("1023.0 B", size(1023, SizeUnit.NEAREST, true, true, 1));
        assertEquals("1.5 KB", size(1536, SizeUnit.NEAREST, true, true, 1));
        assertEquals("2.00 GB", size(2f * (1 << 30), SizeUnit.NEAREST, true, true, 2));
        // NONE prints the raw number and drops the unit even though withUnit is true.
        assertEquals("1536.0", size(1536, SizeUnit.NONE, true, true, 1));
    }

    @Test
    public void storageReaderTextsCarryTheUnitOnlyWhenAsked() {
        Host.internalStorage(1 << 20, 1 << 18);
        StorageReader.StorageReaderBuilder builder = new StorageReader.StorageReaderBuilder()
                .setUnit(SizeUnit.NEAREST).setFormatted(true).setPrecision((short) 1);
        // withUnit has no builder setter, so the field is set directly.
        builder.withUnit = true;
        StorageReader reader = builder.build(context);
        // With NEAREST and one decimal, internal free reads 1.0 GB and total 4.0 GB; the plain
        // getters give the same numbers without the unit.
        assertEquals(Arrays.asList("1.0 GB", "1.0", "4.0 GB", "4.0"), Arrays.asList(reader.getFreeText(),
                reader.getInternalFree(), reader.getTotalText(), reader.getInternalTotal()));
        // External storage is not mounted at first, so its texts are null and the stats map holds
        // only internal_avail.
        assertFalse(reader.isExternalAvailable());
        assertNull(reader.getExternalFreeText());
        assertEquals(Arrays.asList("internal_avail"), Arrays.asList(reader.getFreeSpaceStats().keySet().toArray()));

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Arguments are the path, then total, free and available block counts; ShadowStatFs uses
        // 4096-byte blocks, so 2^21 blocks give 8.0 GB total and 2^19 available blocks give 2.0
        // GB.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 21, 1 << 19, 1 << 19);
        assertEquals(Arrays.asList("2.0 GB", "2.0", "8.0 GB", "8.0"), Arrays.asList(reader.getExternalFreeText(),
                reader.getExternalFree(), reader.getExternalTotalText(), reader.getExternalTotal()));
        // The same reader now adds external_avail, since each call reads storage again.
        Map<String, String> stats = reader.getFreeSpaceStats();
        assertEquals("2.0 GB", stats.get("external_avail"));
        assertEquals("1.0 GB", stats.get("internal_avail"));
    }

    @Test
    public void ramPercentagesRoundAndStayWithin0To99() {
        RamInfo ram = new RamInfo.Builder().build(context);
        // Each row is total GB, available GB, expected available percent and expected used
        // percent; 8 with 3 free gives 38 and 62, and the last two rows hold the clamp: all free
        // shows 99 and 1, none free 0 and 99.
        long[][] cases = {{4, 1, 25, 75}, {8, 3, 38, 62}, {8, 8, 99, 1}, {8, 0, 0, 99}};
        for (long[] c : cases) {
            // Shifting by 30 turns gigabytes into bytes.
            Host.memory(c[0] << 30, c[1] << 30);
            assertEquals(Arrays.asList(String.valueOf(c[2]), String.valueOf(c[3])),
                    Arrays.asList(ram.getAvailablePercent(), ram.getUsedPercent()));
        }
    }

    /**
     * Only voltage and health change between cases; the other Host.battery arguments stay fixed.
     */
    private static void battery(int millivolts, int health) {
        Host.battery(50, millivolts, 250, health, BatteryManager.BATTERY_STATUS_DISCHARGING);
    }

    @Test
    public void batteryVoltageIsClampedTo1To6Volts() {
        BatteryInfo.Builder builder = new BatteryInfo.Builder();
        builder.withUnit = true;
        BatteryInfo info = builder.build(context);
        // 0 and 1000 mV both show 1.0V, 3870 rounds to 3.9V and 6100 is capped at 6.0V.
        int[] millivolts = {0, 1000, 3870, 6100};
        String[] shown = {"1.0V", "1.0V", "3.9V", "6.0V"};
        for (int i = 0; i < millivolts.length; i++) {
            battery(millivolts[i], BatteryManager.BATTERY_HEALTH_GOOD);
            assertEquals(shown[i], info.getVoltage());
        }
    }

    @Test
    public void batteryHealthCodesMapToTheirNames() {
        BatteryInfo info = new BatteryInfo.Builder().build(context);
        // The index is the health code: 1 unknown, 2 good, 3 overheat, 4 dead, 5 overvoltage, 7
        // cold; 0, 6 and 8 give NA.
        String[] names = {"NA", "unknown", "good", "overheat", "dead", "overvoltage", "NA", "cold", "NA"};
        for (int code = 0; code < names.length; code++) {
            battery(4000, code);
            assertEquals(names[code], info.getHealth());
        }
    }

    @Test
    public void frequencyIsScaledFromMhzOrKhz() {
        SensorReader reader = new SensorReader.Builder().build(context);
        // 1804800 is read as kHz and 2400.000 as MHz, both shown in GHz; 998 and 1000 stay in MHz,
        // so the switch to GHz lies above 1000 MHz.
        assertEquals("1.8GHz", reader.formatFrequency("1804800"));
        assertEquals("2.4GHz", reader.formatFrequency("2400.000"));
        assertEquals("998.0MHz", reader.formatFrequency("998"));
        assertEquals("1000.0MHz", reader.formatFrequency("1000"));
    }

    @Test
    public void boardNameFindsItsChipInTheTableAndItsDetails() {
        // Each row holds a board name, the expected chip code and model, and the expected designer
        // from cpu_info, or null when the file has no details for that code; board MSM8909v2 maps
        // to code MSM8909.
        String[][] boards = {{"msm8998", "MSM8998", "Qualcomm Snapdragon 835 (64 bit)", "Qualcomm"},
                {"universal8895", "8895", "Samsung Exynos Octa 8895 (64 bit)", "Samsung"},
                {"kirin970", "KIRIN970", "HiSilicon Honor KIRIN970 (64 bit)", "HiSilicon"},
                {"MSM8909v2", "MSM8909", "Qualcomm Snapdragon 210 (32 bit)", null}};
        for (String[] board : boards) {
            ShadowBuild.setBoard(board[0]);
            Map<String, String> info = new SensorReader.Builder().build(context).getCpuInfo();
            assertEquals(board[1], info.get("code"));
            assertEquals(board[2], info.get("model"));
            CpuInfo cpu = new CpuInfo();
            // hasCpuImage is true exactly when a designer is expected, and on false the designer
            // field stays null.
            assertEquals(board[3] != null, cpu.hasCpuImage(info.get("code"), context));
            assertEquals(board[3], cpu.designer);
        }
        // A board absent from the table gives no code or model, while cores is still a string of
        // digits.
        ShadowBuild.setBoard("robolectric");
        Map<String, String> info = new SensorReader.Builder().build(context).getCpuInfo();
        assertFalse(info.containsKey("code") || info.containsKey("model"));
        assertTrue(info.get("cores").matches("\\d+"));
    }
}
