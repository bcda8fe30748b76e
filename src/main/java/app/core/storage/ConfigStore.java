/*
 * Loads a key/value table from a text resource and answers lookups against it. The constructor
 * hashes getCacheKeyA into a nested path with toPath, reads that resource through
 * AssetBundleLoader and decodes it with Base64Codec. It then parses the text line by line into two
 * maps: values for plain entries and groups for prefixed entries, filed under the most recent
 * plain key. resolve and get return a stored value or echo the key back when nothing matches;
 * getFromGroup searches one group by key substring.
 */
package app.core.storage;

import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Iterator;

public class ConfigStore {
    public static final String TAG = HexDecryptUtils.decrypt(new byte[]{}, 166);
    /**
     * Built by the first getInstance call; later calls ignore the Context they pass.
     */
    public static ConfigStore instance;
    /**
     * Plain entries, stored after their key and value are stripped by the replaceAll calls below.
     */
    public HashMap<String, String> values = new HashMap<>();
    /**
     * Maps a plain key to the prefixed entries that followed it, with those entries' keys and
     * values unstripped.
     */
    public HashMap<String, HashMap> groups = new HashMap<>();

    public static String loadContent(String path, Context context) {
        String content;
        // A null context yields empty content instead of reading the resource.
        if (context == null) {
            content = "";
        } else {
            content = AssetBundleLoader.readTextResource(context, path);
        }

        return content;
    }

    public static ConfigStore getInstance(Context context) {
        if (instance == null) {
            instance = new ConfigStore(context);
        }

        return instance;
    }

    public ConfigStore(Context context) {
        String tag = TAG;
        StringBuilder builder = new StringBuilder();
        builder.append(HexDecryptUtils.decrypt(new byte[]{}, 236));
        builder.append(this.toPath(CacheKeys.getCacheKeyA(context)));
        Logger.w(tag, builder.toString());
        String content = loadContent(this.toPath(CacheKeys.getCacheKeyA(context)), context);
        String decoded = new String(Base64Codec.decode(content));
        // With empty decoded text nothing is parsed, so both maps stay empty and every lookup
        // falls back to its key or an empty string.
        if (TextUtils.isEmpty(decoded)) {
            Logger.w(tag, HexDecryptUtils.decrypt(new byte[]{}, 173));
        } else {
            BufferedReader reader = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(decoded.getBytes(Charset.forName(Base64DecryptUtils.decrypt(new byte[]{}, 107)))), Charset.forName(HexDecryptUtils.decrypt(new byte[]{}, 71))));
            // Key of the last plain entry; following prefixed entries are grouped under it.
            String currentKey = "";

            try {
                while(reader.ready()) {
                    String line = reader.readLine();
                    if (TextUtils.isEmpty(line)) {
                        continue;
                    }

                    String[] parts = line.split(HexDecryptUtils.decrypt(new byte[]{}, 129));
                    // Lines that do not split into exactly two parts are skipped. A line where the
                    // separator appears twice between non-empty text is dropped entirely.
                    if (parts == null || parts.length != 2) {
                        continue;
                    }

                    // Before any plain line has been read, currentKey is still the empty literal,
                    // so an early prefixed line is handled as a plain entry instead.
                    if (parts[0].startsWith(Base64DecryptUtils.decrypt(new byte[]{}, 17)) && currentKey != "") {
                        HashMap group;
                        if (!this.groups.containsKey(currentKey)) {
                            group = new HashMap();
                            this.groups.put(currentKey, group);
                        } else {
                            group = this.groups.get(currentKey);
                        }

                        // A repeated key within the same group overwrites the earlier value.
                        group.put(parts[0], parts[1]);
                        continue;
                    }

                    // Every plain line resets currentKey, so the prefixed lines after it attach to
                    // this key. A repeated plain key overwrites its earlier value.
                    currentKey = parts[0].replaceAll(Base64DecryptUtils.decrypt(new byte[]{}, 52), "");
                    this.values.put(currentKey, parts[1].replaceAll(Base64DecryptUtils.decrypt(new byte[]{}, 237), ""));
                }

                StringBuilder sizeMessage = new StringBuilder();
                sizeMessage.append(HexDecryptUtils.decrypt(new byte[]{}, 69));
                sizeMessage.append(this.values.size());
                Logger.w(TAG, sizeMessage.toString());
            } catch (IOException e) {
                // Parsing stops at the first read error.
            }
        }
    }

    /**
     * With exact true this matches get. Otherwise it scans the keys of values in HashMap order, so
     * when several candidates qualify, which one wins is not fixed.
     */
    public String resolve(String key, boolean exact) {
        StringBuilder builder = new StringBuilder();
        builder.append(HexDecryptUtils.decrypt(new byte[]{}, 226));
        builder.append(key);
        builder.append(HexDecryptUtils.decrypt(new byte[]{}, 109));
        builder.append(exact);
        Logger.w(Base64DecryptUtils.decrypt(new byte[]{}, 17), builder.toString());
        if (!exact) {
            Iterator<String> iterator = this.values.keySet().iterator();

            while(iterator.hasNext()) {
                String candidate = iterator.next();
                // Only candidates containing one marker string are considered, and only while the
                // key contains another; otherwise the loop moves on.
                if (!candidate.contains(Base64DecryptUtils.decrypt(new byte[]{}, 192)) || !key.contains(Base64DecryptUtils.decrypt(new byte[]{}, 10))) {
                    continue;
                }

                builder = new StringBuilder();
                builder.append(Base64DecryptUtils.decrypt(new byte[]{}, 23));
                builder.append(candidate);
                Logger.w(Base64DecryptUtils.decrypt(new byte[]{}, 49), builder.toString());
                String[] keyParts = key.split(HexDecryptUtils.decrypt(new byte[]{}, 134));
                String[] candidateParts = candidate.split(Base64DecryptUtils.decrypt(new byte[]{}, 94));
                // Example: if the key splits into [p, q, r] and a candidate into [p, q, s], the
                // candidate's value is returned because only the first two parts are compared.
                if (keyParts.length >= 2 && candidateParts.length >= 2 && keyParts[0].equals(candidateParts[0]) && keyParts[1].equals(candidateParts[1])) {
                    return this.values.get(candidate);
                }
            }

            // No qualifying candidate returns the key unchanged.
            return key;
        } else {
            return !this.values.containsKey(key) ? key : this.values.get(key);
        }
    }

    public String get(String key) {
        // A missing key is echoed back, so a miss cannot be told apart from a value equal to its
        // key.
        return !this.values.containsKey(key) ? key : this.values.get(key);
    }

    /**
     * Example: a hash beginning "3fa" becomes "3" + separator + "f" + separator + "a…", spreading
     * entries over two directory levels. If md5Hex returns an empty string, substring throws.
     */
    public final String toPath(String key) {
        String hash = Md5Util.md5Hex(key);
        StringBuilder builder = new StringBuilder();
        builder.append(hash.substring(0, 1));
        builder.append(File.separator);
        builder.append(hash.substring(1, 2));
        builder.append(File.separator);
        builder.append(hash.substring(2));
        return builder.toString();
    }

    /**
     * Returns the value of the first entry whose key contains keyPart, in HashMap iteration order.
     * Empty arguments, an unknown group or no matching entry all give an empty string.
     */
    public String getFromGroup(String groupKey, String keyPart) {
        if (!TextUtils.isEmpty(groupKey) && !TextUtils.isEmpty(keyPart)) {
            if (!this.groups.containsKey(groupKey)) {
                return "";
            } else {
                HashMap group = this.groups.get(groupKey);
                Iterator iterator = group.keySet().iterator();

                String entryKey;
                do {
                    if (!iterator.hasNext()) {
                        return "";
                    }

                    entryKey = (String)iterator.next();
                } while(!entryKey.contains(keyPart));

                return (String)group.get(entryKey);
            }
        } else {
            return "";
        }
    }
}
