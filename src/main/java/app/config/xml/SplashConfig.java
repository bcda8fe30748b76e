/*
 * Holds splash-screen settings in one lazily created shared instance and builds the splash view
 * and its info dialog from them. loadConfig runs once per instance. It finds a config text or
 * asset, Base64-decodes it twice where required, and parses it as XML. It copies every element
 * child of the root into the extras map by tag name, then fills each typed field from that map,
 * keeping a current or fixed default when an entry is missing or empty. createView,
 * applyWindowSettings, getMessage and enableCutoutMode read those fields back through
 * getInstance(), so loadConfig must have run on the shared instance before the view is built for
 * parsed values to apply.
 */
package app.config.xml;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.ArrayMap;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.config.ConfigStore;
import com.ex.xxzmc.mig.R;
import com.reyun.tracking.utils.AppValues;

import app.core.dispatch.DensityUtils;
import app.core.storage.AssetBundleLoader;
import app.core.storage.Base64Codec;
import app.core.storage.DeviceUtils;
import app.core.storage.Logger;
import app.launch2.ActivityLauncher;
import app.lifecycle.hook.SdkBridge;
import app.report.upload.RemoteConfig;
import app.sdk.base.client.widget.AutoSizeTextView;
import sdk.facade.SdkFacade;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Fields are public and mutable and start at the initializers below. For many booleans loadConfig
 * passes the field's current value as the fallback, so a value assigned before loadConfig survives
 * when the config lacks that tag.
 */
public class SplashConfig {

    /**
     * Shared instance, created on the first getInstance() call. Nothing here resets it, so every
     * later reader sees whatever loadConfig and the setters left in it.
     */
    public static SplashConfig instance;

    /**
     * Maps the raw tag name to the text content of each element child of the config root.
     * loadConfig fills it, and getStringOrDefault and getExtra read it; a tag that appears twice
     * keeps the later text.
     */
    public ArrayMap<String, String> extras = new ArrayMap<>();

    public boolean debug = false;
    public boolean showAd = true;
    public boolean canSkip = true;
    public boolean cutoutEnabled = true;
    public boolean showLogo = false;
    public boolean useCustomLayout = false;
    public boolean showBanner = true;
    public boolean autoRedirect = false;
    public boolean showNext = true;
    /**
     * Initial timeout. loadConfig uses the shared instance's current value as the fallback, so
     * 1000 remains unless the config supplies a decimal number.
     */
    public int timeout = 1000;
    /**
     * Set by loadConfig to 0 when the config entry equals the comparison string (ignoring case),
     * otherwise to 1. It stays 0 if loadConfig never reaches that step.
     */
    public int screenType;

    /**
     * Lazy creation with no locking. All reads of settings inside createView, applyWindowSettings
     * and getMessage go through this instance rather than through this.
     */
    public static SplashConfig getInstance() {
       if (instance==null) {
           instance = new SplashConfig();
       }
       return instance;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Empty or null text keeps defaultValue. Any other text goes to Boolean.parseBoolean, so only
     * a case-insensitive "true" yields true; text such as "1" or "yes" yields false, not the
     * default.
     */
    public final boolean parseBoolean(String attribute, boolean defaultValue) {
        if (TextUtils.isEmpty(attribute)) {
            return defaultValue;
        }
        return Boolean.parseBoolean(attribute);
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public boolean isEnableLog() {
        return enableLog;
    }

    public void setEnableLog(boolean enableLog) {
        this.enableLog = enableLog;
    }

    /**
     * Filled from the config with default 0 when the entry is missing or empty.
     */
    public int logLevel;
    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public String title;
    /**
     * Filled from the config with default -1. getDuration() returns this field, while
     * getDuration2() returns duration.
     */
    public int delay;

    public void setLegacyValue(String legacyValue) {
    }


    public void setSlogan(String slogan) {
        this.slogan = slogan;
    }

    public String getSlogan() {
        return slogan;
    }

    public String slogan="";

    public boolean isFullScreen() {
        return fullScreen;
    }



    public boolean isUseCache() {
        return useCache;
    }

    public void setUseCache(boolean useCache) {
        this.useCache = useCache;
    }

    public boolean useCache = false;

    public boolean isAutoRedirect() {
        return autoRedirect;
    }

    public int getTimeout() {
        return timeout;
    }

    /**
     * Returns duration, whose config default is 3000. getDuration() returns delay instead.
     */
    public int getDuration2() {
        return duration;
    }

    public boolean isShowCountdown() {
        return showCountdown;
    }

    public int getLogLevel() {
        return logLevel;
    }


    public String appKey;
    public String skipText;
    /**
     * Filled by loadConfig with the fixed default 3000 rather than the field's current value.
     */
    public int duration;
    public boolean fullScreen = false;
    public boolean showSkip = true;
    public String url;
    public String hint;
    public String footer;
    public String bannerText;
    /**
     * Used as a colour: loadConfig fills it through parseHex with default 0xff000000, opaque black
     * in ARGB. createView passes it to setTextColor on every banner text line.
     */
    public int bannerHeight;
    /**
     * A value of -1, the loadConfig default, makes createView use 30dp as the banner's bottom
     * margin. Any other value is passed straight to setMargins as pixels.
     */
    public int bottomMargin;
    /**
     * Set before any reading or parsing starts, so a load that fails part-way is not retried on
     * later calls.
     */
    public boolean loaded = false;
    public boolean showTitle = false;
    public String imagePath = "";
    public String subtitle = "";
    public boolean showProgress = false;
    /**
     * Stays null until loadConfig reaches its final step, which either leaves it, sets it to an
     * empty array or sets it to the split list.
     */
    public String[] links;
    public boolean showSplash = false;

    public boolean enableLog = false;
    public boolean showCountdown;

    /**
     * Any exception from reading, decoding, parsing or number conversion is caught at the bottom
     * and dropped. Fields assigned before the failure keep their new values and the rest keep
     * their previous ones. For example, a non-numeric duration entry throws in parseInt and leaves
     * timeout, delay, url and every later field unchanged.
     */
    public void loadConfig(Context context) {
        if (loaded) {
            return;
        }
        loaded = true;
        InputStream in;
        try {
            // The asset name comes from SdkFacade resolving a fixed key. It may be empty, which,
            // when no text resource is found, selects the fixed-asset branch below.
            String configAsset = SdkFacade.sharedInstance().resolveKey(HexDecryptUtils.decrypt(new byte[]{}, 16));
            // First source: a text resource looked up under that name through AssetBundleLoader. A
            // non-empty result is used instead of any asset file.
            String config_data = AssetBundleLoader.readTextResource(context, configAsset);
            if (!TextUtils.isEmpty(config_data)) {
                try {
                    // The text is expected to be Base64 of Base64 of the XML, and decoding both
                    // layers yields the XML bytes in the named charset. If either decode throws,
                    // the catch feeds the original text to the parser as plain XML.
                    String dec64x = new String(Base64Codec.decode(new String(Base64Codec.decode(config_data))));
                    in = new ByteArrayInputStream(dec64x.getBytes(HexDecryptUtils.decrypt(new byte[]{}, 32)));
                } catch (Throwable e) {
                    in = new ByteArrayInputStream(config_data.getBytes(HexDecryptUtils.decrypt(new byte[]{}, 179)));
                }
            } else {
                // No usable text resource. An empty name, or one equal to the comparison string,
                // opens a fixed asset whose bytes go to the parser as they are, with no Base64
                // step.
                if (TextUtils.isEmpty(configAsset) || configAsset.equals(Base64DecryptUtils.decrypt(new byte[]{}, 170))) {
                    in = context.getAssets().open(HexDecryptUtils.decrypt(new byte[]{}, 9));
                } else {
                    // Otherwise the named asset is read whole and must be double Base64. This
                    // branch has no plain-text fallback, so a decode failure ends the load through
                    // the outer catch.
                    InputStreamReader inputReader = new InputStreamReader(context.getAssets().open(configAsset));
                    BufferedReader bufReader = new BufferedReader(inputReader);
                    StringBuffer buffer = new StringBuffer();
                    String line;
                    // readLine drops line breaks, so a Base64 body wrapped over several lines is
                    // joined into one continuous string before decoding.
                    while ((line = bufReader.readLine()) != null) {
                        buffer.append(line);
                    }
                    bufReader.close();
                    String dec64x = new String(Base64Codec.decode(new String(Base64Codec.decode(buffer.toString()))));
                    // Logs the decoded XML in full before it is parsed.
                    Logger.d(Base64DecryptUtils.decrypt(new byte[]{}, 133), HexDecryptUtils.decrypt(new byte[]{}, 173) + dec64x);
                    in = new ByteArrayInputStream(dec64x.getBytes(Base64DecryptUtils.decrypt(new byte[]{}, 186)));
                }
            }
            // A default DOM builder parses the stream. Malformed XML throws here and is swallowed
            // by the outer catch, which leaves every typed field at its prior value.
            DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
            Document document = documentBuilder.parse(in);
            // Get the root element
            Element element = document.getDocumentElement();
            // A document without a root element ends the load, leaving the typed fields unchanged
            // and extras empty.
            if (element == null) {
                return;
            }
            // Get all subnodes in the root element
            NodeList nodeList = element.getChildNodes();
            // Only element children of the root are copied, keyed by tag name with their full text
            // content. Text and comment nodes between them are skipped, nested tags are flattened
            // into their parent's text, and a repeated tag overwrites the earlier value.
            if (nodeList != null) {
                for (int i = 0; i < nodeList.getLength(); i++) {
                    if (nodeList.item(i).getNodeType() == Node.ELEMENT_NODE) {
                        getExtras().put(nodeList.item(i).getNodeName(), nodeList.item(i).getTextContent());
                    }
                }
            }
            // Screen type becomes 0 only when this entry equals the comparison string ignoring
            // case; any other result gives 1.
            setScreenType(!getStringOrDefault(Base64DecryptUtils.decrypt(new byte[]{}, 49), "").equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{}, 213)) ? 1 : 0);
            // Boolean entries use the field's current value as their default, so an absent or
            // empty tag leaves the initializer value in place. A present tag whose text is
            // anything other than true sets false.
            setDebug(parseBoolean(getStringOrDefault(HexDecryptUtils.decrypt(new byte[]{}, 11), ""), debug));
            setAppKey(getStringOrDefault(HexDecryptUtils.decrypt(new byte[]{}, 149), ""));
            setSkipText(getStringOrDefault(HexDecryptUtils.decrypt(new byte[]{}, 22), ""));
            setPlaceholder(getStringOrDefault(Base64DecryptUtils.decrypt(new byte[]{}, 139), ""));
            setShowAd(parseBoolean(getStringOrDefault(Base64DecryptUtils.decrypt(new byte[]{}, 109), ""), showAd));
            setCanSkip(parseBoolean(getStringOrDefault(HexDecryptUtils.decrypt(new byte[]{}, 1), ""), canSkip));
            //cutoutEnabled
            setCutoutEnabled(parseBoolean(getStringOrDefault(Base64DecryptUtils.decrypt(new byte[]{}, 247), ""), cutoutEnabled));
            setShowLogo(parseBoolean(getStringOrDefault(HexDecryptUtils.decrypt(new byte[]{}, 249), ""), showLogo));
            setUseCustomLayout(parseBoolean(getStringOrDefault(Base64DecryptUtils.decrypt(new byte[]{}, 76), ""), useCustomLayout));
            setShowBanner(parseBoolean(getStringOrDefault(Base64DecryptUtils.decrypt(new byte[]{}, 180), ""), showBanner));
            setAutoRedirect(parseBoolean(getStringOrDefault(Base64DecryptUtils.decrypt(new byte[]{}, 77), ""), autoRedirect));
            setShowNext(parseBoolean(getStringOrDefault(HexDecryptUtils.decrypt(new byte[]{}, 164), ""), showNext));
            // Integer entries go through parseInt with fixed defaults, here 3000. parseInt accepts
            // only a plain decimal int, so text like "3s", "1.5" or " 3" throws and stops all
            // remaining assignments.
            setDuration(parseInt(getStringOrDefault(HexDecryptUtils.decrypt(new byte[]{}, 28), ""), 3000));
            // The timeout fallback is the shared instance's current timeout, which is 1000 unless
            // already changed, rather than a constant.
            setTimeout(parseInt(getStringOrDefault(HexDecryptUtils.decrypt(new byte[]{}, 139), ""), SplashConfig.getInstance().getTimeout()));
            setReserved(parseInt(getStringOrDefault(Base64DecryptUtils.decrypt(new byte[]{}, 59), ""), 0));
            setLogLevel(parseInt(getStringOrDefault(Base64DecryptUtils.decrypt(new byte[]{}, 255), ""), 0));
            // delay defaults to -1 and is what getDuration() later returns.
            setDelay(parseInt(getStringOrDefault(Base64DecryptUtils.decrypt(new byte[]{}, 153), ""), -1));
            // The fallback here is a fixed false, not the current field, so a missing tag resets
            // showCountdown even if it was set earlier.
            setShowCountdown(parseBoolean(getStringOrDefault(Base64DecryptUtils.decrypt(new byte[]{}, 175), ""), false));

            setFullScreen(parseBoolean(getStringOrDefault(Base64DecryptUtils.decrypt(new byte[]{}, 5), ""), fullScreen));
            setShowSkip(parseBoolean(getStringOrDefault(Base64DecryptUtils.decrypt(new byte[]{}, 31), ""), showSkip));
            // Text entries default to the empty string, and getStringOrDefault returns only
            // non-null stored text. So url, hint, title, footer and bannerText are never null
            // after a load that gets this far.
            setUrl(getStringOrDefault(HexDecryptUtils.decrypt(new byte[]{}, 52), ""));
            setHint(getStringOrDefault(HexDecryptUtils.decrypt(new byte[]{}, 225), ""));
            setTitle(getStringOrDefault(Base64DecryptUtils.decrypt(new byte[]{}, 136), ""));
            setFooter(getStringOrDefault(HexDecryptUtils.decrypt(new byte[]{}, 177), ""));
            setBannerText(getStringOrDefault(Base64DecryptUtils.decrypt(new byte[]{}, 89), ""));
            // Colour for the banner text lines, read as hex through parseHex with opaque black
            // 0xff000000 as the default.
            setBannerHeight(parseHex(getStringOrDefault(HexDecryptUtils.decrypt(new byte[]{}, 148), ""), 0xff000000));
            // -1 is the marker createView reads as "use the 30dp default margin".
            setBottomMargin(parseInt(getStringOrDefault(HexDecryptUtils.decrypt(new byte[]{}, 45), ""), -1));
            setShowTitle(parseBoolean(getStringOrDefault(HexDecryptUtils.decrypt(new byte[]{}, 115), ""), showTitle));
            setShowProgress(parseBoolean(getStringOrDefault(HexDecryptUtils.decrypt(new byte[]{}, 155), ""), showProgress));
            setShowSplash(parseBoolean(getStringOrDefault(HexDecryptUtils.decrypt(new byte[]{}, 78), ""), showSplash));

            setEnableLog(parseBoolean(getStringOrDefault(HexDecryptUtils.decrypt(new byte[]{}, 185), ""), enableLog));

            //image path
            setImagePath(getStringOrDefault(HexDecryptUtils.decrypt(new byte[]{}, 77), ""));

            //subtitle
            setSubtitle(getStringOrDefault(Base64DecryptUtils.decrypt(new byte[]{}, 94), ""));
            setReserved2(parseInt(getStringOrDefault(HexDecryptUtils.decrypt(new byte[]{}, 142), ""), 0));

            setLegacyValue(getStringOrDefault(Base64DecryptUtils.decrypt(new byte[]{}, 43), ""));
            setSlogan(getStringOrDefault(Base64DecryptUtils.decrypt(new byte[]{}, 224), ""));
            // If the entry under this key holds non-null text, the value under the next key is
            // split on the separator into links, and an empty value there leaves links as it was.
            // If the first entry is absent, links becomes an empty array.
            if (getStringOrDefault(HexDecryptUtils.decrypt(new byte[]{}, 210), null) != null) {
                String str = getStringOrDefault(Base64DecryptUtils.decrypt(new byte[]{}, 251), "");
                if (!TextUtils.isEmpty(str)) {
                    // String.split treats the separator as a regular expression and drops trailing
                    // empty pieces from the result.
                    setLinks(str.split(Base64DecryptUtils.decrypt(new byte[]{}, 244)));
                }
            } else {
                setLinks(new String[]{});
            }
        } catch (Exception e) {

        }
    }

    /**
     * Returns the stored text only on KitKat or newer and only when the key maps to a non-null
     * value. Otherwise, including on every older platform, defaultValue is returned, so all config
     * entries fall back to their defaults there.
     */
    public final String getStringOrDefault(String key, String defaultValue) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && getExtras().containsKey(key)) {
            if (getExtras().get(key)!=null) {
                return getExtras().get(key);
            }
        }
        return defaultValue;
    }

    /**
     * Empty or null keeps the default. Anything else must be a decimal int, or
     * NumberFormatException propagates to the caller, which in loadConfig aborts the rest of the
     * load.
     */
    public final int parseInt(String attribute, int defaultValue) {
        if (!TextUtils.isEmpty(attribute)) {
            return Integer.parseInt(attribute);
        }
        return defaultValue;
    }

    /**
     * Parsing as a long and then narrowing to int lets eight-digit ARGB values above
     * Integer.MAX_VALUE through. For example, "ff336699" parses to 4281558681 and narrows to
     * 0xff336699, which is -13408615. A leading "#" or "0x" is not accepted and throws.
     */
    public final int parseHex(String attribute, int defaultValue) {
        if (!TextUtils.isEmpty(attribute)) {
            return (int) Long.parseLong(attribute, 16);
        }
        return defaultValue;
    }

    /**
     * The sticky immersive flags hide the status and navigation bars and lay out content as if
     * both were absent. A swipe shows the bars briefly and they hide again on their own. Nothing
     * happens below KitKat.
     */
    public void hideNavigation(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    /**
     * Everything here depends on showNext from the shared instance, and when it is false the
     * window keeps its normal bars. Cutout handling runs only when showBanner is also true, and it
     * runs before the navigation flags are applied.
     */
    public void applyWindowSettings(Activity activity) {
        if (SplashConfig.getInstance().isShowNext()) {
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if (SplashConfig.getInstance().isShowBanner()) {
                enableCutoutMode(activity);
            }
            hideNavigation(activity);
        }

    }

    /**
     * Returns delay, whose config default is -1, not the duration field that getDuration2 returns.
     */
    public int getDuration() {
        return delay;
    }

    public String getAppKey() {
        return appKey;
    }

    public String[] getLinks() {
        return links;
    }

    public void setLinks(String[] links) {
        this.links = links;
    }

    public ArrayMap<String, String> getExtras() {
        return extras;
    }

    /**
     * Returns the empty string when the key is missing. Unlike getStringOrDefault, it has no
     * platform-version check.
     */
    public String getExtra(String key) {
        ArrayMap<String, String> extras = this.extras;
        if (extras != null && extras.containsKey(key)) {
            return this.extras.get(key);
        }
        return "";
    }


    public boolean isShowAd() {
        return showAd;
    }

    public boolean isCanSkip() {
        return canSkip;
    }

    public String getSkipText() {
        return skipText;
    }


    public boolean isShowSkip() {
        return showSkip;
    }

    public String getHint() {
        return hint;
    }

    public String getFooter() {
        return footer;
    }

    public int getBannerHeight() {
        return bannerHeight;
    }

    public int getBottomMargin() {
        return bottomMargin;
    }

    public boolean isShowTitle() {
        return showTitle;
    }



    public String getSubtitle() {
        return subtitle;
    }


    public int getScreenType() {
        return screenType;
    }

    public boolean isShowLogo() {
        return showLogo;
    }

    public boolean isUseCustomLayout() {
        return useCustomLayout;
    }

    public boolean isShowBanner() {
        return showBanner;
    }

    public boolean isShowProgress() {
        return showProgress;
    }

    public boolean isShowSplash() {
        return showSplash;
    }

    public String getImagePath() {
        return imagePath;
    }
    /**
     * A value stored in ConfigStore takes priority and must be a decimal int, or
     * NumberFormatException reaches the caller, including createView. When nothing is stored,
     * RemoteConfig's mode is used. createView maps 1, 2 and 3 to icons, and getMessage treats 2
     * specially.
     */
    public int getDefaultState() {
        String str = ConfigStore.getValue(HexDecryptUtils.decrypt(new byte[]{}, 191));
        if (TextUtils.isEmpty(str)) {
            return RemoteConfig.getShared().getMode();
        }
        return Integer.parseInt(str);
    }


    /**
     * Fallback message text that getMessage uses when ConfigStore holds nothing for its key.
     */
    public String getDefaultChannel() {
        return RemoteConfig.getShared().getExtra();
    }
    public String getBannerText() {
        return bannerText;
    }

    /**
     * Overload that passes left as true, so the info icon follows the state instead of being
     * forced hidden.
     */
    public View createView(Context context, boolean flag) {
        return createView(context, flag, true);
    }

    /**
     * Three outcomes. flag true gives a bare black, full-size ImageView with no image. flag false
     * with showLogo true returns null. Otherwise a splash layout is inflated and, unless a layout
     * found by name replaces it, filled with an image, banner texts, an info icon and a tip line.
     * Every non-null result gets the corner-tap touch listener at the end.
     */
    public View createView(final Context context, boolean flag, boolean left) {
        ViewGroup.LayoutParams layoutParams = null;

        Logger.d(Base64DecryptUtils.decrypt(new byte[]{}, 84) , HexDecryptUtils.decrypt(new byte[]{}, 42));
        View contentView = null;
        if (flag) {
            contentView = new ImageView(context);
            layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);

            ((ImageView) contentView).setScaleType(ImageView.ScaleType.FIT_XY);
            contentView.setLayoutParams(layoutParams);
            contentView.setBackgroundColor(Color.BLACK);
        } else {
            // With showLogo set, no view is built here, and null is returned without a touch
            // listener.
            if (!SplashConfig.getInstance().isShowLogo()) {
                // Manifest meta-data picks the image scale type: each of three matching values
                // selects FIT_CENTER, FIT_XY or CENTER_CROP. An unmatched value keeps FIT_XY.
                String meta = DeviceUtils.getMetaData(context, Base64DecryptUtils.decrypt(new byte[]{}, 126));
                ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_XY;

                if (meta.equals(HexDecryptUtils.decrypt(new byte[]{}, 64))) {
                    scaleType = ImageView.ScaleType.FIT_CENTER;
                } else if (meta.equals(Base64DecryptUtils.decrypt(new byte[]{}, 145)) ) {
                    scaleType = ImageView.ScaleType.FIT_XY;
                } else if (meta.equals(HexDecryptUtils.decrypt(new byte[]{}, 130))) {
                    scaleType = ImageView.ScaleType.CENTER_CROP;
                }


                final Resources resources = context.getResources();
                String pkg = context.getPackageName();
                // A layout resource found by name in the app package replaces the built-in one. In
                // that case none of the image, banner or tip setup below runs, and only the touch
                // listener is attached.
                int layoutId = resources.getIdentifier(HexDecryptUtils.decrypt(new byte[]{}, 252), Base64DecryptUtils.decrypt(new byte[]{}, 209), pkg);
                if (layoutId > 0) {
                    contentView = View.inflate(context, layoutId, null);
                } else {
                    // Built-in layout. The view found by id is cast to ImageView and receives the
                    // scale type chosen above.
                    contentView = View.inflate(context,  R.layout.ztp, null);
                    ImageView imageView = (ImageView) contentView.findViewById(R.id.vs);
                    imageView.setScaleType(scaleType);
                    // FIT_XY additionally gets match-parent FrameLayout params so the image
                    // stretches over its whole parent.
                    if (scaleType == ImageView.ScaleType.FIT_XY) {
                        imageView.setLayoutParams(new FrameLayout.LayoutParams(
                                 ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT));
                    }

                    // A non-empty skipText is used as an asset path for the splash image. If
                    // opening fails, the IOException is printed and the layout's own image stays.
                    // If decoding fails, BitmapFactory returns null and the image is cleared.
                    if (!TextUtils.isEmpty(SplashConfig.getInstance().getSkipText())) {
                        InputStream inputStream = null;
                        Bitmap imageFromAssetsFile = null;
                        try {
                            inputStream = context.getAssets().open(SplashConfig.getInstance().getSkipText());
                            imageFromAssetsFile = BitmapFactory.decodeStream(inputStream);
                            inputStream.close();
                            imageView.setImageBitmap(imageFromAssetsFile);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Without that path, a bundled drawable is chosen by aspect: short side
                        // over long side below 0.8 picks xnc, otherwise wua. A 1080x2340 phone
                        // gives about 0.46 and picks xnc; a square 1600x1600 screen gives 1.0 and
                        // picks wua. Rounding is whatever divide2 applies with its third argument.
                        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
                        int screenHeight = context.getResources().getDisplayMetrics().heightPixels;
                        Logger.d(HexDecryptUtils.decrypt(new byte[]{}, 238), Base64DecryptUtils.decrypt(new byte[]{}, 181) + screenWidth + Base64DecryptUtils.decrypt(new byte[]{}, 160) + screenHeight);
                        // ratio of the short side to the long side
                        double ratio;
                        if (screenWidth < screenHeight) {
                            ratio = DeviceUtils.divide2(screenWidth, screenHeight, 1);
                        } else {
                            ratio = DeviceUtils.divide2(screenHeight, screenWidth, 1);
                        }
                        Logger.d(HexDecryptUtils.decrypt(new byte[]{}, 107), HexDecryptUtils.decrypt(new byte[]{}, 72) + ratio);
                        int resId;
                        if (ratio < 0.8) {
                            resId = R.drawable.xnc;
                        } else {
                            resId = R.drawable.wua;
                        }
                        if ( resId > 0 ) {
                            imageView.setImageResource(resId);
                        }
                    }

                    final View view = contentView;
                    // The banner container is cast to LinearLayout and, only when fullScreen is
                    // set, emptied and rebuilt below. Otherwise it keeps the layout's own content.
                    LinearLayout bannerLayout = (LinearLayout) view.findViewById(R.id.x99);
                    final int view_6 = DensityUtils.dpToPx(context, 6);
                    final int view_30 = DensityUtils.dpToPx(context, 30);
                    // Auto-sized banner lines start at 12sp, or 14sp in landscape. Their fitting
                    // range is 8 to 14 dp converted to pixels.
                    int textSize = 12;
                    if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        textSize = 14;
                    }
                    if (SplashConfig.getInstance().isFullScreen()) {
                        // A bottom margin of -1 means the 30dp default, and any other configured
                        // value is taken as raw pixels. The side margins are 6dp in both cases.
                        if (SplashConfig.getInstance().getBottomMargin() != -1) {
                            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) bannerLayout.getLayoutParams();
                            params.setMargins(view_6, 0, view_6, SplashConfig.getInstance().getBottomMargin());
                            bannerLayout.setLayoutParams(params);
                        } else {
                            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) bannerLayout.getLayoutParams();
                            params.setMargins(view_6, 0, view_6, view_30);
                            bannerLayout.setLayoutParams(params);
                        }
                        // First line: single-line, bold, fixed 16sp text taken from string mg.
                        final TextView textView1 = new TextView(context);
                        textView1.setMaxLines(1);
                        textView1.setGravity(Gravity.CENTER);
                        textView1.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        textView1.setTextColor(context.getResources().getColor(android.R.color.black));
                        textView1.setText(context.getResources().getString(R.string.mg));

                        textView1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

                        // textView2 to textView6 share one setup: single line, centred and
                        // auto-sized. textView2 and textView3 start hidden, and each of the five
                        // posts a runnable that sets it visible 100 ms later.
                        final AutoSizeTextView textView2 = new AutoSizeTextView(context);
                        textView2.setMaxLines(1);
                        textView2.setGravity(Gravity.CENTER);
                        textView2.setTextColor(context.getResources().getColor(android.R.color.black));
                        textView2.setmMaxTextSize(DensityUtils.dpToPx(context, 14));
                        textView2.setmMinTextSize(DensityUtils.dpToPx(context, 8));
                        textView2.setmMargin(DensityUtils.dpToPx(context, 6));
                        textView2.setVisibility(View.GONE);
                        textView2.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);

                        textView2.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                textView2.setVisibility(View.VISIBLE);
                            }
                        }, 100);
                        final AutoSizeTextView textView3 = new AutoSizeTextView(context);
                        textView3.setMaxLines(1);
                        textView3.setGravity(Gravity.CENTER);
                        textView3.setTextColor(context.getResources().getColor(android.R.color.black));
                        textView3.setmMaxTextSize(DensityUtils.dpToPx(context, 14));
                        textView3.setmMinTextSize(DensityUtils.dpToPx(context, 8));
                        textView3.setmMargin(DensityUtils.dpToPx(context, 6));
                        textView3.setVisibility(View.GONE);
                        textView3.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                        textView3.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                textView3.setVisibility(View.VISIBLE);
                            }
                        }, 100);
                        final AutoSizeTextView textView4 = new AutoSizeTextView(context);
                        textView4.setMaxLines(1);
                        textView4.setGravity(Gravity.CENTER);
                        textView4.setTextColor(context.getResources().getColor(android.R.color.black));
                        textView4.setmMaxTextSize(DensityUtils.dpToPx(context, 14));
                        textView4.setmMinTextSize(DensityUtils.dpToPx(context, 8));
                        textView4.setmMargin(DensityUtils.dpToPx(context, 6));

                        textView4.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                        textView4.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                textView4.setVisibility(View.VISIBLE);
                            }
                        }, 100);
                        final AutoSizeTextView textView5 = new AutoSizeTextView(context);
                        textView5.setMaxLines(1);
                        textView5.setGravity(Gravity.CENTER);
                        textView5.setTextColor(context.getResources().getColor(android.R.color.black));
                        textView5.setmMaxTextSize(DensityUtils.dpToPx(context, 14));
                        textView5.setmMinTextSize(DensityUtils.dpToPx(context, 8));
                        textView5.setmMargin(DensityUtils.dpToPx(context, 6));

                        textView5.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                        textView5.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                textView5.setVisibility(View.VISIBLE);
                            }
                        }, 100);
                        final AutoSizeTextView textView6 = new AutoSizeTextView(context);
                        textView6.setMaxLines(1);
                        textView6.setGravity(Gravity.CENTER);
                        textView6.setTextColor(context.getResources().getColor(android.R.color.black));
                        textView6.setmMaxTextSize(DensityUtils.dpToPx(context, 14));
                        textView6.setmMinTextSize(DensityUtils.dpToPx(context, 8));
                        textView6.setmMargin(DensityUtils.dpToPx(context, 6));

                        textView6.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                        textView6.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                textView6.setVisibility(View.VISIBLE);
                            }
                        }, 100);
                        // ----------------------------------------------------------------------

                        String bannerSlogan = context.getResources().getString(R.string.spp);

                        // The slogan string spp fills textView2 and also gives the target width
                        // used to pad the three lines below.
                        textView2.setText(bannerSlogan);

                        textView3.setText(R.string.xj4);

                        // Line four joins url and hint around a separator, then pads the result
                        // towards the slogan's width.
                        String textString1 = SplashConfig.getInstance().getUrl() + HexDecryptUtils.decrypt(new byte[]{}, 197) + SplashConfig.getInstance().getHint();
                        if (!TextUtils.isEmpty(textString1)) {
                            char[] chars = textString1.toCharArray();
                            int len = textString1.length();
                            float percent = 0f;
                            char c = 0;
                            // Width estimate: ASCII letters and digits count half a unit and every
                            // other character counts one unit. So "Ab12" counts 2.0, and four CJK
                            // characters count 4.0.
                            for (int i = len; --i >= 0;) {
                                c = chars[i];
                                if (Character.isDigit(c) || (c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z')) {
                                    percent += 0.5f;
                                } else {
                                    percent += 1;
                                }
                            }
                            // Only text narrower than the slogan is padded, with limit = (int)(1 +
                            // (sloganLength - width) / 2) copies on each side. With a 20-character
                            // slogan and a width of 3.0, limit = (int)(1 + 8.5) = 9.
                            if (bannerSlogan.length() > percent) {
                                int limit = (int)( 1 + (bannerSlogan.length() - percent) / 2f);
                                if (limit > 0) {
                                    StringBuffer buffer = new StringBuffer();
                                    for (int i = 0; i < limit; i++) {
                                        buffer.append(Base64DecryptUtils.decrypt(new byte[]{}, 114));
                                    }
                                    textString1 = buffer.toString() + textString1 + buffer.toString();
                                }
                            }

                            textView4.setText(textString1);
                        }

                        // Line five does the same with title and footer, using its own separator
                        // and padding strings.
                        String textString2 = SplashConfig.getInstance().getTitle() + HexDecryptUtils.decrypt(new byte[]{}, 114) + SplashConfig.getInstance().getFooter();
                        if (!TextUtils.isEmpty(textString2)) {
                            char[] chars = textString2.toCharArray();
                            int len = textString2.length();
                            float percent = 0f;
                            char c = 0;
                            for (int i = len; --i >= 0;) {
                                c = chars[i];
                                if (Character.isDigit(c) || (c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z')) {
                                    percent += 0.5f;
                                } else {
                                    percent += 1;
                                }
                            }
                            if (bannerSlogan.length() > percent) {
                                int limit = (int) (1 + (bannerSlogan.length() - percent) / 2f);
                                if (limit > 0) {
                                    StringBuffer buffer = new StringBuffer();
                                    for (int i = 0; i < limit; i++) {
                                        buffer.append(Base64DecryptUtils.decrypt(new byte[]{}, 141));
                                    }
                                    textString2 = buffer.toString() + textString2 + buffer.toString();
                                }
                            }

                            textView5.setText(textString2);
                        }
                        // Line six pads bannerText the same way and also logs the computed limit.
                        // Each path through it sets the text.
                        String textString = SplashConfig.getInstance().getBannerText();
                        //banner
                        if (!TextUtils.isEmpty(textString)) {
                            char[] chars = textString.toCharArray();
                            int len = textString.length();
                            float percent = 0f;
                            char c = 0;
                            for (int i = len; --i >= 0;) {
                                c = chars[i];
                                if (Character.isDigit(c) || (c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z')) {
                                    percent += 0.5f;
                                } else {
                                    percent += 1;
                                }
                            }
                            if (bannerSlogan.length() > percent) {
                                int limit = (int) (1 + (bannerSlogan.length() - percent) / 2f);
                                Logger.w(HexDecryptUtils.decrypt(new byte[]{}, 129), HexDecryptUtils.decrypt(new byte[]{}, 106) + limit);
                                if (limit > 0) {
                                    StringBuffer textBuffer = new StringBuffer();
                                    for (int i = 0; i < limit; i++) {
                                        textBuffer.append(HexDecryptUtils.decrypt(new byte[]{}, 49));
                                    }
                                    textString = textBuffer.toString() + textString + textBuffer.toString();
                                    textView6.setText(textString);
                                } else {
                                    textView6.setText(textString);
                                }
                            } else {
                                textView6.setText(textString);
                            }
                        }


                        // All six lines take the colour parsed into bannerHeight, replacing the
                        // black set above.
                        textView1.setTextColor(SplashConfig.getInstance().getBannerHeight());
                        textView2.setTextColor(SplashConfig.getInstance().getBannerHeight());
                        textView3.setTextColor(SplashConfig.getInstance().getBannerHeight());
                        textView4.setTextColor(SplashConfig.getInstance().getBannerHeight());
                        textView5.setTextColor(SplashConfig.getInstance().getBannerHeight());
                        textView6.setTextColor(SplashConfig.getInstance().getBannerHeight());
                        int visibilityState = View.GONE;
                        // The first three lines are shown only when the slogan text is non-empty
                        // and showSkip is true.
                        if (textView2.getText().length() > 0 && SplashConfig.getInstance().isShowSkip()) {
                            visibilityState = View.VISIBLE;
                        } else {
                            visibilityState = View.GONE;
                        }
                        textView1.setVisibility(visibilityState);
                        textView2.setVisibility(visibilityState);
                        textView3.setVisibility(visibilityState);
                        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                        bannerLayout.removeAllViews();
                        // The icon is chosen from getDefaultState at build time, and that same
                        // state is captured for the click handler. A later change to the stored
                        // state does not alter an already built icon or its message.
                        final int currentScreenType = SplashConfig.getInstance().getDefaultState();
                        final ImageView infoIcon = new ImageView(context);
                        // States 1, 2 and 3 each show their own drawable, and any other state
                        // hides the icon.
                        switch (currentScreenType) {
                            case 1 :
                                {
                                    infoIcon.setVisibility(View.VISIBLE);
                                    infoIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.g9e ));
                                }
                                break;
                            case 2:
                                {
                                    infoIcon.setVisibility(View.VISIBLE);
                                    infoIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.gqr));
                                }
                                break;
                            case 3:
                                {
                                    infoIcon.setVisibility(View.VISIBLE);
                                    infoIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.o1h));
                                }
                                break;
                            default:
                            {
                                infoIcon.setVisibility(View.GONE);
                            }
                                break;
                        }

                        // left set to false hides the icon whatever the state. It is still added
                        // below as a GONE child.
                        if (!left) {
                            infoIcon.setVisibility(View.GONE);
                        }
                        // Tapping the icon shows the dialog only when getMessage returns non-empty
                        // text. For states other than 2 it can return empty text, and then nothing
                        // happens.
                        infoIcon.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                String msg = getMessage(context, currentScreenType);
                                if (!TextUtils.isEmpty(msg)) {
                                    showDialog(context, msg);
                                }
                            }
                        });

                        // The icon slot is 40x50dp, centred horizontally, with 20dp of space below
                        // it. It is added first, ahead of all text lines.
                        int infoWidth = DensityUtils.dpToPx(context, 40);
                        int infoHeight = DensityUtils.dpToPx(context, 50);

                        LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(infoWidth, infoHeight);
                        layoutParams3.bottomMargin = DensityUtils.dpToPx(context, 20);
                        layoutParams3.gravity = Gravity.CENTER_HORIZONTAL;
                        bannerLayout.addView(infoIcon, layoutParams3);

                        bannerLayout.addView(textView1, layoutParams2);
                        bannerLayout.addView(textView2, layoutParams2);
                        bannerLayout.addView(textView3, layoutParams2);
                        // Lines four to six are added only when they have source text. Line four
                        // needs url or hint, and line five needs title or footer, so either half
                        // is enough.
                        if (TextUtils.isEmpty(SplashConfig.getInstance().getUrl()) && TextUtils.isEmpty(SplashConfig.getInstance().getHint())) {
                            textView4.setVisibility(View.GONE);
                        } else {
                            Logger.w(Base64DecryptUtils.decrypt(new byte[]{}, 107), Base64DecryptUtils.decrypt(new byte[]{}, 129));
                            bannerLayout.addView(textView4, layoutParams2);
                        }
                        if (TextUtils.isEmpty(SplashConfig.getInstance().getTitle()) && TextUtils.isEmpty(SplashConfig.getInstance().getFooter())) {
                            textView5.setVisibility(View.GONE);
                        } else {
                            bannerLayout.addView(textView5, layoutParams2);
                        }
                        if (!TextUtils.isEmpty(SplashConfig.getInstance().getBannerText())) {
                            bannerLayout.addView(textView6, layoutParams2);
                        } else {
                            textView6.setVisibility(View.GONE);
                        }
                    }

                    // A tip string from AppValues fills the f1d text view, which is hidden when
                    // the tip is empty. This runs for the built-in layout whether or not
                    // fullScreen is set.
                    final String tipString = AppValues.xCClmBFyzhgI();
                    final TextView slogan = (TextView)view.findViewById(R.id.f1d);
                    if (!TextUtils.isEmpty(tipString) ) {
                        slogan.setText(tipString);
                        slogan.setVisibility(View.VISIBLE);
                    } else {
                        slogan.setVisibility(View.GONE);
                    }
                }
            }
        }
        if (contentView !=null) {
            // Every returned view consumes all of its touches, since onTouch always returns true.
            contentView.setOnTouchListener(new View.OnTouchListener() {
                public int touchCount = 0;
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN ) {
                        float x = event.getX();
                        float y = event.getY();
                        Logger.d(Base64DecryptUtils.decrypt(new byte[]{}, 132), HexDecryptUtils.decrypt(new byte[]{}, 248) + touchCount);
                        // count taps in the top-left corner
                        if ( (x < 200 && y < 200) ) {
                            touchCount +=1;
                        }

                        if (touchCount >= 3) {
                            // Resetting to -1000 means a second launch from this view needs 1003
                            // more corner taps.
                            touchCount = -1000;
                            try {
                                // The activity is launched with the context held by SdkBridge, not
                                // the view's own context. Any exception is printed, and the count
                                // stays at -1000.
                                ActivityLauncher.openActivity(SdkBridge.getSharedInstance().getContext());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            Logger.d(Base64DecryptUtils.decrypt(new byte[]{}, 134) , Base64DecryptUtils.decrypt(new byte[]{}, 153) + AppValues.getMode());
                        }
                    }
                    return true;
                }
            });
        }

        return contentView;
    }

    /**
     * Builds a dialog from layout mrr with its title from string kfp. The message scrolls and is
     * capped at half the screen height. After show(), the window width is set to 80% of the screen
     * width and its height wraps the content.
     */
    public void showDialog(Context context, String msg) {
        final Dialog dialog = new Dialog(context, R.style.ajb);

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.mrr, null);
        TextView title = (TextView) view.findViewById(R.id.o_d);
        title.setText(context.getResources().getString(R.string.kfp));

        TextView content = (TextView) view.findViewById(R.id.yvc);
        content.setScrollbarFadingEnabled(false);
        content.setMaxHeight((int) (context.getResources().getDisplayMetrics().heightPixels * 0.5));
        content.setMovementMethod(ScrollingMovementMethod.getInstance());
        content.setText(msg);
        TextView close = (TextView) view.findViewById(R.id.kxu);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close view starts an alpha animation, and the dialog is dismissed at once
                // without waiting for it to finish.
                ObjectAnimator alpha = ObjectAnimator.ofFloat(v, View.ALPHA, 0f, 1f, 300f);
                alpha.start();
                dialog.dismiss();
            }
        });

        dialog.setContentView(view);
        // Back key and outside taps are both disabled, leaving the close view as the way this code
        // dismisses the dialog.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    public boolean isShowNext() {
        return showNext;
    }

    /**
     * For state 2 while the stored default state differs, the fixed string jtd is used. Otherwise
     * the text comes from ConfigStore, then from getDefaultChannel when that is empty. State 2
     * still falls back to jtd if that leaves nothing, so it always yields text; another state,
     * such as 1 with nothing stored and an empty channel, returns "".
     */
    public String getMessage(Context context, int state) {
        Logger.w(Base64DecryptUtils.decrypt(new byte[]{}, 197), HexDecryptUtils.decrypt(new byte[]{}, 163) + state);
        String msg = "";

        int defaultS = SplashConfig.getInstance().getDefaultState();
        if (state == 2 && defaultS != state) {

             msg = context.getResources().getString(R.string.jtd);
        } else {
            msg = ConfigStore.getValue(HexDecryptUtils.decrypt(new byte[]{}, 226));

            if (TextUtils.isEmpty(msg)) {
                msg = SplashConfig.getInstance().getDefaultChannel();
            }
            Logger.w(Base64DecryptUtils.decrypt(new byte[]{}, 164), HexDecryptUtils.decrypt(new byte[]{}, 8)+ msg);
        }

        if (state == 2 && TextUtils.isEmpty(msg)) {
             msg = context.getResources().getString(R.string.jtd);
        }
        return msg;
    }


    // ------------------ Config -------------------------//
    public void setShowProgress(boolean showProgress2) {
        showProgress = showProgress2;
    }

    public void setShowSplash(boolean showSplash2) {
        showSplash = showSplash2;
    }

    public void setImagePath(String imagePath2) {
        imagePath = imagePath2;
    }

    public void setDuration(int duration2) {
        duration = duration2;
    }

    public void setFooter(String footer2) {
        footer = footer2;
    }

    public void setShowTitle(boolean showTitle2) {
        showTitle = showTitle2;
    }

    public void setBottomMargin(int bottomMargin2) {
        bottomMargin = bottomMargin2;
    }

    public void setBannerText(String bannerText2) {
        bannerText = bannerText2;
    }

    public void setBannerHeight(int bannerHeight2) {
        bannerHeight = bannerHeight2;
    }

    public void setHint(String hint2) {
        hint = hint2;
    }

    public void setUrl(String url2) {
        url = url2;
    }

    public void setShowSkip(boolean showSkip2) {
        showSkip = showSkip2;
    }

    public void setFullScreen(boolean fullScreen2) {
        fullScreen = fullScreen2;
    }

    public void setShowCountdown(boolean showCountdown2) {
        showCountdown = showCountdown2;
    }

    public void setDelay(int delay2) {
        delay = delay2;
    }

    public void setLogLevel(int logLevel2) {
        logLevel = logLevel2;
    }

    public void setReserved(int reserved2) {
    }

    public void setReserved2(int reserved2) {
    }

    public void setTimeout(int timeout2) {
        timeout = timeout2;
    }

    public void setAutoRedirect(boolean autoRedirect2) {
        autoRedirect = autoRedirect2;
    }

    public void setShowNext(boolean showNext2) {
        showNext = showNext2;
    }

    public void setUseCustomLayout(boolean userCustomLayout2) {
        useCustomLayout = userCustomLayout2;
    }

    public void setShowBanner(boolean showBanner2) {
        showBanner = showBanner2;
    }

    public void setShowLogo(boolean showLogo2) {
        showLogo = showLogo2;
    }

    public void setCutoutEnabled(boolean mode2) {
        cutoutEnabled = mode2;
    }

    public void setShowAd(boolean showAd2) {
        showAd = showAd2;
    }

    public void setCanSkip(boolean canSkip2) {
        canSkip = canSkip2;
    }

    public void setDebug(boolean debug2) {
        debug = debug2;
    }

    public void setScreenType(int type) {
        screenType = type;
    }

    public void setPlaceholder(String placeholder2) {
    }

    public void setSkipText(String skip2) {
        skipText = skip2;
    }

    public void setAppKey(String key2) {
        appKey = key2;
    }

    /**
     * On Android P and newer, a window whose short-to-long side ratio is below 0.8 may draw into
     * the display cutout on the short edges. A 1080x2340 phone gives about 0.46 and gets
     * short-edges mode, while a square 1600x1600 screen at 1.0 keeps the default mode. Older
     * platforms are left untouched.
     */
    public void enableCutoutMode(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
            int screenHeight = activity.getResources().getDisplayMetrics().heightPixels;
            Logger.d(HexDecryptUtils.decrypt(new byte[]{}, 63), HexDecryptUtils.decrypt(new byte[]{}, 154) + screenWidth + Base64DecryptUtils.decrypt(new byte[]{}, 64) + screenHeight);
            // ratio of the short side to the long side
            double ratio;
            if (screenWidth < screenHeight) {
                ratio = DeviceUtils.divide2(screenWidth, screenHeight, 1);
            } else {
                ratio = DeviceUtils.divide2(screenHeight, screenWidth, 1);
            }
            Logger.d(Base64DecryptUtils.decrypt(new byte[]{}, 29), Base64DecryptUtils.decrypt(new byte[]{}, 25) + ratio);

            if (ratio < 0.8) {
                WindowManager.LayoutParams params = activity.getWindow().getAttributes();
                params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                activity.getWindow().setAttributes(params);
            }
        }

    }


}
