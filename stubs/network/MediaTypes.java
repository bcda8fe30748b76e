// Stand-in for OkHttp's media type under the name the code imports; hands on to okhttp3.MediaType.
package network;

import okhttp3.MediaType;

public class MediaTypes {

    final MediaType mediaType;

    MediaTypes(MediaType mediaType) {
        this.mediaType = mediaType;
    }

    // A type OkHttp cannot parse is sent as no content type.
    public static MediaTypes parse(String value) {
        return new MediaTypes(MediaType.parse(value));
    }
}
