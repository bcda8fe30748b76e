package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.paysdk.PaySdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;


@RunWith(RobolectricTestRunner.class)
public class PayOrderTest {

    /** The game's order parameters under the labels PayManager2 reads them by: pay code, price and count. */
    public static HashMap<String, String> order(String payCode) {
        HashMap<String, String> params = new HashMap<>();
        params.put("b178", payCode);
        params.put("b50", payCode);
        params.put("h99", "1");
        params.put("h86", "1");
        params.put("h121", "1");
        params.put("h202", "1");
        return params;
    }

    @Test
    public void orderTakesItsFeeItemAndATradeIdStoresIt() {
        PayTests.startGame();
        PayManager2 pay = PayManager2.getInstance();

        pay.orderPay(1, order("2"));
        assertEquals("3000", pay.getOrderTempInfo().get("h67"));

        // the stand-in gives no trade id: the test answers as a billing SDK that gives one
        TrackingConfig trade = new TrackingConfig();
        trade.setUserId("T-1");
        PaySdk.tradeIdListener.onTradeId(trade);
        assertEquals("3000", pay.getPayGiftParam("T-1", false).get("h67"));
    }

    @Test
    public void unknownFeeIdPlacesNoOrder() {
        PayTests.startGame();
        PayManager2 pay = PayManager2.getInstance();
        pay.clearOrderTempInfo();
        PaySdk.setTradeIdListener(null);

        pay.orderPay(1, order("99"));
        assertTrue(pay.getOrderTempInfo().isEmpty());
        assertNull(PaySdk.tradeIdListener);
    }
}
