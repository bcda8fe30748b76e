package app.ad.util;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

/**
 * 模板类型与布局: 模板广告由模板视图绘制, 其余类型用以类型命名的布局
 */
public class LayoutMetrics {

    public static int resolveHintId(String templateType) {
        return ResourceIds.getLayoutId(templateType);
    }

    public static int resolveTitleId(String templateType) {
        return resolveHintId(templateType);
    }

    public static boolean isNotListed(String templateType) {
        BaseAdInfo info = new BaseAdInfo();
        info.templateType = templateType;
        return AdTemplateUtils.isSupportedTemplate(info);
    }

    public static boolean isExcluded(String templateType) {
        return isNotListed(templateType);
    }

    public static boolean isUnrecognized(String templateType) {
        return isNotListed(templateType);
    }
}
