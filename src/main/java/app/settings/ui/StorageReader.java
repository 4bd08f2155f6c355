/*
 * Reads byte counts with StatFs for the data directory and, while mounted, the external storage
 * directory, then formats them through StorageSize with settings copied from StorageReaderBuilder.
 * Every getter goes through formatSize, choosing the directory, free or total, and the unit flag.
 * getFreeSpaceStats gathers the free-space texts into a map keyed by storage.
 */
package app.settings.ui;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import app.settings.ui.StorageSize.SizeUnit;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Free and total sizes of the internal (data) and external storage, formatted with StorageSize.
 * The getters without "Text" never append the unit, so their results parse as numbers; the
 * "Text" getters append it when withUnit is set. A size that cannot be read gives null.
 */
public class StorageReader implements SettingsMarker {

    public Context context;
    public SizeUnit unit;
    public boolean withDecimals;
    /**
     * Only the Text getters honor this; the builder has no setter for it, so callers set
     * builder.withUnit directly.
     */
    public boolean withUnit;
    /**
     * Digits after the point when withDecimals is set; e.g. 2^31 bytes with NEAREST and 2 decimals
     * gives "2.00 GB".
     */
    public short decimals;

    public StorageReader(Context c, StorageReaderBuilder builder) {
        context = c;
        unit = builder.unit;
        withDecimals = builder.withDecimals;
        withUnit = builder.withUnit;
        decimals = builder.decimals;
    }

    public static class StorageReaderBuilder {

        /**
         * Defaults give whole bytes with no decimals and no unit, so 1000 bytes reads "1000".
         */
        public SizeUnit unit = SizeUnit.B;
        public boolean withDecimals = false;
        public boolean withUnit = false;
        public short decimals = 0;

        public StorageReaderBuilder setUnit(SizeUnit u) {
            unit = u;
            return this;
        }

        /**
         * Switches decimals on only; it leaves withUnit unchanged.
         */
        public StorageReaderBuilder setFormatted(boolean formatted) {
            withDecimals = formatted;
            return this;
        }

        public StorageReaderBuilder setPrecision(short precision) {
            decimals = precision;
            return this;
        }

        /**
         * The reader copies the builder's fields, so changing the builder after build leaves this
         * reader unchanged.
         */
        public StorageReader build(Context c) {
            return new StorageReader(c, this);
        }
    }

    /**
     * Free uses available bytes, the space apps may use, not every free block; any exception from
     * StatFs or formatting, such as an unreadable path, becomes null, which each getter passes on.
     */
    public final String formatSize(File directory, boolean free, boolean withUnitText) {
        try {
            StatFs stat = new StatFs(directory.getPath());
            long bytes = free ? stat.getAvailableBytes() : stat.getTotalBytes();
            return new StorageSize(bytes).format(unit, withDecimals, withUnitText, decimals);
        } catch (Exception e) {
            return null;
        }
    }

    public String getInternalFree() {
        return formatSize(Environment.getDataDirectory(), true, false);
    }

    public String getInternalFreeText() {
        return formatSize(Environment.getDataDirectory(), true, withUnit);
    }

    /**
     * getFreeText and getTotalText both refer to internal storage only.
     */
    public String getFreeText() {
        return getInternalFreeText();
    }

    public String getInternalTotal() {
        return formatSize(Environment.getDataDirectory(), false, false);
    }

    public String getTotalText() {
        return formatSize(Environment.getDataDirectory(), false, withUnit);
    }

    /**
     * Only MEDIA_MOUNTED counts; a read-only mount gives false, so every external getter then
     * returns null.
     */
    public boolean isExternalAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public boolean isAvailable() {
        return isExternalAvailable();
    }

    public String getExternalFree() {
        return isExternalAvailable() ? formatSize(Environment.getExternalStorageDirectory(), true, false) : null;
    }

    public String getExternalFreeText() {
        return isExternalAvailable() ? formatSize(Environment.getExternalStorageDirectory(), true, withUnit) : null;
    }

    public String getExternalTotal() {
        return isExternalAvailable() ? formatSize(Environment.getExternalStorageDirectory(), false, false) : null;
    }

    public String getExternalTotalText() {
        return isExternalAvailable() ? formatSize(Environment.getExternalStorageDirectory(), false, withUnit) : null;
    }

    /**
     * Free space by storage: "internal_avail", and "external_avail" only while external storage
     * is mounted.
     */
    public Map<String, String> getFreeSpaceStats() {
        // LinkedHashMap keeps internal_avail before external_avail; a null text leaves its key out
        // rather than storing null, so an empty map means neither free size could be read.
        LinkedHashMap<String, String> stats = new LinkedHashMap<>();
        String internal = getInternalFreeText();
        if (internal != null) stats.put("internal_avail", internal);
        String external = getExternalFreeText();
        if (external != null) stats.put("external_avail", external);
        return stats;
    }
}
