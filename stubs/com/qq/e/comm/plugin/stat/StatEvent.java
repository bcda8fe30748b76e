// Stand-in for the ad SDK's stat event (code, time, id, trace and params), logged by StatReporter.
package com.qq.e.comm.plugin.stat;

public class StatEvent {
    private final int code;
    private long time;
    private int id;
    private StatTraceInfo traceInfo;
    private StatParams params;

    public StatEvent(int code) {
        this.code = code;
    }

    public StatEvent setTime(long time) {
        this.time = time;
        return this;
    }

    public StatEvent setId(int id) {
        this.id = id;
        return this;
    }

    public void setTraceInfo(StatTraceInfo traceInfo) {
        this.traceInfo = traceInfo;
    }

    public void setParams(StatParams params) {
        this.params = params;
    }

    @Override
    public String toString() {
        return code + " t=" + time + " id=" + id + " " + traceInfo + " " + params;
    }
}
