// Stand-in for the Braintree SDK's PayPal (a billing service).
package com.braintreepayments.api;

import com.braintreepayments.api.models.PayPalRequest;

public class PayPal {
    public static void requestOneTimePayment(BraintreeFragment fragment, PayPalRequest request) {
        fragment.finishRequest(13591);
    }
}
