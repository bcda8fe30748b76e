// Stand-in for an ad SDK's obfuscated event parameter type enum: the constant the code uses; a() gives its lower-case name.
package com.bytedance.a.a;

import java.util.Locale;

public enum c_2 {
    NO_VALUE;

    public String a() {
        return name().toLowerCase(Locale.ROOT);
    }
}
