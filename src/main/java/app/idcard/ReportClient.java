package app.idcard;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import app.core.common.base.registry.callback.Callback.IdCardListener;
import network.ActionHandler;
import network.AppConfig;
import network.HttpResponse;
import network.MediaTypes;
import network.QbSdkHelper;
import network.StateStore;
import network.SurveyController;

/**
 * The age gate's client: the status count the module reports, its listeners, and the real-name check call.
 * No file names the check's server: {@code signUrl} stays unset until one is given, and the check then
 * answers with no response.
 */
public class ReportClient {

    public interface SignCallback {
        void onSign(String response, int code);
    }

    private static ReportClient instance;

    public int accumulatedCount;
    public final List<IdCardListener> tasks = new ArrayList<>();
    public String signUrl;

    public static synchronized ReportClient getInstance() {
        if (instance == null) {
            instance = new ReportClient();
        }
        return instance;
    }

    public void addCount(int count, Object extra) {
        accumulatedCount += count;
    }

    public void addTask(IdCardListener listener) {
        tasks.add(listener);
    }

    public void computeSignAsync(String name, String idNo, final SignCallback callback) {
        if (signUrl == null) {
            callback.onSign(null, 0);
            return;
        }
        String json = new JSONObject(java.util.Map.of("name", name, "idNo", idNo)).toString();
        SurveyController request = new SurveyController.Builder().url(signUrl)
                .body(QbSdkHelper.create(MediaTypes.parse("application/json"), json)).build();
        new ActionHandler().newCall(request).enqueue(new StateStore() {
            @Override
            public void onResponse(AppConfig call, HttpResponse response) throws IOException {
                callback.onSign(response.body().string(), response.code());
            }

            @Override
            public void onFailure(AppConfig call, IOException e) {
                callback.onSign(null, 0);
            }
        });
    }
}
