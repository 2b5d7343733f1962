/*
 * Formats byte counts for display with two decimals, using binary (1024-based) units.
 */
package okhttp.impl;

import java.text.DecimalFormat;

public class SizeFormatUtil {
    private static final DecimalFormat FORMAT = new DecimalFormat("0.00");

    /**
     * Bytes as B, KB, MB or GB with two decimals.
     */
    public static String formatSize(long bytes) {
        // 1536 bytes give 1536/1024 = 1.5, which formats as "1.50KB". Anything under 1024 has no
        // decimals, such as "512B".
        if (bytes < 1024)
            return bytes + "B";
        if (bytes < 1024 * 1024)
            return FORMAT.format(bytes / 1024d) + "KB";
        // The long literal keeps 1024³ from overflowing int arithmetic.
        if (bytes < 1024L * 1024 * 1024)
            return FORMAT.format(bytes / 1024d / 1024d) + "MB";
        return FORMAT.format(bytes / 1024d / 1024d / 1024d) + "GB";
    }

    /**
     * Bytes as MB with two decimals.
     */
    public static String formatSizeMB(long bytes) {
        return FORMAT.format(bytes / 1024d / 1024d) + "MB";
    }
}
