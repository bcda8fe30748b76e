package com.xiaomi.onetrack.util;

import java.util.Comparator;

/** Orders device ids as plain strings, nulls first. */
public class StringComparator implements Comparator<String> {
    @Override
    public int compare(String a, String b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        return a.compareTo(b);
    }
}
