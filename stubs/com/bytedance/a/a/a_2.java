// Stand-in for an ad SDK's obfuscated event action type enum: the constant the code uses; a() gives its lower-case name.
package com.bytedance.a.a;

import java.util.Locale;

public enum a_2 {
    CLICK;

    public String a() {
        return name().toLowerCase(Locale.ROOT);
    }
}
