/*
 * Installs a process-wide uncaught exception handler that saves each crash's stack trace to a
 * cache file and then passes the crash on to whatever handler was installed before it. Each
 * install also uploads and deletes any trace left in that file by an earlier run. scheduleRecheck
 * stores a timestamp in lastCrashTime and re-installs the handler about two seconds later.
 * saveCrash compares against that timestamp, so a crash within 3000 ms of it also raises a counter
 * kept in shared preferences.
 */
package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.core.GlobalContext;
import com.qq.e.comm.plugin.report.ReportInfo;
import com.qq.e.comm.plugin.report.ReportParams;
import com.qq.e.comm.plugin.report.ReportSender;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.concurrent.TimeUnit;

public class CrashReporter {

    /**
     * Set by scheduleRecheck and read by saveCrash. While it is still 0, the 3000 ms window in
     * saveCrash is measured from the epoch.
     */
    public static long lastCrashTime = 0;

    /**
     * Each call wraps the handler that is current at that moment, so repeated calls build a chain
     * of wrappers.
     */
    public static void reinstall() {
        installHandler();
    }

    public static void reportCrash(Throwable crash) {
        saveCrash(crash);
    }

    // Returns null when the cache directory for crash logs cannot be created
    public static File getCrashFile() {
        // Both the directory and the file name are fixed, so every crash overwrites the same
        // single file.
        File dir = new File(GlobalContext.getInstance().getContext().getCacheDir(),
                Base64DecryptUtils.decrypt(new byte[]{}, 207));
        if (!dir.exists()) {
            if (!dir.mkdirs()) {
                return null;
            }
        }
        return new File(dir, HexDecryptUtils.decrypt(new byte[]{}, 149));
    }

    /**
     * The trace is written only if it contains a fixed marker string. The counter check runs even
     * when nothing was written.
     */
    public static void saveCrash(Throwable crash) {
        File crashFile = getCrashFile();
        if (crashFile != null) {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            crash.printStackTrace(pw);
            String stacktrace = sw.toString();
            if (!TextUtils.isEmpty(stacktrace) && stacktrace.contains(Base64DecryptUtils.decrypt(new byte[]{}, 233))) {
                FileCacheUtils.writeStringToFile(crashFile, stacktrace);
            }
            // A crash shortly after scheduling counts as a startup crash
            if (System.currentTimeMillis() - lastCrashTime <= 3000) {
                incrementCrashCount();
            }
        }
    }

    public static void scheduleRecheck() {
        int count = GlobalContext.getInstance().getConfig().getInt(
                Base64DecryptUtils.decrypt(new byte[]{}, 104), 0);
        if (count != 0) {
            lastCrashTime = System.currentTimeMillis();
            // The task runs after a 1000 ms delay and then sleeps another 1000 ms, so reinstall
            // happens about 2000 ms after lastCrashTime. For example, if scheduling happens at T
            // and a crash occurs at T+2500, then 2500 <= 3000 and the crash is counted.
            ThreadPools.scheduler.schedule(new Runnable() {

                @Override
                public void run() {
                    SystemClock.sleep(1000l);
                    reinstall();
                }
            }, 1000, TimeUnit.MILLISECONDS);
        }
    }

    public static void installHandler() {
        // Captured before replacing it, so the new handler can delegate and the normal crash
        // handling still happens.
        final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {

            @Override
            public void uncaughtException(Thread thread, Throwable ex) {
                // The trace is saved before delegating, because the delegate usually ends the
                // process.
                CrashReporter.reportCrash(ex);
                if (defaultHandler != null) {
                    defaultHandler.uncaughtException(thread, ex);
                } else {
                    android.os.Process.killProcess(android.os.Process.myPid());
                    System.exit(1);
                }
            }
        });
        // Uploading here means a trace saved before the previous process died is sent on the next
        // install.
        uploadPendingCrash();
    }

    public static void uploadPendingCrash() {
        File crashFile = getCrashFile();
        if (crashFile != null && crashFile.exists()) {
            String stacktrace = FileCacheUtils.readFileToString(crashFile);
            // The file is deleted before the report is sent, so a trace is uploaded at most once,
            // even if sending fails.
            crashFile.delete();
            if (!TextUtils.isEmpty(stacktrace)) {
                DebugLog.log(Base64DecryptUtils.decrypt(new byte[]{}, 128) + stacktrace);
                ReportParams rp = new ReportParams();
                rp.put(Base64DecryptUtils.decrypt(new byte[]{}, 152), stacktrace);
                ReportSender.report(9120017,
                        new ReportInfo(), Integer.valueOf(0), rp);
            }
        }
    }

    public static void incrementCrashCount() {
        DebugLog.log(HexDecryptUtils.decrypt(new byte[]{}, 43));
        SharedPreferences preferences = GlobalContext.getInstance()
                .getContext().getSharedPreferences(Base64DecryptUtils.decrypt(new byte[]{}, 78),
                        Context.MODE_PRIVATE);
        int count = preferences.getInt(HexDecryptUtils.decrypt(new byte[]{}, 94), 0);
        // commit writes synchronously, so the new count is stored even if the process is killed
        // right after a crash. A missing value starts at 0, so the first write stores 1.
        preferences.edit().putInt(Base64DecryptUtils.decrypt(new byte[]{}, 54), ++count).commit();
    }
}
