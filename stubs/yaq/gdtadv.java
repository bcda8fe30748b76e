// Stand-in for the ad plugin's native call bridge: the bridged bodies are not here, so each call gives a plain value (null, nothing, false, 0).
package yaq;

public class gdtadv {
    public static Object getobjresult(int id, int kind, Object... args) {
        return null;
    }

    public static void getVresult(int id, int kind, Object... args) {
    }

    public static boolean getZresult(int id, int kind, Object... args) {
        return false;
    }

    public static int getIresult(int id, int kind, Object... args) {
        return 0;
    }
}
