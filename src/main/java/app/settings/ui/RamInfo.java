/*
 * Reports RAM figures as strings, formatted through StorageSize with the unit and options copied
 * from a Builder. getMemoryValue reads a fresh ActivityManager.MemoryInfo on each call and picks
 * available, total or used bytes by title. The percent methods turn those byte counts into
 * whole-number percentages capped at 99.
 */
package app.settings.ui;

import android.app.ActivityManager;
import android.content.Context;

import app.settings.ui.StorageSize.SizeUnit;

public class RamInfo implements SettingsMarker {

    public Context context;
    public SizeUnit unit;
    public boolean withDecimals;
    public boolean withUnit;
    public short decimals;

    public RamInfo(Context c, Builder builder){
        context = c;
        unit = builder.unit;
        withDecimals = builder.withDecimals;
        withUnit = builder.withUnit;
        decimals = builder.decimals;
    }

    public static class Builder{

        public SizeUnit unit = SizeUnit.B;
        public boolean withDecimals = false;
        public boolean withUnit = false;
        public short decimals = 0;

        public RamInfo build(Context c){
            return new RamInfo(c, this);
        }
    }

    public String getAvailablePercent(){
        // Both values are formatted as whole bytes with no unit, so they can be parsed back as
        // floats. For example, 1 GiB available of 4 GiB total gives 25.
        String available = getMemoryValue("available").format(SizeUnit.B, false, false, (short) 0);
        String total = getMemoryValue("total").format(SizeUnit.B, false, false, (short) 0);
        String percent;

        if (available != null && total != null && !total.equals("0")){
            // Math.round yields an int, which is stored here as a float. The cap at 99 keeps the
            // display from ever reading 100.
            float value = Math.round(Float.valueOf(available) / Float.valueOf(total) * 100);

            if(value < 0){
                value = 0.0f;
            }else if(value > 99.0f){
                value = 99.0f;
            }

            percent = String.valueOf((int) value);
        } else {
            percent = null;
        }

        return percent;
    }

    /**
     * An unknown title leaves rawValue at 0, giving a StorageSize of zero, while any exception
     * returns null. Bytes are held as a float, so large sizes lose their low-order digits.
     */
    public StorageSize getMemoryValue(String valueTitle) {

        try {
            StorageSize value = null;

            ActivityManager.MemoryInfo memoryInfo =
                    new ActivityManager.MemoryInfo();

            ActivityManager activityManager =
                    (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

            activityManager.getMemoryInfo(memoryInfo);

            float rawValue = 0;

            switch (valueTitle){
                case "available":
                    rawValue = memoryInfo.availMem;
                    break;
                case "total":
                    rawValue = memoryInfo.totalMem;
                    break;
                case "usage":
                    // Usage is total minus available, computed in long arithmetic before the
                    // conversion to float.
                    rawValue = memoryInfo.totalMem - memoryInfo.availMem;
                    break;
            }
            value = new StorageSize(rawValue);


            return value;

        } catch (Exception e) {
            return null;
        }
    }

    public String getAvailable() {
        String value = getMemoryValue("available").format(unit, withUnit, withDecimals, decimals);
        return value;
    }

    public void setUnit(SizeUnit u){
        unit = u;
    }

    public void setFormat(boolean hasDecimals, short decimals){
        withUnit = hasDecimals;
        this.decimals = decimals;
    }

    public String getUsage() {
        String value = getMemoryValue("usage").format(unit, withUnit, withDecimals, decimals);
        return value;
    }

    public String getUsedPercent(){
        // The used percent is 100 minus the available percent, clamped to 0–99: 25 available gives
        // "75", and 0 available gives 99, not 100.
        int value = 100 - Integer.valueOf(getAvailablePercent());

        if(value < 0){
            value = 0;
        }else if(value > 99){
            value = 99;
        }

        return String.valueOf(value);
    }


}
