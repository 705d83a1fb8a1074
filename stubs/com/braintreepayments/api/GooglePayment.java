// Stand-in for the Braintree SDK's GooglePayment (a billing service): Google Pay is not ready
// unless a test sets sReadyToPay.
package com.braintreepayments.api;

import com.braintreepayments.api.interfaces.BraintreeResponseListener;
import com.braintreepayments.api.models.GooglePaymentRequest;

public class GooglePayment {
    public static boolean sReadyToPay;

    public static void isReadyToPay(BraintreeFragment fragment, BraintreeResponseListener<Boolean> listener) {
        listener.onResponse(sReadyToPay);
    }

    public static void requestPayment(BraintreeFragment fragment, GooglePaymentRequest request) {
        fragment.finishRequest(13593);
    }
}
