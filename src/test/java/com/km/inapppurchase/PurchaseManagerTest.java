package com.km.inapppurchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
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
    private final BillingClient client = BillingClient.newBuilder(ctx).enablePendingPurchases()
            .setListener((r, p) -> answers.add(r.getResponseCode())).build();

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Purchase purchase(int state, boolean acknowledged) throws Exception {
        return new Purchase("{\"productIds\":[\"multiphotocamera.onetime01\"],\"purchaseState\":" + state
                + ",\"acknowledged\":" + acknowledged + ",\"purchaseToken\":\"t\"}", "");
    }

    @Test
    public void billingAnswersUnpaid_soNothingUnlocks() {
        boolean[] active = {true};
        PurchaseManager.checkSubscription(client, ctx, r -> answers.add(-100), a -> active[0] = a);
        for (String id : Arrays.asList("multiphotocamera.subscription.weekly01", "multiphotocamera.onetime02",
                PurchaseManager.RESTORE)) {
            PurchaseManager.launchPurchaseFlow(client, null, id, r -> answers.add(r.getResponseCode()));
        }
        idle();
        assertFalse(active[0]);
        assertEquals(Arrays.asList(BillingClient.BillingResponseCode.ITEM_UNAVAILABLE,
                BillingClient.BillingResponseCode.ITEM_UNAVAILABLE,
                BillingClient.BillingResponseCode.ITEM_NOT_OWNED), answers);
        assertFalse(PurchaseManager.isPremium(ctx) || PurchaseManager.isSubscribed(ctx)
                || PurchaseManager.isPurchased(ctx) || PurchaseManager.isPremiumUser(ctx)
                || PurchaseManager.isPaidUser(ctx) || PurchaseManager.isAdFree(ctx));
        assertEquals("-", PurchaseManager.getPrice(ctx, "multiphotocamera.onetime01"));
    }

    @Test
    public void onlyPurchasedItemsAcknowledge() throws Exception {
        PurchaseManager.handlePurchases(client, Arrays.asList(purchase(Purchase.PurchaseState.PENDING, false)),
                r -> answers.add(r.getResponseCode()));
        PurchaseManager.handlePurchases(client, Arrays.asList(purchase(Purchase.PurchaseState.PURCHASED, true)),
                r -> answers.add(r.getResponseCode()));
        PurchaseManager.handlePurchases(client, Arrays.asList(purchase(Purchase.PurchaseState.PURCHASED, false)),
                r -> answers.add(r.getResponseCode()));
        idle();
        assertEquals(Arrays.asList(BillingClient.BillingResponseCode.ITEM_NOT_OWNED,
                BillingClient.BillingResponseCode.OK,
                BillingClient.BillingResponseCode.ITEM_NOT_OWNED), answers);
    }
}
