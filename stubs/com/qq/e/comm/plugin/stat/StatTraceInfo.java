// Stand-in for the ad SDK's stat trace info (no members are called).
package com.qq.e.comm.plugin.stat;

public class StatTraceInfo {
}
