/*
 * Makes sure the ad view resolved for an item has a cover image and that the cover's width and
 * height are written into the view's controller extras, or reports an error when this is not
 * possible. ResultHandler's singleton resolves the view, and one of three cases follows in order.
 * If the view has tags, the first tag is loaded as an image URL through the default ImageCache. If
 * it already has a cover, that cover's size is recorded at once. If it has no icon URL, no ad view
 * and a click URL unlike a fixed value, an error is sent. The image load is asynchronous, so in
 * the first case the cover and extras are set after loadAdImage has returned; a null item does
 * nothing.
 */
package ad.loader;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import ad.mediation.agent.base.AdItem;
import ad.mediation.agent.base.ResultHandler;
import misadex.sdk.ads.nativead.BaseAdView;
import app.core.storage.Logger;
import image.cache.ImageCache;

import java.util.HashMap;

/**
 * 广告图片加载类
 * <p>
 * 负责加载广告中的图片资源
 * 支持异步加载和加载结果回调处理
 */
public class AdImageLoader {
    /**
     * 加载广告图片
     * <p>
     * 功能流程：
     * 1. 参数校验（adItem不为null）
     * 2. 通过AdManager2创建广告视图对象
     * 3. 检查标签图片、已有封面、图标URL、广告View
     * 4. 如果存在标签图片，异步加载并设置为广告封面
     * 5. 记录图片尺寸到extras中
     * 6. 处理加载失败的情况，上报相应状态
     *
     * @param adItem 广告项数据
     */
    public static void loadAdImage(AdItem adItem) {
        // 参数检验：adItem不能为null
        if (adItem != null) {
            // 通过AdManager2创建广告视图对象
            BaseAdView view = ResultHandler.getInstance().resolveAdView(adItem);
            // 视图创建失败
            if (view == null) {
                // 上报失败状态
                adItem.reportFailure(HexDecryptUtils.decrypt(new byte[]{}, 87), HexDecryptUtils.decrypt(new byte[]{}, 120), "", "");
                // Returning here keeps the three cases below from calling methods on a null view.
                return;
            }

            // 情况1：视图包含标签图片，需要异步加载图片
            if (view.getTags() != null && view.getTags().size() > 0) {
                // 获取第一个标签作为图片URL
                String url = (String) view.getTags().get(0);
                // The callback captures both view and adItem, and it runs after this method has
                // already returned.
                ImageCache.getDefault().loadImage(ResultHandler.getInstance().getApplication(), url, new ImageCache.Callback() {
                    // The cover is set only when the bitmap is non-null and the view still has no
                    // cover, so a cover set while the load was running is kept and no size is
                    // written.
                    @Override
                    public void onSuccess(String originalUrl, Bitmap bitmap) {
                        // 图片加载成功，且广告View当前无封面时，设置封面
                        if (bitmap != null && view.getCover() == null) {
                            // 将图片设置为广告View的封面
                            view.setCover(bitmap);
                            
                            // 将图片尺寸信息存入extras
                            AdItem controller = view.getController();
                            // Sizes go into the extras of the item returned by the view, not into
                            // adItem, while the log line below uses adItem's ad id and session id;
                            // a null controller or null extras skips the size writes silently.
                            if (controller != null) {
                                HashMap<String, String> extrasMap = controller.getExtras();
                                if (extrasMap != null) {
                                    // Dimensions are stored as decimal strings; for example, a 720
                                    // by 1280 bitmap stores "720" and "1280".
                                    String width = String.valueOf(bitmap.getWidth());
                                    extrasMap.put(HexDecryptUtils.decrypt(new byte[]{}, 142), width);
                                    String height = String.valueOf(bitmap.getHeight());
                                    extrasMap.put(HexDecryptUtils.decrypt(new byte[]{}, 148), height);
                                    Logger.d(HexDecryptUtils.decrypt(new byte[]{}, 84), HexDecryptUtils.decrypt(new byte[]{}, 37) + adItem.getAdId() + HexDecryptUtils.decrypt(new byte[]{}, 219) + adItem.getSessionId());
                                    Logger.d(Base64DecryptUtils.decrypt(new byte[]{}, 117), Base64DecryptUtils.decrypt(new byte[]{}, 176) + bitmap.getWidth() + HexDecryptUtils.decrypt(new byte[]{}, 56) + bitmap.getHeight());
                                }
                            }
                        }
                    }

                    // On failure the URL and the error message are joined into a single message
                    // string, and the view is left without a cover.
                    @Override
                    public void onError(String originalUrl, String errMsg) {
                        // 图片加载失败，上报错误信息
                        adItem.sendError(HexDecryptUtils.decrypt(new byte[]{}, 196), Base64DecryptUtils.decrypt(new byte[]{}, 54) + originalUrl + Base64DecryptUtils.decrypt(new byte[]{}, 142) + errMsg, "", "");
                    }
                });
            } 
            // 情况2：视图已有封面，直接记录尺寸
            else if (view.getCover() != null) {
                // 直接记录已有封面的尺寸信息
                AdItem controller = view.getController();
                // Only reached when the view has no tags, so a tagged view that already has a
                // cover always takes the asynchronous path above.
                if (controller != null) {
                    HashMap<String, String> extrasMap = controller.getExtras();
                    if (extrasMap != null) {
                        String width = String.valueOf(view.getCover().getWidth());
                        extrasMap.put(HexDecryptUtils.decrypt(new byte[]{}, 97), width);
                        String height = String.valueOf(view.getCover().getHeight());
                        extrasMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 202), height);
                    }
                }
            } 
            // 情况3：图标URL为空、无广告View且点击URL与指定值不同时，上报错误
            else if (TextUtils.isEmpty(view.getIconUrl()) && view.getAdView() == null
                    && !TextUtils.equals(view.getClickUrl(), HexDecryptUtils.decrypt(new byte[]{}, 14))) {
                // When none of the three cases match, for example a view with no tags, no cover
                // and a non-empty icon URL, nothing is reported.
                adItem.sendError(HexDecryptUtils.decrypt(new byte[]{}, 38), Base64DecryptUtils.decrypt(new byte[]{}, 244), "", "");
            }
        }
    }

}
