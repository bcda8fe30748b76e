// Stand-in for the ad SDK's install-popup view, style B (activate.view.ActivatePopupStyleViewB): style A's title and open/cancel buttons, with an icon.
package com.miui.zeus.mimo.sdk.activate.view;

import android.content.Context;
import android.widget.ImageView;

public class ActivatePopupStyleViewB extends ActivatePopupStyleViewA {
    public final ImageView image;
    public String imageUrl;

    public ActivatePopupStyleViewB(Context context) {
        super(context);
        image = new ImageView(context);
        addView(image, 1);
    }

    public static ActivatePopupStyleViewB a(Context context) {
        return new ActivatePopupStyleViewB(context);
    }

    public void setImage(String url) {
        imageUrl = url;
    }
}
