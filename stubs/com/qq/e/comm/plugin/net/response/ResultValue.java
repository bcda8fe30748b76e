// Stand-in for the ad SDK's server result (its code).
package com.qq.e.comm.plugin.net.response;

public class ResultValue {
    private final int code;

    public ResultValue(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
