/*
 * Plain mutable holder for one stored row: a tag, content text, optional JSON extras, a count
 * derived from those extras, and a timestamp. toString joins all of these fields into a single
 * line.
 */
package com.xiaomi.onetrack.config;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import org.json.JSONObject;

public class Record {
    public String content;
    public JSONObject extras;
    public long count;
    public String tag;
    public long timestamp;

    @Override
    public String toString() {
        return HexDecryptUtils.decrypt(new byte[]{}, 83) + this.tag + '\'' + HexDecryptUtils.decrypt(new byte[]{}, 222) + this.count + HexDecryptUtils.decrypt(new byte[]{}, 182) + this.timestamp + HexDecryptUtils.decrypt(new byte[]{}, 104) + this.content + '\'' + Base64DecryptUtils.decrypt(new byte[]{}, 238) + this.extras + '\'' + '}';
    }
}
