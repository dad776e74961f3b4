/*
 * Wraps Play Billing in static helpers that share one product details map, filled in two chained
 * queries (subscriptions, then one-time products) after a connection is set up. Prices and the
 * purchase flow read that map, so they only work once the query chain has completed. Owned
 * purchases are read by querying subscriptions and then one-time products and merging the two
 * lists, which backs both the active check and the acknowledge/restore path. The premium flags all
 * read one stored preference, which only changes through setPurchased or saveSubscriptionState.
 */
package com.km.inapppurchase;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.km.multicamera.utils.AppPreferences;
import com.km.multiphoto.camera.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Play Billing for the app: product ids, prices, purchase and restore flows, and the premium
 * check. The premium state is the last answer of billing, kept in {@link AppPreferences}.
 */
public class PurchaseManager {

    /**
     * Not a Play product id and never queried; launchPurchaseFlow treats it as a request to
     * restore purchases billing already holds.
     */
    public static final String RESTORE = "multiphotocamera.restore";
    private static final List<String> SUBSCRIPTIONS = Arrays.asList(
            "multiphotocamera.subscription.weekly01", "multiphotocamera.subscription.weekly02");
    private static final List<String> ONE_TIME = Arrays.asList(
            "multiphotocamera.onetime01", "multiphotocamera.onetime02");

    /** Screen that started the current purchase flow (MainActivity). */
    public static String callerTag = "";
    /** Screen that started the current purchase flow (ImageSelectionScreen). */
    public static String currentScreen = "";

    /**
     * Static, so details loaded from one screen serve every later screen; the synchronized wrapper
     * guards it because billing listeners write it while getPrice and launchPurchaseFlow read it.
     */
    private static final Map<String, ProductDetails> productDetails =
            Collections.synchronizedMap(new HashMap<>());

    public interface SubscriptionCheckListener {
        void onSubscriptionChecked(boolean active);
    }

    /**
     * Builds a BillingResult for outcomes decided locally, so listeners receive them the same way
     * as billing's own answers.
     */
    private static BillingResult result(int code, String message) {
        return BillingResult.newBuilder().setResponseCode(code).setDebugMessage(message).build();
    }

    /** Connects, loads the product details, then calls {@link BillingCallback#onReady()}. */
    public static void startConnection(final BillingClient client, final Context context, final BillingCallback callback) {
        // queryProductDetails opens the connection itself, so only its completion needs
        // translating into onReady.
        queryProductDetails(client, context, new BillingCallback() {
            @Override
            public void onComplete() {
                callback.onReady();
            }
        });
    }

    /** Loads the details (prices) of all products, then calls {@link BillingCallback#onComplete()}. */
    public static void queryProductDetails(final BillingClient client, Context context, final BillingCallback callback) {
        client.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // If setup fails nothing is loaded and no callback fires, so a caller waiting for
                // onReady or onComplete never hears back.
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    return;
                }
                // Subscriptions are queried first and one-time products only after their answer,
                // so the caller's callback runs once both sets are in the map.
                queryProductDetails(client, BillingClient.ProductType.SUBS, SUBSCRIPTIONS, new BillingCallback() {
                    @Override
                    public void onComplete() {
                        queryProductDetails(client, BillingClient.ProductType.INAPP, ONE_TIME, callback);
                    }
                });
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    private static void queryProductDetails(BillingClient client, String type, List<String> ids, final BillingCallback then) {
        List<QueryProductDetailsParams.Product> products = new ArrayList<>();
        for (String id : ids) {
            products.add(QueryProductDetailsParams.Product.newBuilder().setProductId(id).setProductType(type).build());
        }
        client.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder().setProductList(products).build(),
                new ProductDetailsResponseListener() {
                    @Override
                    public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> list) {
                        // A failed query still calls onComplete, so the chain always continues;
                        // the map simply keeps fewer entries and getPrice answers "-" for the
                        // missing ones.
                        if (list != null) {
                            for (ProductDetails details : list) {
                                productDetails.put(details.getProductId(), details);
                            }
                        }
                        then.onComplete();
                    }
                });
    }

    /** The formatted price of a product, or "-" while billing has not told it. */
    public static String getPrice(Context context, String productId) {
        ProductDetails details = productDetails.get(productId);
        String price = null;
        // A one-time price wins; otherwise the first subscription offer is used.
        if (details != null && details.getOneTimePurchaseOfferDetails() != null) {
            price = details.getOneTimePurchaseOfferDetails().getFormattedPrice();
        } else if (details != null && details.getSubscriptionOfferDetails() != null
                && !details.getSubscriptionOfferDetails().isEmpty()) {
            List<ProductDetails.PricingPhase> phases =
                    details.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList();
            // The last pricing phase is taken, so an offer with a free trial phase and then a
            // recurring phase, for example Free then 1.99 a week, reports the recurring price.
            price = phases.get(phases.size() - 1).getFormattedPrice();
        }
        return price == null ? "-" : price;
    }

    /** Connects, then hands billing's subscriptions and one-time purchases to the listener as one list. */
    private static void queryOwnedPurchases(final BillingClient client, final PurchasesResponseListener then) {
        client.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    return;
                }
                // One-time purchases are queried inside the subscriptions answer so both lists are
                // known before the listener is called.
                client.queryPurchasesAsync(BillingClient.ProductType.SUBS, new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(BillingResult subsResult, final List<Purchase> subs) {
                        client.queryPurchasesAsync(BillingClient.ProductType.INAPP, new PurchasesResponseListener() {
                            @Override
                            public void onQueryPurchasesResponse(BillingResult inappResult, List<Purchase> inapp) {
                                List<Purchase> owned = new ArrayList<>();
                                if (subs != null) owned.addAll(subs);
                                if (inapp != null) owned.addAll(inapp);
                                // Null lists are skipped, so the listener always gets a list,
                                // possibly empty; the result passed on is that of the one-time
                                // query.
                                then.onQueryPurchasesResponse(inappResult, owned);
                            }
                        });
                    }
                });
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    /** Asks billing whether the user owns an active subscription or one-time purchase. */
    public static void checkSubscription(BillingClient client, Context context,
                                         AcknowledgePurchaseResponseListener listener,
                                         final SubscriptionCheckListener checkListener) {
        queryOwnedPurchases(client, new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
                boolean active = false;
                // Any purchase in the PURCHASED state makes the answer true, so pending purchases
                // do not count and an empty list gives false.
                for (Purchase purchase : purchases) {
                    active |= purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED;
                }
                // Only reports the answer; storing it is left to the caller, for example through
                // saveSubscriptionState.
                checkListener.onSubscriptionChecked(active);
            }
        });
    }

    /**
     * Acknowledges the purchased items (an item already acknowledged answers OK at once). When no
     * item is purchased, the listener hears ITEM_NOT_OWNED. A null list is looked up in billing.
     */
    public static void handlePurchases(final BillingClient client, List<Purchase> purchases,
                                       final AcknowledgePurchaseResponseListener listener) {
        // The merged list from queryOwnedPurchases is never null, so the recursive call handles
        // the purchases and stops.
        if (purchases == null) {
            queryOwnedPurchases(client, new PurchasesResponseListener() {
                @Override
                public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> owned) {
                    handlePurchases(client, owned, listener);
                }
            });
            return;
        }
        boolean purchased = false;
        // The listener hears once per purchased item, so two owned items give two answers, an
        // already acknowledged one at once and the other when billing answers the acknowledgement.
        for (Purchase purchase : purchases) {
            if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) continue;
            purchased = true;
            if (purchase.isAcknowledged()) {
                listener.onAcknowledgePurchaseResponse(result(BillingClient.BillingResponseCode.OK, ""));
            } else {
                client.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken()).build(), listener);
            }
        }
        // Reached only when the list held no purchased item, including an empty list, so the
        // listener always hears at least once.
        if (!purchased) {
            listener.onAcknowledgePurchaseResponse(
                    result(BillingClient.BillingResponseCode.ITEM_NOT_OWNED, "no purchase"));
        }
    }

    /**
     * Starts the billing flow for a product; its answer comes to the client's PurchasesUpdatedListener.
     * {@link #RESTORE} handles the purchases billing already holds. A product whose details billing
     * has not given answers ITEM_UNAVAILABLE to the listener.
     */
    public static void launchPurchaseFlow(final BillingClient client, Activity activity, String productId,
                                          AcknowledgePurchaseResponseListener listener) {
        // Restore goes through the acknowledge path instead of a billing flow, so its answers
        // arrive at the listener.
        if (RESTORE.equals(productId)) {
            handlePurchases(client, null, listener);
            return;
        }
        ProductDetails details = productDetails.get(productId);
        // Details are missing until the query chain has finished for this id, for example when the
        // flow is started before startConnection completed.
        if (details == null) {
            listener.onAcknowledgePurchaseResponse(
                    result(BillingClient.BillingResponseCode.ITEM_UNAVAILABLE, "no details for " + productId));
            return;
        }
        BillingFlowParams.ProductDetailsParams.Builder params =
                BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(details);
        // A subscription is bought through an offer token, here the first offer's; one-time
        // products have no subscription offers and get none.
        if (details.getSubscriptionOfferDetails() != null && !details.getSubscriptionOfferDetails().isEmpty()) {
            params.setOfferToken(details.getSubscriptionOfferDetails().get(0).getOfferToken());
        }
        client.launchBillingFlow(activity, BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(Collections.singletonList(params.build())).build());
    }

    /**
     * Reads the stored flag only, so it reflects the last saved billing answer and not billing's
     * current state.
     */
    public static boolean isPremium(Context context) {
        return AppPreferences.isPurchaseActive(context);
    }

    /**
     * isSubscribed, isPurchased, isPremiumUser, isPaidUser and isAdFree all return this same flag.
     */
    public static boolean isSubscribed(Context context) {
        return isPremium(context);
    }

    public static boolean isPurchased(Context context) {
        return isPremium(context);
    }

    public static boolean isPremiumUser(Context context) {
        return isPremium(context);
    }

    public static boolean isPaidUser(Context context) {
        return isPremium(context);
    }

    public static boolean isAdFree(Context context) {
        return isPremium(context);
    }

    /**
     * The only writer of the stored flag; saveSubscriptionState forwards here.
     */
    public static void setPurchased(Context context, boolean purchased) {
        AppPreferences.setPurchaseActive(context, purchased);
    }

    public static void saveSubscriptionState(Context context, boolean active) {
        setPurchased(context, active);
    }

    /** Tells the user how a purchase flow ended. */
    public static class PurchaseResultTask extends AsyncTask<Void, Void, Void> {
        private final Activity activity;
        /**
         * purchaseCode and ackCode fill the failure message so the user sees both billing response
         * codes.
         */
        private final int purchaseCode;
        private final int ackCode;
        private final boolean success;

        public PurchaseResultTask(Activity activity, int purchaseCode, int ackCode, boolean success) {
            this.activity = activity;
            this.purchaseCode = purchaseCode;
            this.ackCode = ackCode;
            this.success = success;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            // onPostExecute runs on the main thread, so the message and toast are built there
            // after the empty background step.
            String message = success ? activity.getString(R.string.txt_purchase_done)
                    : activity.getString(R.string.txt_purchase_not_done, purchaseCode, ackCode);
            Toast.makeText(activity.getApplicationContext(), message, Toast.LENGTH_LONG).show();
        }
    }
}
