// Stand-in for an outside start-up library that the analytics hub runs before its initializers; nothing of its work is visible to this app.
package com.bootstrap;

public class Bootstrap {

    public static void run() {
    }
}
