// Stand-in for OkHttp's response under the name the code imports; hands on to okhttp3.Response.
package network;

import okhttp3.Response;
import okhttp3.ResponseBody;

public class HttpResponse {

    final Response response;

    public HttpResponse(Response response) {
        this.response = response;
    }

    public int code() {
        return response.code();
    }

    public String message() {
        return response.message();
    }

    public boolean isSuccessful() {
        return response.isSuccessful();
    }

    public ResponseBody body() {
        return response.body();
    }

    public int getStatusCode() {
        return code();
    }

    public String getErrorMessage() {
        return message();
    }

    @Override
    public String toString() {
        return response.toString();
    }
}
