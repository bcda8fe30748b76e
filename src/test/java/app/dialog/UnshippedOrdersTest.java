package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;


@RunWith(RobolectricTestRunner.class)
public class UnshippedOrdersTest {

    @Test
    public void paidOrdersAreListedUntilConsumed() throws Exception {
        PayTests.startGame();
        PayManager2 pay = PayManager2.getInstance();

        // no records: code -1 (under its label)
        assertEquals(-1, new JSONObject(pay.getUnshippedOrderList()).getInt("b235"));

        pay.saveOrderState("U-1", 0);
        pay.saveOrderState("U-2", 1);
        JSONObject list = new JSONObject(pay.getUnshippedOrderList());
        assertEquals(200, list.getInt("b26"));
        assertEquals(1, list.getJSONArray("b124").length());
        assertEquals("U-1", list.getJSONArray("b124").getJSONObject(0).getString("h128"));

        final CountDownLatch answered = new CountDownLatch(1);
        final int[] code = new int[1];
        pay.setUnshippedCallback(new PayManager2.UnshippedCallback() {
            @Override
            public void onUnshippedResult(int i, String str) {
                code[0] = i;
                answered.countDown();
            }
        });
        pay.getUnshippedOrderListInThread();
        assertTrue(answered.await(5, TimeUnit.SECONDS));
        assertEquals(1, code[0]);

        assertTrue(new JSONObject(pay.consumeOrderLocked("U-1")).getBoolean("h78"));
        assertEquals("", pay.consumeOrderLocked("U-1"));
        assertEquals(-1, new JSONObject(pay.getUnshippedOrderList()).getInt("b235"));
    }
}
