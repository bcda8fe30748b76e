package app.core.registry.modules;

public interface ModuleEntry {
}
