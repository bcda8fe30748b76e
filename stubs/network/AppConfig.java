// Stand-in for OkHttp's call under the name the code imports; hands on to okhttp3.Call.
package network;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class AppConfig {

    final Call call;

    AppConfig(Call call) {
        this.call = call;
    }

    public HttpResponse execute() throws IOException {
        return new HttpResponse(call.execute());
    }

    public void enqueue(final StateStore callback) {
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call c, Response response) throws IOException {
                callback.onResponse(AppConfig.this, new HttpResponse(response));
            }

            @Override
            public void onFailure(Call c, IOException e) {
                callback.onFailure(AppConfig.this, e);
            }
        });
    }
}
