package app.core.registry.modules;

import registry.lifecycle.SdkLifecycle;

public interface BlockHandler extends SdkLifecycle {
}
