/*
 * Maps a string code to an int marked @AirConditionType, by exact match against three fixed groups
 * of codes, with -1 for every other code.
 */
package unnamed;

import com.welnodor.sdk.lib.basewidget.pop.entity.AirConditionType;

public class WeatherCodeMapper {
    @AirConditionType
    public static int classifyCode(String code) {
        // A switch on a String compares with equals, so only exact text matches; a null code
        // throws NullPointerException. For example, "121" returns 2, "240" returns 0, "141"
        // returns 3, and " 121" with a leading space returns -1.
        switch (code) {
            case "121":
            case "111":
            case "112":
            case "122":
            case "131":
            case "132":
            case "211":
            case "212":
            case "221":
            case "222":
            case "231":
            case "232":
            case "311":
            case "312":
            case "321":
            case "322":
            case "331":
            case "332":
            case "411":
            case "412":
            case "421":
            case "422":
            case "431":
            case "432":
                return 2;

            case "110":
            case "120":
            case "130":
            case "210":
            case "220":
            case "230":
            case "240":
            case "310":
            case "320":
            case "330":
            case "410":
            case "420":
            case "430":
                return 0;

            case "140":
            case "141":
            case "142":
            case "241":
            case "242":
            case "340":
            case "341":
            case "342":
            case "440":
            case "441":
            case "442":
                return 3;

            // Every string not listed above, including codes that differ only by spaces or by
            // length, maps to -1.
            default:
                return -1;
        }
    }
}
