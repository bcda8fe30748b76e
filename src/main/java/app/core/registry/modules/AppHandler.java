package app.core.registry.modules;

import registry.lifecycle.SdkLifecycle;

public interface AppHandler extends SdkLifecycle {
}
