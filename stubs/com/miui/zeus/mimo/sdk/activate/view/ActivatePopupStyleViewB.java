// Stand-in for the ad SDK's install-popup view, style B (activate.view.ActivatePopupStyleViewB): a title, an icon and open/cancel buttons.
package com.miui.zeus.mimo.sdk.activate.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ActivatePopupStyleViewB extends LinearLayout {
    public final TextView title;
    public final ImageView image;
    public String imageUrl;
    public final Button openBtn;
    public final Button cancelBtn;

    public ActivatePopupStyleViewB(Context context) {
        super(context);
        setOrientation(VERTICAL);
        title = new TextView(context);
        addView(title);
        image = new ImageView(context);
        addView(image);
        openBtn = new Button(context);
        openBtn.setText("open");
        addView(openBtn);
        cancelBtn = new Button(context);
        cancelBtn.setText("cancel");
        addView(cancelBtn);
    }

    public static ActivatePopupStyleViewB a(Context context) {
        return new ActivatePopupStyleViewB(context);
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void setImage(String url) {
        imageUrl = url;
    }
    public void setClickOpenBtn(View.OnClickListener listener) {
        openBtn.setOnClickListener(listener);
    }

    public void setClickCancelBtn(View.OnClickListener listener) {
        cancelBtn.setOnClickListener(listener);
    }
}
