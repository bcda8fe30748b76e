// Stand-in for OkHttp's callback under the name the code imports.
package network;

import java.io.IOException;

public interface StateStore {

    void onResponse(AppConfig call, HttpResponse response) throws IOException;

    void onFailure(AppConfig call, IOException e);
}
