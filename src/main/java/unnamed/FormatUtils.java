package unnamed;

public class FormatUtils {
    public static String formatPercent(float percent){
        // Appends the sign with no rounding: 12.5f gives "12.5%".
        return percent + "%";
    }
    public static String formatNumber(int number){
        return String.valueOf(number);
    }
}
