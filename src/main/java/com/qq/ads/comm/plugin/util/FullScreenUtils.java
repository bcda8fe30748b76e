/*
 * Captures and restores three pieces of display state as one int bit mask: the video player's play
 * state, the action bar's visibility and the window's fullscreen flag. The target activity is
 * found by unwrapping the given Context. getFullScreenState sets one bit from each pair: 4 or 8
 * for playing or paused, 1 or 2 for action bar shown or hidden, 32 or 16 for fullscreen on or off.
 * applyFullScreenState replays such a mask, while hideSystemUi pauses playback and goes fullscreen
 * directly.
 */
package com.qq.ads.comm.plugin.util;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.view.WindowManager;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.qq.e.comm.plugin.player.PlayerControls;
import com.qq.e.comm.plugin.player.PlayerHolder;

public class FullScreenUtils {
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static int getFullScreenState(Context ctx) {
		// Example: a playing video, a hidden action bar and a fullscreen window give 4 | 2 | 32 =
		// 38. A pair contributes no bit when its player, activity, action bar or attributes are
		// missing.
		int state = 0;
		PlayerHolder ph = PlayerHolder.getInstance(ctx);
		if (ph != null) {
			state |= isPlaying(ph) ? 4 : 8;
		}
		Activity act = getActivity(ctx);
		if (act == null) {
			return state;
		}
		ActionBar actionBar = act.getActionBar();
		if (actionBar != null) {
			state |= actionBar.isShowing() ? 1 : 2;
		}
		android.view.WindowManager.LayoutParams attrs = act.getWindow()
				.getAttributes();
		if (attrs != null) {
			state |= (attrs.flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) > 0 ? 32
					: 16;
		}
		return state;
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static void applyFullScreenState(Context ctx, int state) {
		PlayerHolder ph = PlayerHolder.getInstance(ctx);
		if (ph != null) {
			// When both bits of a pair are set, the first test wins, so 4, 2 and 16 beat their
			// partners. A pair with neither bit set is left unchanged.
			if ((state & 4) > 0) {
				setPlaying(ph, true);
			} else if ((state & 8) > 0) {
				setPlaying(ph, false);
			}
		}
		Activity act = getActivity(ctx);
		if (act == null) {
			return;
		}
		ActionBar actionBar = act.getActionBar();
		if (actionBar != null) {
			if ((state & 2) > 0) {
				actionBar.hide();
			} else if ((state & 1) > 0) {
				actionBar.show();
			}
		}
		if ((state & 16) > 0) {
			act.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else if ((state & 32) > 0) {
			act.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
	}

	public static void setPlaying(PlayerHolder ph, boolean p) {
		// Does nothing when the holder has no controls. Otherwise the controls are disabled before
		// play or pause is issued.
		PlayerControls pc = ph.getControls();
		if (pc != null) {
			pc.setEnabled(false);
			if (p) {
				pc.play();
			} else {
				pc.pause();
			}
		}
	}

	public static boolean isApiLevelAtLeast14() {
		return android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
	}

	public static boolean isPlaying(PlayerHolder ph) {
		PlayerControls pc = ph.getControls();
		return pc == null ? false : pc.isPlaying();
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static void hideSystemUi(Context ctx) {
		PlayerHolder ph = PlayerHolder.getInstance(ctx);
		if (ph != null) {
			setPlaying(ph, false);
		}
		Activity act = getActivity(ctx);
		if (act == null) {
			return;
		}
		ActionBar actionBar = act.getActionBar();
		if (actionBar != null) {
			actionBar.hide();
		}
		act.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	public static boolean isSupportedPlayer() {
		// Reports support only if the class named by className loads and the API level is at least
		// 14. isSupportedPlayerAlt checks a second class the same way.
		String className = Base64DecryptUtils.decrypt(new byte[]{}, 95);

		try {
			Class.forName(className);
			if (isApiLevelAtLeast14()) {
				return true;
			}
		} catch (ClassNotFoundException e) {
			// Nothing to do here.
		}
		return false;
	}

	/**
	 * Walks down ContextWrapper base contexts until it reaches an Activity. It returns null for a
	 * null context or for a chain that contains no Activity.
	 */
	public static Activity getActivity(Context ctx) {
		if (ctx != null) {
			if (ctx instanceof Activity) {
				return (Activity) ctx;
			}
			if (ctx instanceof ContextWrapper) {
				return getActivity(((ContextWrapper) ctx).getBaseContext());
			}
		}
		return null;
	}

	public static boolean isSupportedPlayerAlt() {
		String className = Base64DecryptUtils.decrypt(new byte[]{}, 200);
		try {
			Class.forName(className);
			if (isApiLevelAtLeast14()) {
				return true;
			}
		} catch (ClassNotFoundException e) {
			// Nothing to do here.
		}
		return false;
	}
}
