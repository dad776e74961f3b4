package com.km.inapppurchase;

/**
 * Told by {@link PurchaseManager} when billing is connected and the product details are loaded
 * ({@link #onReady()} after startConnection, {@link #onComplete()} after queryProductDetails).
 */
public abstract class BillingCallback {

    public void onReady() {
    }

    public void onComplete() {
    }
}
