// Stand-in for the ad SDK's request priorities.
package com.qq.e.comm.plugin.net;

public class PrioritizedRequest {
    public enum RequestPriority {
        High,
        Low
    }
}
