// Stand-in for the ad SDK's bidding ad engine interface (the plugin only uses its identity).
package com.qq.e.comm.pi;

public interface IBidding {
}
