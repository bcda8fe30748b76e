/*
 * Adapts the AuthService contract onto two singletons. Status reports, listeners and the state
 * query go to ReportClient, and initialize sets up the age gate through NoticeDialog and then
 * logs. The class holds no state of its own, so getState reads ReportClient's accumulatedCount
 * field directly.
 */
package app.idcard;

import android.content.Context;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.razerdp.annotations.modules.ServiceImpl;

import app.core.storage.Logger;
import app.core.common.base.registry.callback.Callback.IdCardListener;
import app.core.common.base.registry.service.AuthService;

@ServiceImpl
public class IdCardServiceImpl implements AuthService {

    @Override
    public void setStatus(int status) {
        // The second argument to addCount is always null from this path.
        ReportClient.getInstance().addCount(status, null);
    }

    @Override
    public void addListener(IdCardListener listener) {
        // A null listener is dropped silently instead of being queued.
        if (listener == null)
            return;
        ReportClient.getInstance().addTask(listener);
    }

    @Override
    public void initialize(Context context) throws InterruptedException {
        NoticeDialog ageGateDialog = NoticeDialog.getInstance();

        // getInstance may return null, and then the age-gate setup is skipped but the log line
        // still runs.
        if (ageGateDialog != null)
            ageGateDialog.initAgeGate(context);
        Logger.i(HexDecryptUtils.decrypt(new byte[]{}, 9), HexDecryptUtils.decrypt(new byte[]{}, 19));
    }

    @Override
    public int getState() {
        return ReportClient.getInstance().accumulatedCount;
    }
}
