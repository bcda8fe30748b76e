package app.idcard;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import app.core.common.base.registry.callback.Callback.IdCardListener;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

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
        Request request = new Request.Builder().url(signUrl)
                .post(RequestBody.create(MediaType.parse("application/json"), json)).build();
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                callback.onSign(response.body().string(), response.code());
            }

            @Override
            public void onFailure(Call call, IOException e) {
                callback.onSign(null, 0);
            }
        });
    }
}
