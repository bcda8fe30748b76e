// Stand-in for the ad SDK's marker interface: activities that implement it count toward foreground time.
package com.qq.e.base;

public interface IBase {
}
