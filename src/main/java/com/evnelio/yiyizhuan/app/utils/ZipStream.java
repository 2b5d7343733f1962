/*
 * Finds the ZIP end of central directory record by scanning backward from the file's end, and
 * keeps the comment that record points to. The constructor does all the work and closes the file
 * it is given, so getComment only returns the result.
 */
package com.evnelio.yiyizhuan.app.utils;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;

/**
 * Reads the comment of a ZIP file (an APK) from its end of central directory record.
 */
public class ZipStream {
    private static final int EOCD_SIGNATURE = 0x06054b50;
    private static final int EOCD_SIZE = 22;
    private final String comment;

    public ZipStream(RandomAccessFile file) throws IOException {
        long length = file.length();
        // The 22-byte record ends the file and is followed only by its comment of at most 0xFFFF
        // bytes, so only this tail can hold it; a 100-byte file is read from 0.
        long start = Math.max(0, length - EOCD_SIZE - 0xFFFF);
        byte[] tail = new byte[(int) (length - start)];
        file.seek(start);
        file.readFully(tail);
        file.close();
        // Scans backward, so the last signature wins; a file under 22 bytes skips the loop and
        // throws.
        for (int i = tail.length - EOCD_SIZE; i >= 0; i--) {
            if (readInt(tail, i) == EOCD_SIGNATURE) {
                // The comment length is the little-endian short at offsets 20 and 21, just as
                // readInt reads 4 bytes little-endian.
                int commentLength = (tail[i + 20] & 0xff) | (tail[i + 21] & 0xff) << 8;
                // A length running past the end means the signature bytes were data, so the scan
                // goes on.
                if (i + EOCD_SIZE + commentLength <= tail.length) {
                    comment = new String(tail, i + EOCD_SIZE, commentLength, StandardCharsets.UTF_8);
                    return;
                }
            }
        }
        throw new IOException("not a zip file");
    }

    private static int readInt(byte[] b, int offset) {
        return (b[offset] & 0xff) | (b[offset + 1] & 0xff) << 8 | (b[offset + 2] & 0xff) << 16 | (b[offset + 3] & 0xff) << 24;
    }

    public String getComment() {
        return comment;
    }
}
