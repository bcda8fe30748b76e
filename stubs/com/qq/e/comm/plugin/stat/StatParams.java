// Stand-in for the ad SDK's stat parameters: a plain ordered map.
package com.qq.e.comm.plugin.stat;

import java.util.LinkedHashMap;
import java.util.Map;

public class StatParams {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public StatParams put(String key, Object value) {
        values.put(key, value);
        return this;
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
