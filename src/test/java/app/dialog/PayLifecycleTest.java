package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import registry.ModuleRegistry;

@RunWith(RobolectricTestRunner.class)
public class PayLifecycleTest {

    @Test
    public void payModuleIsTheLifecycleListenerAndReadsTheFeeFilesAtInit() {
        PayTests.startGame();

        assertTrue(ModuleRegistry.listener instanceof LifecycleBridge);
        // the hook's init reached PayManager, whose plugins read their fee files from assets
        assertEquals("60 gems", PayManager2.getInstance().getDefaultFeeInfo().findItem(1).getName());
        assertEquals(3000, PayManager2.getInstance().getFeeInfo(10).findItem(2).getType());
    }
}
