package app.module.init;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import registry.ModuleRegistry;

@RunWith(RobolectricTestRunner.class)
public class ModuleStageTest {

    @Test
    public void listedModulesDelayTheStageFiveSecondsAndTheListenerRunsOnce() {
        AtomicInteger loads = new AtomicInteger();
        ModuleRegistry.actionHandler.register(loads::incrementAndGet);
        ModuleRegistry.actionHandler.onInit(null);

        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertEquals(0, loads.get());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(1, loads.get());
        ModuleManager.getModuleManager().reportStage(2);
        ShadowLooper.idleMainLooper();
        assertEquals(1, loads.get());
    }

    @Test
    public void withNoModuleListedTheStageComesAtOnce() {
        ArrayList<String> listed = new ArrayList<>(ModuleManager.moduleClassNames);
        ModuleManager.moduleClassNames.clear();
        AtomicInteger loads = new AtomicInteger();
        ModuleManager manager = new ModuleManager();
        manager.setCallback(loads::incrementAndGet);
        manager.init();
        ModuleManager.moduleClassNames.addAll(listed);

        ShadowLooper.idleMainLooper();
        assertEquals(1, loads.get());
    }
}
