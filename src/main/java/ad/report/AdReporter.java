/*
 * Two static helpers over shared storage and event reporting. resetDailyCounters compares today's
 * formatted date with the date saved in MMKV. When they differ, it logs two stored counters,
 * writes zero to two counter keys and saves today's date, so further calls on the same day do
 * nothing. reportAdInfo copies the item's id, timestamp and source into BaseAdInfo's static
 * adInfoMap and sends that map as an event through EventReporter.
 */
package ad.report;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import ad.mediation.agent.base.AdItem;
import app.core.storage.EventReporter;
import app.core.storage.Logger;
import app.core.storage.MmkvStore;
import app.lifecycle.hook.SdkBridge;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * 广告数据上报工具类
 * <p>
 * 提供广告数据的上报和计数器重置功能
 */
public class AdReporter {


    /**
     * 日期变化时重置计数器
     * <p>
     * 功能：
     * 1. 检查当前日期是否与存储的日期不同
     * 2. 如果不同，记录两个计数器的值到日志
     * 3. 将两个计数器重置为0
     * 4. 保存当前日期到存储
     */
    public static void resetDailyCounters() {
        // 创建日期格式化器
        SimpleDateFormat sdf = new SimpleDateFormat(Base64DecryptUtils.decrypt(new byte[]{}, 113));
        // 获取当前日期字符串
        String currentDate = sdf.format(new Date());
        // 获取存储的日期
        String storedDate = MmkvStore.getString(Base64DecryptUtils.decrypt(new byte[]{}, 159), "");

        // 如果日期不同，重置计数器
        if (!currentDate.equals(storedDate)) {
            // 获取第一个计数器的值
            int firstCount = MmkvStore.getInt(HexDecryptUtils.decrypt(new byte[]{}, 75), 0);
            // 获取第二个计数器的值
            int secondCount = MmkvStore.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 145), 0);
            // 记录计数器的值
            Logger.d(HexDecryptUtils.decrypt(new byte[]{}, 130), HexDecryptUtils.decrypt(new byte[]{}, 52) + firstCount + HexDecryptUtils.decrypt(new byte[]{}, 8) + secondCount);
            
            // 重置计数器
            MmkvStore.putInt(Base64DecryptUtils.decrypt(new byte[]{}, 137), 0);
            // The counters are zeroed before the date is saved; if the process stops between these
            // writes, the next call still sees the old date and resets them again.
            MmkvStore.putInt(HexDecryptUtils.decrypt(new byte[]{}, 69), 0);
            
            // 保存当前日期
            MmkvStore.putString(HexDecryptUtils.decrypt(new byte[]{}, 65), sdf.format(new Date()));
            
            // Logged only on the call that performs the reset.
            Logger.d(HexDecryptUtils.decrypt(new byte[]{}, 108), HexDecryptUtils.decrypt(new byte[]{}, 157));
        }
    }
    /**
     * 上报广告数据
     * <p>
     * 功能：
     * 1. 从adItem中获取广告信息
     * 2. 将广告信息放入BaseAdInfo.adInfoMap
     * 3. 上报广告数据事件
     *
     * @param adItem 广告项
     */
    public static void reportAdInfo(AdItem adItem) {
        // The map is static state shared with BaseAdInfo, so the values written here stay in it
        // and replace the values an earlier item put under the same keys; a null map skips the
        // whole report, and adItem must not be null.
        HashMap adInfoMap = BaseAdInfo.adInfoMap;
        if (adInfoMap != null) {
            // Id and timestamp are converted with String.valueOf, so a timestamp of 12345 is
            // stored as "12345"; the source is stored exactly as returned.
            String adId = String.valueOf(adItem.getAdId());
            adInfoMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 244), adId);
            String timeStamp = String.valueOf(adItem.getTimestamp());
            adInfoMap.put(HexDecryptUtils.decrypt(new byte[]{}, 48), timeStamp);
            
            String source = adItem.getSource();
            adInfoMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 104), source);
            
            Logger.d(Base64DecryptUtils.decrypt(new byte[]{}, 58), HexDecryptUtils.decrypt(new byte[]{}, 58) + adInfoMap);
            // The entire shared map is sent, including any entries other code has placed in it,
            // using the context from SdkBridge's shared instance.
            EventReporter.reportEvent(SdkBridge.getSharedInstance().getContext(), Base64DecryptUtils.decrypt(new byte[]{}, 106), adInfoMap);
        }
    }
}
