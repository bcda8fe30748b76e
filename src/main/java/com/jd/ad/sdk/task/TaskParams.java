package com.jd.ad.sdk.task;

/**
 * What a load task asks for (handed to its loader as it is).
 */
public class TaskParams {
}
