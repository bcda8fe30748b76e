package app.core.registry.modules;

public interface LastHandler extends LifecycleHandler {
}
