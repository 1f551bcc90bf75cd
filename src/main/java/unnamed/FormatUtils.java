package unnamed;

public class FormatUtils {
    public static String formatPercent(float percent){
        // Appends the sign with no rounding: 12.5f gives "12.5%".
        return percent + "%";
    }
    public static String formatNumber(int number){
        return String.valueOf(number);
    }
    /** Readings are shown as whole numbers: 21.6f gives "22". */
    public static String formatNumber(float number){
        return String.valueOf(Math.round(number));
    }
}
