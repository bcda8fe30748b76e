/*
 * Loads one ad with the loader and params from BaseTask and reports the result through an optional
 * Callback. Failures carry code 20002 when no loader is set and 20003 when load returns null. They
 * carry 20004 with the exception message when anything in the try throws. A non-null loader is
 * always released afterwards, and release errors are only logged.
 */
package com.jd.ad.sdk.task;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.jd.ad.sdk.util.LogUtil;

public class AdLoadTask extends BaseTask implements Runnable {

    public interface Callback {
        void onSuccess(AdData result);
        void onFailure(int code, String msg);
    }

    /**
     * May stay null; reports are then skipped, while loading and release still run.
     */
    public Callback callback;

    public AdLoadTask(TaskParams params) {
        super(params);
    }

    public void setCallback(Callback callback){
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            if (loader == null) {
                if (callback != null) {
                    // 没有加载器对象
                    callback.onFailure(20002, HexDecryptUtils.decrypt(new byte[]{}, 15));
                }
                return;
            }
            AdData adData = loader.load(params);
            if (adData == null) {
                if (callback != null) {
                    // 没有广告对象返回
                    callback.onFailure(20003, HexDecryptUtils.decrypt(new byte[]{}, 213));
                }
            } else {
                // An exception thrown by onSuccess is caught below and also reported as a 20004
                // failure.
                if (callback != null) {
                    // 广告对象返回
                    callback.onSuccess(adData);
                }
            }
        } catch (Exception e) {
            if (callback != null) {
                // 异常返回
                callback.onFailure(20004, e.getMessage());
            }
        } finally {
            if (loader != null) {
                try {
                    // 任务完成之后对加载器进行清理
                    loader.release();
                } catch (Exception e) {
                    LogUtil.log(Base64DecryptUtils.decrypt(new byte[]{}, 21), e.getMessage());
                }
            }
        }
    }
}
