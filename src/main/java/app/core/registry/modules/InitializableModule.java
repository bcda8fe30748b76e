package app.core.registry.modules;

public interface InitializableModule {

    void init();
}
