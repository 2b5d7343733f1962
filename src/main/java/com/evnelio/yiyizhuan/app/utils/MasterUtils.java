/*
 * Reads an identifier string either from the trailing bytes of the app's own installed package
 * file or, failing that, from the clipboard. getMasterId calls getComment, which gets the path
 * from getPackagePath, pulls the raw bytes with readApk (which decodes their length through
 * stream2Short) and URL-decodes them as UTF-8. If that yields an empty string, the first clipboard
 * item's text is used instead. getApkInfo is a separate route that opens the package resource path
 * and hands it to ZipStream.
 */
package com.evnelio.yiyizhuan.app.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import java.io.File;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class MasterUtils {

    /**
     * 获取最终的 Master ID
     *
     * @param context 上下文
     * @return Master ID
     */
    @Deprecated
    public static String getMasterId(Context context) {
        String masterId = MasterUtils.getComment(context); // 读取 APK 注释
        // getComment returns "" rather than null on its failure paths, so the empty check is what
        // triggers the clipboard fallback.
        if (masterId.equals("") || masterId == null) { // APK 文件中不存在 Master ID 信息
            ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = cm.getPrimaryClip();
            // The clip and its item count are checked before getItemAt(0), and getText is null for
            // clips that carry no text, such as a URI or intent, in which case the id becomes
            // empty.
            if (cm.hasPrimaryClip() && clipData.getItemCount() > 0 && clipData.getItemAt(0).getText() != null) {
                masterId = clipData.getItemAt(0).getText().toString(); // 获取剪切板上的信息
            } else {
                masterId = ""; // 剪切板上也没有内容
            }
        }

        return masterId;
    }

    /**
     * 获取当前应用的 APK 文件的注释信息
     *
     * @return APK 注释信息
     */
    @Deprecated
    public static String getComment(Context context) {
        try {
            String packagePath = MasterUtils.getPackagePath(context); // 获取包路径
            String comment = MasterUtils.readApk(new File(packagePath)); // 读取 APK 注释
            if (comment == null) return "";
            // The stored bytes are treated as URL-encoded, so %XX escapes and '+' turn into
            // characters; for example a%20b decodes to "a b".
            String s = URLDecoder.decode(comment, "utf-8");
            Logger.log("_wx_getComment:" + s);
            return s;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 读取 APK 文件的注释信息
     *
     * @param file APK 文件
     * @return 注释信息，读取失败返回 null
     */
    @Deprecated
    public static String readApk(File file) {
        try (RandomAccessFile randomAccessFile = new RandomAccessFile(file, "r")) {
            final long length = randomAccessFile.length();

            // 文件末尾两个字节为注释信息的长度
            final byte[] lengthBytes = new byte[2];
            // The last two bytes of the file hold the length; for bytes 0x0A 0x00 the length is
            // 10, and the ten bytes just before them, starting at length-12, are the text.
            randomAccessFile.seek(length - 2);
            randomAccessFile.readFully(lengthBytes);
            final int commentLength = stream2Short(lengthBytes, 0);

            // A length pair above 0x7FFF becomes a negative short, so this allocation throws and
            // the catch returns null; a file too short for the requested bytes also ends in the
            // catch.
            byte[] bb = new byte[commentLength];
            randomAccessFile.seek(length - 2 - commentLength);
            randomAccessFile.readFully(bb);
            String comment = new String(bb, "utf-8");
            return comment;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 流转短整型（ 2 byte，小端序）
     *
     * @param bb     数据包
     * @param offset 偏移量
     * @return 短整型
     */
    @Deprecated
    private static short stream2Short(byte[] bb, int offset) {
        // Little-endian means bb[offset] is the low byte, so {0x34, 0x12} yields 0x1234; the
        // result is signed, from -32768 to 32767.
        ByteBuffer buf = ByteBuffer.allocate(2);
        buf.order(ByteOrder.LITTLE_ENDIAN);
        buf.put(bb[offset]);
        buf.put(bb[offset + 1]);
        return buf.getShort(0);
    }

    /**
     * 获取包路径
     *
     * @param context 上下文
     */
    @Deprecated
    public static String getPackagePath(Context context) {
        // getPackageCodePath gives the path of the APK the app is running from; a null context
        // yields null.
        return context != null ? context.getPackageCodePath() : null;
    }

    /**
     * 从APK中读取字符串信息
     */

    public static String getApkInfo(Context context) {
        String path = context.getApplicationContext().
                getPackageResourcePath();
        // Any exception, including a failure to open the file, is printed and yields "" rather
        // than null.
        try {
            File f = new File(path);
            RandomAccessFile randomAccessFile = new RandomAccessFile(f, "r");
            ZipStream zipStream = new ZipStream(randomAccessFile);// 读取注释
            String comment = zipStream.getComment(); // 获取注释
            System.out.println("zip comment = " + comment);
            return comment;
        } catch (Exception e) {
            System.out.println(e.toString());
        }
        return "";
    }

}
