// Stand-in for the ad SDK's player controls (the called members; no player exists here).
package com.qq.e.comm.plugin.player;

public interface PlayerControls {
    void setEnabled(boolean enabled);

    void play();

    void pause();

    boolean isPlaying();
}
