// Stand-in for OkHttp's request body under the name the code imports; hands on to okhttp3.RequestBody.
package network;

import okhttp3.RequestBody;

public class QbSdkHelper {

    final RequestBody body;

    QbSdkHelper(RequestBody body) {
        this.body = body;
    }

    public static QbSdkHelper create(MediaTypes type, String content) {
        return new QbSdkHelper(RequestBody.create(type.mediaType, content));
    }

    public static QbSdkHelper create(MediaTypes type, byte[] content) {
        return new QbSdkHelper(RequestBody.create(type.mediaType, content));
    }
}
