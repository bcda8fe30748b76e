package app.channel.callback;

import app.channel.model.ChannelExtras;
import app.channel.model.ChannelInfo;

/**
 * Receives the status of a stored order: its status and its record.
 */
public interface ChannelCallback {

    void onChannelResult(ChannelInfo channelInfo, ChannelExtras extras);
}
