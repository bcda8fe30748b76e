// Stand-in for OkHttp's request under the name the code imports; hands on to okhttp3.Request.
package network;

import okhttp3.Request;

public class SurveyController {

    final Request request;

    SurveyController(Request request) {
        this.request = request;
    }

    public static class Builder {
        final Request.Builder builder = new Request.Builder();

        public Builder url(String url) {
            builder.url(url);
            return this;
        }

        public Builder get() {
            builder.get();
            return this;
        }

        public Builder tag(Object tag) {
            builder.tag(tag);
            return this;
        }

        public Builder body(QbSdkHelper body) {
            builder.post(body.body);
            return this;
        }

        public SurveyController build() {
            return new SurveyController(builder.build());
        }
    }
}
