/*
 * Gathers CPU facts and live readings on Android from Linux proc and sysfs files. getCpuInfo
 * builds an ordered map from /proc/cpuinfo, falls back to the runtime and the cpufreq file, then
 * matches Build.BOARD against a table of chip codes. getStats combines a usage string saved in
 * shared preferences with a thermal-zone reading formatted by Temperature. readCpuUsage samples
 * /proc/stat and keeps the previous totals in static fields, so its first call reports "0" and
 * each later call, from any instance, reports usage since the previous call. Instances come from
 * Builder, which carries the temperature unit and the display flags.
 */
package app.settings.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import app.settings.ui.Temperature.TempUnit;
import app.util.StringUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.LinkedHashMap;
import java.util.Map;

public class SensorReader implements SettingsMarker {

    /**
     * Previous /proc/stat sample used by readCpuUsage, shared by every instance because the fields
     * are static. Zero means no sample has been taken yet, and readCpuUsage overwrites both after
     * each successful read.
     */
    public static long prevActiveTime;
    public static long prevTotalTime;

    public Context context;
    /**
     * Defaults to Celsius, but the constructor always replaces it with the builder's choice.
     */
    public TempUnit unit = TempUnit.C;
    public boolean withUnit = false;
    public boolean showPercent = false;

    /**
     * Only TempUnit.F is carried over from the builder; any other value, including null, becomes
     * C. The builder's fields are copied, so changing the builder afterwards does not affect this
     * instance.
     */
    public SensorReader(Context context, Builder builder) {
        this.context = context;
        this.unit = builder.unit == TempUnit.F ? TempUnit.F : TempUnit.C;
        this.withUnit = builder.withUnit;
        this.showPercent = builder.showPercent;
    }

    /**
     * Returns an ordered map that may hold "frequency", "cores", "code" and "model". Insertion
     * order follows the first put of each key, because a later put of the same key in a
     * LinkedHashMap replaces the value without moving the key.
     */
    public LinkedHashMap<String, String> getCpuInfo() {
        LinkedHashMap<String, String> result = new LinkedHashMap<>();
        String cpuMhz = null;

        if (new File("/proc/cpuinfo").exists()) {
            try {
                BufferedReader br = new BufferedReader(new FileReader(new File("/proc/cpuinfo")));
                String line;

                while ((line = br.readLine()) != null) {
                    // Only the text between the first and second colon becomes the value, so "foo
                    // : a:b" yields "a". A line with nothing after the colon, or a blank line,
                    // splits into one element and is skipped below.
                    String[] lineArray = line.split(":");
                    // Lowercasing lets both "cpu MHz" and "CPU MHz" reach the same case label.
                    String desc = lineArray[0].trim().toLowerCase();
                    String value = null;
                    if (lineArray.length > 1) {
                        value = lineArray[1].trim();
                    }

                    if (value == null) {
                        continue;
                    }

                    String key = null;
                    // Only the frequency and core-count lines are kept; every other line leaves
                    // key null. When several processor blocks repeat a line, the last one read
                    // wins.
                    switch (desc) {
                        case "cpu mhz":
                        case "mhz":
                            // A value that is not a number makes formatFrequency throw
                            // NumberFormatException. Only IOException is caught here, so that
                            // exception leaves getCpuInfo.
                            value = formatFrequency(value);
                            key = "frequency";
                            break;
                        case "cpu cores":
                            key = "cores";
                            break;
                    }

                    if (key != null) {
                        // Collapses runs of spaces, so "4   cores" is stored as "4 cores".
                        result.put(key, value.trim().replaceAll(" +", " "));
                    }
                }
                br.close();
            } catch (IOException e) {
                // left blank
            }
        }

        // Falls back to the JVM's processor count when /proc/cpuinfo had no core line or could not
        // be read.
        if (result.get("cores") == null) {
            try {
                result.put("cores", String.valueOf(Runtime.getRuntime().availableProcessors()));
            } catch (Exception e) {
                // left blank
            }
        }

        if (result.get("frequency") == null) {
            // Example trace: a file holding "1800000" is divided twice by formatFrequency, 1800000
            // to 1800 to 1.8, and gives "1.8GHz".
            String filePath = "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq";
            try {
                BufferedReader br = new BufferedReader(new FileReader(new File(filePath)));
                cpuMhz = String.valueOf(br.readLine());
                br.close();
                cpuMhz = formatFrequency(cpuMhz);
            } catch (IOException e) {
                // left blank
            }

            // cpuMhz stays null when the file is missing or unreadable, and then no "frequency"
            // key is added.
            if (cpuMhz != null) {
                result.put("frequency", cpuMhz);
            }
        }

        String chipset = Build.BOARD;
        // Insertion order matters because the match loop stops at the first hit. For example, a
        // board of "MSM8909" matches "MSM8909w" (Wear 2100) first, because "MSM8909W" contains
        // "MSM8909", and the later exact "MSM8909" entry is never reached.
        LinkedHashMap<String, String> chipsets = new LinkedHashMap<>();
        chipsets.put("MSM8909w", "Qualcomm Wear 2100 (32 bit)");
        chipsets.put("APQ8009w", "Qualcomm Wear 2100 (32 bit)");
        chipsets.put("MSM8612", "Qualcomm Snapdragon 200 (32 bit)");
        chipsets.put("MSM8610", "Qualcomm Snapdragon 200 (32 bit)");
        chipsets.put("MSM8212", "Qualcomm Snapdragon 200 (32 bit)");
        chipsets.put("MSM8905", "Qualcomm Snapdragon 205 (32 bit)");
        chipsets.put("MSM8208", "Qualcomm Snapdragon 208 (32 bit)");

        chipsets.put("MSM8209", "Qualcomm Snapdragon 210 (32 bit)");
        chipsets.put("MSM8909", "Qualcomm Snapdragon 210 (32 bit)");
        chipsets.put("MSM8909v2", "Qualcomm Snapdragon 212 (32 bit)");
        chipsets.put("APQ8009", "Qualcomm Snapdragon 212 (32 bit)");
        chipsets.put("APQ8028", "Qualcomm Snapdragon 400 (32 bit)");
        chipsets.put("APQ8026", "Qualcomm Snapdragon 400 (32 bit)");
        chipsets.put("MSM8216", "Qualcomm Snapdragon 410 (64 bit)");
        chipsets.put("APQ8016", "Qualcomm Snapdragon 410 (64 bit)");
        chipsets.put("MSM8916", "Qualcomm Snapdragon 410 (64 bit)");
        chipsets.put("MSM8916v2", "Qualcomm Snapdragon 412 (64 bit)");
        chipsets.put("MSM8929", "Qualcomm Snapdragon 415 (64 bit)");
        chipsets.put("MSM8917", "Qualcomm Snapdragon 425 (64 bit)");
        chipsets.put("MSM8920", "Qualcomm Snapdragon 427 (64 bit)");
        chipsets.put("MSM8937", "Qualcomm Snapdragon 430 (64 bit)");
        chipsets.put("MSM8940", "Qualcomm Snapdragon 435 (64 bit)");
        chipsets.put("SDM450", "Qualcomm Snapdragon 450 (64 bit)");

        chipsets.put("APQ8064-AU", "Qualcomm Snapdragon 602A (32 bit)");
        chipsets.put("MSM8936", "Qualcomm Snapdragon 610 (64 bit)");
        chipsets.put("MSM8239", "Qualcomm Snapdragon 615 (64 bit)");
        chipsets.put("MSM8939", "Qualcomm Snapdragon 615 (64 bit)");
        chipsets.put("MSM8939v2", "Qualcomm Snapdragon 616 (64 bit)");
        chipsets.put("MSM8952", "Qualcomm Snapdragon 617 (64 bit)");
        chipsets.put("MSM8956", "Qualcomm Snapdragon 618 (64 bit)");
        chipsets.put("APQ8076", "Qualcomm Snapdragon 620 (64 bit)");
        chipsets.put("MSM8976", "Qualcomm Snapdragon 620 (64 bit)");
        chipsets.put("MSM8953", "Qualcomm Snapdragon 625 (64 bit)");
        chipsets.put("MSM8953 Pro", "Qualcomm Snapdragon 626 (64 bit)");
        chipsets.put("SDM630", "Qualcomm Snapdragon 630 (64 bit)");
        chipsets.put("SDM636", "Qualcomm Snapdragon 636 (64 bit)");
        chipsets.put("MSM8976 Pro", "Qualcomm Snapdragon 653 (64 bit)");
        chipsets.put("MSM8976SG", "Qualcomm Snapdragon 653 (64 bit)");
        chipsets.put("SDM660", "Qualcomm Snapdragon 660 (64 bit)");

        chipsets.put("MSM8674AB", "Qualcomm Snapdragon 800 (32 bit)");
        chipsets.put("MSM8274AB", "Qualcomm Snapdragon 800 (32 bit)");
        chipsets.put("APQ8074AC", "Qualcomm Snapdragon 801 (64 bit)");
        chipsets.put("APQ8074AC v3", "Qualcomm Snapdragon 801 (32 bit)");
        chipsets.put("MSM8974AA v3", "Qualcomm Snapdragon 801 (32 bit)");
        chipsets.put("MSM8974AA", "Qualcomm Snapdragon 801 (32 bit)");
        chipsets.put("MSM8274AC v3", "Qualcomm Snapdragon 801 (32 bit)");
        chipsets.put("MSM8274AC", "Qualcomm Snapdragon 801 (32 bit)");
        chipsets.put("APQ8084AB", "Qualcomm Snapdragon 805 (32 bit)");
        chipsets.put("APQ8084AB Pro", "Qualcomm Snapdragon 805 (32 bit)");
        chipsets.put("APQ8092", "Qualcomm Snapdragon 808 (64 bit)");
        chipsets.put("MSM8992", "Qualcomm Snapdragon 808 (64 bit)");
        chipsets.put("APQ8094 v2.1", "Qualcomm Snapdragon 810 (64 bit)");
        chipsets.put("APQ8094", "Qualcomm Snapdragon 810 (64 bit)");
        chipsets.put("MSM8994 v2.1", "Qualcomm Snapdragon 810 (64 bit)");
        chipsets.put("MSM8994", "Qualcomm Snapdragon 810 (64 bit)");
        chipsets.put("MSM8994 v2.0", "Qualcomm Snapdragon 810 (64 bit)");
        chipsets.put("APQ8096", "Qualcomm Snapdragon 820 (64 bit)");
        chipsets.put("MSM8996 Lite", "Qualcomm Snapdragon 820 (64 bit)");
        chipsets.put("MSM8996", "Qualcomm Snapdragon 820 (64 bit)");
        chipsets.put("MSM8996AC", "Qualcomm Snapdragon 821 (64 bit)");
        chipsets.put("MSM8996AC Pro", "Qualcomm Snapdragon 821 (64 bit)");
        chipsets.put("MSM8996AB", "Qualcomm Snapdragon 821 (64 bit)");
        chipsets.put("MSM8996AB Pro", "Qualcomm Snapdragon 821 (64 bit)");

        chipsets.put("MSM8998", "Qualcomm Snapdragon 835 (64 bit)");
        chipsets.put("APQ8053", "Qualcomm Snapdragon 845 (64 bit)");
        chipsets.put("SDM845", "Qualcomm Snapdragon 845 (64 bit)");

        chipsets.put("MX5S", "Samsung Quad MX5S (32 bit)");
        chipsets.put("3110", "Samsung Exynos 3110 (32 bit)");
        chipsets.put("3250", "Samsung Exynos Dual 3250 (32 bit)");
        chipsets.put("3470", "Samsung Exynos Quad 3470 (32 bit)");
        chipsets.put("3475", "Samsung Exynos Quad 3475 (32 bit)");
        chipsets.put("4212", "Samsung Exynos Dual 4212 (32 bit)");
        chipsets.put("4412", "Samsung Exynos Quad 4412 (32 bit)");
        chipsets.put("4415", "Samsung Exynos Quad 4415 (32 bit)");
        chipsets.put("5210", "Samsung Exynos Quad 5210 (32 bit)");
        chipsets.put("5250", "Samsung Exynos Dual 5250 (32 bit)");
        chipsets.put("5260", "Samsung Exynos Hexa 5260 (32 bit)");
        chipsets.put("5410", "Samsung Exynos Octa 5410 (32 bit)");
        chipsets.put("5420", "Samsung Exynos Octa 5420 (32 bit)");
        chipsets.put("5422", "Samsung Exynos Octa 5422 (32 bit)");
        chipsets.put("5430", "Samsung Exynos Octa 5430 (32 bit)");
        chipsets.put("5433", "Samsung Exynos Octa 5433 (64 bit)");
        chipsets.put("5440", "Samsung Exynos Quad 5440 (32 bit)");
        chipsets.put("5800", "Samsung Exynos Octa 5800 (32 bit)");

        chipsets.put("7270", "Samsung Exynos Dual 7270 (64 bit)");
        chipsets.put("7420", "Samsung Exynos Octa 7420 (64 bit)");
        chipsets.put("7422", "Samsung Exynos Octa 7422 (64 bit)");
        chipsets.put("7570", "Samsung Exynos Quad 7570 (64 bit)");
        chipsets.put("7578", "Samsung Exynos Quad 7578 (64 bit)");
        chipsets.put("7580", "Samsung Exynos Quad 7580 (64 bit)");
        chipsets.put("7870", "Samsung Exynos Octa 7870 (64 bit)");
        chipsets.put("7872", "Samsung Exynos Hexa 7872 (64 bit)");
        chipsets.put("7880", "Samsung Exynos Octa 7880 (64 bit)");
        chipsets.put("7885", "Samsung Exynos Octa 7885 (64 bit)");
        chipsets.put("8870", "Samsung Exynos Octa 8870 (64 bit)");
        chipsets.put("8890", "Samsung Exynos Octa 8890 (64 bit)");
        chipsets.put("8895M", "Samsung Exynos Octa 8895M (64 bit)");
        chipsets.put("8895", "Samsung Exynos Octa 8895 (64 bit)");

        chipsets.put("9610", "Samsung Exynos Octa 9610 (64 bit)");
        chipsets.put("9810", "Samsung Exynos Octa 9810 (64 bit)");

        chipsets.put("KIRIN970", "HiSilicon Honor KIRIN970 (64 bit)");
        chipsets.put("KIRIN659", "HiSilicon Honor KIRIN659 (64 bit)");
        chipsets.put("KIRIN658", "HiSilicon Honor KIRIN658 (64 bit)");
        chipsets.put("KIRIN655", "HiSilicon Honor KIRIN655 Hi6250 (64 bit)");
        chipsets.put("KIRIN655 Hi6250", "HiSilicon Honor KIRIN655 Hi6250 (64 bit)");
        chipsets.put("KIRIN960", "HiSilicon Honor KIRIN960 Hi3660 (64 bit)");
        chipsets.put("KIRIN960 Hi3660", "HiSilicon Honor KIRIN960 Hi3660 (64 bit)");
        chipsets.put("KIRIN650", "HiSilicon Honor KIRIN650 (64 bit)");
        chipsets.put("KIRIN955", "HiSilicon Honor KIRIN955 (64 bit)");
        chipsets.put("KIRIN935", "HiSilicon Honor KIRIN935 (64 bit)");
        chipsets.put("KIRIN950", "HiSilicon Honor KIRIN950 (64 bit)");
        chipsets.put("KIRIN940", "HiSilicon Honor KIRIN940 (64 bit)");
        chipsets.put("KIRIN930", "HiSilicon Honor KIRIN930 Hi3635 (64 bit)");
        chipsets.put("KIRIN930 Hi3635", "HiSilicon Honor KIRIN930 Hi3635 (64 bit)");
        chipsets.put("KIRIN620", "HiSilicon Honor KIRIN620 Hi6620 V8R2 (64 bit)");
        chipsets.put("KIRIN928", "HiSilicon Honor KIRIN928 (32 bit)");
        chipsets.put("KIRIN925", "HiSilicon Honor KIRIN925 Hi3830 (32 bit)");
        chipsets.put("KIRIN925 Hi3830", "HiSilicon Honor KIRIN925 Hi3830 (32 bit)");
        chipsets.put("KIRIN910T", "HiSilicon Honor KIRIN910T (32 bit)");
        chipsets.put("KIRIN920 Hi3630", "HiSilicon Honor KIRIN920 Hi3630 (32 bit)");
        chipsets.put("KIRIN920", "HiSilicon Honor KIRIN920 Hi3630 (32 bit)");
        chipsets.put("KIRIN910 V9R1", "HiSilicon Honor KIRIN910 V9R1(32 bit)");
        chipsets.put("KIRIN910", "HiSilicon Honor KIRIN910 V9R1(32 bit)");

        chipsets.put("V970", "Xiaomi Pinecone V970 (64 bit)");
        chipsets.put("V670", "Xiaomi Pinecone Surge S1 V670 (64 bit)");

        chipsets.put("Z3460", "Intel Atom Z3460 (Merrifield) 64 bit");
        chipsets.put("x5-Z8550", "Intel Atom x5-Z8550 64 bit");
        chipsets.put("x5-Z8350", "Intel Atom x5-Z8350 64 bit");
        chipsets.put("x5-Z8300", "Intel Atom x5-Z8300 64 bit");
        chipsets.put("x3-C3130", "Intel Atom x3-C3130 64 bit");
        chipsets.put("Z3570", "Intel Atom Z3570 64 bit");
        chipsets.put("Z3590", "Intel Atom Z3590 64 bit");
        chipsets.put("x5-Z8500", "Intel Atom x5-Z8500 64 bit");
        chipsets.put("x3-C3440", "Intel Atom x3-C3440 64 bit");
        chipsets.put("x3-C3230RK", "Intel Atom x3-C3230RK 64 bit");
        chipsets.put("Z3735E", "Intel Atom 4th Gen Z3735E 64 bit");
        chipsets.put("x7-Z8700", "Intel Atom x7-Z8700 64 bit");
        chipsets.put("Z3735F", "Intel Atom 4th Gen Z3735F 64 bit");
        chipsets.put("Z3736F", "Intel Atom 4th Gen Z3736F 64 bit");
        chipsets.put("Z3735G", "Intel Atom 4th Gen Z3735G 64 bit");
        chipsets.put("Z3775D", "Intel Atom 4th Gen Z3775D 64 bit");
        chipsets.put("Z3530", "Intel Atom Z3530 64 bit");
        chipsets.put("Z3735D", "Intel Atom 4th Gen Z3735D 64 bit");
        chipsets.put("Z3745", "Intel Atom 4th Gen Z3745 64 bit");
        chipsets.put("Z3560", "Intel Atom Z3560 64 bit");
        chipsets.put("Z3480", "Intel Atom Z3480 64 bit");
        chipsets.put("Z3580", "Intel Atom Z3580 64 bit");
        chipsets.put("Z3795", "Intel Atom 4th Gen Z3795 64 bit");
        chipsets.put("Z3775", "Intel Atom 4th Gen Z3775 64 bit");
        chipsets.put("Z3680", "Intel Atom 4th Gen Z3680 64 bit");
        chipsets.put("Z3680D", "Intel Atom 4th Gen Z3680D 64 bit)");
        chipsets.put("Z3770D", "Intel Atom 4th Gen Z3770D 64 bit");
        chipsets.put("Z3770", "Intel Atom 4th Gen Z3770 64 bit");
        chipsets.put("Z3740", "Intel Atom 4th Gen Z3740 64 bit");
        chipsets.put("Z3740D", "Intel Atom 4th Gen Z3740D 64 bit");
        chipsets.put("Z530", "Intel Atom 1st Gen Z530 32 bit");
        chipsets.put("Z2560", "Intel Atom 3rd Gen Z2560 32 bit");
        chipsets.put("Z2520", "Intel Atom 3rd Gen Z2520 32 bit");
        chipsets.put("Z2420", "Intel Atom 2nd Gen Z2420 32 bit");
        chipsets.put("Z2580", "Intel Atom 3rd Gen Z2580 32 bit");
        chipsets.put("Z2480", "Intel Atom 2nd Gen Z2480 32 bit");
        chipsets.put("Z2760", "Intel Atom 2nd Gen Z2760 32 bit");
        chipsets.put("Z2460", "Intel Atom 2nd Gen Z2460 32 bit");

        chipsets.put("m3-7Y30", "Intel Core m3 7th Gen m3-7Y30 64 bit");
        chipsets.put("m3-6Y30", "Intel Core M 6th Gen m3-6Y30 64 bit");
        chipsets.put("m5-6Y54", "Intel Core M 6th Gen m5-6Y54 64 bit");
        chipsets.put("m7-6Y75", "Intel Core M 6th Gen m7-6Y75 64 bit");
        chipsets.put("M-5Y71", "Intel Core M 5th Gen M-5Y71 64 bit");
        chipsets.put("M-5Y10", "Intel Core M 5th Gen M-5Y10 64 bit");

        // Tegra
        chipsets.put("X1", "NVIDIA Tegra X1 (64 bit)");
        chipsets.put("K1-64", "NVIDIA Tegra K1-64 (64 bit)");
        chipsets.put("K1-32", "NVIDIA Tegra K1-32 (Logan) (32 bit)");
        chipsets.put("T40S", "NVIDIA Tegra 4 T40S (Wayne) (32 bit)");
        chipsets.put("T43", "NVIDIA Tegra 4 T43 (Wayne) (32 bit)");
        chipsets.put("T40X", "NVIDIA Tegra 4 T40X (Wayne) (32 bit)");
        chipsets.put("SP3X", "NVIDIA Tegra 4i SP3X (Grey) (32 bit)");
        chipsets.put("AP40", "NVIDIA Tegra 4 AP40 (Wayne) (32 bit)");
        chipsets.put("AP37", "NVIDIA Tegra 3+ AP37 (32 bit)");
        chipsets.put("T30S", "NVIDIA Tegra 3 T30S (Kal-El) (32 bit)");
        chipsets.put("T33", "NVIDIA Tegra 3 T33 (Kal-El) (32 bit)");
        chipsets.put("T30L", "NVIDIA Tegra 3 T30L (Kal-El) (32 bit)");

        // Media Tek
        chipsets.put("MT6757", "MediaTek MT6757 (Helio P20) (64 bit)");
        chipsets.put("MT6757T", "MediaTek MT6757T (Helio P25) (64 bit)");
        chipsets.put("MT6799", "MediaTek MT6799 (Helio X30) (64 bit)");
        chipsets.put("MT6797D", "MediaTek MT6797D (Helio X23) (64 bit)");
        chipsets.put("MT6797X", "MediaTek MT6797X (Helio X27) (64 bit)");
        chipsets.put("MT6797M", "MediaTek MT6797M (Helio X20) (64 bit)");
        chipsets.put("MT6797", "MediaTek MT6797 (Helio X25) (64 bit)");
        chipsets.put("MT6795T", "MediaTek MT6795T (Helio X10) (64 bit)");
        chipsets.put("MT6795M", "MediaTek MT6795M (Helio X10) (64 bit)");
        chipsets.put("MT6795", "MediaTek MT6795 (Helio X10) (64 bit)");
        chipsets.put("MT6763", "MediaTek MT6763 (Helio P23) (64 bit)");
        chipsets.put("MT6763T", "MediaTek MT6763T (Helio P23) (64 bit)");
        chipsets.put("MT8167A", "MediaTek MT8167A (64 bit)");

        // Keys are uppercased in the loop too, so the comparison ignores case on both sides.
        chipset = chipset.toUpperCase();

        // first table entry whose code contains the board name or is contained in it
        LinkedHashMap<String, String> matchedChip = new LinkedHashMap<>();
        for (Map.Entry<String, String> entry : chipsets.entrySet()) {
            String com = entry.getKey().toUpperCase();
            // Containment is checked both ways, so a board string carrying extra text around a
            // code still matches, and so does a board that is only part of a longer code.
            if (chipset.contains(com) || com.contains(chipset)) {
                matchedChip.put("code", com);
                matchedChip.put("name", entry.getValue());
                break;
            }
        }

        // The stored code is the uppercased table key, not the raw board value. For example, a
        // "msm8909w" board stores "MSM8909W".
        if (matchedChip.containsKey("code")) {
            result.put("code", matchedChip.get("code"));
            result.put("model", matchedChip.get("name"));
        }

        return result;
    }

    /**
     * Returns the last usage string stored under the shown key, with "%" appended when showPercent
     * is set, or null when nothing was stored. It also overwrites the static
     * AppContextHolder.appContext with this instance's context as a side effect.
     */
    public String getSavedUsage() {
        String str = null;
        AppContextHolder.appContext = context;
        // This reads a value written elsewhere under the key below.
        SharedPreferences prefs = AppContextHolder.appContext.getSharedPreferences("sb_settings", Context.MODE_PRIVATE);
        String cpuUsage = prefs.getString("VALUE_CPU_USAGE_STR", null);
        if (cpuUsage != null) {
            str = showPercent ? StringUtils.concatStrings(cpuUsage, "%") : cpuUsage;
        }
        return str;
    }

    /**
     * Takes a numeric string and divides it by 1000 at most twice, labelling any divided value
     * GHz. For example, "800" gives "800.0MHz", "2400" gives "2.4GHz" and "2400000" gives
     * "2.4GHz".
     */
    public final String formatFrequency(String fr) {
        String unit = "MHz";
        float f = Float.parseFloat(fr);
        if (f > 1000) {
            f /= 1000;
            // The second division handles inputs one thousand times larger, so both scales end up
            // in GHz.
            if (f > 1000) {
                f /= 1000;
            }
            unit = "GHz";
        }
        // String.format uses the default locale, so some locales produce a decimal comma, for
        // example "2,4GHz".
        String frequencyFormatted = String.format("%.1f", f) + unit;

        // Normalises a locale decimal comma to a dot, so the output looks the same everywhere.
        frequencyFormatted = frequencyFormatted.replace(",", ".");
        return frequencyFormatted;
    }

    /**
     * Keys appear only when their value is non-null, "usage" before "temperature". An empty map
     * means neither value could be read.
     */
    public LinkedHashMap<String, String> getStats() {
        LinkedHashMap<String, String> stats = new LinkedHashMap<>();
        // This is the saved preference value, not a fresh sample from readCpuUsage.
        String value = getSavedUsage();
        if (value != null) {
            stats.put("usage", value);
        }
        value = getTemperature();
        if (value != null) {
            stats.put("temperature", value);
        }

        return stats;
    }

    /**
     * Reads the first line of thermal zone 0 and lets Temperature convert and format it using this
     * instance's unit and withUnit flag. Returns null when the file cannot be opened or read.
     */
    public String getTemperature() {
        double ret;
        File tempFile = new File("/sys/devices/virtual/thermal/thermal_zone0/temp");
        BufferedReader br;

        try {
            br = new BufferedReader(new FileReader(tempFile));
            ret = Double.valueOf(br.readLine());
            br.close();

            Temperature temp = new Temperature(ret);
            return temp.format(unit, withUnit);

        } catch (IOException e) {
            return null;
        }
    }

    public TempUnit getUnit() {
        return unit;
    }

    /**
     * Reads the aggregate first line of /proc/stat, whose fields after the "cpu" label are
     * cumulative tick counts. Usage is the share of active ticks in the total since the previous
     * call, clamped to 0 to 99.
     */
    public String readCpuUsage() {
        try {
            RandomAccessFile reader = new RandomAccessFile("/proc/stat", "r");
            String load = reader.readLine();
            reader.close();

            // Splitting on runs of spaces absorbs the double space after the "cpu" label, so
            // toks[0] is the label and the counters start at index 1.
            String[] toks = load.split(" +");  // Split on one or more spaces

            long activeTime = 0;
            long totalTime = 0;
            // Every counter is added to the total, but only the first three (user, nice and system
            // in the standard /proc/stat layout) count as active.
            for (int i = 1; i < toks.length; i++) {
                long value = Long.parseLong(toks[i]);
                totalTime += value;
                if (i < 1 + 3) {
                    activeTime += value;
                }
            }

            String usageStr = "0";
            // On the first call the static fields are still zero, so the result is "0" and this
            // call only seeds the baseline.
            if (prevActiveTime > 0 && prevTotalTime > 0) {
                long dActivetime = activeTime - prevActiveTime;
                long dTotaltime = totalTime - prevTotalTime;
                if (dTotaltime > 0) {
                    // Example trace: previous active 1000 and total 5000, current 1100 and 5400,
                    // gives 100 * 100 / 400 = 25. Long division truncates, so 99.7 percent becomes
                    // 99.
                    long usagePercent = dActivetime * 100 / dTotaltime;
                    // Math.round receives the long widened to float, so the value is unchanged for
                    // normal sizes. Math.abs turns a negative delta into a positive one.
                    usagePercent = Math.abs(Math.round(usagePercent));
                    usageStr = String.valueOf(usagePercent);
                }
            }

            if (usageStr == null) {
                usageStr = "0";
            }
            // Caps the reported value at 99, so a full 100 shows as "99". The check runs before
            // the percent sign is added, so the string still parses as a number.
            if (Float.valueOf(usageStr) > 99) {
                usageStr = "99";
            } else if (Float.valueOf(usageStr) < 0) {
                usageStr = "0";
            }
            // "%%" in the format string produces a literal percent sign, for example "25%".
            if (showPercent) {
                usageStr = String.format("%s%%", usageStr);
            }

            // The baseline is updated only after a successful read and parse. Interleaved calls
            // from different instances therefore each measure from whichever call came last.
            prevActiveTime = activeTime;
            prevTotalTime = totalTime;

            return usageStr;
        } catch (IOException ex) {
            return null;
        }
    }

    /**
     * Holds the choices copied into SensorReader. Only unit has a fluent setter; withUnit and
     * showPercent are set by assigning the public fields before build.
     */
    public static class Builder {
        public TempUnit unit = TempUnit.C;
        public boolean withUnit = false;
        public boolean showPercent = false;

        public Builder setUnit(TempUnit unit) {
            this.unit = unit;
            return this;
        }

        /**
         * Passes the builder itself; the constructor copies its fields, so one builder can produce
         * several instances.
         */
        public SensorReader build(Context context) {
            return new SensorReader(context, this);
        }
    }

}
