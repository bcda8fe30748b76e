// Stand-in for OkHttp's call under its renamed name; hands on to okhttp3.Call.
package I11II1;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class iiiiii1_2 {

    final Call call;

    iiiiii1_2(Call call) {
        this.call = call;
    }

    // enqueue
    public void iiI1i11(final ii1I11II_2 callback) {
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call c, Response response) throws IOException {
                callback.i1i1IIiI(iiiiii1_2.this, new ii1I11(response));
            }

            @Override
            public void onFailure(Call c, IOException e) {
                callback.iiI1i11(iiiiii1_2.this, e);
            }
        });
    }

    // cancel
    public void cancel() {
        call.cancel();
    }
}
