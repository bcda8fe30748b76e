// Stand-in for the ad SDK's global settings: no extra user data is set (an empty map, never null).
package com.qq.e.comm.managers.setting;

import java.util.HashMap;
import java.util.Map;

public class GlobalSetting {
    private static final Map<String, String> EXTRA_USER_DATA = new HashMap<>();

    public static Map<String, String> getExtraUserData() {
        return EXTRA_USER_DATA;
    }
}
