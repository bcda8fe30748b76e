/*
 * Wraps an org.json JSONObject so callers can build and read it without handling JSONException.
 * Every constructor leaves json non-null, and every put swallows errors and returns this for
 * chaining.
 */
package com.qq.ads.comm.plugin.util;

import android.text.TextUtils;

import com.android.lib.string.decrypt.HexDecryptUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonWrapper {
  public JSONObject json;
  
  /**
   * Null, blank or unparsable text, and a string whose lowercase form equals a fixed marker, all
   * produce an empty object.
   */
  public JsonWrapper(String string) {
    try {
      if (string != null && !string.trim().isEmpty()) {
        boolean bool = string.toLowerCase().equals(HexDecryptUtils.decrypt(new byte[]{}, 203));
        if (!bool) {
          this.json = new JSONObject(string);
          return;
        } 
      } 
      this.json = new JSONObject();
      return;
    } catch (JSONException e) {
      e.printStackTrace();
      this.json = new JSONObject();
      return;
    } 
  }
  
  public JsonWrapper() {
    this.json = new JSONObject();
  }
  
  public JsonWrapper(JSONObject json) {
    if (json == null)
      json = new JSONObject(); 
    this.json = json;
  }
  
  /**
   * JSONObject rejects NaN and infinite doubles with a JSONException; here that exception is
   * printed and the value is dropped.
   */
  public JsonWrapper put(String name, double value) {
    try {
      if (!TextUtils.isEmpty(name))
        this.json.put(name, value); 
    } catch (JSONException e) {
      e.printStackTrace();
    } 
    return this;
  }
  
  public JsonWrapper put(String name, int value) {
    try {
      if (!TextUtils.isEmpty(name))
        this.json.put(name, value); 
    } catch (JSONException e) {
      e.printStackTrace();
    } 
    return this;
  }
  
  public JsonWrapper put(String name, long value) {
    try {
      if (!TextUtils.isEmpty(name))
        this.json.put(name, value); 
    } catch (JSONException e) {
      e.printStackTrace();
    } 
    return this;
  }
  
  /**
   * Null values are skipped instead of being passed on, because JSONObject.put with null removes
   * an existing key.
   */
  public JsonWrapper put(String name, Object value) {
    try {
      if (!TextUtils.isEmpty(name) && value != null)
        this.json.put(name, value); 
    } catch (JSONException e) {
      e.printStackTrace();
    } 
    return this;
  }
  
  /**
   * Empty strings are skipped as well as null, so an empty value never creates a key.
   */
  public JsonWrapper put(String name, String value) {
    try {
      if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(value))
        this.json.put(name, value); 
    } catch (JSONException e) {
      e.printStackTrace();
    } 
    return this;
  }
  
  public JSONObject getJson() {
    return this.json;
  }
  
  @Override
  public String toString() {
    return this.json.toString();
  }
}
