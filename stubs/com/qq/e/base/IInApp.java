// Stand-in for the ad SDK's marker interface: activities that implement it host the in-app ad slots.
package com.qq.e.base;

public interface IInApp {
}
