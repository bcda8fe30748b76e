// Stand-in for OkHttp's client under the name the code imports; hands on to okhttp3.OkHttpClient.
package network;

import java.net.Proxy;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class ActionHandler {

    final OkHttpClient client;

    public ActionHandler() {
        this(new OkHttpClient());
    }

    ActionHandler(OkHttpClient client) {
        this.client = client;
    }

    public AppConfig newCall(SurveyController request) {
        return new AppConfig(client.newCall(request.request));
    }

    public static class Builder {
        final OkHttpClient.Builder builder = new OkHttpClient.Builder();

        public Builder connectTimeout(long timeout, TimeUnit unit) {
            builder.connectTimeout(timeout, unit);
            return this;
        }

        public Builder writeTimeout(long timeout, TimeUnit unit) {
            builder.writeTimeout(timeout, unit);
            return this;
        }

        public Builder readTimeout(long timeout, TimeUnit unit) {
            builder.readTimeout(timeout, unit);
            return this;
        }

        public Builder proxy(Proxy proxy) {
            builder.proxy(proxy);
            return this;
        }

        public ActionHandler build() {
            return new ActionHandler(builder.build());
        }
    }
}
