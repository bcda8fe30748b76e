package ad;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import app.ads.sdk.core.internal.request.SplashAdRenderer;
import app.download.AppDownloadManager;
import app.download.json.JsonPayload;
import app.download.json.JsonResponse;
import app.network.callback.DefaultRequestCallback;

/**
 * Format tests' server: keeps the requests the loaders queue (the live URL is hidden) and answers one with ads,
 * which go through the request queue's own parser to the loader's callback; puts media into the media cache as a
 * finished download would (the download's request method is hidden too).
 */
public final class AdServerStandIn {
    public final List<JsonPayload> requests = new CopyOnWriteArrayList<>();

    public static AdServerStandIn install() {
        final AdServerStandIn server = new AdServerStandIn();
        // a media cache of this test's app (the cache keys every URL alike: its digest name is hidden)
        AppDownloadManager.instance = null;
        AppDownloadManager.init(RuntimeEnvironment.getApplication());
        ((DefaultRequestCallback) DefaultRequestCallback.getInstance()).requester = new SplashAdRenderer() {
            @Override
            public synchronized void submitRequest(JsonPayload payload) {
                server.requests.add(payload);
            }
        };
        return server;
    }

    /** Answers the last request with a JSON array of ads, as the server's response carries them. */
    public void answer(String adsJson) throws Exception {
        JsonPayload payload = requests.get(requests.size() - 1);
        JsonResponse response = JsonResponse.parse("{\"b251\": 0, \"b189\": " + adsJson + "}");
        payload.callback.onAdsLoaded(new SplashAdRenderer().parseAdList(response));
    }

    public static void cacheImage(String url) throws Exception {
        AppDownloadManager cache = AppDownloadManager.getInstance();
        String path = cache.store.read(url);
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        cache.store.commit(url, true);
    }

    /** A listener of the given type that records the names of the calls it gets. */
    public static <T> T recorder(Class<T> type, final List<String> calls) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                return method.getName().equals("equals") ? proxy == args[0] : method.getName().equals("hashCode") ? 0 : "recorder";
            }
            calls.add(method.getName());
            return null;
        }));
    }

    /** Tells the activity's window that the app is visible, as the window manager does on a device. */
    public static void showWindow(Activity activity) {
        activity.getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true);
        ShadowLooper.idleMainLooper();
    }

    /** Runs the main looper until the condition holds (work hops through background pools), at most five seconds. */
    public static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 250 && !condition.call(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
    }
}
