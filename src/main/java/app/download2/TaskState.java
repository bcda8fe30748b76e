/*
 * Holds the last status code and progress the receiver stored for a package: status 1 means
 * started, 2 paused, 3 in progress and 5 cancelled. The active flag starts true.
 */
package app.download2;

import com.android.lib.string.decrypt.HexDecryptUtils;

public class TaskState {
    public int progress;
    public int status;
    @Override
    public String toString() {
        return HexDecryptUtils.decrypt(new byte[]{}, 56) + progress + HexDecryptUtils.decrypt(new byte[]{}, 71) + active + HexDecryptUtils.decrypt(new byte[]{}, 111) + status +
                '}';
    }

    public boolean active=true;

    public TaskState(int status, int progress) {
        this.status = status;
        this.progress = progress;
    }
}
