/*
 * Holds logger state in public fields and forwards every operation to gdtadv through a fixed
 * integer id. Instance methods pass 0 and this, and static methods pass 1 and, where they take
 * one, an explicit DebugLogger, then return the delegate's result cast or typed as declared. The
 * constructor runs init, so any field setup happens inside that delegated call. A nested holder
 * keeps its own static instance.
 */
package com.qq.ads.comm.plugin.util;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.qq.e.comm.plugin.report.ReportInfo;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

import yaq.gdtadv;

public class DebugLogger {

  public static final String TAG =
      Base64DecryptUtils.decrypt(new byte[]{}, 194);

  public String[] types;

  public String[] values;

  public String[] names;

  /**
   * The concurrent collections allow reads and writes from several threads without external
   * locking.
   */
  public CopyOnWriteArrayList<String> listeners;

  public JSONObject config;

  public boolean enabled;
  public ConcurrentHashMap<String, Integer> counters;
  public String[] extras;

  public static DebugLogger getInstance() {
    // The returned object is whatever the delegate returns for this id, cast to DebugLogger. A
    // different type would throw ClassCastException here.
    return (DebugLogger) gdtadv.getobjresult(289, 1);
  }

  public DebugLogger() {
    // Field setup is done only through init, so a new instance depends on that call completing.
    init();
  }

  private void init() {
    gdtadv.getVresult(291, 0, this);
  }

  private void report(int code, String first, String second, int value, ReportInfo reportInfo) {
    gdtadv.getVresult(278, 0, this, code, first, second, value, reportInfo);
  }

  private void record(String key, String value) {
    gdtadv.getVresult(279, 0, this, key, value);
  }

  private void record(String key, String value, String extra, int count) {
    gdtadv.getVresult(280, 0, this, key, value, extra, count);
  }

  private boolean matchStack(int depth, StackTraceElement[] elements, String className, String[] patterns,
      int count) {
    return gdtadv.getZresult(281, 0, this, depth, elements, className, patterns, count);
  }

  /**
   * A static entry point that forwards the given logger in place of this and passes mode 1 instead
   * of 0.
   */
  public static boolean matchStack(DebugLogger logger, int depth, StackTraceElement[] elements, String className,
      String[] patterns, int count) {
    return gdtadv.getZresult(282, 1, logger, depth, elements, className, patterns, count);
  }

  public static boolean containsCaller(DebugLogger logger, StackTraceElement[] elements, String className,
      int depth) {
    return gdtadv.getZresult(283, 1, logger, elements, className, depth);
  }

  private boolean containsCaller(StackTraceElement[] elements, String className, int depth) {
    return gdtadv.getZresult(284, 0, this, elements, className, depth);
  }

  private boolean appendStack(StackTraceElement[] elements, StringBuilder builder, boolean flag, String prefix) {
    return gdtadv.getZresult(285, 0, this, elements, builder, flag, prefix);
  }

  public static String[] getEntries(DebugLogger logger) {
    return (String[]) gdtadv.getobjresult(286, 1, logger);
  }

  private void update(String key, String value) {
    gdtadv.getVresult(287, 0, this, key, value);
  }

  private void update(String key, String value, String extra, int count) {
    gdtadv.getVresult(288, 0, this, key, value, extra, count);
  }

  private void handleKey(String key) {
    gdtadv.getVresult(290, 0, this, key);
  }

  private void clearKey(String key) {
    gdtadv.getVresult(292, 0, this, key);
  }

  /**
   * Like the other accessors, it returns whatever the delegate reports for this id. No value is
   * computed in this class.
   */
  public int getCount() {
    return gdtadv.getIresult(296, 0, this);
  }

  public int getCountByKey(String key) {
    return gdtadv.getIresult(293, 0, this, key);
  }

  public int getFlag(String key) {
    return gdtadv.getIresult(297, 0, this, key);
  }

  public void setIntValue(String key, int value) {
    gdtadv.getVresult(295, 0, this, key, value);
  }

  public void flush() {
    gdtadv.getVresult(294, 0, this);
  }

  /**
   * INSTANCE is created when the holder class is first initialised and is a public, non-final
   * field, so code can replace it.
   */
  public static class DebugLoggerHolder {

    public static DebugLogger INSTANCE = new DebugLogger();

    public static DebugLogger getInstance() {
      return INSTANCE;
    }
  }

}
