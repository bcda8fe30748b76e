// Stand-in for OkHttp's client under its renamed name; hands on to okhttp3.OkHttpClient.
package I11II1;

import okhttp3.OkHttpClient;

public class ii1iiI1i {

    final OkHttpClient client = new OkHttpClient();

    // newCall
    public iiiiii1_2 i111iiiI(iIiII1 request) {
        return new iiiiii1_2(client.newCall(request.request));
    }
}
