/*
 * Two public static slots, null by default, holding shared references.
 */
package unnamed;

public class WidgetRegistry {
    public static NewsClickListener themeInfo;
    public static BannerAdAdapter themeLoader;
}
