/*
 * Downloads images by URL with OkHttp, keeps them as files in an app-private directory, and hands
 * decoded bitmaps to callbacks on the main thread. memoryCache maps each URL to the absolute path
 * of its file, and pendingCallbacks groups the callbacks waiting on the same URL, so repeated
 * requests join one download. loadImage serves a URL from disk when a mapped file decodes.
 * Otherwise it downloads, picks a sample size that bounds the pixel count, writes compressed or
 * raw bytes through writeToDiskCache, then fans the result out with dispatchBitmap or reportError,
 * both of which clear the waiting set.
 */
package image.cache;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import singleton.Singleton;
import app.core.lib.common.storage.DebugLog;
import app.core.storage.MainThread;
import app.core.storage.Md5Util;
import task.TaskExecutor;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.bumptech.glide.Glide;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ImageCache extends Singleton {

    /**
     * Casts what Singleton.getInstance returns for this class; the URL-to-path map and the waiting
     * sets live on that instance.
     */
    public static ImageCache getDefault() {
        return (ImageCache) Singleton.getInstance(ImageCache.class);
    }

    /**
     * One client is reused for every download, so OkHttp's connection pool and dispatcher threads
     * are shared between requests.
     */
    public OkHttpClient client = new OkHttpClient();
    /**
     * Maps a request URL to the absolute path of its cached file, not to bitmaps; LruCache with
     * the default sizeOf counts entries, so at most 500 URLs stay mapped and older ones drop out
     * without their files being deleted.
     */
    public LruCache<String, String> memoryCache = new LruCache<String, String>(500);

    public interface Callback {
        void onSuccess(String url, Bitmap bitmap);
        void onError(String url, String error);
    }

    /**
     * A key present here marks a download in flight for that URL; its set collects every callback
     * to notify, and the entry is removed once a result or an error has been delivered.
     */
    public ConcurrentHashMap<String, Set<Callback>> pendingCallbacks = new ConcurrentHashMap<>();

    @Deprecated
    public ImageCache() {
        new LruCache<>(500);
    }

    /**
     * @param cacheDir 磁盘缓存目录
     */
    public final void prepareCacheDir(File cacheDir) {
        // Creates the directory on first use. If the directory already exists while no URL is
        // mapped yet, its old files are deleted, since nothing in memoryCache can point to them.
        // Example: after a process restart the map is empty, so the first write wipes the previous
        // run's files before saving the new one.
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        } else {
            if (memoryCache.size() == 0) {
                // 清理旧的缓存文件
                File[] list = cacheDir.listFiles();
                if (list != null && list.length > 0) for (File file : list) file.delete();
            }
        }
    }


    /**
     * 根据 URL匹配正则
     */
    public boolean matchesPattern(String str) {
        // 正则表达式写法
        Pattern pattern = Pattern.compile(Base64DecryptUtils.decrypt(new byte[]{}, 231));
        // 根据URL能否匹配
        Matcher matcher = pattern.matcher(str);
        // find() accepts a match anywhere in str, so the pattern need not cover the whole segment;
        // the pattern is compiled anew on every call.
        if (matcher.find()) {
            return true;
        }
        return false;
    }


    /**
     * 判断 key的缓存是否存在：内存缓存或磁盘缓存（key= url地址）
     */
    public final boolean hasDiskCache(String key) {
        // Requires both a mapped path and a file that BitmapFactory can fully decode, so a deleted
        // or corrupt file counts as missing and the URL is downloaded again; the decoded bitmap
        // serves only as the test and is then dropped.
        boolean isCache = memoryCache.get(key) != null && BitmapFactory.decodeFile(memoryCache.get(key)) != null;//内存缓存或磁盘缓存
        return isCache;
    }

    /**
     * 分发 Bitmap到回调
     */
    public final void dispatchBitmap(final String key, final Bitmap bitmap) {
        // Does nothing if no waiting set is registered for key. The work runs on the main thread,
        // where each callback gets its own mutable RGB_565 copy and can keep or change it. A null
        // copy, or an exception while copying, becomes onError for that callback only. Once all
        // callbacks are served, the original bitmap is recycled and the entry is removed, so a
        // caller must not use the bitmap it passed in afterwards.
        if (pendingCallbacks.containsKey(key)) {
            MainThread.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    Set<Callback> callbacks = pendingCallbacks.get(key);
                    if (callbacks != null && callbacks.size() > 0) {
                        for (Callback callback : callbacks) {
                            try {
                                Bitmap bitmap565 = bitmap.copy(Bitmap.Config.RGB_565, true);//复制位图
                                if (bitmap565 != null) {
                                    callback.onSuccess(key, bitmap565);
                                } else {
                                    callback.onError(key, HexDecryptUtils.decrypt(new byte[]{}, 123));
                                }
                            } catch (Exception e) {
                                callback.onError(key, HexDecryptUtils.decrypt(new byte[]{}, 104));
                            }
                        }
                        callbacks.clear();

                        //回收掉
                        if (bitmap != null && !bitmap.isRecycled()) {
                            bitmap.recycle();//释放内存
                        }
                    }
                    removePendingRequest(key);
                }
            });
        }
    }


    /**
     * Public entry point. A URL with a usable disk file skips the network, and a URL already
     * downloading only adds its callback to the waiting set. Otherwise a new set is registered
     * before the request is sent, so later calls for the same URL join it. Results reach the
     * callback later, on the main thread.
     */
    public void loadImage(final Context context, final String url, final Callback callback) {
        if (hasDiskCache(url)) {
            DebugLog.d(HexDecryptUtils.decrypt(new byte[]{}, 148), Base64DecryptUtils.decrypt(new byte[]{}, 104) + url);//使用已有的磁盘缓存
            loadFromDisk(url, callback);
            return;
        } else {
            // 如果已经有该url的请求在进行，则直接将callback加入到等待队列中
            if (pendingCallbacks.containsKey(url)) {
                DebugLog.d(HexDecryptUtils.decrypt(new byte[]{}, 165), Base64DecryptUtils.decrypt(new byte[]{}, 146) + url);
                Set<Callback> tmpset = pendingCallbacks.get(url);
                if (tmpset == null) tmpset = new HashSet<>();
                tmpset.add(callback);
                return;
            }
            try {
                Set<Callback> callbacks = new HashSet<>();
                callbacks.add(callback);
                pendingCallbacks.put(url, callbacks);
                // 对最后一段路径按需进行编码
                int i = url.lastIndexOf(Base64DecryptUtils.decrypt(new byte[]{}, 77)) + 1;
                String encodeStr = url;
                // i is one past the last separator, so i == 0 means no separator was found and the
                // whole URL is requested unchanged. Otherwise only the text after the separator
                // may be URL-encoded, and the prefix, including scheme, host and directories, is
                // kept as it is.
                if (i > 0) {
                    encodeStr = url.substring(i);
                    // 匹配时进行 URL 编码
                    if (matchesPattern(encodeStr)) {
                        encodeStr = URLEncoder.encode(encodeStr, Base64DecryptUtils.decrypt(new byte[]{}, 137));
                    }
                    encodeStr = url.substring(0, i) + encodeStr;
                }
                Request.Builder builder = new Request.Builder();
                builder.get();
                builder.url(encodeStr);
                Request request = builder.build();
                DebugLog.d(HexDecryptUtils.decrypt(new byte[]{}, 205), HexDecryptUtils.decrypt(new byte[]{}, 74) + url);
                DebugLog.d(Base64DecryptUtils.decrypt(new byte[]{}, 210), HexDecryptUtils.decrypt(new byte[]{}, 227) + encodeStr);

                //------------------------------------------------- 发起异步请求
                client.newCall(request).enqueue(new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // Runs on an OkHttp worker thread when no response arrives, for example on
                        // a network error; every waiter for url gets the message through
                        // reportError.
                        reportError(url, Base64DecryptUtils.decrypt(new byte[]{}, 148) + e.getMessage());
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        try {
                            // The whole body is read into memory because it is decoded up to three
                            // times below and is also written to disk.
                            byte[] bytes = response.body().bytes();

                            // ----------------------- 一次解码
                            BitmapFactory.Options bmOptions = new BitmapFactory.Options();
                            // inJustDecodeBounds fills outWidth and outHeight without allocating
                            // pixels; computeInSampleSize needs those two values.
                            bmOptions.inJustDecodeBounds = true;
                            ByteArrayInputStream ms = new ByteArrayInputStream(bytes);
                            BitmapFactory.decodeStream(ms, null, bmOptions);
                            ms.close();

                            // upscale is the body size in whole 80 KB units minus one, so it is
                            // negative below 80 KB and 0 or more from 80 KB up. Example: a 200 KB
                            // body gives 204800 / 80 / 1024 - 1 = 1.
                            int upscale = bytes.length / 80 / 1024 - 1;
                            // The pixel budget is 512 * 512 = 262144 with no side limit. Example:
                            // a 2000 x 1500 image has 3,000,000 pixels; sqrt(3000000 / 262144) ≈
                            // 3.38 rounds up to 4, which is already a power of two, so each side
                            // is decoded at a quarter. A body whose bounds cannot be read still
                            // yields ratio 1.
                            int ratio = computeInSampleSize(bmOptions, -1, 512 * 512);
                            bmOptions.inSampleSize = ratio;
                            if (ratio > 1) {
                                // With sampling, the size estimate is divided by ratio squared,
                                // because the decoded pixel count drops by that factor. Example: a
                                // 1.6 MB body with ratio 4 gives 1638400 / 16 / 80 / 1024 - 1 = 0.
                                upscale = bytes.length / (ratio * ratio) / 80 / 1024 - 1;
                            }

                            DebugLog.d(Base64DecryptUtils.decrypt(new byte[]{}, 242), HexDecryptUtils.decrypt(new byte[]{}, 177) + formatBytes(bytes.length));

                            // Images that need downsampling or are at least 80 KB are decoded with
                            // the sample size, recompressed to disk and dispatched; small images
                            // that fit the budget keep their original bytes on disk.
                            if (ratio > 1 || upscale >= 0) {
                                if (upscale > 1) {
                                    DebugLog.d(HexDecryptUtils.decrypt(new byte[]{}, 132), HexDecryptUtils.decrypt(new byte[]{}, 99) + bmOptions.inSampleSize);
                                }
                                bmOptions.inJustDecodeBounds = false;
                                ms = new ByteArrayInputStream(bytes);
                                Bitmap image = BitmapFactory.decodeStream(ms, null, bmOptions);
                                ms.close();
                                if (image != null) {
                                    DebugLog.d(Base64DecryptUtils.decrypt(new byte[]{}, 123), HexDecryptUtils.decrypt(new byte[]{}, 17));
                                    // 压缩文件，并写入到磁盘文件
                                    compressBitmap(context, 90, url, image);
                                    // The bitmap dispatched is the one decoded just above; the
                                    // return value of compressBitmap is not used, so its PNG
                                    // re-decode affects only the file on disk.
                                    if (image != null) {
                                        dispatchBitmap(url, image);
                                        return;
                                    }
                                }
                            } else {
                                DebugLog.d(HexDecryptUtils.decrypt(new byte[]{}, 144), HexDecryptUtils.decrypt(new byte[]{}, 245));
                                // 直接保存原始字节
                                writeToDiskCache(context, url, bytes);

                                DebugLog.d(Base64DecryptUtils.decrypt(new byte[]{}, 206), HexDecryptUtils.decrypt(new byte[]{}, 62) + memoryCache.get(url));
                                File file = new File(memoryCache.get(url));
                                DebugLog.d(HexDecryptUtils.decrypt(new byte[]{}, 46), file.exists() + HexDecryptUtils.decrypt(new byte[]{}, 66) + memoryCache.get(url)
                                        + Base64DecryptUtils.decrypt(new byte[]{}, 164) + file.getTotalSpace());
                                if (BitmapFactory.decodeFile(memoryCache.get(url)) == null) {
                                    DebugLog.d(Base64DecryptUtils.decrypt(new byte[]{}, 193), HexDecryptUtils.decrypt(new byte[]{}, 46));
                                    decodeBitmap(bytes); // 再解码一次
                                }
                                ms = new ByteArrayInputStream(bytes);
                                // Decodes at full size with default options; ratio 1 in this
                                // branch means the image has at most 262144 pixels.
                                Bitmap image = BitmapFactory.decodeStream(ms);
                                ms.close();
                                if (image != null) {
                                    dispatchBitmap(url, image);
                                    return;
                                }
                                // 用 Glide 再尝试加载
                                Future<Bitmap> future = Glide.with(context)
                                        .asBitmap()
                                        .load(url)
                                        .submit();
                                Bitmap bmp = null;
                                try {
                                    // future.get() blocks this OkHttp thread until Glide finishes
                                    // or fails; any failure is printed and leaves bmp null, which
                                    // falls through to the error report.
                                    bmp = future.get();
                                } catch (Throwable th) {
                                    th.printStackTrace();
                                }
                                if (bmp != null) {
                                    dispatchBitmap(url, bmp.copy(Bitmap.Config.ARGB_8888, false)); // Glide 的位图归 Glide，分发副本
                                    return;
                                }
                            }
                            // Reached only when no decode produced a bitmap; each return above
                            // skips this line, so waiters do not get both a bitmap and this error.
                            reportError(url, HexDecryptUtils.decrypt(new byte[]{}, 214));
                        } catch (Throwable th) {
                            th.printStackTrace();
                            // Any exception from reading the body, decoding or writing lands here
                            // and is reported with its message to every waiter.
                            reportError(url, Base64DecryptUtils.decrypt(new byte[]{}, 46) + th.getMessage());
                        }
                    }
                });
            } catch (Throwable th) {
                // Catches failures while building the request, such as a malformed URL or an
                // unsupported encoding; the waiting set was registered first, so reportError finds
                // it and notifies the callback.
                reportError(url, HexDecryptUtils.decrypt(new byte[]{}, 53) + th.getMessage());
            }
        }
    }

    /**
     * Does the same job as dispatchBitmap for failures. It is skipped when no waiting set exists
     * for restSp; otherwise every waiting callback gets onError on the main thread. The set is
     * then cleared and the entry removed, so a later loadImage starts a fresh download.
     */
    public final void reportError(final String restSp, final String error) {
        if (pendingCallbacks.containsKey(restSp)) {
            MainThread.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    Set<Callback> callbacks = pendingCallbacks.get(restSp);
                    if (callbacks != null && callbacks.size() > 0) {

                        for (Callback callback : callbacks) {
                            callback.onError(restSp,error);
                        }
                        callbacks.clear();
                    }
                    removePendingRequest(restSp);
                }
            });
        }
    }

    /**
     * Removing the entry ends the in-flight marker for url, so the next loadImage call for it
     * sends a new request or reads from disk.
     */
    public final void removePendingRequest(String url) {
        pendingCallbacks.remove(url);//从等待队列中移除
    }


    /**
     * A URL with no mapped path fails at once on the caller's thread. Otherwise a DiskLoadTask is
     * handed to the shared TaskExecutor, and that task delivers on the main thread. The callback
     * is passed straight through rather than added to pendingCallbacks.
     */
    public final void loadFromDisk(String url, final Callback callback) {
        if (memoryCache == null || memoryCache.get(url) == null) {
            callback.onError(url, HexDecryptUtils.decrypt(new byte[]{}, 239));
            return;
        }
        TaskExecutor.getInstance().executeCached(new DiskLoadTask(this, url, callback));
    }

    /**
     * Writes data to a file in a private app directory from Context.getDir, named by the MD5 hex
     * of key, so the same key overwrites the same file. key is mapped to the file's absolute path
     * only after the write and close succeed. An IOException therefore leaves key unmapped, and
     * hasDiskCache stays false for it.
     */
    public final void writeToDiskCache(Context context, String key, byte[] data) {
        File dir = context.getDir(HexDecryptUtils.decrypt(new byte[]{}, 221), Context.MODE_PRIVATE);
        prepareCacheDir(dir);
        FileOutputStream fos;
        try {
            File file = new File(dir.getAbsolutePath(), Md5Util.digestHex(key));//img的md5
            DebugLog.d(HexDecryptUtils.decrypt(new byte[]{}, 115), Base64DecryptUtils.decrypt(new byte[]{}, 198) + file.getAbsolutePath());
            fos = new FileOutputStream(file);
            fos.write(data);
            DebugLog.d(HexDecryptUtils.decrypt(new byte[]{}, 230), HexDecryptUtils.decrypt(new byte[]{}, 88) + formatBytes(file.length()));
            fos.flush();
            fos.close();
            //将 key1的绝对路径保存到内存磁盘
            memoryCache.put(key,file.getAbsolutePath());
        } catch (IOException e) {
            DebugLog.d(Base64DecryptUtils.decrypt(new byte[]{}, 156), HexDecryptUtils.decrypt(new byte[]{}, 165) + e.getMessage());
        }
    }

    /**
     * 压缩图片保存到缓存
     */
    public final Bitmap compressBitmap(Context context, int quality, String url, Bitmap image) {
        // Produces the bytes written to disk for url and returns the bitmap last decoded here.
        // Bitmaps with alpha go to PNG, which ignores the quality value. A PNG over 80 KB is
        // re-decoded, preferring RGB_565, within 128 * 512 = 65536 pixels and compressed again.
        // Example: 1000 x 800 gives sqrt(800000 / 65536) ≈ 3.49, which rounds to 4.
        ByteArrayOutputStream baos;
        try {
            baos = new ByteArrayOutputStream();
            if (image.hasAlpha()) {
                DebugLog.d(Base64DecryptUtils.decrypt(new byte[]{}, 236), HexDecryptUtils.decrypt(new byte[]{}, 96));
                image.compress(Bitmap.CompressFormat.PNG, quality, baos);
                if (baos.toByteArray().length > 80 * 1024) {
                    DebugLog.d(Base64DecryptUtils.decrypt(new byte[]{}, 84), HexDecryptUtils.decrypt(new byte[]{}, 210) + formatBytes(baos.toByteArray().length));
                    BitmapFactory.Options bmOptions = new BitmapFactory.Options();
                    bmOptions.inJustDecodeBounds = true;
                    ByteArrayInputStream ms = new ByteArrayInputStream(baos.toByteArray());
                    BitmapFactory.decodeStream(ms, null, bmOptions);
                    // 再次采样压缩
                    bmOptions.inSampleSize = computeInSampleSize(bmOptions, -1, 128 * 512);
                    bmOptions.inJustDecodeBounds = false;
                    bmOptions.inPreferredConfig = Bitmap.Config.RGB_565;
                    // 解码
                    ms = new ByteArrayInputStream(baos.toByteArray());
                    image = BitmapFactory.decodeStream(ms, null, bmOptions);
                    baos.reset();
                    image.compress(Bitmap.CompressFormat.PNG, quality, baos);
                }
            } else {
                DebugLog.d(Base64DecryptUtils.decrypt(new byte[]{}, 36), HexDecryptUtils.decrypt(new byte[]{}, 61));
                Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
                int options2 = quality;
                //循环判断如果压缩后图片是否大于80kb（质量为90时至少压缩一次）
                while (baos.toByteArray().length > 80 * 1024 && options2 > 5 || options2 == 90) {
                    //清空baos
                    baos.reset();
                    // The buffer starts empty, so the first pass runs only through the options2 ==
                    // 90 clause; after that, quality steps down by 5 while the output stays over
                    // 80 KB. Example: starting at 90, passes compress at 90, 85, 80 and so on. The
                    // lowest quality tried is 10, after which options2 becomes 5 and the loop
                    // stops.
                    image.compress(format, options2, baos);
                    options2 -= 5;
                }
            }
            // Whatever the current buffer holds after either branch is what gets saved;
            // writeToDiskCache handles its own IO errors.
            writeToDiskCache(context, url, baos.toByteArray());
            baos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return image;
    }


    /**
     * Decodes the bytes at full size with a sample size of 1 and returns the bitmap, or null when
     * BitmapFactory cannot decode them.
     */
    public static Bitmap decodeBitmap(byte[] bs) {
        // 重新解码
        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
        bmOptions.inSampleSize = 1;
        InputStream isBm = new ByteArrayInputStream(bs);
        Bitmap image;
        SoftReference<Bitmap> soft = new SoftReference<>(BitmapFactory.decodeStream(isBm, null, bmOptions));
        image = soft.get();
        try {
            isBm.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return image;
    }

    /**
     * Rounds the result of computeSampleSize up to a power of two when it is 8 or less, and up to
     * a multiple of 8 above that. Example: 3 becomes 4, 8 stays 8, and 11 becomes (11 + 7) / 8 * 8
     * = 16. A result of 0 or less comes back as 1.
     */
    public static int computeInSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        int initialSize = computeSampleSize(options, minSideLength, maxNumOfPixels);
        int roundedSize;
        if (initialSize <= 8) {
            roundedSize = 1;
            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }
        } else {
            roundedSize = (initialSize + 7) / 8 * 8;
        }
        return roundedSize;
    }

    /**
     * lowerBound is the smallest factor that keeps the decoded pixel count within maxNumOfPixels,
     * and upperBound is the largest factor that keeps both sides at least minSideLength. -1 turns
     * a limit off, and upperBound then defaults to 128. When the two limits conflict, the pixel
     * limit wins. Every caller here passes -1 for the side, so the result is lowerBound, for
     * example ceil(3.38) = 4 for 2000 x 1500.
     */
    public static int computeSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        double w = options.outWidth;
        double h = options.outHeight;
        int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
        int upperBound = (minSideLength == -1) ? 128 : (int) Math.min(Math.floor(w / minSideLength), Math.floor(h
                / minSideLength));

        if (upperBound < lowerBound) {
            // return the larger one when there is no overlapping zone.
            return lowerBound;
        }

        if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
            return 1;
        } else if (minSideLength == -1) {
            return lowerBound;
        } else {
            return upperBound;
        }
    }

    //------------------------------------------------ 字节格式化
    public static String formatBytes(long size) {
        // Formats a byte count with the decimal pattern and the unit suffixes below, dividing by
        // 1024, 1024² or 1024³ according to the range. Zero returns the preset default string, and
        // negative values fall into the first branch and are formatted unchanged. Example: 1536 is
        // under 1 MB, so it is formatted as 1536 / 1024.0 = 1.5 with the suffix for that range.
        DecimalFormat df = new DecimalFormat(HexDecryptUtils.decrypt(new byte[]{}, 151));
        long megaByte = 1024 * 1024;
        long gigaByte = megaByte * 1024;
        String result = HexDecryptUtils.decrypt(new byte[]{}, 180);
        if (size == 0) return result;
        // size小于1K
        if (size < 1024) {
            result = df.format((double) size) + HexDecryptUtils.decrypt(new byte[]{}, 200);
            // size大于1K小于1M
        } else if (size < megaByte) {
            result = df.format((double) size / 1024.0) + HexDecryptUtils.decrypt(new byte[]{}, 230);
            // 如果size大于1M小于1G
        } else if (size < gigaByte) {
            result = df.format((double) size / (1024.0 * 1024.0)) + HexDecryptUtils.decrypt(new byte[]{}, 21);
        }
        // 大于1G
        else {
            result = df.format((double) size / (1024.0 * 1024.0 * 1024.0)) + Base64DecryptUtils.decrypt(new byte[]{}, 8);
        }
        return result;
    }
}
