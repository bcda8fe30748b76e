package ad.event.report;

import device.id.reflect.DeviceInfoUtils;
import app.ad.util.Logger;
import app.ad.util.ThreadPools;
import app.ad.net.UrlUtils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.GsonHolder;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.xiaomi.analytics.AdAction;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MonitorReporter<T extends BaseAdInfo> extends SplashAdRenderer {

    // Fills the macro JSON carried in the url's query with the event's measured values.
    public final String replaceMacros(String url, EventMessage eventMessage) {
        String param = null;
        try {
            param = Uri.parse(url).getQueryParameter(HexDecryptUtils.decrypt(new byte[]{}, 255));
        } catch (Exception ignore) {
        }
        if (TextUtils.isEmpty(param)) {
            return url;
        }
        LinkedHashMap<String, String> macroMap = null;
        try {
            macroMap = new Gson().fromJson(param, new TypeToken<LinkedHashMap<String, String>>() {
            }.getType());
        } catch (Exception ignore) {
        }
        if (macroMap == null) {
            return url;
        }

        int value;
        LinkedHashMap<String, String> paramMap = new LinkedHashMap<String, String>();
        for (Map.Entry<String, String> entry : macroMap.entrySet()) {
            if (entry == null) {
                continue;
            }
            String key = entry.getKey();
            String macro = entry.getValue();
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(macro)) {
                if (macro.contains(HexDecryptUtils.decrypt(new byte[]{}, 134))) {
                    value = eventMessage.sequence;
                } else if (macro.contains(HexDecryptUtils.decrypt(new byte[]{}, 21))) {
                    value = DeviceInfoUtils.pxToDp(appContext, eventMessage.height);
                } else if (macro.contains(HexDecryptUtils.decrypt(new byte[]{}, 136))) {
                    value = DeviceInfoUtils.pxToDp(appContext, eventMessage.upY);
                } else if (macro.contains(Base64DecryptUtils.decrypt(new byte[]{}, 116))) {
                    value = DeviceInfoUtils.pxToDp(appContext, eventMessage.width);
                } else if (macro.contains(HexDecryptUtils.decrypt(new byte[]{}, 147))) {
                    value = DeviceInfoUtils.pxToDp(appContext, eventMessage.upX);
                } else if (macro.contains(HexDecryptUtils.decrypt(new byte[]{}, 116))) {
                    value = eventMessage.duration;
                } else if (macro.contains(Base64DecryptUtils.decrypt(new byte[]{}, 113))) {
                    value = DeviceInfoUtils.pxToDp(appContext, eventMessage.downY);
                } else if (macro.contains(Base64DecryptUtils.decrypt(new byte[]{}, 42))) {
                    value = DeviceInfoUtils.pxToDp(appContext, eventMessage.downX);
                } else {
                    value = -999;
                }
                paramMap.put(key, String.valueOf(value));
            }
        }

        String paramResult = "";
        try {
            paramResult = URLEncoder.encode(GsonHolder.b().toJson(paramMap), HexDecryptUtils.decrypt(new byte[]{}, 222));
        } catch (Exception ignore) {
        }
        return UrlUtils.replaceParam(url, HexDecryptUtils.decrypt(new byte[]{}, 91), paramResult);
    }

    public void reportAsync(final AdEvent adEvent, final T data,
                            final EventMessage eventMessage) {
        ThreadPools.WORKER_POOL.execute(new Runnable() {
            @Override
            public void run() {
                String adPassBack = null;
                if (data != null) {
                    adPassBack = data.getAdPassBack();
                }
                AdAction action = buildAction(adSlotId, adEvent, eventMessage, adPassBack);
                reportMonitorUrls(action, adEvent, eventMessage, data);

                trackAction(action);
            }
        });
    }

    public MonitorReporter(Context context, String appKey) {
        super(context, appKey);
    }

    public void reportMonitorUrls(AdAction action, AdEvent adEvent,
                                  EventMessage eventMessage, T data) {
        if (data == null) {
            return;
        }
        List<String> monitorList = null;
        String eventName = "";
        if (adEvent == AdEvent.CLICK) {
            eventName = Base64DecryptUtils.decrypt(new byte[]{}, 26);
            monitorList = replaceMacroList(eventMessage, data.getClickMonitorUrls());
        } else if (adEvent == AdEvent.VIEW) {
            eventName = Base64DecryptUtils.decrypt(new byte[]{}, 158);
            monitorList = data.getViewMonitorUrls();
        } else if (adEvent == AdEvent.VIDEO_START) {
            eventName = Base64DecryptUtils.decrypt(new byte[]{}, 72);
            monitorList = data.getPlayMonitorUrls();
        } else if (adEvent == AdEvent.VIDEO_PAUSE) {
            eventName = HexDecryptUtils.decrypt(new byte[]{}, 94);
            monitorList = data.getStopMonitorUrls();
        } else if (adEvent == AdEvent.VIDEO_FINISH) {
            eventName = Base64DecryptUtils.decrypt(new byte[]{}, 214);
            monitorList = data.getFinishMonitorUrls();
        }
        if (monitorList != null && monitorList.size() > 0) {
            String logMessage = Base64DecryptUtils.decrypt(new byte[]{}, 44) + eventName + HexDecryptUtils.decrypt(new byte[]{}, 172) + GsonHolder.b().toJson(monitorList);
            Logger.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 205), logMessage);
            action.addAdMonitor(monitorList);
        }
    }

    public void reportEvent(AdEvent adEvent, T data) {
        reportAsync(adEvent, data, null);
    }

    public final List<String> replaceMacroList(EventMessage eventMessage, List<String> urlList) {
        if (eventMessage == null || urlList == null) {
            return null;
        }
        List<String> monitorList = new ArrayList<String>();
        for (int i = 0; i < urlList.size(); i++) {
            String url = urlList.get(i);
            if (!TextUtils.isEmpty(url)) {
                url = replaceMacros(url, eventMessage);
                monitorList.add(url);
            }
        }
        return monitorList;
    }
}
