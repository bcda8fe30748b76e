package app.core.registry.modules;

public interface AdCallback {
}
