/*
 * Handles the countdown dialog's cancel view in mode 1: it closes both dialogs held by
 * NoticeDialog, then after one second posts RetryRunnable, which shows a new 120-second countdown
 * under the same tag.
 */
package app.idcard;

import android.content.Context;
import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;

import app.core.storage.MainThread;
import app.core.storage.Logger;

public class RetryClickListener implements View.OnClickListener {
    /**
     * Kept so RetryRunnable can rebuild the countdown with the same instance, context and tag.
     */
    public final NoticeDialog notice;
    public final Context context;
    public final String tag;

    public RetryClickListener(NoticeDialog notice, Context context, String tag) {
        this.notice = notice;
        this.context = context;
        this.tag = tag;
    }

    @Override
    public void onClick(View v) {
        Logger.w(Base64DecryptUtils.decrypt(new byte[]{}, 217), Base64DecryptUtils.decrypt(new byte[]{}, 254));
        if (NoticeDialog.getTipDialog(notice) != null) {
            NoticeDialog.getTipDialog(notice).dismiss();
        }
        if (NoticeDialog.getMainDialog(notice) != null) {
            NoticeDialog.getMainDialog(notice).cancel();
        }
        MainThread.postDelayed2(new RetryRunnable(this), 1000L);
    }
}
