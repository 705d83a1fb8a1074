// Stand-in for Google Pay's TransactionInfo (part of a billing service, not served).
package com.google.android.gms.wallet;

public class TransactionInfo {
    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        public Builder setTotalPrice(String totalPrice) {
            return this;
        }

        public Builder setTotalPriceStatus(int totalPriceStatus) {
            return this;
        }

        public Builder setCurrencyCode(String currencyCode) {
            return this;
        }

        public TransactionInfo build() {
            return new TransactionInfo();
        }
    }
}
