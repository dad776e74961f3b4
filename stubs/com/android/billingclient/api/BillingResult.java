/* Stand-in for Play Billing's BillingResult (see BillingClient). */
package com.android.billingclient.api;

/**
 * Unlike Play Billing, each build returns the builder's one instance, which later setter calls
 * still change.
 */
public final class BillingResult {
    private int responseCode;
    private String debugMessage = "";

    public static final class Builder {
        private final BillingResult result = new BillingResult();

        public Builder setResponseCode(int code) {
            result.responseCode = code;
            return this;
        }

        public Builder setDebugMessage(String message) {
            result.debugMessage = message;
            return this;
        }

        public BillingResult build() {
            return result;
        }
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getDebugMessage() {
        return debugMessage;
    }
}
