package unnamed;

import javax.microedition.lcdui.Font;

/**
 * The map screen's colours (0xRRGGBB) and the font styles of its texts.
 */
public final class Theme {
    private static final int BOLD = Font.STYLE_BOLD;
    private static final int PLAIN = Font.STYLE_PLAIN;

    public static int[] values = new int[] {
        // 0-9: distance text, highlight, labels
        0, 0x000000, 0xC0D8FF, 0x202020, PLAIN, 0x000000, BOLD, 0x003080, BOLD, 0x202020,
        // 10-19
        PLAIN, 0, 0, 0, 0, 0, 0, 0, 0x404040, 0,
        // 20-29: scale bar, numbers
        0, 0, 0, 0, 0, 0, 0, 0, 0x000000, 0x000000,
        // 30-39: circle label
        BOLD, 0x800000, PLAIN, 0x0040C0, 0xFFFFFF, 0x000000, 0, 0, 0, 0,
        // 40-49
        0, 0, 0, 0x202020, PLAIN, 0x404040, PLAIN, PLAIN, 0, 0,
        // 50-59
        0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
        // 60-69
        0, 0, 0, 0, 0, 0, 0, 0, 0x006000, BOLD,
        // 70-79
        0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
        // 80-88
        0, 0, 0, 0, 0, 0, 0, 0x600060, PLAIN
    };
}
