// Stand-in for OkHttp's request under its renamed name; hands on to okhttp3.Request.
package I11II1;

import okhttp3.Request;

public class iIiII1 {

    final Request request;

    iIiII1(Request request) {
        this.request = request;
    }

    // Request.Builder
    public static class iiI1i11_2 {
        final Request.Builder builder = new Request.Builder();

        // get
        public iiI1i11_2 iIIIi1i1() {
            builder.get();
            return this;
        }

        // url
        public iiI1i11_2 i1IIIi1I(String url) {
            builder.url(url);
            return this;
        }

        // addHeader
        public iiI1i11_2 i1iii1I1(String name, String value) {
            builder.addHeader(name, value);
            return this;
        }

        // build
        public iIiII1 i1ii11I1() {
            return new iIiII1(builder.build());
        }
    }
}
