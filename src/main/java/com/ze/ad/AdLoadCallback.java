package com.ze.ad;

import com.android.lib.string.decrypt.HexDecryptUtils;

import app.channel.callback.ChannelCallback;
import app.channel.model.ChannelExtras;
import app.channel.model.ChannelInfo;
import app.dialog.ReportManager;

/**
 * 渠道回调：渠道可用时清理本地缓存记录。
 */
public class AdLoadCallback implements ChannelCallback {
    public final AdLoadTask task;

    public AdLoadCallback(AdLoadTask task) {
        this.task = task;
    }

    @Override
    public void onChannelResult(ChannelInfo channelInfo, ChannelExtras reportResult) {
        if (channelInfo == null || !channelInfo.isEnabled()) return;
        ReportManager.getInstance().removeFromCache(HexDecryptUtils.decrypt(new byte[]{}, 191), task.adKey);
        ReportManager.getInstance().removeEntry(channelInfo.getName(), task.adKey);
    }
}
