// Stand-in for the ad SDK's mode check: plain mode 0, not enabled.
package com.qq.e.comm.plugin.mode;

public class ModeChecker {
    public static boolean isEnabled(boolean defValue) { return false; }
    public static int getMode() { return 0; }
}
