package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import com.ze.ad.AdSlotController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import celb.work.SKUPlayerAcitvity;

@RunWith(RobolectricTestRunner.class)
public class PayFailDialogTest {

    public static TrackingConfig order(String orderId) {
        TrackingConfig order = new TrackingConfig();
        order.setUserId(orderId);
        order.setPayCode(1);
        order.setPrice(600);
        order.setProductName("60 gems");
        return order;
    }

    /** Counts the orders the billing stand-in answers (each answer is "no trade id"). */
    public static AtomicInteger countOrders() {
        final AtomicInteger orders = new AtomicInteger();
        PayManager2.getInstance().setTradeIdListener(new PayManager.PayCallback() {
            @Override
            public void onTradeId(TrackingConfig trackingConfig) {
            }

            @Override
            public void onIdUnavailable() {
                orders.incrementAndGet();
            }
        });
        return orders;
    }

    @Test
    public void unpaidOrderEndsInTheDialogOfferingBothTypesAndClosingReportsTheFailure() {
        PayTests.startGame();

        // fee item 1 of the default pay type, 11: the billing stand-in hands it to the type-11 plugin unpaid
        PayManager2.getInstance().orderPay(1, "");

        PopupDialog dialog = (PopupDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(View.VISIBLE, dialog.confirmButton.getVisibility());
        assertEquals(View.VISIBLE, dialog.cancelButton.getVisibility());

        dialog.closeButton.performClick();
        assertFalse(dialog.isShowing());
        // no trade id: the failed order is stored without an order id
        assertEquals(2, ReportManager.getInstance().findRecord("").getOrderState());
        assertEquals(11, ReportManager.getInstance().findRecord("").getPayType());
    }

    @Test
    public void theOtherTypeIsPaidFromTheDialog() {
        PayTests.startGame();
        PayManager2.getInstance().orderPay(1, "");
        PopupDialog dialog = (PopupDialog) ShadowDialog.getLatestDialog();
        AtomicInteger orders = countOrders();

        dialog.cancelButton.performClick();
        assertFalse(dialog.isShowing());
        assertEquals(1, orders.get());
        // its unpaid answer takes the same way, to a new pay-fail dialog
        assertNotSame(dialog, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void onlyOnePluginPaysWithItDirectlyAndNoneDoesNothing() {
        SKUPlayerAcitvity game = PayTests.startGame();
        List<AdSlotController> plugins = new ArrayList<>(PayManager.getManager().plugins);
        PayManager.getManager().plugins.remove(PayManager.getManager().findPlugin(10));
        AtomicInteger orders = countOrders();

        // the order, then its unpaid answer paid again directly with the type-11 plugin
        PayManager2.getInstance().orderPay(1, "");
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(2, orders.get());

        PayManager.getManager().plugins.clear();
        PayManager2.getInstance().showPayFailDialog(game, order("F-4"));
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(2, orders.get());
        PayManager.getManager().plugins.addAll(plugins);
    }
}
