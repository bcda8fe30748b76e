package com.xiaomi.onetrack.schedule;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.database.EventStore;
import com.xiaomi.onetrack.model.EventRecord;
import com.xiaomi.onetrack.net.HttpClient;
import com.xiaomi.onetrack.net.NetworkUtils;
import com.xiaomi.onetrack.util.DeviceInfoUtil;
import com.xiaomi.onetrack.util.Logger;

import java.util.ArrayList;

public class UploadTask {
    private static final String tag = null;

    public static void upload() {
        try {
            boolean can = canUpload();
            if (!can) {
                return;
            }
            Logger.i(Base64DecryptUtils.decrypt(new byte[]{}, 106),
                    HexDecryptUtils.decrypt(new byte[]{}, 164));
            int times = 0;
            int batchSize = 20;
            while (true) {
                if (times > batchSize) {
                    break;
                }

                // delete any sent event
                EventStore.getInstance().removeSent();
                QueryResult result = EventStore.getInstance().queryEvents();
                if (result == null || result.records == null || result.records.size() <= 0) {
                    byte[] bs = new byte[21];
                    bs[0] = 103;
                    bs[1] = 43;
                    bs[2] = 121;
                    bs[3] = 65;
                    bs[4] = 55;
                    bs[5] = 73;
                    bs[6] = 88;
                    bs[7] = 114;
                    bs[8] = 106;
                    bs[9] = 78;
                    bs[10] = 109;
                    bs[11] = 112;
                    bs[12] = 120;
                    bs[13] = 97;
                    bs[14] = 114;
                    bs[15] = 76;
                    bs[16] = 114;
                    bs[17] = 56;
                    bs[18] = 113;
                    bs[19] = 52;
                    bs[20] = 10;
                    Logger.i(Base64DecryptUtils.decrypt(bs, 211),
                            Base64DecryptUtils.decrypt(new byte[]{}, 51));
                    break;
                }

                ArrayList<Integer> successStatus = new ArrayList<>();
                ArrayList<Integer> failedStatus = new ArrayList<>();
                for (EventRecord evt : result.records) {
                    boolean success = HttpClient.followRedirects(evt.getAppId());
                    int status = evt.getType();
                    if (success) {
                        successStatus.add(status);
                    } else {
                        failedStatus.add(status);
                    }
                }
                if (successStatus.size() > 0) {
                    EventStore.getInstance().deleteByIds(successStatus);
                }
                if (failedStatus.size() > 0) {
                    EventStore.getInstance().markSent(failedStatus);
                }

                times++;
                if (result.finished) {
                    byte[] bs = new byte[21];
                    bs[0] = 73;
                    bs[1] = 48;
                    bs[2] = 119;
                    bs[3] = 103;
                    bs[4] = 84;
                    bs[5] = 67;
                    bs[6] = 86;
                    bs[7] = 76;
                    bs[8] = 76;
                    bs[9] = 72;
                    bs[10] = 107;
                    bs[11] = 74;
                    bs[12] = 90;
                    bs[13] = 81;
                    bs[14] = 112;
                    bs[15] = 114;
                    bs[16] = 68;
                    bs[17] = 50;
                    bs[18] = 111;
                    bs[19] = 89;
                    bs[20] = 10;
                    Logger.i(Base64DecryptUtils.decrypt(bs, 115),
                            HexDecryptUtils.decrypt(new byte[]{}, 9));
                    break;
                }
            }
        } catch (Throwable e) {
            Logger.i(Base64DecryptUtils.decrypt(new byte[]{}, 236),
                    HexDecryptUtils.decrypt(new byte[]{}, 151) + e.getMessage());
        }
    }

    private static boolean canUpload() {
        if (DeviceInfoUtil.isRestricted(HexDecryptUtils.decrypt(new byte[]{}, 72))) {
            Logger.i(HexDecryptUtils.decrypt(new byte[]{}, 197),
                    HexDecryptUtils.decrypt(new byte[]{}, 105));
            return false;
        }

        if (!NetworkUtils.isNetworkConnected()) {
            Logger.i(Base64DecryptUtils.decrypt(new byte[]{}, 123),
                    Base64DecryptUtils.decrypt(new byte[]{}, 140));
            return false;
        }

        if (EventStore.getInstance().getCount() == 0) {
            Logger.i(Base64DecryptUtils.decrypt(new byte[]{}, 179),
                    HexDecryptUtils.decrypt(new byte[]{}, 121));
            return false;
        }

        return true;
    }

}
