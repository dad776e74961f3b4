/*
 * Tests PurchaseManager.handlePurchases with a BillingClient built in the test. Both the client's
 * listener and each call's callback append response codes to answers. Idling the main looper
 * delivers the callbacks, and the list is then compared in call order.
 */
package com.km.inapppurchase;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PurchaseManagerTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    private final List<Integer> answers = new ArrayList<>();
    /**
     * The client is only built and never connected; its purchases listener also records into
     * answers, so any stray update would show up in the comparison.
     */
    private final BillingClient client = BillingClient.newBuilder(ctx).enablePendingPurchases()
            .setListener((r, p) -> answers.add(r.getResponseCode())).build();

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds a Purchase from JSON with one product id, the given state and acknowledged flag,
     * token "t", and an empty signature.
     */
    private static Purchase purchase(int state, boolean acknowledged) throws Exception {
        return new Purchase("{\"productIds\":[\"multiphotocamera.onetime01\"],\"purchaseState\":" + state
                + ",\"acknowledged\":" + acknowledged + ",\"purchaseToken\":\"t\"}", "");
    }

    @Test
    public void onlyPurchasedItemsAcknowledge() throws Exception {
        // A pending purchase is answered with ITEM_NOT_OWNED, while one already purchased and
        // acknowledged is answered with OK.
        PurchaseManager.handlePurchases(client, Arrays.asList(purchase(Purchase.PurchaseState.PENDING, false)),
                r -> answers.add(r.getResponseCode()));
        PurchaseManager.handlePurchases(client, Arrays.asList(purchase(Purchase.PurchaseState.PURCHASED, true)),
                r -> answers.add(r.getResponseCode()));
        // The callbacks arrive through the main looper, so answers stays empty until this idle.
        idle();
        assertEquals(Arrays.asList(BillingClient.BillingResponseCode.ITEM_NOT_OWNED,
                BillingClient.BillingResponseCode.OK), answers);
    }
}
