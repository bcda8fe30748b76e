/*
 * Measures elapsed time in whole seconds and persists running totals to MmkvStore. markStart sets
 * the start point. accumulate, also reached through pause, adds the seconds since then to the
 * total and stored counters. It adds them to the today counter when the stored date key matches
 * today's formatted date, and to the recent counter when the stored timestamp falls within the
 * last day.
 */
package app.analytics;

import android.annotation.SuppressLint;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.reyun.tracking.utils.AppValues;

import app.core.storage.MmkvStore;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class UsageTimer {  // 定义 UsageTimer 类
    public long startTime;  // 定义开始时间
    public long storedSeconds;  // 定义存储的秒数
    public long totalSeconds;  // 定义总秒数
    public long todaySeconds;  // 定义今天的秒数
    public long recentSeconds;  // 定义最近的秒数

    public boolean isToday() {  // 判断是否为今天
        String key = MmkvStore.getString(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 69), "");  // 获取存储的日期键值
        String today = getTodayKey();  // 获取今天的键值
        return key.equals(today);  // 判断键值是否相等
    }

    public final String getTodayKey() {  // 获取今天的键值
        @SuppressLint("SimpleDateFormat")  // 忽略警告
        SimpleDateFormat formatter = new SimpleDateFormat(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 109), Locale.CHINA);  // 设置时间格式
        long currentTimeMillis = System.currentTimeMillis();  // 获取当前时间
        Date date = new Date(currentTimeMillis);  // 创建日期对象
        return formatter.format(date);  // 返回日期字符串
    }

    /**
     * True only for a gap in (0, 86,400,000] ms. With the default of 0, the gap equals the current
     * epoch millis, far above one day, so the result is false. A stored time in the future gives a
     * negative gap and also false.
     */
    public boolean isWithinLastDay() {  // 判断是否为24小时内
        long currentTimeMillis = System.currentTimeMillis();  // 获取当前时间
        long lastTimeMillis = MmkvStore.getLong(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 31), 0L);  // 获取上次时间
        long timeDiff = currentTimeMillis - lastTimeMillis;  // 获取时间差
        return timeDiff > 0 && timeDiff <= 24 * 60 * 60 * 1000L;  // 判断是否为24小时内
    }

    public void markStart() {  // 标记开始
        startTime = AppValues.currentTimeMillis();  // 获取开始时间
    }

    public void accumulate() {  // 累加
        // startTime is 0 until markStart runs, so accumulating before that adds nothing.
        if (startTime > 0) {  // 如果开始时间大于0
            long endTime = AppValues.currentTimeMillis();  // 获取结束时间
            long timeDiff = endTime - startTime;  // 计算时间差
            // Integer division drops leftover milliseconds: 2,500 ms adds 2 seconds. Because
            // startTime is reset below, the remaining 500 ms are not carried forward.
            long secondsDiff = timeDiff / 1000;  // 计算秒数
            if (secondsDiff > 0) {  // 如果秒数大于0
                totalSeconds += secondsDiff;  // 累加总秒数
                storedSeconds += secondsDiff;  // 累加存储秒数
                MmkvStore.putLong(HexDecryptUtils.decrypt(new byte[]{}, 199), storedSeconds);  // 存储秒数

                if (isToday()) {  // 如果是今天
                    todaySeconds += secondsDiff;  // 累加今天的秒数
                    MmkvStore.putLong(HexDecryptUtils.decrypt(new byte[]{}, 76), todaySeconds);  // 存储今天的秒数
                }

                if (isWithinLastDay()) {  // 如果是24小时内
                    recentSeconds += secondsDiff;  // 累加最近的秒数
                    MmkvStore.putLong(HexDecryptUtils.decrypt(new byte[]{}, 139), recentSeconds);  // 存储最近的秒数
                }
            }
            startTime = AppValues.currentTimeMillis();  // 获取开始时间
        }
    }

    /**
     * startTime is not cleared here, so a later pause counts from this one.
     */
    public void pause() {  // 暂停
        accumulate();  // 累加
    }

    public void release() {  // 释放

    }

    public void clearState() {  // 清除状态

    }
}
