// Stand-in for the Braintree SDK's GooglePayment (a billing service): Google Pay is not ready
// unless a test sets sReadyToPay. As in the SDK, the answer comes later, on the main thread.
package com.braintreepayments.api;

import android.os.Handler;
import android.os.Looper;

import com.braintreepayments.api.interfaces.BraintreeResponseListener;
import com.braintreepayments.api.models.GooglePaymentRequest;

public class GooglePayment {
    public static boolean sReadyToPay;

    public static void isReadyToPay(BraintreeFragment fragment, BraintreeResponseListener<Boolean> listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onResponse(sReadyToPay));
    }

    public static void requestPayment(BraintreeFragment fragment, GooglePaymentRequest request) {
        fragment.finishRequest(13593);
    }
}
