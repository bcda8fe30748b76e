/*
 * Shows a fresh countdown dialog for the instance, context and tag captured by RetryClickListener,
 * with a fixed 120 seconds.
 */
package app.idcard;

import com.android.lib.string.decrypt.Base64DecryptUtils;

import app.work.DurationFormat;

public class RetryRunnable implements Runnable {
    public final RetryClickListener clickListener;

    public RetryRunnable(RetryClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void run() {
        // The 120 in the text and the delay must match; confirming schedules ExitWorker with KEEP,
        // so a job already queued for this tag stays.
        NoticeDialog.showCountdown(
                clickListener.notice,
                clickListener.context,
                Base64DecryptUtils.decrypt(new byte[]{}, 255) +
                DurationFormat.formatDuration(120) +
                Base64DecryptUtils.decrypt(new byte[]{}, 145),
                clickListener.tag,
                120
        );
    }
}
