package app.core.common.base.registry.service;

import android.content.Context;

import app.core.common.base.registry.callback.Callback.IdCardListener;

/**
 * The age gate module, as the registry hands it out ({@code ModuleRegistry.authService}).
 */
public interface AuthService extends app.core.registry.modules.AuthService {

    void setStatus(int status);

    void addListener(IdCardListener listener);

    void initialize(Context context) throws InterruptedException;

    int getState();
}
