/* Stand-in for Play Billing's QueryProductDetailsParams (see BillingClient). */
package com.android.billingclient.api;

import java.util.List;

public final class QueryProductDetailsParams {

    public static final class Product {
        public static final class Builder {
            private final Product product = new Product();

            public Builder setProductId(String productId) {
                product.productId = productId;
                return this;
            }

            public Builder setProductType(String productType) {
                product.productType = productType;
                return this;
            }

            public Product build() {
                return product;
            }
        }

        private String productId;
        private String productType;

        public static Builder newBuilder() {
            return new Builder();
        }
    }

    public static final class Builder {
        private final QueryProductDetailsParams params = new QueryProductDetailsParams();

        public Builder setProductList(List<Product> productList) {
            params.productList = productList;
            return this;
        }

        /**
         * Accepts any list here, even an empty one, whereas Play Billing's build rejects an empty
         * list or mixed product types.
         */
        public QueryProductDetailsParams build() {
            return params;
        }
    }

    private List<Product> productList;

    public static Builder newBuilder() {
        return new Builder();
    }
}
