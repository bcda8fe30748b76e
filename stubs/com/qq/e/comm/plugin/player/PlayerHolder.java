// Stand-in for the ad SDK's video player holder: no player plays here, so there is none for any context.
package com.qq.e.comm.plugin.player;

import android.content.Context;

public class PlayerHolder {
    public static PlayerHolder getInstance(Context context) { return null; }

    public PlayerControls getControls() { return null; }
}
