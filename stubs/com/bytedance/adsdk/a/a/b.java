// Stand-in for an ad SDK's obfuscated expression-parse exception: a RuntimeException holding the expression and its cause.
package com.bytedance.adsdk.a.a;

public class b extends RuntimeException {
    public b(String expression, Throwable cause) {
        super(expression, cause);
    }
}
