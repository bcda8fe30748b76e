package app.dialog;

import org.robolectric.Robolectric;

import app.permission.PermissionHelper;
import celb.work.SKUPlayerAcitvity;

/** Starts the game's screen and answers its agreement as the accept button does, so the SDK init runs. */
final class PayTests {

    static SKUPlayerAcitvity startGame() {
        SKUPlayerAcitvity game = Robolectric.buildActivity(SKUPlayerAcitvity.class).setup().get();
        PermissionHelper.getInstance(game).callback.onSuccess();
        return game;
    }
}
