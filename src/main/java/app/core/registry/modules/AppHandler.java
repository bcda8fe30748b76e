package app.core.registry.modules;

public interface AppHandler extends LifecycleHandler {
}
