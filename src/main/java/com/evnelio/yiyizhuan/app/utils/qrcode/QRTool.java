/*
 * Holds a shared pool of two threads; further tasks wait in its queue.
 */
package com.evnelio.yiyizhuan.app.utils.qrcode;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class QRTool {
    /** Where QR codes are drawn, off the main thread. */
    public static final ExecutorService THREAD_POOL = Executors.newFixedThreadPool(2);
}
