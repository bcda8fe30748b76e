// Stand-in for the ad SDK's service locator: the only service asked for is the ad service.
package com.qq.e.comm.plugin.core.service;

public class ServiceLocator {
    public static <T> T get(int serviceId, Class<T> type) {
        return type.cast(new AdService());
    }
}
