package app.settings.ui;

import java.util.Locale;

/**
 * A temperature reading. The thermal zone reports millidegrees on most devices and the battery
 * reports degrees, so values above 1000 are taken as millidegrees.
 */
public class Temperature {

    public enum TempUnit {
        C, F
    }

    public double value;

    public Temperature(double value) {
        this.value = value;
    }

    /**
     * One decimal, e.g. 45300 gives "45.3", or "113.5°F" in F with the unit. Without the unit the
     * text parses as a number.
     */
    public String format(TempUnit unit, boolean withUnit) {
        double celsius = Math.abs(value) > 1000 ? value / 1000 : value;
        double shown = unit == TempUnit.F ? celsius * 9 / 5 + 32 : celsius;
        String text = String.format(Locale.US, "%.1f", shown);
        return withUnit ? text + (unit == TempUnit.F ? "°F" : "°C") : text;
    }
}
