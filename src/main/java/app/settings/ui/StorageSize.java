/*
 * Holds a byte count as a float and formats it in a fixed unit or an automatically chosen binary
 * unit, using powers of 1024. The result is rounded half-up to a chosen number of decimals and can
 * carry the unit name as a suffix.
 */
package app.settings.ui;

import java.math.BigDecimal;

public class StorageSize {
    public float value;
    public StorageSize(float value){
        this.value = value;
    }

    public enum SizeUnit {
        GB, MB, KB, B, NEAREST, NONE
    }
    /**
     * format divides the stored value in place, so afterwards the instance holds the scaled figure
     * and a second call starts from it. NONE returns the raw value before any rounding.
     */
    public String format(SizeUnit unit, boolean withDecimals, boolean withUnit, short decimals){

        String[] units = new String[]{"B","KB","MB","GB","TB"};
        int number = 3;
        switch (unit){
            case GB:
                value /= (1024f * 1024f * 1024f);
                number = 3;
                break;
            case MB:
                value /= (1024f * 1024f);
                number = 2;
                break;
            case B:
                number = 0;
                break;
            case NONE:
                return String.valueOf(value);
            default:
                // KB and NEAREST both pick the largest unit that keeps the value below 1024
                number = 0;
                // Example: 5,242,880 bytes becomes 5120 after one division and 5 after two, giving
                // number 2 and "5 MB" when withUnit is set.
                for (int i = 0; i < 5; i++){
                    if(value < 1024f){
                        number = i;
                        break;
                    }
                    value /= 1024;
                }
                break;
        }

        // Float.toString gives the shortest decimal form, so rounding works on the printed digits
        // rather than the float's binary expansion. decimals is used only when withDecimals is
        // true; otherwise the scale is 0.
        String result = String.valueOf(new BigDecimal(java.lang.Float.toString(value)).setScale(
                withDecimals ? decimals : 0, BigDecimal.ROUND_HALF_UP));
        result += withUnit ? " " + units[number] : "";

        return result;
    }
}
