package app.core.registry.modules;

public interface InitHandler extends LifecycleHandler {
}
