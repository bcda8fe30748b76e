package app.core.registry.modules;

public interface BlockHandler extends LifecycleHandler {
}
