// Stand-in for the Braintree SDK's PayPalRequest (a billing service).
package com.braintreepayments.api.models;

/**
 * Drops the amount and every setting, unlike the SDK.
 */
public class PayPalRequest {
    public PayPalRequest(String amount) {
    }

    public PayPalRequest intent(String intent) {
        return this;
    }

    public PayPalRequest localeCode(String localeCode) {
        return this;
    }

    public PayPalRequest currencyCode(String currencyCode) {
        return this;
    }

    public PayPalRequest merchantAccountId(String merchantAccountId) {
        return this;
    }
}
