/*
 * A single-method callback that receives a request payload for processing.
 */
package app.network.callback;

import app.download.json.JsonPayload;

public interface RequestCallback {
    void onResult(JsonPayload payload);
}
