package app.core.storage;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads text assets: one file, or every file of an asset folder.
 */
public class AssetBundleLoader {

    public static List<String> loadEntries(Context context, String folder) throws IOException {
        List<String> entries = new ArrayList<>();
        String[] names = context.getAssets().list(folder);
        if (names != null) {
            for (String name : names) {
                entries.add(read(context, folder + "/" + name));
            }
        }
        return entries;
    }

    // The text of the asset at path, or "" when there is none.
    public static String readTextResource(Context context, String path) {
        try {
            return read(context, path);
        } catch (IOException e) {
            return "";
        }
    }

    private static String read(Context context, String path) throws IOException {
        try (InputStream in = context.getAssets().open(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
