/*
 * Turns an int value into a drawable resource id by looking it up in a fixed table ordered from
 * temp_minus_60 to temp_125. Values outside -60 to 125, and the value -999, get the
 * icon_base_widget_temp_unknow drawable instead. The class holds no instance state; everything is
 * static, so callers use getIconResource directly.
 */
package unnamed;

public final class WeatherIconRes {
    /**
     * Index i holds the drawable for value i - 60, so the range -60 to 125 needs 186 entries.
     * Inserting, removing or reordering an entry would shift every icon after it, and
     * getIconResource would return the wrong drawable for those values.
     */
    private static final int[] ICON_IDS = new int[]{R.drawable.temp_minus_60, R.drawable.temp_minus_59, R.drawable.temp_minus_58, R.drawable.temp_minus_57, R.drawable.temp_minus_56, R.drawable.temp_minus_55, R.drawable.temp_minus_54,
            R.drawable.temp_minus_53, R.drawable.temp_minus_52, R.drawable.temp_minus_51, R.drawable.temp_minus_50, R.drawable.temp_minus_49, R.drawable.temp_minus_48, R.drawable.temp_minus_47, R.drawable.temp_minus_46, R.drawable.temp_minus_45,
            R.drawable.temp_minus_44, R.drawable.temp_minus_43, R.drawable.temp_minus_42, R.drawable.temp_minus_41, R.drawable.temp_minus_40, R.drawable.temp_minus_39, R.drawable.temp_minus_38, R.drawable.temp_minus_37, R.drawable.temp_minus_36,
            R.drawable.temp_minus_35, R.drawable.temp_minus_34, R.drawable.temp_minus_33, R.drawable.temp_minus_32, R.drawable.temp_minus_31, R.drawable.temp_minus_30, R.drawable.temp_minus_29, R.drawable.temp_minus_28, R.drawable.temp_minus_27,
            R.drawable.temp_minus_26, R.drawable.temp_minus_25, R.drawable.temp_minus_24, R.drawable.temp_minus_23, R.drawable.temp_minus_22, R.drawable.temp_minus_21, R.drawable.temp_minus_20, R.drawable.temp_minus_19, R.drawable.temp_minus_18,
            R.drawable.temp_minus_17, R.drawable.temp_minus_16, R.drawable.temp_minus_15, R.drawable.temp_minus_14, R.drawable.temp_minus_13, R.drawable.temp_minus_12, R.drawable.temp_minus_11, R.drawable.temp_minus_10, R.drawable.temp_minus_9,
            R.drawable.temp_minus_8, R.drawable.temp_minus_7, R.drawable.temp_minus_6, R.drawable.temp_minus_5, R.drawable.temp_minus_4, R.drawable.temp_minus_3, R.drawable.temp_minus_2, R.drawable.temp_minus_1, R.drawable.temp_0,
            R.drawable.temp_1, R.drawable.temp_2, R.drawable.temp_3, R.drawable.temp_4, R.drawable.temp_5, R.drawable.temp_6, R.drawable.temp_7, R.drawable.temp_8, R.drawable.temp_9,
            R.drawable.temp_10, R.drawable.temp_11, R.drawable.temp_12, R.drawable.temp_13, R.drawable.temp_14, R.drawable.temp_15, R.drawable.temp_16, R.drawable.temp_17, R.drawable.temp_18,
            R.drawable.temp_19, R.drawable.temp_20, R.drawable.temp_21, R.drawable.temp_22, R.drawable.temp_23, R.drawable.temp_24, R.drawable.temp_25, R.drawable.temp_26, R.drawable.temp_27,
            R.drawable.temp_28, R.drawable.temp_29, R.drawable.temp_30, R.drawable.temp_31, R.drawable.temp_32, R.drawable.temp_33, R.drawable.temp_34, R.drawable.temp_35, R.drawable.temp_36,
            R.drawable.temp_37, R.drawable.temp_38, R.drawable.temp_39, R.drawable.temp_40, R.drawable.temp_41, R.drawable.temp_42, R.drawable.temp_43, R.drawable.temp_44, R.drawable.temp_45,
            R.drawable.temp_46, R.drawable.temp_47, R.drawable.temp_48, R.drawable.temp_49, R.drawable.temp_50, R.drawable.temp_51, R.drawable.temp_52, R.drawable.temp_53, R.drawable.temp_54,
            R.drawable.temp_55, R.drawable.temp_56, R.drawable.temp_57, R.drawable.temp_58, R.drawable.temp_59, R.drawable.temp_60, R.drawable.temp_61, R.drawable.temp_62, R.drawable.temp_63,
            R.drawable.temp_64, R.drawable.temp_65, R.drawable.temp_66, R.drawable.temp_67, R.drawable.temp_68, R.drawable.temp_69, R.drawable.temp_70, R.drawable.temp_71, R.drawable.temp_72,
            R.drawable.temp_73, R.drawable.temp_74, R.drawable.temp_75, R.drawable.temp_76, R.drawable.temp_77, R.drawable.temp_78, R.drawable.temp_79, R.drawable.temp_80, R.drawable.temp_81,
            R.drawable.temp_82, R.drawable.temp_83, R.drawable.temp_84, R.drawable.temp_85, R.drawable.temp_86, R.drawable.temp_87, R.drawable.temp_88, R.drawable.temp_89, R.drawable.temp_90,
            R.drawable.temp_91, R.drawable.temp_92, R.drawable.temp_93, R.drawable.temp_94, R.drawable.temp_95, R.drawable.temp_96, R.drawable.temp_97, R.drawable.temp_98, R.drawable.temp_99,
            R.drawable.temp_100, R.drawable.temp_101, R.drawable.temp_102, R.drawable.temp_103, R.drawable.temp_104, R.drawable.temp_105, R.drawable.temp_106, R.drawable.temp_107, R.drawable.temp_108,
            R.drawable.temp_109, R.drawable.temp_110, R.drawable.temp_111, R.drawable.temp_112, R.drawable.temp_113, R.drawable.temp_114, R.drawable.temp_115, R.drawable.temp_116, R.drawable.temp_117,
            R.drawable.temp_118, R.drawable.temp_119, R.drawable.temp_120, R.drawable.temp_121, R.drawable.temp_122, R.drawable.temp_123, R.drawable.temp_124, R.drawable.temp_125};


    /**
     * An empty public constructor; an instance adds nothing, since the table and the lookup are
     * static.
     */
    public WeatherIconRes() {
    }

    // 取值范围 -60 到 125，超出范围或 -999 时返回默认图标
    public static int getIconResource(int value) {
        // The bounds check runs first, so the array index below is always between 0 and 185. For
        // example, -61 and 126 both return the unknown icon, while -60 and 125 are the first and
        // last values that still use the table.
        if (value == -999 || value < -60 || value > 125) {
            return R.drawable.icon_base_widget_temp_unknow;
        }
        // Shifting by 60 makes -60 the first index; for example, -60 gives index 0
        // (temp_minus_60), 0 gives index 60 (temp_0), 23 gives index 83 (temp_23) and 125 gives
        // index 185 (temp_125).
        return ICON_IDS[value + 60];
    }
}
