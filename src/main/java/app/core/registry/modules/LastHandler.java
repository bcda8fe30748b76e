package app.core.registry.modules;

import registry.lifecycle.SdkLifecycle;

public interface LastHandler extends SdkLifecycle {
}
