/*
 * Builds battery readouts as display strings from the sticky ACTION_BATTERY_CHANGED broadcast and,
 * for capacity, from a reflective PowerProfile lookup. A Builder fixes the temperature unit and
 * formatting flags at construction. Each getter re-reads the broadcast, so values are current at
 * call time and nothing is cached between calls. toMap gathers the getters into one ordered map
 * and leaves out any entry whose value is null.
 */
package app.settings.ui;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import app.util.StringUtils;

import com.project.romk_.design.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.LinkedHashMap;

public class BatteryInfo implements SettingsMarker {

    public Context context;
    public Temperature.TempUnit unit = Temperature.TempUnit.C;
    public boolean withDecimals = false;
    public boolean withUnit = false;

    public BatteryInfo(Context c, Builder b) {
        context = c;
        // Any builder unit other than F, including null, collapses to Celsius, so unit always ends
        // up C or F.
        unit = b.unit == Temperature.TempUnit.F ? Temperature.TempUnit.F : Temperature.TempUnit.C;
        withDecimals = b.withDecimals;
        withUnit = b.withUnit;
    }

    public String getVoltage() {
        // Registering a null receiver for a sticky action only returns the last broadcast intent;
        // it does not subscribe to updates.
        Intent batteryIntent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int rawValue = batteryIntent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
        // The raw extra is treated as millivolts: 4123 becomes 4.123, which HALF_UP at one decimal
        // turns into "4.1".
        String stringBattVoltage = String.valueOf(
                new BigDecimal(rawValue * 0.001).setScale(1, RoundingMode.HALF_UP)
        );

        // Readings are clamped to the 1.0–6.0 range, so a missing extra (raw 0, giving "0.0") is
        // reported as "1.0".
        if(Float.valueOf(stringBattVoltage) < 1.0f){
            stringBattVoltage = "1.0";
        } else if (Float.valueOf(stringBattVoltage) > 6.0f) {
            stringBattVoltage = "6.0";
        }

        // With withUnit set, the voltage gets a "V" suffix, so "4.1" becomes "4.1V".
        stringBattVoltage = stringBattVoltage != "0.0" ? (withUnit ? StringUtils.concatStrings(stringBattVoltage, "V")
        : stringBattVoltage) : null;
        return stringBattVoltage;
    }

    public String getTemperature() {
        Intent batteryIntent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int rawValue = batteryIntent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);

        // The extra is in tenths of a degree Celsius, so 315 becomes 31.5 before Temperature
        // applies the chosen unit and decimals.
        double temp = (double) rawValue / 10;

        return new Temperature(temp).format(unit, withDecimals);
    }

    /**
     * Capacity comes from the hidden PowerProfile class via reflection, read with the
     * "battery.capacity" key. Any lookup or invoke failure returns null instead of throwing.
     */
    public String getCapacity() {
        Object mPowerProfile_ = null;
        final String POWER_PROFILE_CLASS = "com.android.internal.os.PowerProfile";

        try {
            mPowerProfile_ = Class.forName(POWER_PROFILE_CLASS)
                    .getConstructor(Context.class).newInstance(context);

            double batteryCapacity = (double) Class
                    .forName(POWER_PROFILE_CLASS).getMethod("getAveragePower", String.class)
                    .invoke(mPowerProfile_, "battery.capacity");

            // The int cast truncates, so any capacity below 1 counts as zero and yields null.
            // Otherwise the value is rounded: 3000.6 becomes "3001" followed by the
            // milliampere_hour string.
            if ((int)batteryCapacity == 0){
            return null;
            }

            return String.valueOf(Math.round(batteryCapacity))
                    + context.getResources().getString(R.string.milliampere_hour);
        } catch (Exception e) {
            return null;
        }
    }

    public Temperature.TempUnit getUnit() {
        return unit;
    }

    /**
     * Only unit has a chained setter; withDecimals and withUnit are public fields that must be
     * assigned directly before build.
     */
    public static class Builder {

        public Temperature.TempUnit unit = Temperature.TempUnit.C;
        public boolean withDecimals = false;
        public boolean withUnit = false;

        public Builder setUnit(Temperature.TempUnit switchUnit) {
            unit = switchUnit;
            return this;
        }

        public BatteryInfo build(Context c) {
            return new BatteryInfo(c, this);
        }

    }
    /**
     * Returns true only for BATTERY_STATUS_CHARGING; full, discharging and a missing status
     * (default -1) all give false.
     */
    public boolean isCharging(){
        IntentFilter intent = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        int status = context.registerReceiver(null, intent)
                .getIntExtra(BatteryManager.EXTRA_STATUS, -1);

        return status == BatteryManager.BATTERY_STATUS_CHARGING;
    }
    /**
     * Keys are inserted in a fixed order: health, voltage, temperature, capacity, type, charge.
     * Only health is always present, since getHealth never returns null.
     */
    public LinkedHashMap<String, String> toMap(){

        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        map.put("health", getHealth());

        String voltage = getVoltage();
        if(voltage != null){
            map.put("voltage", voltage);
        }

        String temperature = getTemperature();
        if(temperature != null){
            map.put("temperature", temperature);
        }
        String capacity = getCapacity();
        if(capacity != null){
            map.put("capacity", capacity);
        }

        String type = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED))
                .getStringExtra(BatteryManager.EXTRA_TECHNOLOGY);
        if (type != null){
            // An empty technology string is treated the same as a missing one, so no "type" key is
            // added.
            if (type.isEmpty()){
                type = null;
            }
        }
        if(type != null){
            map.put("type", type);
        }

        String chargeLevel = getChargeLevel();
        if(chargeLevel != null){
            map.put("charge", chargeLevel);
        }

        return map;

    }
    /**
     * Maps the six listed health codes to lowercase words. Any other code, or an exception while
     * reading, leaves the result "NA".
     */
    public String getHealth(){
        String healthValue = "NA";
        try{
            int health = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED))
                    .getIntExtra(BatteryManager.EXTRA_HEALTH, 0);
            switch (health){
                case BatteryManager.BATTERY_HEALTH_UNKNOWN:
                    healthValue = "unknown";
                    break;
                case BatteryManager.BATTERY_HEALTH_GOOD:
                    healthValue = "good";
                    break;
                case BatteryManager.BATTERY_HEALTH_OVERHEAT:
                    healthValue = "overheat";
                    break;
                case BatteryManager.BATTERY_HEALTH_DEAD:
                    healthValue = "dead";
                    break;
                case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
                    healthValue = "overvoltage";
                    break;
                case BatteryManager.BATTERY_HEALTH_COLD:
                    healthValue = "cold";
                    break;

            }
        }
        catch(Exception e){
        }
        return healthValue;
    }
    public String getChargeLevel(){
        String levelValue = "0";
        try{
            int level = Math.round(getLevelPercent(context));
            // A percent outside 0–100 is reported as "0", and so is any exception raised while
            // computing it.
            if ((level < 0) || (level > 100)){
                levelValue = "0";
            }
            else{
                levelValue = String.valueOf(level);
            }
        }
        catch(Exception e){
        }
        return levelValue;
    }

    public int getLevelPercent(Context context){
        int levelPercent = 0;
        try {
            Intent batteryStatus = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            int level = -1;
            if (batteryStatus != null) {
                level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            }
            int scale = -1;
            if (batteryStatus != null) {
                scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
            }
            // The cast truncates: level 2 of scale 3 gives 66. A scale of 0 gives a float infinity
            // or NaN, which the int cast turns into Integer.MAX_VALUE or 0; getChargeLevel then
            // reports either as "0".
            levelPercent = (int)((float)level / (float)scale * 100.0f);

        }
        catch (Exception e){
        }
        return levelPercent;
    }

}
