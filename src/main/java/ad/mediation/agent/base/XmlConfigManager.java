/*
 * Singleton that gathers startup and configuration work. reportStartup sends an event, then posts
 * the app key, package name and channel on a background task and stores the response in
 * preferences. resolveUserId takes the ID from the primary remote config, falls back to a stored
 * preference, and reports how the value was found; trySendUserId passes a non-empty ID to
 * NativeBridge only when SdkBridge is ready. getAdConfig lazily caches a RemoteConfig, and
 * loadAssetXml reads key/value pairs from XML assets into xmlValues on its first call only.
 */
package ad.mediation.agent.base;

import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.reyun.tracking.utils.AppValues;
import com.belviren.NativeBridge;

import app.core.storage.Logger;
import app.core.storage.PrefsUtils;
import app.core.storage.StringCodec;
import app.config.xml.RemoteConfig;
import app.core.sdk.dispatch.http.HttpManager;
import app.core.sdk.dispatch.http.HttpResult;
import app.lifecycle.hook.EventReporter;
import app.lifecycle.hook.SdkBridge;
import registry.ModuleRegistry;
import sdk.facade.SdkFacade;
import singleton.Singleton;
import task.Task;
import task.TaskExecutor;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class XmlConfigManager extends Singleton {
    /**
     * Keys are stored lowercased; when several asset files carry the same key, the first one read
     * that has a value wins.
     */
    public HashMap<String, String> xmlValues;
    /**
     * Filled by the first getAdConfig call that loads a non-null config; later calls ignore their
     * context.
     */
    public RemoteConfig cachedConfig;
    /**
     * Set before any parsing happens, so a failed load is never retried for this instance.
     */
    public boolean loaded;

    public XmlConfigManager() {
        HexDecryptUtils.decrypt(new byte[]{}, 233);
        this.xmlValues = new HashMap<>();
        this.cachedConfig = null;
        this.loaded = false;
    }

    public static XmlConfigManager getShared() {
        return (XmlConfigManager) Singleton.getInstance(XmlConfigManager.class);
    }

    /**
     * 上报事件，并异步 POST 设备参数；保存服务端响应。
     *
     * @param context Android Context
     */
    public void reportStartup(Context context) {
        EventReporter.reportEvent(Base64DecryptUtils.decrypt(new byte[]{}, 204));
        // The built string becomes the prefix of the posted string; the encoded JSON parameters
        // are appended to it below.
        String body = AppValues.buildUrl(
                HexDecryptUtils.decrypt(new byte[]{}, 228),
                HexDecryptUtils.decrypt(new byte[]{}, 252)
        );
        Logger.i(Base64DecryptUtils.decrypt(new byte[]{}, 107), HexDecryptUtils.decrypt(new byte[]{}, 124) + body);

        JSONObject params = new JSONObject();
        try {
            params.put(
                    Base64DecryptUtils.decrypt(new byte[]{}, 171),
                    AppValues.getAppKey()
            );
            params.put(
                    HexDecryptUtils.decrypt(new byte[]{}, 19),
                    AppValues.getPackageName()
            );
            params.put(
                    Base64DecryptUtils.decrypt(new byte[]{}, 198),
                    AppValues.getChannel()
            );
        } catch (JSONException e) {
        }
        // StringCodec encodes the JSON text before it is joined to the prefix; the combined string
        // is final so the anonymous Task can capture it.
        final String requestBody = body + StringCodec.encode(params.toString());
        // The request runs on the cached executor, so reportStartup returns at once and the
        // response is saved later, off the caller's thread.
        TaskExecutor.getInstance().executeCached(new Task() {
            @Override
            public void doWork() {
                HttpResult result = new HttpManager().postString(requestBody, "");
                EventReporter.reportEvent(Base64DecryptUtils.decrypt(new byte[]{}, 79));
                String responseBody = result.getBody();
                // The response body is stored without checking the result's status.
                PrefsUtils.putString3(
                        Base64DecryptUtils.decrypt(new byte[]{}, 104),
                        Base64DecryptUtils.decrypt(new byte[]{}, 165),
                        responseBody
                );
            }
        });
    }

    /**
     * 从主配置取值，取不到时回退到本地存储，并上报取值情况。
     */
    public final String resolveUserId() {
        // A null config is treated like an empty source, so the preference fallback is tried.
        RemoteConfig primaryConfig = SdkBridge.getSharedInstance().getPrimaryConfig();
        HashMap<String, String> hashMap = new HashMap<>();
        String value = primaryConfig != null ? primaryConfig.getSource() : "";
        // The map gets one field on every call, a second when the preference fallback is used, and
        // a third when even that is empty.
        String reason = Base64DecryptUtils.decrypt(new byte[]{}, 160);
        hashMap.put(reason, Base64DecryptUtils.decrypt(new byte[]{}, 115));
        if (TextUtils.isEmpty(value)) {
            hashMap.put(
                    HexDecryptUtils.decrypt(new byte[]{}, 211),
                    Base64DecryptUtils.decrypt(new byte[]{}, 25)
            );
            value = PrefsUtils.getString(
                    HexDecryptUtils.decrypt(new byte[]{}, 73),
                    HexDecryptUtils.decrypt(new byte[]{}, 134),
                    ""
            );
        }
        if (TextUtils.isEmpty(value)) {
            hashMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 227), Base64DecryptUtils.decrypt(new byte[]{}, 28));
        }
        // The event is reported on every call, including when the config supplied a value.
        app.core.storage.EventReporter.reportEvent(SdkBridge.getSharedInstance().getContext(), HexDecryptUtils.decrypt(new byte[]{}, 75), hashMap);
        return value;
    }

    /**
     * 尝试把用户 ID 交给原生库。
     *
     * @return true：已调用；false：ID 为空或尚未就绪
     */
    public boolean trySendUserId() {
        // The ID is resolved, and so reported, even when SdkBridge is not ready; true means only
        // that NativeBridge.setUserId was called.
        boolean result = false;
        String userId = resolveUserId();
        if (!TextUtils.isEmpty(userId)) {
            if (SdkBridge.getSharedInstance().isReady()) {
                NativeBridge.setUserId(userId);
                result = true;
            }
        }
        return result;
    }

    public RemoteConfig getAdConfig(Context context) {
        // A null result from RemoteConfig.load leaves the cache empty, so the next call tries
        // again.
        if (cachedConfig == null) {
            cachedConfig = RemoteConfig.load(context);
        }
        return cachedConfig;
    }

    public void loadAssetXml(Context context) {
        if (this.loaded) return;
        this.loaded = true;

        xmlValues.clear();

        // Any IO or parser error ends the whole loop; pairs read before it stay in xmlValues, and
        // loaded stays true.
        try {
            // The asset folder name comes from SdkFacade.resolveKey; list can return null or an
            // empty array, and then nothing is read.
            String xmlRootFolderName = SdkFacade.sharedInstance().resolveKey(HexDecryptUtils.decrypt(new byte[]{}, 83));
            String[] assetEntries = context.getAssets().list(xmlRootFolderName);
            if (assetEntries != null && assetEntries.length > 0) {
                for (String entryName : assetEntries) {
                    // Entries without the expected suffix are skipped.
                    if (!entryName.endsWith(Base64DecryptUtils.decrypt(new byte[]{}, 141))) {
                        continue;
                    }
                    InputStream containInputStream = context.getAssets().open(xmlRootFolderName + HexDecryptUtils.decrypt(new byte[]{}, 187) + entryName);
                    // A new factory and builder are created for each file.
                    DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
                    DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
                    Document document = documentBuilder.parse(containInputStream);
                    Element xmlRootElement = document.getDocumentElement();

                    if (xmlRootElement == null) {
                        continue;
                    }
                    // Only the first element with the key tag counts; a file without it is
                    // skipped.
                    Element keyElement = (Element) xmlRootElement.getElementsByTagName(HexDecryptUtils.decrypt(new byte[]{}, 128)).item(0);
                    String key = keyElement != null ? keyElement.getTextContent() : null;
                    if (key == null) {
                        continue;
                    }
                    // The lookup lowercases the key, so keys that differ only in case collide and
                    // the earlier file keeps its value.
                    if (!xmlValues.containsKey(key.toLowerCase())) {
                        // If the value element is missing, nothing is stored, so a later file with
                        // the same key can still supply a value.
                        Element valueElement = (Element) xmlRootElement.getElementsByTagName(Base64DecryptUtils.decrypt(new byte[]{}, 76)).item(0);
                        if (valueElement != null) {
                            xmlValues.put(key.toLowerCase(), valueElement.getTextContent());
                        }
                    }
                }
            }
        } catch (IOException | ParserConfigurationException | SAXException e) {

        }
    }
}
