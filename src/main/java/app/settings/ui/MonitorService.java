/*
 * Turns the user's chosen monitoring items into per-item display values and hands them to subclass
 * hooks that render them. Each refreshDisplay call reads AppSettings and applies a changed
 * language to the app resources. If the refresh interval changed, it resets and reloads through
 * the hooks and stops there. Otherwise it builds one reader per data source and walks the boolean
 * settings map in order, publishing each item with publishItem. In notification modes it can also
 * fold the shown values into fixed-order summary lines for publishSummary. The language and
 * interval fields carry state between calls, and subclasses decide which keys are enabled and how
 * items are shown.
 */
package app.settings.ui;

import android.app.Service;
import android.content.res.Configuration;
import android.text.TextUtils;

import app.util.StringUtils;

import com.project.romk_.design.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Subclasses supply the rendering side through the abstract hooks, while this class computes every
 * string and icon resource name they receive.
 */
abstract public class MonitorService extends Service
{
    /**
     * Locale code last applied to the resources. It starts empty, so the first refresh applies the
     * stored language whenever that setting is non-empty.
     */
    public String language = "";
    /**
     * Refresh interval last seen. refreshDisplay compares it with the stored setting, and a
     * mismatch reloads the layout instead of publishing.
     */
    public int interval = 0;
    /**
     * Metric keys that match the switch cases in refreshDisplay. getKeys exposes them, but the
     * refresh loop itself iterates the settings map, not this array.
     */
    public String[] keys = new String[] {
        "cpu_usage",
        "cpu_temperature",
        "ram_avail_percent",
        "ram_usage_percent",
        "ram_avail_value",
        "ram_usage_value",
        "battery_temperature",
        "battery_voltage",
        "internal_storage",
        "external_storage",
        "battery_charge",
        "calendar_month_day",
        "network_download",
        "network_upload"
    };

    @Override
    public void onCreate()
    {
        // The superclass call comes first so the service is fully initialised before
        // getApplicationContext is used for the settings.
        super.onCreate();
        AppSettings appSettings = new AppSettings(getApplicationContext());
        // Seeding the interval from settings means the first refreshDisplay sees no interval
        // change and publishes normally instead of reloading.
        setInterval(appSettings.getInterval());
    }

    /**
     * Runs one full refresh pass. Settings and readers are re-read on every call, so nothing
     * computed here is cached between passes except language and interval.
     */
    public void refreshDisplay() {
        AppSettings appSettings = new AppSettings(this);

        // Font setting 1 selects an alternate icon set. The suffix is appended to the published
        // icon name, e.g. "ic_cpu_usage_42" becomes "ic_cpu_usage_42_1".
        String iconVariation = appSettings.getFont() == 1 ? "_1" : "";
        int repType = appSettings.getRepresentationMode();
        // Every representation mode except floating publishes raw values with icon names. Grouping
        // into summary lines only applies when publishing and the grouping setting is on.
        boolean needPublish = repType != R.string.use_floating_w;
        boolean needGroup = needPublish && appSettings.isGroupNotifications();

        /* Content notification body*/
        LinkedHashMap<String, String> notificationContent = new LinkedHashMap<>();

        String newLanguage = appSettings.getLanguage();
        // Switching the default locale and the resource configuration must happen before the loop,
        // so that every getString call below returns text in the new language.
        if (!this.language.equals(newLanguage))
        {
            Locale locale = new Locale(newLanguage);
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.setLocale(locale);
            getApplicationContext().getResources().updateConfiguration(config, null);
            this.language = newLanguage;
        }

        // On an interval change nothing is published in this pass. The field is updated before the
        // hooks run, so the next call does not detect the same change again.
        if (appSettings.getInterval() != this.interval)
        {
            this.interval = appSettings.getInterval();
            resetViews();
            reloadLayout();
            return;
        }
        // The insertion order of this map decides the order of publishItem calls. Each value says
        // whether that item is shown or hidden.
        LinkedHashMap<String, Boolean> settingItems = appSettings.getBooleanSettings();

        /* Source objects */
        SensorReader.Builder sensorReaderOptions = new SensorReader.Builder();
        sensorReaderOptions.setUnit(appSettings.getTemperatureUnit());
        SensorReader sensorReader = sensorReaderOptions.build(getApplicationContext());

        RamInfo ramInfo = new RamInfo.Builder().build(getApplicationContext());
        BatteryInfo.Builder batteryInfoBuilder = new BatteryInfo.Builder();
        batteryInfoBuilder.setUnit(appSettings.getTemperatureUnit());
        BatteryInfo batteryInfo = batteryInfoBuilder.build(getApplicationContext());

        DateInfo dateInfo = (new DateInfo.Builder()).build(getApplicationContext());

        TrafficStatsReader trafficStatsReader = new TrafficStatsReader(getApplicationContext());

        StorageReader.StorageReaderBuilder storageReaderBuilder = new StorageReader.StorageReaderBuilder();
        // Storage values come back as gigabyte strings with one decimal, such as "7.3". The
        // storage cases parse these back to floats to choose their rounding.
        storageReaderBuilder.setUnit(StorageSize.SizeUnit.GB);
        storageReaderBuilder.setFormatted(true);
        storageReaderBuilder.setPrecision((short) 1);
        StorageReader storageReader = storageReaderBuilder.build(getApplicationContext());

        /* Start main cycle */
        for (Map.Entry<String, Boolean> settingItem : settingItems.entrySet())
        {
            String key = settingItem.getKey();
            Boolean show = settingItem.getValue();
            // Keys the subclass disables are skipped completely and get no publishItem call. Keys
            // turned off in settings still reach publishItem with null values.
            if (!isKeyEnabled(key)) continue;
            String iconName = null;
            String iconText = null;
            String valueText = null;
            String titleText = null;
            String label = null;
            String tag = null;

            if (show) {
                switch (key) {
                    /* CPU USAGE*/
                    case "cpu_usage":
                        // The usage string is used both in the icon name and in the value, e.g.
                        // "42" gives "ic_cpu_usage_42" and "42%".
                        iconText = sensorReader.getSavedUsage();
                        iconName = StringUtils.concatStrings("ic_cpu_usage_", iconText);
                        titleText = getResources().getString(R.string.header_cpu);
                        valueText = StringUtils.concatStrings(iconText, "%");
                        label = getResources().getString(R.string.label_cpu_usage) + " " + valueText;
                        tag = "fw_cpu";
                        break;
                    /* CPU TEMPERATURE */
                    case "cpu_temperature":
                        // The reading is parsed and rounded to a whole degree, e.g. "45.6" in
                        // Celsius gives icon "ic_cpu_temp_c_46" and value "46°C".
                        iconText = String.valueOf(Math.round(Float.valueOf(sensorReader.getTemperature())));
                        iconName = StringUtils.startBuilder("ic_cpu_temp_")
                                .append(sensorReader.getUnit().equals(Temperature.TempUnit.F) ? "f" : "c")
                                .append("_")
                                .append(iconText).toString();
                        titleText = getResources().getString(R.string.header_cpu);
                        valueText = iconText + "°";
                        valueText = valueText + (sensorReader.getUnit().equals(Temperature.TempUnit.F) ? "F" : "C");
                        label = getResources().getString(R.string.label_temperature) + " " + valueText;
                        tag = "fw_cpu";
                        break;
                    /* RAM percent (available and used)*/
                    case "ram_avail_percent":
                    case "ram_usage_percent":
                        // Both RAM percent keys share this branch. The key only decides which
                        // reading is used and whether the label says free or used.
                        iconText = key.equals("ram_avail_percent") ? ramInfo.getAvailablePercent() : ramInfo.getUsedPercent();
                        iconName = StringUtils.concatStrings("ic_ram_percent_", iconText);
                        titleText = getResources().getString(R.string.header_ram);
                        valueText = StringUtils.concatStrings(iconText, "%");
                        label = getResources().getString(key.equals("ram_avail_percent") ? R.string.label_free : R.string.label_used) + " " + valueText;
                        tag = "fw_ram";
                        break;
                    /* RAM value (available and used)*/
                    case "ram_avail_value":
                    case "ram_usage_value": {
                        // RamInfo keeps its unit as mutable state, so the megabyte reading has to
                        // be taken before the switch to one-decimal gigabytes. Both readings are
                        // then used to choose the display scale.
                        ramInfo.setUnit(StorageSize.SizeUnit.MB);
                        long megabytes = Math.round(Float.valueOf(key.equals("ram_avail_value") ? ramInfo.getAvailable() : ramInfo.getUsage()));
                        ramInfo.setUnit(StorageSize.SizeUnit.GB);
                        ramInfo.setFormat(true, (short) 1);
                        float gigabytes = Float.valueOf(key.equals("ram_avail_value") ? ramInfo.getAvailable() : ramInfo.getUsage());
                        String unitLetter = "g";
                        String iconValue;
                        // Below 1 GB the value is shown in whole megabytes, e.g. 614 gives "614
                        // MB" and "ic_ram_value_614". From 10 GB up it is whole gigabytes, e.g.
                        // 12.4 gives "12 GB" and icon value 12000. In between it keeps one
                        // decimal, e.g. 3.7 gives icon value 3700.
                        if (gigabytes < 1) {
                            iconText = String.valueOf(megabytes);
                            unitLetter = "m";
                            iconValue = iconText;
                        } else {
                            if (gigabytes >= 10) {
                                iconText = String.valueOf(Math.round(gigabytes));
                                iconValue = String.valueOf(Math.round(gigabytes) * 1000);
                            } else {
                                ramInfo.setUnit(StorageSize.SizeUnit.GB);
                                ramInfo.setFormat(true, (short) 1);
                                iconText = key.equals("ram_avail_value") ? ramInfo.getAvailable() : ramInfo.getUsage();
                                iconValue = String.valueOf(Math.round(Float.valueOf(iconText) * 1000));
                            }
                        }
                        iconName = StringUtils.concatStrings("ic_ram_value_", iconValue);
                        titleText = getResources().getString(R.string.header_ram);
                        valueText = StringUtils.concatStrings(iconText, " ") + unitLetter.toUpperCase() + "B";
                        String tValue = getResources().getString(key.equals("ram_avail_value") ? R.string.label_free : R.string.label_used);
                        label = tValue + " " + valueText;
                        tag = "fw_ram";
                        break;
                    }
                    /* BATTERY TEMPERATURE */
                    case "battery_temperature":
                        // Same rounding and naming as the CPU temperature, but using the battery
                        // reader and the "ic_batt_temp_" prefix.
                        iconText = String.valueOf(Math.round(Float.valueOf(batteryInfo.getTemperature())));
                        iconName = StringUtils.startBuilder("ic_batt_temp_")
                                .append(batteryInfo.getUnit().equals(Temperature.TempUnit.F) ? "f" : "c")
                                .append("_")
                                .append(iconText).toString();
                        titleText = getResources().getString(R.string.header_battery);
                        valueText = iconText + "°";
                        valueText = valueText + (batteryInfo.getUnit().equals(Temperature.TempUnit.F) ? "F" : "C");
                        label = getResources().getString(R.string.label_temperature) + " " + valueText;
                        tag = "fw_battery";
                        break;
                    /* BATTERY VOLTAGE */
                    case "battery_voltage":
                        // The icon name drops the decimal point after a float round trip, so "4.2"
                        // gives "ic_batt_volt_42", and a whole "4" becomes "4.0" and then "40".
                        iconText = batteryInfo.getVoltage();
                        iconName = StringUtils.startBuilder("ic_batt_volt_")
                                .append(String.valueOf(Float.valueOf(iconText)).replace(".", "")).toString();
                        titleText = getResources().getString(R.string.header_battery);
                        valueText = StringUtils.concatStrings(iconText, "V");
                        label = getResources().getString(R.string.label_battery_voltage) + " " + valueText;
                        tag = "fw_battery";
                        break;
                    /* BATTERY CHARGE LEVEL */
                    case "battery_charge":
                        // The charge level string goes straight into the icon name and the percent
                        // value, e.g. "80" gives "ic_batt_charge_80" and "80%".
                        iconText = batteryInfo.getChargeLevel();
                        iconName = StringUtils.concatStrings("ic_batt_charge_", iconText);
                        titleText = getResources().getString(R.string.header_battery);
                        valueText = StringUtils.concatStrings(iconText, "%");
                        label = getResources().getString(R.string.label_battery_charge) + " " + valueText;
                        tag = "fw_battery";
                        break;
                    /* INTERNAL STORAGE */
                    case "internal_storage": {
                        // Free space of 10 GB or more is shown as a whole number, e.g. 23.6 gives
                        // "24 GB" and icon value 24000. Below that the one-decimal string is kept,
                        // e.g. 7.3 gives icon value 7300.
                        float internalFree = Float.valueOf(storageReader.getInternalFree());
                        int iconValue;
                        if (internalFree >= 10) {
                            iconText = String.valueOf(Math.round(internalFree));
                            iconValue = Math.round(internalFree) * 1000;
                        } else {
                            iconText = storageReader.getInternalFree();
                            iconValue = Math.round(Float.valueOf(iconText) * 1000);
                        }
                        iconName = StringUtils.concatStrings("ic_storage_int_", String.valueOf(iconValue));
                        titleText = getResources().getString(R.string.header_int_storage);
                        valueText = StringUtils.concatStrings(iconText, " GB");
                        label = getResources().getString(R.string.label_free) + " " + valueText;
                        tag = "fw_storage";
                        break;
                    }
                    /* EXTERNAL STORAGE */
                    case "external_storage": {
                        // Mirrors the internal storage case with the external reading, the
                        // "ic_storage_ext_" prefix and the external header.
                        float externalFree = Float.valueOf(storageReader.getExternalFree());
                        int iconValue;
                        if (externalFree >= 10) {
                            iconText = String.valueOf(Math.round(externalFree));
                            iconValue = Math.round(externalFree) * 1000;
                        } else {
                            iconText = storageReader.getExternalFree();
                            iconValue = Math.round(Float.valueOf(iconText) * 1000);
                        }
                        iconName = StringUtils.concatStrings("ic_storage_ext_", String.valueOf(iconValue));
                        titleText = getResources().getString(R.string.header_ext_storage);
                        valueText = StringUtils.concatStrings(iconText, " GB");
                        label = getResources().getString(R.string.label_free) + " " + valueText;
                        tag = "fw_storage";
                        break;
                    }
                    /* CALENDAR */
                    case "calendar_month_day":
                        // Builds a date icon name such as "ic_date_md_march_5_", to which a
                        // language code is added next.
                        iconName = StringUtils.startBuilder("ic_date_md_")
                                .append(dateInfo.getMonthName().toLowerCase())
                                .append("_")
                                .append(dateInfo.getDayOfMonth()).toString();

                        iconName = StringUtils.startBuilder(iconName).append("_").toString();

                        // Fall back to the English icon when no localized drawable exists
                        int resId = getApplicationContext().getResources().getIdentifier(StringUtils.startBuilder(iconName).append(language).toString(), "drawable", getApplicationContext().getPackageName());
                        iconName = (
                            (resId > 0) ? StringUtils.startBuilder(iconName)
                                .append(language)
                            : StringUtils.startBuilder(iconName)
                                .append("en")
                        ).toString();

                        titleText = getResources().getString(R.string.today);
                        label = null;
                        String monthString = dateInfo.getMonthName();
                        // The month name is replaced by a localized "month_<name>" string when one
                        // exists. Only Russian and Ukrainian get the day-first label. Any
                        // exception here is swallowed, leaving the raw month name and the default
                        // label.
                        try {
                            String monthName = "month_" + dateInfo.getMonthName().toLowerCase();
                            int name = getResources().getIdentifier(monthName, "string", getApplicationContext().getPackageName());
                            if (name> 0) {
                                monthString = getResources().getString(name);
                                if (language.equals("ru") || language.equals("uk")) {
                                    label = dateInfo.getDayName() + ", " + dateInfo.getDayOfMonth() + " " + monthString + " ";
                                }
                            }
                        }
                        catch (Exception ignored) {}
                        // default label
                        if (label == null) {
                            label = monthString + " " + dateInfo.getDayOfMonth() + ", " + dateInfo.getDayName();
                        }
                        tag = "fw_calendar";
                        // The calendar has no separate numeric reading, so both the icon text and
                        // the value are the whole label text.
                        iconText = label;
                        valueText = iconText;
                        break;
                    case "network_download":
                    case "network_upload":
                        // A missing count arrives as an empty string and counts as 0. The bit
                        // formats multiply bytes by 8 before any scaling.
                        LinkedHashMap<String, String> trafficRates = trafficStatsReader.getTrafficStats();
                        SpeedFormat speedFormat = appSettings.getSpeedFormat();
                        String sourceCount = trafficRates.get(key.equals("network_download") ? "received_bytes" : "transmitted_bytes");
                        Long lbyte = (sourceCount.isEmpty()) ? 0 : Long.valueOf(sourceCount);
                        if (speedFormat == SpeedFormat.BIT || speedFormat == SpeedFormat.MBIT)
                            lbyte *= 8;
                        DataUnit unit = DataUnit.NONE;
                        int fbyte = 0;
                        // The whole-unit formats use integer division, e.g. 512000 gives 500 KB
                        // and 1,050,000 gives kbyte 1025 and 1 MB. Values between 1000 and 1024 KB
                        // show as 1 MB. If mbyte reaches 1000, unit stays NONE and the item is
                        // hidden further down.
                        if (speedFormat == SpeedFormat.BIT || speedFormat == SpeedFormat.BYTE)
                        {
                            long kbyte = Math.round(lbyte / 1024);
                            long mbyte = Math.round(kbyte / 1024);
                            if (kbyte < 1000) {
                                unit = DataUnit.KB;
                                fbyte = (int) kbyte;
                            } else {
                                if(kbyte > 1024) {
                                    if (mbyte < 1000) {
                                        unit = DataUnit.MB;
                                        fbyte = (int) mbyte;
                                    }
                                } else {
                                    unit = DataUnit.MB;
                                    fbyte = 1;
                                }
                            }
                            // Values above 100 are floored to tens by integer division, e.g. 457
                            // becomes 450.
                            fbyte = fbyte > 100 ? Math.round(fbyte / 10) * 10 : fbyte;
                            iconText = String.valueOf(fbyte);
                        }
                        // Calculate a mbits/mbytes
                        if (speedFormat == SpeedFormat.MBIT || speedFormat == SpeedFormat.MBYTE) {
                            unit = DataUnit.MB;
                            Double mb = (double) lbyte / (1024 * 1024);
                            Double fmb = 0.0;
                            if (mb != 0 && mb != 0.0) {
                                if(mb < 0.01)
                                    fmb = Double.valueOf(Math.round(mb * 1000) / 1000.0);
                                else if (mb < 0.1)
                                    fmb = Double.valueOf(Math.round(mb * 100) / 100.0);
                                else if (mb < 1)
                                    fmb = Double.valueOf(Math.round(mb * 10) / 10.0);
                                else if(mb < 100)
                                    fmb = Double.valueOf(Math.round(mb));
                                else if (mb < 990)
                                    fmb = Double.valueOf(Math.round(mb / 10)*10);
                                else
                                    fmb = 990.0;
                            } else
                                fmb = 0.0;
                            // The display text is whole from 1 upward and one decimal below 1, so
                            // 0.06 shows as "0.1" and 0.004 rounds to "0.0".
                            iconText = "0";
                            if(fmb == 0)
                                iconText = "0";
                            else if (fmb >= 1)
                                iconText = String.valueOf(Math.round(fmb));
                            else
                                iconText = String.valueOf(Math.round(fmb * 10.0) / 10.0);
                            // A value that rounded to "0.0" is shown as "0", which keeps the icon
                            // name at "..._value_0".
                            if (!iconText.equals("0.0")) {
                                if(iconText.length() > 2) {
                                    String validate = iconText.substring(0, iconText.length() - 2);
                                    if (validate.equals(".0")) {
                                        iconText = iconText.substring(0, iconText.length() - 2);
                                    }
                                }
                            } else
                                iconText = "0";
                        }
                        // The decimal point is stripped for the icon name, e.g. download in KB
                        // with "450" gives "ic_network_down_kb_value_450", and "0.5" in MB gives
                        // "..._mb_value_05".
                        if (!unit.equals(DataUnit.NONE)) {
                            iconName = StringUtils.startBuilder("ic_network_")
                                    .append(key.equals("network_download") ? "down" : "up")
                                    .append("_")
                                    .append(unit.equals(DataUnit.KB) ? "kb" : "mb")
                                    .append("_value_")
                                    .append(iconText.replace(".", "")).toString();
                            if (key.equals("network_download"))
                                titleText = getResources().getString(R.string.download_speed);
                            else
                                titleText = getResources().getString(R.string.upload_speed);
                            // The KB unit text depends on whether the format is BIT. The MB unit
                            // text is bytes for BYTE or MBYTE and bits for MBIT or BIT.
                            valueText = StringUtils.startBuilder(StringUtils.concatStrings(iconText, " "))
                                    .append(unit.equals(DataUnit.KB) ?
                                            (
                                                    speedFormat.equals(SpeedFormat.BIT) ?
                                                            getResources().getString(R.string.network_kbits)
                                                            : getResources().getString(R.string.network_kbytes)
                                            )
                                            : (
                                                (speedFormat.equals(SpeedFormat.BYTE) || speedFormat.equals(SpeedFormat.MBYTE)) ? getResources().getString(R.string.network_mbytes) : getResources().getString(R.string.network_mbits)
                                            )).toString();
                            String tValue = getResources().getString(R.string.current_speed);
                            label = tValue + ": " + valueText;
                            tag = key.equals("network_download") ? "fw_network_download" : "fw_network_upload";
                        }
                        else {
                            // An out-of-range speed is published as hidden but keeps its tag, so
                            // the subclass can still find and clear that item.
                            show = false;
                            iconText = iconName = valueText = label = titleText = null;
                            tag = key.equals("network_download") ? "fw_network_download" : "fw_network_upload";
                        }
                        break;
                    // Unknown keys that are set to show are skipped without publishing. Unknown
                    // keys that are hidden still fall through to publishItem with nulls.
                    default:
                        continue;
                    }
                // Only items with both a title and a label reach the summary, so hidden network
                // items with null text stay out. The stored value is the formatted display text,
                // not the raw icon text.
                if (titleText != null && label != null && needGroup) {
                    notificationContent.put(key, valueText);
                }
            }
            else
                iconText = iconName = valueText = label = titleText = tag = null;

            // An item expands on its own only when it is shown and not folded into the grouped
            // summary.
            boolean expand = !needGroup && show;
            // In notification mode the raw value and the icon resource name are published
            if (needPublish) {
                valueText = iconText;
                tag = StringUtils.concatStrings(iconName, iconVariation);
            }
            publishItem(key, expand, valueText, titleText, label, tag);
        }
        // Floating mode never calls publishSummary. In notification modes it is called on every
        // pass, even when no lines are built.
        if (needPublish)
        {
            ArrayList<String> data = new ArrayList<>();
            // Summary lines always follow this fixed order: CPU, free RAM, used RAM, battery,
            // internal storage, external storage, date, network. The settings order does not
            // affect it.
            if (needGroup && notificationContent.size() > 0)
            {
                int separator = 0;
                // Gives lines such as "CPU: 42% (46°C)", or just the temperature when usage is not
                // shown.
                if (notificationContent.containsKey("cpu_usage") || notificationContent.containsKey("cpu_temperature")) {
                    String cpu = getResources().getString(R.string.header_cpu) + ": ";
                    if (notificationContent.containsKey("cpu_usage"))
                    {
                        cpu = StringUtils.startBuilder(cpu)
                                .append(notificationContent.get("cpu_usage"))
                                .toString();
                    }
                    cpu = notificationContent.containsKey("cpu_temperature") ?
                            StringUtils.startBuilder(cpu).append((notificationContent.containsKey("cpu_usage")) ?
                            StringUtils.startBuilder(" (").append(notificationContent.get("cpu_temperature")).append(")").toString() :
                            notificationContent.get("cpu_temperature")).toString() : cpu;
                    data.add(cpu);
                }

                // Gives lines such as "RAM free 63% (2.5 GB)", with the label lowercased. When
                // only one of the two values is shown, it is appended without parentheses.
                if (notificationContent.containsKey("ram_avail_percent") || notificationContent.containsKey("ram_avail_value"))
                {
                    String ram = getResources().getString(R.string.header_ram) + " " + getResources().getString(R.string.label_free).toLowerCase() + " ";
                    if (notificationContent.containsKey("ram_avail_percent"))
                    {
                        ram = StringUtils.startBuilder(ram)
                                .append(notificationContent.get("ram_avail_percent"))
                                .toString();
                    }
                    ram = (notificationContent.containsKey("ram_avail_value")) ?
                            StringUtils.startBuilder(ram).append((notificationContent.containsKey("ram_avail_percent")) ?
                            StringUtils.startBuilder(" (").append(notificationContent.get("ram_avail_value")).append(")").toString() :
                            notificationContent.get("ram_avail_value")).toString() : ram;
                    data.add(ram);
                }

                // Same layout as the free RAM line, using the used percent and used value keys.
                if (notificationContent.containsKey("ram_usage_percent") || notificationContent.containsKey("ram_usage_value"))
                {
                    String fram = getResources().getString(R.string.header_ram) + " " + getResources().getString(R.string.label_used).toLowerCase() + " ";
                    if (notificationContent.containsKey("ram_usage_percent"))
                    {
                        fram = StringUtils.startBuilder(fram)
                                .append(notificationContent.get("ram_usage_percent"))
                                .toString();
                    }
                    fram = (notificationContent.containsKey("ram_usage_value")) ?
                            StringUtils.startBuilder(fram).append((notificationContent.containsKey("ram_usage_percent")) ?
                            StringUtils.startBuilder(" (").append(notificationContent.get("ram_usage_value")).append(")")
                                    .toString() :
                            notificationContent.get("ram_usage_value")).toString() : fram;
                    data.add(fram);
                }
                // Battery
                if (notificationContent.containsKey("battery_temperature") || notificationContent.containsKey("battery_voltage") || notificationContent.containsKey("battery_charge")) {
                    String battery = getResources().getString(R.string.header_battery) + ": ";
                    if (notificationContent.containsKey("battery_charge"))
                    {
                        battery = StringUtils.startBuilder(battery).append(notificationContent.get("battery_charge")).toString();
                    }
                    if (notificationContent.containsKey("battery_temperature"))
                    {
                        separator = 1;
                        if (notificationContent.containsKey("battery_charge"))
                            battery += " (" + notificationContent.get("battery_temperature");
                        else {
                            battery = StringUtils.startBuilder(battery).append(notificationContent.get("battery_temperature")).toString();
                            separator = 0;
                        }
                    }
                    if (notificationContent.containsKey("battery_voltage"))
                    {
                        if (notificationContent.containsKey("battery_charge")) {
                            battery = (
                                StringUtils.startBuilder(battery).append((separator > 0) ?
                                StringUtils.startBuilder(", ") : StringUtils.startBuilder(" (") )
                                .append(notificationContent.get("battery_voltage")))
                                .toString();
                            separator = 1;
                        }
                        else {
                            if (!notificationContent.containsKey("battery_temperature"))
                                battery = StringUtils.startBuilder(battery).append(notificationContent.get("battery_voltage")).toString();
                            else {
                                battery += " (" + notificationContent.get("battery_voltage");
                                separator = 1;
                            }
                        }
                    }
                    // Closes the parenthesis opened by the temperature or voltage branch.
                    if (separator > 0)
                        battery = StringUtils.concatStrings(battery, ")");
                    data.add(battery);
                }
                // Storage
                if (notificationContent.containsKey("internal_storage"))
                {
                    String istorage = getResources().getString(R.string.header_int_storage) + ": ";
                    istorage = StringUtils.startBuilder(istorage).append(notificationContent.get("internal_storage")).toString();
                    data.add(istorage);
                }

                if (notificationContent.containsKey("external_storage"))
                {
                    String exstorage = getResources().getString(R.string.header_ext_storage) + ": ";
                    exstorage = StringUtils.startBuilder(exstorage).append(notificationContent.get("external_storage")).toString();
                    data.add(exstorage);
                }

                if (notificationContent.containsKey("calendar_month_day"))
                {
                    // The date line repeats the calendar label after the header for today.
                    String date = getResources().getString(R.string.today) + ": ";
                    date = StringUtils.startBuilder(date).append(notificationContent.get("calendar_month_day")).toString();
                    data.add(date);
                }

                // Download comes before upload and each is marked with its arrow, with a space
                // between them only when both are present.
                if (notificationContent.containsKey("network_download") || notificationContent.containsKey("network_upload"))
                {
                    String traffic = getResources().getString(R.string.network) + ": ";
                    if (notificationContent.containsKey("network_download"))
                    {
                        traffic = StringUtils.startBuilder(traffic)
                                .append(notificationContent.get("network_download"))
                                .append("↓")
                                .toString();
                    }
                    if (notificationContent.containsKey("network_upload"))
                    {
                        if (notificationContent.containsKey("network_download"))
                            traffic = StringUtils.concatStrings(traffic, " ");
                        traffic = StringUtils.startBuilder(traffic)
                                .append(notificationContent.get("network_upload"))
                                .append("↑")
                                .toString();
                    }
                    data.add(traffic);
                }
            }
            // show is false when no lines were collected, either because grouping is off or
            // nothing qualified. The content is then the empty joined string.
            publishSummary(data.size() > 0, TextUtils.join("\n", data));
        }
    }

    /**
     * Only stores the value. If it differs from the stored setting, the next refreshDisplay takes
     * the reset and reload path.
     */
    public void setInterval(int interval) {
        this.interval = interval;
    }

    /**
     * Receives each item's key, expand flag, value, title, label and tag. In notification modes
     * the value is the raw icon text and the tag is the icon resource name.
     */
    abstract public void publishItem(String key, boolean expand, String itemValue, String itemTitle, String itemText, String fwNotifyTag);
    abstract public void publishSummary(boolean show, String content);
    /**
     * Filter applied before anything is computed for a key. Returning false suppresses the
     * publishItem call for that key entirely.
     */
    abstract public boolean isKeyEnabled(String key);
    /**
     * Called just before reloadLayout when refreshDisplay detects a changed interval.
     */
    abstract public void resetViews();
    abstract public void reloadLayout();
    /**
     * Returns the field's own array, so changes a caller makes to its elements also change the
     * keys held here.
     */
    public String[] getKeys() {
        return keys;
    }
}
