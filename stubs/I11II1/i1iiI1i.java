// Stand-in for OkHttp's response body under its renamed name; hands on to okhttp3.ResponseBody.
package I11II1;

import java.io.IOException;

import okhttp3.ResponseBody;

public class i1iiI1i {

    final ResponseBody body;

    i1iiI1i(ResponseBody body) {
        this.body = body;
    }

    public byte[] bytes() throws IOException {
        return body.bytes();
    }

    // contentLength
    public long contentLength() {
        return body.contentLength();
    }

    // byteStream
    public java.io.InputStream byteStream() {
        return body.byteStream();
    }
}
