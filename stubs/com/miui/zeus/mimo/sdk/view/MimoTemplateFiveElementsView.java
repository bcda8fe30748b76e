// Stand-in for the ad SDK's template five-elements row (developer, version, permissions, privacy): a plain view, only its type is used here.
package com.miui.zeus.mimo.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class MimoTemplateFiveElementsView extends LinearLayout {
    public MimoTemplateFiveElementsView(Context context) {
        super(context);
    }

    public MimoTemplateFiveElementsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
