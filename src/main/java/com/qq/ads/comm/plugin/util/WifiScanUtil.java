/*
 * Builds a list of nearby Wi-Fi access points, strongest first, each as its BSSID (separators
 * removed, upper-cased) joined to its signal level, and caches the list in a volatile static
 * field. getWifiList checks permission, then uses double-checked locking so that only one thread
 * scans. It times the getScanResults call and passes the duration to reportScanCost for bucketed
 * reporting. getWifiSummary instead forwards the context to gdtadv.getobjresult.
 */
package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.report.ReportSender;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import yaq.gdtadv;

public class WifiScanUtil {
    /**
     * Null means no scan has been cached yet; volatile makes the list written inside the lock
     * visible to the unlocked check.
     */
    public static volatile List<String> scanCache = null;

    public WifiScanUtil() {
    }

    public static String getWifiSummary(Context context) {
        return (String) gdtadv.getobjresult(250, 1, context);
    }

    // Scans once and caches up to maxResults entries, strongest signal first.
    public static List<String> getWifiList(Context context, int maxResults) {
        // Without permission the method returns null and neither reads nor fills the cache.
        boolean permitted = PermissionUtil.hasPermission(context);
        List<String> ret = null;

        if (permitted) {
            // Once the cache is filled, later calls return it whatever maxResults they pass.
            if (scanCache == null) {
                synchronized (WifiScanUtil.class) {
                    // The second check inside the lock lets a thread that waited while another
                    // thread filled the cache return that list instead of scanning again.
                    if (scanCache != null) {
                        ret = scanCache;
                        return ret;
                    }

                    List<String> scanResultSumList = new ArrayList<>();

                    try {
                        long start = System.currentTimeMillis();
                        WifiManager wm = (WifiManager) context.getSystemService(HexDecryptUtils.decrypt(new byte[] {}, 40));
                        List<ScanResult> scanResultList = wm.getScanResults();

                        // The cost covers only getSystemService and getScanResults, measured
                        // before sorting.
                        reportScanCost((int)(System.currentTimeMillis() - start));

                        // A null or empty scan returns null without caching, so the next call
                        // scans again. An exception, by contrast, caches whatever entries were
                        // built before it, possibly none.
                        if (scanResultList == null || scanResultList.size() == 0) {
                            return ret;
                        }

                        // Sorts the list returned by getScanResults in place.
                        Collections.sort(scanResultList, new WifiScanUtil.ScanResultComparator());
                        int i = 0;

                        for(ScanResult sr : scanResultList) {
                            String log = sr.SSID + Base64DecryptUtils.decrypt(new byte[] {}, 191) + sr.BSSID +
                                    HexDecryptUtils.decrypt(new byte[] {}, 183) + sr.level;
                            DebugLog.log(log, new Object[0]);
                            String macAddress = sr.BSSID.replace(Base64DecryptUtils.decrypt(new byte[] {}, 175), "")
                                    .toUpperCase();
                            String wifiItem = macAddress + HexDecryptUtils.decrypt(new byte[] {}, 143) + sr.level;

                            scanResultSumList.add(wifiItem);
                            ++i;
                            // The check runs after adding, so maxResults 3 keeps the three
                            // strongest. A maxResults of 0 or less never matches and keeps every
                            // entry.
                            if (i == maxResults) {
                                break;
                            }
                        }
                    } catch (Exception e) {
                        DebugLog.log(Base64DecryptUtils.decrypt(new byte[] {}, 233) + e.getMessage(), new Object[0]);
                    }

                    scanCache = new ArrayList<>(scanResultSumList);
                }
            }

            // The shared cached list itself is returned, so a caller that changes it changes what
            // later calls receive.
            ret = scanCache;
        }

        return ret;
    }

    // Reports scans slower than 100 ms, bucketed by 100 ms up to 1 s and by seconds beyond.
    public static void reportScanCost(int cost) {
        if (cost > 100) {
            int degree;
            if (cost > 100 && cost <= 1000) {
                degree = cost / 100;
            } else {
                degree = 10 + cost / 1000;
            }

            ReportSender.report(9120001, null, degree);
        }
    }

    public static class ScanResultComparator implements Comparator<ScanResult> {

        public ScanResultComparator() {
        }

        @Override
        public int compare(ScanResult sr1, ScanResult sr2) {
            // The result is negative when sr1 has the higher level, so stronger signals sort
            // first; for example, -40 comes before -70.
            return sr2.level - sr1.level;
        }
    }
}
