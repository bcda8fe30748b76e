// Stand-in for OkHttp's response under its renamed name; hands on to okhttp3.Response.
package I11II1;

import okhttp3.Response;

public class ii1I11 {

    final Response response;

    ii1I11(Response response) {
        this.response = response;
    }

    // body
    public i1iiI1i I11II1() {
        return new i1iiI1i(response.body());
    }

    // code
    public int ii11iiii() {
        return response.code();
    }

    // message
    public String I11Ii111() {
        return response.message();
    }
}
