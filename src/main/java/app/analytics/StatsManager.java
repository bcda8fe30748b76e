package app.analytics;

import android.app.Activity;
import android.text.TextUtils;

import app.tracking.callback.SessionEventTracker;
import app.tracking.callback.MessageListener;
import singleton.Singleton;
import app.core.storage.Logger;
import app.core.storage.MmkvStore;
import app.config.xml.SplashConfig;

import java.util.HashMap;

public class StatsManager extends Singleton {  // 定义 StatsManager 类
    public static StatsManager getShared() {  // 获取 StatsManager 实例的方法
        return (StatsManager) getInstance(StatsManager.class);  // 从父类获取 StatsManager 实例
    }

    public final HashMap<Integer, UsageTimer> sessions = new HashMap<>();  // 定义 HashMap 记录应用使用时间

    public void addSession(MessageListener listener) {  // 添加 MessageListener
        SessionEventTracker.getInstance().setListener(listener);  // 设置 MessageListener
    }

    public StatsManager() {  // 构造时创建两个未被使用的 HashMap
        new HashMap<>();
        new HashMap<>();
    }

    public void startAll() {  // 启动所有应用使用时间计时器
        if (sessions.size() > 0) {  // 如果 sessions 大小大于 0
            for (UsageTimer t : sessions.values()) {  // 循环遍历 sessions 中的 UsageTimer
                t.markStart();  // 标记应用使用时间计时器开始
            }
        }
    }

    public void pauseAll() {  // 暂停所有应用使用时间计时器
        if (sessions.size() > 0) {  // 如果 sessions 大小大于 0
            for (UsageTimer t : sessions.values()) {  // 循环遍历 sessions 中的 UsageTimer
                t.pause();  // 暂停应用使用时间计时器
            }
        }
    }

    public void resetAll() {  // 重置所有应用使用时间计时器
        if (sessions.size() > 0) {  // 如果 sessions 大小大于 0
            for (UsageTimer t : sessions.values()) {  // 循环遍历 sessions 中的 UsageTimer
                t.clearState();  // 清除应用使用时间计时器状态
            }
        }
    }

    public void init() {  // 初始化 TrackingManager
        SessionEventTracker.getInstance().startTimer();  // 启动 TrackingManager
    }

    public void saveCount(int total) {  // 保存次数
        MmkvStore.putInt(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 185), total);  // 存储次数
    }

    public void onActivityChanged(Activity a) {  // 当 Activity 改变时调用
        if (a != null && TextUtils.equals(a.getLocalClassName(), SplashConfig.getInstance().getAppKey())) {  // 如果 Activity 不为空，且 Activity 的类名与 SplashConfig 中的配置相同
            if (sessions.size() > 0) {  // 如果 sessions 大小大于 0
                Logger.d(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 157), com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 78));  // 打印日志
                for (UsageTimer t : sessions.values()) {  // 循环遍历 sessions 中的 UsageTimer
                    t.release();  // 释放应用使用时间计时器
                }
            }
        }
    }

    public void event(String event, HashMap<String, String> data) {  // 事件上报
        SessionEventTracker.getInstance().trackEvent(event, data);  // 事件上报
    }
}
