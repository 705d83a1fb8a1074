// Stand-in for the Braintree SDK's BraintreeResponseListener (a billing service).
package com.braintreepayments.api.interfaces;

public interface BraintreeResponseListener<T> {
    void onResponse(T t);
}
