/*
 * Builds a full-window, transparent dialog from a layout resource looked up by name. It binds a
 * body panel, an image, confirm, cancel and close controls, and two container layouts whose
 * vertical order depends on a stored layout mode. The constructor runs initViews, which finds the
 * views and attaches click handlers that forward to the listener fields. It then sizes and places
 * the body, image and close button from dp values, depending on whether the screen is landscape or
 * portrait. Callers supply behaviour afterwards through the three setters, and only the close
 * control dismisses the dialog by itself.
 */
package app.dialog;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.core.dispatch.DensityUtils;
import app.core.storage.Logger;
import app.core.storage.PrefsUtils;

/**
 * 带确认、取消和关闭按钮的对话框
 */
public class PopupDialog extends Dialog{
    public LinearLayout bodyLayout;
    public LinearLayout footerLayout;
    public LinearLayout buttonLayout;
    public ImageView image;
    public ImageView closeButton;
    public View confirmButton;
    public View cancelButton;
    /**
     * Read at click time, so a listener set after construction still takes effect; null means the
     * click does nothing.
     */
    public View.OnClickListener confirmListener = null;
    public View.OnClickListener cancelListener = null;
    public View.OnClickListener closeListener = null;
    /**
     * Resource ids of the layouts bound to footerLayout and buttonLayout, also used as anchors for
     * the BELOW rules.
     */
    public int imageId,buttonId;
    /**
     * 0 places buttonLayout below footerLayout, 1 places footerLayout below buttonLayout, and any
     * other value keeps the arrangement from the layout resource.
     */
    public int layoutMode;

    public PopupDialog(Context context) {
        super(context);
        initViews(context);
    }

    /**
     * Hides the cancel control when the listener is null and shows it otherwise; this needs
     * initViews to have found the layout, since cancelButton is dereferenced.
     */
    public void setCancelListener(View.OnClickListener listener) {
        cancelButton.setVisibility(listener==null?View.GONE:View.VISIBLE);
        cancelListener = listener;
    }

    public void setConfirmListener(View.OnClickListener listener) {
        confirmButton.setVisibility(listener==null?View.GONE:View.VISIBLE);
        this.confirmListener = listener;
    }

    /**
     * Only stores the listener; the close control stays visible either way and still dismisses the
     * dialog.
     */
    public void setCloseListener(View.OnClickListener listener) {
        this.closeListener = listener;
    }



    public void initViews(Context context) {
        int buttonResId = context.getResources().getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 186), HexDecryptUtils.decrypt(new byte[]{}, 96), context.getPackageName());
        layoutMode = PrefsUtils.getInt(HexDecryptUtils.decrypt(new byte[]{}, 80), Base64DecryptUtils.decrypt(new byte[]{}, 36), 0);
        // getIdentifier yields 0 for a missing resource, and then all of the setup below is
        // skipped, leaving every view field null.
        if(buttonResId!=0){
            // The layout's root must be a RelativeLayout; the cast fails otherwise, and the
            // RelativeLayout params set below rely on it.
            RelativeLayout dialogLayout = (RelativeLayout) LayoutInflater.from(context).inflate(buttonResId,null);
            // 在这里要通过对话框的资源来定位所有控件对象
            int tempBodyLayout = context.getResources().getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 4), Base64DecryptUtils.decrypt(new byte[]{}, 31), context.getPackageName());
            int tempImageId = context.getResources().getIdentifier(HexDecryptUtils.decrypt(new byte[]{}, 191), HexDecryptUtils.decrypt(new byte[]{}, 207), context.getPackageName());
            bodyLayout = (LinearLayout) dialogLayout.findViewById(tempBodyLayout);
            image =  (ImageView) dialogLayout.findViewById(tempImageId);
            int resId = context.getResources().getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 77), Base64DecryptUtils.decrypt(new byte[]{}, 229), context.getPackageName());
            confirmButton = dialogLayout.findViewById(resId);
            resId = context.getResources().getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 250), Base64DecryptUtils.decrypt(new byte[]{}, 155), context.getPackageName());
            cancelButton = dialogLayout.findViewById(resId);
            int closeResId=context.getResources().getIdentifier(HexDecryptUtils.decrypt(new byte[]{}, 175), HexDecryptUtils.decrypt(new byte[]{}, 159), context.getPackageName());
            closeButton = dialogLayout.findViewById(closeResId);
            //获取id
            imageId =getContext().getResources().getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 116), HexDecryptUtils.decrypt(new byte[]{}, 59), getContext().getPackageName());
            // imageId and buttonId are resolved through the dialog's getContext() rather than the
            // constructor argument.
            buttonId = getContext().getResources().getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 93), Base64DecryptUtils.decrypt(new byte[]{}, 231), getContext().getPackageName());
            footerLayout=dialogLayout.findViewById(imageId);
            buttonLayout=dialogLayout.findViewById(buttonId);
            //调整位置
            if(layoutMode==0){
                RelativeLayout.LayoutParams buttonParam=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Anchoring to imageId positions buttonLayout under the view bound to
                // footerLayout, with a 20dp gap.
                buttonParam.addRule(RelativeLayout.BELOW,imageId);
                buttonParam.topMargin= DensityUtils.dpToPx(context,20);
                buttonLayout.setLayoutParams(buttonParam);
            }else if(layoutMode==1){
                RelativeLayout.LayoutParams buttonParam=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                buttonParam.addRule(RelativeLayout.BELOW,buttonId);
                buttonParam.topMargin= DensityUtils.dpToPx(context,20);
                footerLayout.setLayoutParams(buttonParam);
            }
            // 设置关闭图标的点击事件监听器
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                        //初始透明度值
                        ObjectAnimator alphaAnim=ObjectAnimator.ofFloat(view,View.ALPHA,0f,1.0f);
                        // The fade starts on the clicked view, then the listener runs and dismiss
                        // follows at once, without waiting for the 300ms animation to end.
                        alphaAnim.setDuration(300);
                        alphaAnim.start();


                    if (closeListener != null) {
                        closeListener.onClick(view);
                    }
                    dismiss();
                }
            });
            // Confirm and cancel only forward the click; closing the dialog after them is left to
            // the supplied listener.
            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (confirmListener != null) {
                      confirmListener.onClick(v);
                    }
                }
            });
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cancelListener != null) {
                      cancelListener.onClick(v);
                    }
                }
            });

            //按横屏、竖屏两种场景，指定图片、背景板和关闭按钮的高宽和位置。
            //设定尺寸的主要逻辑是靠dp值在不同分辨率的机器上适配。
            DisplayMetrics displayMetrics = new DisplayMetrics();
            // The default display's pixel size picks the landscape or portrait branch; a square
            // screen takes the portrait branch.
            getWindow().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int ScreenWidth = displayMetrics.widthPixels;
            int ScreenHeight = displayMetrics.heightPixels;
            int FullBgWidth = DensityUtils.dpToPx(context,60);
            int MaxImageWidth=DensityUtils.dpToPx(context,340);
            String msg=Base64DecryptUtils.decrypt(new byte[]{}, 182)+MaxImageWidth+Base64DecryptUtils.decrypt(new byte[]{}, 57)+ScreenWidth+HexDecryptUtils.decrypt(new byte[]{}, 7)+ScreenHeight;
            Logger.w(Base64DecryptUtils.decrypt(new byte[]{}, 86),msg);

            if (ScreenWidth>ScreenHeight) {
                // In landscape the 340dp limit is cut to the screen height so the panel fits
                // vertically.
                if(MaxImageWidth>ScreenHeight){
                    MaxImageWidth=ScreenHeight;
                }
                // 调整背景板的宽高以便符合比例
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(MaxImageWidth-FullBgWidth,MaxImageWidth-FullBgWidth-DensityUtils.dpToPx(context,10));
                params.bottomMargin = -1*FullBgWidth;//负值的margin即偏移
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                bodyLayout.setLayoutParams(params);
                msg=Base64DecryptUtils.decrypt(new byte[]{}, 102)+MaxImageWidth;
                Logger.w(Base64DecryptUtils.decrypt(new byte[]{}, 10),msg);
                msg=HexDecryptUtils.decrypt(new byte[]{}, 78)+FullBgWidth;
                Logger.w(HexDecryptUtils.decrypt(new byte[]{}, 164),msg);
                // 调整图片的宽高
                params = new RelativeLayout.LayoutParams(MaxImageWidth-DensityUtils.dpToPx(context,70)*2, FullBgWidth);
                params.bottomMargin=DensityUtils.dpToPx(context,-34);
                params.topMargin = DensityUtils.dpToPx(context,10);
                params.addRule(RelativeLayout.ABOVE, tempBodyLayout);
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                image.setLayoutParams(params);
                // 调整关闭按钮的位置
                int l = DensityUtils.dpToPx(context,40);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(l, l);
                // The 40dp close button sits to the right of the image with 10dp left and 18dp top
                // margins; the portrait branch keeps its position from the layout resource.
                layoutParams.addRule(RelativeLayout.RIGHT_OF,tempImageId);
                layoutParams.leftMargin=DensityUtils.dpToPx(context,10);
                layoutParams.topMargin=DensityUtils.dpToPx(context,18);
                closeButton.setLayoutParams(layoutParams);
            }else { // 竖屏
                // 调整背景板的宽度
                int leftWidth = DensityUtils.dpToPx(context,30);
                // In portrait the height is the uncapped 340dp, while the width follows the window
                // less 30dp on each side.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams
                        (RelativeLayout.LayoutParams.MATCH_PARENT, MaxImageWidth);
                params.leftMargin=params.rightMargin=leftWidth;
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                bodyLayout.setLayoutParams(params);

                // 调整图片的宽高
                leftWidth = DensityUtils.dpToPx(context,70);
                // The image spans the width less 70dp on each side and is 60dp high, overlapping
                // the body's top by the -22dp bottom margin.
                params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, FullBgWidth);
                params.leftMargin=params.rightMargin=leftWidth;
                params.bottomMargin=DensityUtils.dpToPx(context,-22);//负值的margin即偏移
                params.addRule(RelativeLayout.ABOVE, tempBodyLayout);
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                image.setLayoutParams(params);
            }

            // Android requires window features to be requested before setContentView, so this
            // order must stay.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            this.setContentView(dialogLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            Window window = getWindow();
            // The window fills the screen with a transparent background and no dimming, so
            // everything visible comes from dialogLayout itself.
            if (window!=null) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND); // 去掉可能影响窗口背景亮暗的标志。
                window.getDecorView().setPadding(0, 0, 0, 0); // 取消内边距。
                window.setBackgroundDrawable(new ColorDrawable(0)); // 设置完全透明的窗口背景。
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                window.setDimAmount(0.0f); // 设置窗口阴影强度为0.
            }

        }


    }
}
