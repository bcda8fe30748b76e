package app.download;

import com.bumptech.glide.disklrucache.DiskLruCache;

import java.io.File;
import java.io.IOException;

/**
 * The disk cache {@link DiskCacheStore} keeps downloads in: Glide's DiskLruCache, whose entries hand out file paths.
 */
public class SplashAdRenderer {
    public final DiskLruCache cache;

    public SplashAdRenderer(DiskLruCache cache) {
        this.cache = cache;
    }

    public static SplashAdRenderer open(File dir, int appVersion, int valueCount, long maxSize) throws IOException {
        return new SplashAdRenderer(DiskLruCache.open(dir, appVersion, valueCount, maxSize));
    }

    public Snapshot get(String key) throws IOException {
        DiskLruCache.Value value = cache.get(key);
        return value == null ? null : new Snapshot(value);
    }

    public Entry edit(String key) throws IOException {
        DiskLruCache.Editor editor = cache.edit(key);
        return editor == null ? null : new Entry(editor);
    }

    public void flush() throws IOException {
        cache.flush();
    }

    /** A readable entry: the path of its clean file. */
    public static class Snapshot {
        public final DiskLruCache.Value value;

        public Snapshot(DiskLruCache.Value value) {
            this.value = value;
        }

        public String getString(int index) {
            return value.getFile(index).getAbsolutePath();
        }

        public void close() {
        }
    }

    /** An entry being written: the path to download into, then commit or abort. */
    public static class Entry {
        public final DiskLruCache.Editor editor;

        public Entry(DiskLruCache.Editor editor) {
            this.editor = editor;
        }

        public String getString(int index) throws IOException {
            return editor.getFile(index).getAbsolutePath();
        }

        public void commit() throws IOException {
            editor.commit();
        }

        public void abort() throws IOException {
            editor.abort();
        }
    }
}
