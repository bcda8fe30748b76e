/*
 * Each create call returns a new ActivityLauncher as the Launcher.
 */
package app.intent.launch;

public class LauncherFactory {
    public static Launcher create() {
        return new ActivityLauncher();
    }
}
