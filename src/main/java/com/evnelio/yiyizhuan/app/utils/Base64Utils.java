/*
 * Decodes base64 text, with any data-URI header skipped, and writes the bytes to a file.
 */
package com.evnelio.yiyizhuan.app.utils;

import android.util.Base64;

import java.io.File;
import java.io.FileOutputStream;

public class Base64Utils {
    /**
     * Writes base64 data (a "data:...;base64," prefix allowed) to the file; false, and no file,
     * when nothing decodes.
     */
    public static boolean base64ToFile(String base64, String filePath) {
        if (base64 == null)
            return false;
        // Everything after the first "base64," is decoded, e.g. "data:image/png;base64,abcd" keeps
        // "abcd"; 7 is the length of "base64,".
        int comma = base64.indexOf("base64,");
        String data = comma >= 0 ? base64.substring(comma + 7) : base64;
        try {
            // Malformed input makes decode throw IllegalArgumentException, which is caught below
            // and returns false.
            byte[] bytes = Base64.decode(data, Base64.DEFAULT);
            if (bytes.length == 0)
                return false;
            File file = new File(filePath);
            file.getParentFile().mkdirs();
            // An existing file is overwritten, and try-with-resources closes the stream even when
            // the write fails.
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(bytes);
                return true;
            }
        } catch (Exception e) {
            return false;
        }
    }
}
