/*
 * Holds fixed theme palettes as shared four-int arrays, with no methods. In every array the two
 * middle entries are opaque ARGB colours (top byte 0xFF). The first and last entries are small
 * values that many palettes share.
 */
package com.bellatro.klondikefree;

public abstract class ThemePalettes {
    public static final int[] PALETTE_AQUA_TEAL = {0x07D1, 0xFFA7FFEB, 0xFF009688, 0x005A};
    public static final int[] PALETTE_PURPLE_CYAN = {0x07D1, 0xFF1C003D, 0xFF00BCD4, 0x005A};
    public static final int[] PALETTE_BROWN = {0x07D1, 0xFF795548, 0xFFD7CCC8, 0x005A};
    public static final int[] PALETTE_PURPLE = {0x07D1, 0xFF4A148C, 0xFFB39DDB, 0x005A};
    public static final int[] PALETTE_YELLOW_ORANGE = {0x07D1, 0xFFFBC02D, 0xFFE65100, 0x005A};
    public static final int[] PALETTE_NAVY = {0x07D1, 0xFF1A237E, 0xFF40C4FF, 0x005A};
    public static final int[] PALETTE_TEAL = {0x07D1, 0xFF004D40, 0xFF1B5E20, 0x005A};
    public static final int[] PALETTE_RED = {0x07D1, 0xFFFF0000, 0xFF8B0000, 0x005A};
    public static final int[] PALETTE_INDIGO = {0x07D1, 0xFF6495ED, 0xFF00008B, 0x005A};

    /**
     * This group uses 0x07D2 as the first entry instead of 0x07D1, and its first two palettes also
     * end in 0x07DB.
     */
    public static final int[] PALETTE_BLUE_INDIGO = {0x07D2, 0xFF0D47A1, 0xFF3F51B5, 0x07DB};
    public static final int[] PALETTE_GRAY = {0x07D2, 0xFF9D9D9D, 0xFFBDBDBD, 0x07DB};
    public static final int[] PALETTE_PURPLE_INDIGO = {0x07D2, 0xFF6A1B9A, 0xFF3F51B5, 0x005A};
    public static final int[] PALETTE_RED_PURPLE = {0x07D2, 0xFFC62828, 0xFF6A1B9A, 0x005A};
    public static final int[] PALETTE_AQUA_BLUE_GRAY = {0x07D2, 0xFFA7FFEB, 0xFF78909C, 0x005A};
    /**
     * Has the same two colours as PALETTE_GREEN below; only the first entry tells them apart.
     */
    public static final int[] PALETTE_GREEN_RADIAL = {0x07D2, 0xFF2E7D32, 0xFF1B5E20, 0x005A};

    public static final int[] PALETTE_AQUA_BLUE = {0x07D1, 0xFFA7FFEB, 0xFF0288D1, 0x005A};
    public static final int[] PALETTE_PEACH_ORANGE = {0x07D1, 0xFFFFCCBC, 0xFFFF7043, 0x005A};
    public static final int[] PALETTE_AMBER = {0x07D1, 0xFFFFE082, 0xFFFFCC80, 0x005A};
    public static final int[] PALETTE_INDIGO_PURPLE = {0x07D1, 0xFF3F51B5, 0xFF1C003D, 0x005A};
    public static final int[] PALETTE_PINK_RED = {0x07D1, 0xFFEF9A9A, 0xFFC62828, 0x005A};
    public static final int[] PALETTE_BLUE_GRAY_CYAN = {0x07D1, 0xFF78909C, 0xFF00BCD4, 0x005A};
    public static final int[] PALETTE_GREEN = {0x07D1, 0xFF2E7D32, 0xFF1B5E20, 0x005A};
    public static final int[] PALETTE_SLATE_BLUE = {0x07D1, 0xFFB39DDB, 0xFF3F51B5, 0x005A};
    public static final int[] PALETTE_BEIGE_ORANGE = {0x07D1, 0xFFD7CCC8, 0xFFE65100, 0x005A};
}
