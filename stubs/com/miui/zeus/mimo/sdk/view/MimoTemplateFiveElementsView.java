// Stand-in for the ad SDK's template five-elements row (developer, version, permissions, privacy): a plain view, only its type is used here.
package com.miui.zeus.mimo.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class MimoTemplateFiveElementsView extends LinearLayout {
    public MimoTemplateFiveElementsView(Context context) {
        super(context);
    }

    public MimoTemplateFiveElementsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface g {
        void a(View view, String url);

        void b(View view, String url);
    }

    public int textColor;
    public g onItemClickListener;

    public void setTextColor(int color) {
        textColor = color;
    }

    public void a(String appName, String developer, String version, String privacyUrl, String permissionUrl,
                  boolean showLinks, boolean shadow) {
    }

    public void setOnItemClickListener(g listener) {
        onItemClickListener = listener;
    }
}
