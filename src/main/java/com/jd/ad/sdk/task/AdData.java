package com.jd.ad.sdk.task;

/**
 * An ad a loader returns.
 */
public class AdData {
}
