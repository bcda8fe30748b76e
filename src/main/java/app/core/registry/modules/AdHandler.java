package app.core.registry.modules;

public interface AdHandler extends LifecycleHandler {
}
