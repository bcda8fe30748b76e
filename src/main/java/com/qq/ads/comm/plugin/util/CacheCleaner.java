/*
 * Trims cache directories back under a configured size limit. clearCache sums the sizes of the
 * directories from getVideoCacheDir, getMainCacheDir and getDownloadDir and compares the total
 * with getMaxCacheBytes. When the total reaches that limit, it asks trimFiles to free the excess.
 * trimFiles walks the directories in that order with deleteRecursively, which deletes entries last
 * modified before one shared cutoff, oldest first, until the byte budget is spent. A directory is
 * removed only once it ends up empty, and only deleted file bytes count toward the budget.
 */
package com.qq.ads.comm.plugin.util;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.core.GlobalContext;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * 负责资源缓存的清理
 */

public class CacheCleaner {

    /**
     * Shared tag for every log call here; the filter in trimFiles reads it through getLogTag.
     */
    public static final String logTag = Base64DecryptUtils.decrypt(new byte[]{}, 131);

    public static String getLogTag() {
        return logTag;
    }

    /**
     * @param file           要删除的文件或目录
     * @param bytesToFree    要释放的字节数
     * @param fileFilter     列目录时的过滤器
     * @param fileComparator 过滤后文件的排序顺序
     * @return 删除文件的大小
     */
    public long deleteRecursively(File file, long bytesToFree, FileFilter fileFilter, Comparator<File> fileComparator) {
        long deleteBytes = 0L;
        if (file == null || !file.exists()) {
            return deleteBytes;
        }
        if (file.isDirectory()) {
            // A directory that is empty on entry skips the filter and falls through to
            // file.delete() below.
            if (file.listFiles().length == 0) {
                DebugLog.log(logTag, Base64DecryptUtils.decrypt(new byte[]{}, 44)
                        + file.getAbsolutePath());
            } else {
                // The filter drops entries modified at or after the cutoff, subdirectories
                // included, so a recently touched subdirectory is never entered.
                File[] files = file.listFiles(fileFilter);
                if (files == null) {
                    return deleteBytes;
                }
                // Oldest entries come first, so the budget is spent on the stalest files.
                Arrays.sort(files, fileComparator);
                for (File f : files) {
                    // Each child gets only the remaining budget. Once the budget is met, later
                    // children are skipped, although the loop keeps iterating.
                    if (deleteBytes < bytesToFree) {
                        deleteBytes += deleteRecursively(f, bytesToFree - deleteBytes, fileFilter, fileComparator);
                    }
                }
                // The directory is removed only if this pass emptied it; otherwise only the freed
                // byte count is returned.
                if (file.listFiles().length == 0) {
                    DebugLog.log(logTag, Base64DecryptUtils.decrypt(new byte[]{}, 132) + file.getAbsolutePath());
                } else {
                    return deleteBytes;
                }
            }
            file.delete();

        } else if (file.isFile()) {
            try {
                // The size is read before deleting because a deleted file reports a length of 0.
                long fileSize = file.length();
                if (file.delete()) {
                    DebugLog.log(logTag, Base64DecryptUtils.decrypt(new byte[]{}, 155) + file.getAbsolutePath());
                    // A whole file counts even if it exceeds the budget: with 10 bytes left, a 1
                    // MB file is removed and 1 MB is returned.
                    deleteBytes += fileSize;
                }
            } catch (Exception e) {
                DebugLog.log(logTag, Base64DecryptUtils.decrypt(new byte[]{}, 191) + file.getAbsolutePath(),
                        e);
            }
        }
        return deleteBytes;
    }

    /**
     * 计算指定目录列表的总大小
     *
     * @param dirs　指定的目录或文件列表
     * @return 总大小（byte)
     */
    public long totalSize(List<File> dirs) {
        long size = 0;
        if (dirs != null && !dirs.isEmpty()) {
            for (File f : dirs) {
                size += FileCacheUtils.getDirSize(f);
            }
        }
        return size;
    }

    public void trimFiles(List<File> dirs, final long bytesToFree) {
        if (dirs == null || dirs.isEmpty() || bytesToFree <= 0) {
            return;
        }
        DebugLog.log(logTag, Base64DecryptUtils.decrypt(new byte[]{}, 180) + FileSizeFormatter.formatMb(bytesToFree));

        // The cutoff and the comparator are computed once, so every entry in all directories is
        // judged against the same moment.
        final long expireTime = getExpireTime();
        final int maxAgeHours = getMaxAgeHours();
        Comparator<File> fileComparator = getFileTimeComparator();
        FileFilter sharedFileFilter = new FileFilter() {
            @Override
            public boolean accept(File file) {
                if (file.lastModified() < expireTime) {
                    return true;
                } else {
                    DebugLog.log(getLogTag(), HexDecryptUtils.decrypt(new byte[]{}, 199)
                            + maxAgeHours + HexDecryptUtils.decrypt(new byte[]{}, 18)
                            + file.getAbsolutePath()
                    );
                    return false;
                }
            }
        };

        // 根据优先顺序来删除，从先到后删除
        long deletedSize = 0L;
        for (File dir : dirs) {
            // Directories are tried in list order, so a later one is touched only if the earlier
            // ones could not free enough.
            if (deletedSize < bytesToFree) {
                deletedSize += deleteRecursively(dir, bytesToFree - deletedSize, sharedFileFilter, fileComparator);
            }
        }
        DebugLog.log(logTag, Base64DecryptUtils.decrypt(new byte[]{}, 98),
                new Object[]{FileSizeFormatter.formatMb(deletedSize)});

    }

    public boolean hasEnoughSpace(long totalSize, long maxSize) {
        // A non-positive limit is only logged and treated as not reached, so nothing is trimmed.
        if (maxSize <= 0) {
            DebugLog.log(logTag, Base64DecryptUtils.decrypt(new byte[]{}, 96), new Object[]{maxSize});
        } else if (totalSize >= maxSize) {
            return true;
        }

        return false;
    }

    public List<File> getCacheDirs() {
        List<File> dirs = new ArrayList<File>();
        dirs.add(FileCacheUtils.getVideoCacheDir());
        dirs.add(FileCacheUtils.getMainCacheDir());
        dirs.add(FileCacheUtils.getDownloadDir());
        return dirs;
    }

    /**
     * 计算缓存目录的总大小
     *
     * @return 总大小（byte)
     */
    public long getTotalCacheSize() {
        List<File> dirs = getCacheDirs();
        return totalSize(dirs);
    }

    /**
     * 要清理的最大删除时间间隔
     *
     * @return 最大时间间隔
     */
    public int getMaxAgeHours() {
        int minHour = 72;
        return GlobalContext.getInstance().getConfig().getInt(
                HexDecryptUtils.decrypt(new byte[]{}, 219), minHour);
    }

    public Comparator<File> getFileTimeComparator() {
        return new Comparator<File>() {
            @Override
            public int compare(File f1, File f2) {
                long time1 = f1.lastModified();
                long time2 = f2.lastModified();
                // The values are compared instead of subtracted, so large timestamp differences
                // cannot overflow an int result.
                return time1 < time2 ? -1 : time1 == time2 ? 0 : 1;
            }
        };
    }

    /**
     * 获取需要清理文件的阈值时间戳(当前时间往前推配置的小时数）
     *
     * @return 时间戳
     */
    public long getExpireTime() {
        // 60L keeps the product in long arithmetic; the default of 72 hours puts the cutoff
        // 259,200,000 ms before now.
        return System.currentTimeMillis() - getMaxAgeHours() * 60L * 60 * 1000;
    }

    /**
     * 缓存最大体积
     *
     * @return 最大的缓存体积 ，字节为单位
     */
    public long getMaxCacheBytes() {
        int maxMb = 500;
        long maxCacheMb = GlobalContext.getInstance().getConfig().getInt(
                HexDecryptUtils.decrypt(new byte[]{}, 9), maxMb); // M为单位
        // Converts megabytes to bytes: the default of 500 gives 524,288,000.
        return maxCacheMb * 1024 * 1024;
    }

    /**
     * 清理缓存的入口
     */
    public void clearCache() {
        DebugLog.log(logTag, HexDecryptUtils.decrypt(new byte[]{}, 77));
        // Any exception during the pass is logged and swallowed, so a failed cleanup does not
        // reach the caller.
        try {
            List<File> dirs = getCacheDirs();
            long totalSize = totalSize(dirs);
            long maxCache = getMaxCacheBytes();
            if (hasEnoughSpace(totalSize, maxCache)) {
                // Frees exactly the overshoot; for example, 600 MB cached against a 500 MB limit
                // asks for 100 MB.
                trimFiles(dirs, totalSize - maxCache);
            } else {
                DebugLog.log(logTag, HexDecryptUtils.decrypt(new byte[]{}, 52),
                        new Object[]{FileSizeFormatter.formatMb(totalSize), FileSizeFormatter.formatMb(maxCache)});
            }
        } catch (Exception e) {
            DebugLog.log(logTag, Base64DecryptUtils.decrypt(new byte[]{}, 7), e);
        }
    }
}
