/*
 * Builds the SDK's cache and data directories and offers small file helpers on top of them. Most
 * cache folders hang off either the app's internal cache dir or getBaseDir, which prefers external
 * cache storage. Data paths sit under an app-private dir obtained from Context.getDir. Most
 * directory getters call mkdirs when the folder is missing, so callers can write straight into the
 * returned File. Cache lookups turn keys into file names through DigestUtil, and the read, write
 * and copy helpers catch IO errors and report them as null or false.
 */
package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.encoding.CharsetConstants;
import com.qq.e.comm.plugin.core.GlobalContext;
import com.qq.e.comm.util.GDTLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件操作工具类
 */
public class FileCacheUtils {

    public final static String TAG = Base64DecryptUtils.decrypt(new byte[]{}, 3);

    /**
     * Uses the application context, so any Context of the app gives the same folder under the
     * internal cache dir.
     */
    public static File getAppCacheDir(Context context) {
        File file = new File(context.getApplicationContext().getCacheDir(), Base64DecryptUtils.decrypt(new byte[]{}, 13));
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    public static File getContextCacheDir(Context context) {
        File file = new File(context.getApplicationContext().getCacheDir(), Base64DecryptUtils.decrypt(new byte[]{}, 37));
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    /**
     * Unlike its sibling getters, this one only builds the path under the internal cache dir and
     * never creates it.
     */
    public static File getRootCacheDir() {
        File file = new File(GlobalContext.getInstance().getAppContext().getCacheDir(), Base64DecryptUtils.decrypt(new byte[]{}, 51));
        return file;
    }

    /**
     * Parent of the main cache, aux, video and download folders. Because it sits under
     * getExternalOrInternalCacheDir, it moves to internal storage whenever external storage is
     * unavailable.
     */
    public static File getBaseDir() {
        File cacheDir = getExternalOrInternalCacheDir();
        File baseDir = new File(cacheDir, HexDecryptUtils.decrypt(new byte[]{}, 212));
        if (!baseDir.exists()) {
            baseDir.mkdirs();
        }
        return baseDir;
    }

    /**
     * 优先使用外部缓存目录,不存在时使用内部缓存目录
     */
    public static File getExternalOrInternalCacheDir() {
        Context rootCtx = GlobalContext.getInstance().getAppContext();
        // getExternalCacheDir returns null when shared storage is not available, which triggers
        // the internal fallback below.
        File dir = rootCtx.getApplicationContext().getExternalCacheDir();
        File cacheDir = GlobalContext.getInstance().getAppContext().getApplicationContext().getCacheDir();
        if (dir == null) {
            dir = cacheDir;
        }
        return dir;
    }

    /**
     * 获得缓存的目录
     *
     * @return
     */
    public static File getMainCacheDir() {
        File baseDir = getBaseDir();
        if (baseDir == null) {
            return null;
        }
        File mainCacheDir = new File(baseDir, HexDecryptUtils.decrypt(new byte[]{}, 166));
        if (!mainCacheDir.exists()) {
            mainCacheDir.mkdirs();
        }
        return mainCacheDir;
    }

    public static File getAuxDir() {
        File baseDir = getBaseDir();
        if (baseDir == null) {
            return null;
        }
        File auxDir = new File(baseDir, HexDecryptUtils.decrypt(new byte[]{}, 139));
        if (!auxDir.exists()) {
            auxDir.mkdirs();
        }
        return auxDir;
    }

    public static File getVideoCacheDir() {
        File baseDir = getBaseDir();
        if (baseDir == null) {
            return null;
        }
        File videoCacheDir = new File(baseDir, Base64DecryptUtils.decrypt(new byte[]{}, 36));
        if (!videoCacheDir.exists()) {
            videoCacheDir.mkdirs();
        }
        return videoCacheDir;
    }

    /**
     * The image, web and tmp folders always live under the internal cache dir, not under
     * getBaseDir, so they ignore the external/internal choice.
     */
    public static File getImageCacheDir() {
        File file = new File(GlobalContext.getInstance().getAppContext().getCacheDir(), Base64DecryptUtils.decrypt(new byte[]{}, 53));
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    public static File getWebCacheDir() {
        File file =
                new File(
                        GlobalContext.getInstance().getAppContext().getCacheDir(),
                        Base64DecryptUtils.decrypt(
                                new byte[]{}, 16));
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    public static File getTmpCacheDir() {
        File file =
                new File(
                        GlobalContext.getInstance().getAppContext().getCacheDir(),
                        HexDecryptUtils.decrypt(new byte[]{}, 89));
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    public static File getDownloadDir() {
        File baseDir = getBaseDir();
        if (baseDir == null) {
            return null;
        }
        File downloadDir = new File(baseDir, HexDecryptUtils.decrypt(new byte[]{}, 120));
        if (!downloadDir.exists()) {
            downloadDir.mkdirs();
        }
        return downloadDir;
    }

    /**
     * Turns an arbitrary key such as a URL into a file name via DigestUtil; getHashedKey makes the
     * identical call.
     */
    public static String getFileKey(String key) {
        return DigestUtil.digestString(key);
    }

    /**
     * Uses url as a literal file name inside getMainCacheDir, without hashing it, unlike
     * getFileForKey. It returns null for an empty url, a missing dir or any exception. Otherwise
     * it returns the File even when that file does not exist, so callers must check exists().
     */
    public static File getCachedFile(String url) {
        try {
            File cacheDir = getMainCacheDir();
            if (TextUtils.isEmpty(url) || cacheDir == null || !cacheDir.exists()) {
                return null;
            }
            File f = new File(cacheDir, url);
            if (f.exists()) {
                // 更新文件最后被访问的时间
                f.setLastModified(System.currentTimeMillis());
            }
            return f;
        } catch (Exception e) {
            DebugLog.e(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 40), e);
        }
        return null;
    }

    /**
     * 获得存放FileKey文件的目录
     */
    public static File getDataSubDir() {
        // Holds the files that getFileForKey names by digest, and is created on demand.
        File dataDir = new File(getPluginDataDir(), HexDecryptUtils.decrypt(new byte[]{}, 196));
        if (!dataDir.exists()) {
            dataDir.mkdirs();
        }
        return dataDir;
    }

    /**
     * 获得插件数据保存的文件夹
     */
    public static File getPluginDataDir() {
        // Context.getDir creates the directory if needed and returns it with private access.
        File dataDir = GlobalContext.getInstance().getAppContext().getDir(HexDecryptUtils.decrypt(new byte[]{}, 37), Context.MODE_PRIVATE);
        return dataDir;
    }

    /**
     * Joins the given name onto the plugin data dir path as a plain string and creates nothing.
     */
    public static File getDataFileInDir(String processHanler) {
        File file = new File(getPluginDataDir().getAbsolutePath() + File.separator + processHanler);
        return file;
    }

    /**
     * Returns null when the digest of url is empty. Otherwise it returns a File named by that
     * digest, which may not exist yet.
     */
    public static File getFileForKey(String url) {
        File cacheDir = getDataSubDir();
        if (cacheDir != null) {
            String key = getFileKey(url);
            if (!TextUtils.isEmpty(key)) {
                File f = new File(cacheDir, key);
                return f;
            }
        }
        return null;
    }

    /**
     * 获得缓存的生效文件 (locFile, tempFile)
     * 1、如果temp文件不存在,返回null
     * 2、如果只存在temp文件,删除本地temp文件,返回null
     * 3、如果都存在,返回loc文件
     *
     * @param key
     * @return
     */
    public static File getValidCachedFile(String key) {
        // Example: if key hashes to h, the files h and h plus the fixed suffix must both exist in
        // the download dir to get h back. A lone h file is left on disk and still gives null.
        try {
            File cacheDir = getDownloadDir();
            if (cacheDir == null) {
                return null;
            }
            String fileKey = getFileKey(key);
            if (TextUtils.isEmpty(fileKey)) {
                return null;
            }
            File tempFile = null;
            tempFile = new File(cacheDir, fileKey + Base64DecryptUtils.decrypt(new byte[]{}, 156));
            File f = new File(cacheDir, fileKey);
            if (!tempFile.exists()) { // temp文件不存在
                return null;
            }
            if (!f.exists()) { // 本地文件不存在,但是temp文件存在
                tempFile.delete();
                return null;
            }
            // 更新文件最后被访问的时间
            f.setLastModified(System.currentTimeMillis());
            // The companion file is touched too, so both files of the pair carry matching access
            // times.
            tempFile.setLastModified(System.currentTimeMillis());
            DebugLog.logFormat(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 40), f.getName());
            return f;
        } catch (Exception e) {
            DebugLog.e(TAG,
                    HexDecryptUtils.decrypt(new byte[]{}, 47)
                    , e);
        }
        return null;
    }

    public static String getHashedKey(String key) {
        return DigestUtil.digestString(key);
    }

    /**
     * Reads the file with a single read into a buffer sized by available(), then decodes it with
     * CharsetConstants.CHARSET. A null or missing file, or an IOException, gives null.
     */
    public static String readFileToString(File file) {
        String content = null;
        if (file != null && file.exists()) {
            FileInputStream is = null;
            try {
                is = new FileInputStream(file);
                byte[] ds = new byte[is.available()];
                is.read(ds);
                content = new String(ds, CharsetConstants.CHARSET);
            } catch (IOException e) {
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                    }
                }
            }
        }
        return content;
    }

    /**
     * Overwrites the file with data encoded in CharsetConstants.CHARSET. A null file, an empty
     * string or an IOException writes nothing usable and returns false.
     */
    public static boolean writeStringToFile(File file, String data) {
        if (file != null && !TextUtils.isEmpty(data)) {
            FileOutputStream fos;
            try {
                fos = new FileOutputStream(file);
                fos.write(data.getBytes(CharsetConstants.CHARSET));
                fos.flush();
                fos.close();
                return true;
            } catch (IOException e) {
                // Ignore this.
            }
        }
        return false;
    }

    /**
     * Deletes children depth-first before the directory itself, because File.delete only removes
     * empty directories. A null file or a plain file is ignored.
     */
    public static void deleteRecursively(File f) {
        if (f != null && f.isDirectory()) {
            File[] files = f.listFiles();
            for (File file : files) {
                if (file.isDirectory()) {
                    deleteRecursively(file);
                } else {
                    file.delete();
                }
            }
            f.delete();
        }
    }

    /**
     * 获得文件夹的大小
     *
     * @return 文件夹大小
     */
    public static long getDirSize(File dir) {
        // Sums file lengths recursively; null or a non-directory gives 0. Example: a dir holding a
        // 10-byte file and a subdir with a 5-byte file gives 15.
        long size = 0;
        if (dir != null && dir.isDirectory()) {
            File[] files = dir.listFiles();
            for (File file : files) {
                if (file.isDirectory()) {
                    size += getDirSize(file);
                } else {
                    size += file.length();
                }
            }
        }
        return size;
    }

    /**
     * Copies in 16 KB chunks and closes both streams in finally, so the caller's inputStream is
     * consumed and closed whether or not the copy succeeds. It returns false when the parent dir
     * cannot be created or when any Throwable occurs.
     */
    public static boolean copyStreamToFile(InputStream inputStream, File file) {
        if (inputStream == null || file == null) {
            return false;
        }
        FileOutputStream fos = null;
        boolean result = true;
        try {
            File parentFile = file.getParentFile();
            if (parentFile != null && !parentFile.exists()) {
                if (!parentFile.mkdirs()) {
                    // This early return still runs the finally block, so inputStream is closed on
                    // this path too.
                    return false;
                }
            }
            fos = new FileOutputStream(file);
            int len = 0;
            byte[] buffer = new byte[16 * 1024];
            while ((len = inputStream.read(buffer)) > 0) {
                fos.write(buffer, 0, len);
            }
        } catch (Throwable e) {
            GDTLogger.d(String.format(HexDecryptUtils.decrypt(new byte[]{}, 45), file.getAbsolutePath()));
            result = false;
        } finally {
            closeQuietly(inputStream);
            closeQuietly(fos);
        }
        return result;
    }

    public static boolean moveFile(File src, File dest) {
        if (src == null || dest == null || !src.exists()) {
            return false;
        }

        try {
            // The copy runs only when renameTo fails, and in that case src stays in place.
            // copyStreamToFile closes the FileInputStream opened here. An IOException, such as
            // from opening src, returns false.
            return src.renameTo(dest) || copyStreamToFile(new FileInputStream(src), dest);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Closes the stream, ignoring a null stream and any exception, so a failed close never changes
     * a caller's result.
     */
    public static void closeQuietly(InputStream in) {
        if (in != null) {
            try {
                in.close();
            } catch (Exception e) {
            }
        }
    }

    public static void closeQuietly(OutputStream out) {
        if (out != null) {
            try {
                out.close();
            } catch (Exception e) {
            }
        }
    }

    public static File getNamedFileInDir(String fileName) {
        // Builds the path of a fixed-name file inside the fileName subfolder of the plugin data
        // dir; nothing is created.
        return new File(getDataFileInDir(fileName).getAbsolutePath() + File.separator + HexDecryptUtils.decrypt(new byte[]{}, 137));
    }

    public static File getFileInSdkDir(String fileName) {
        // getSdkDataDir is a fixed subfolder of the plugin data dir and is not created by either
        // method.
        return new File(getSdkDataDir() + File.separator + fileName);
    }

    public static File getSdkDataDir() {

        File dataDir = new File(getPluginDataDir().getAbsolutePath() + File.separator + HexDecryptUtils
                .decrypt(new byte[]{}, 6));
        return dataDir;
    }

    /**
     * Makes a file name per user by appending a separator and the digest of the current user id.
     * The separator is skipped when the id already ends with a particular string. An empty
     * fileName or an empty user id returns fileName unchanged.
     */
    public static String appendUserSuffix(String fileName) {
        if (!TextUtils.isEmpty(fileName)) {
            String userId = GlobalContext.getInstance().getSettings().getUserId();
            if (!TextUtils.isEmpty(userId)) {
                boolean endWithDot = false;
                if (userId.endsWith(Base64DecryptUtils.decrypt(new byte[]{}, 52))) {
                    endWithDot = true;
                }
                fileName += endWithDot ? "" : Base64DecryptUtils.decrypt(new byte[]{}, 35);
                fileName += DigestUtil.digestString(userId);
            }
        }
        return fileName;
    }

    /**
     * 获取sdk的私有目录路径
     *
     * @return
     */
    public static File getPrivateDataDir() {
        GlobalContext globalContext = GlobalContext.getInstance();
        File file = new File(
                globalContext
                        .getAppContext()
                        .getDir(Base64DecryptUtils.decrypt(
                                new byte[]{}, 46),
                                        Context.MODE_PRIVATE)
                        .getAbsolutePath());
        // mkdirs runs on every call; it just returns false when the folder already exists.
        file.mkdirs();
        return file;
    }
}
