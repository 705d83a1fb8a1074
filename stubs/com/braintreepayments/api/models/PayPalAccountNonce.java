// Stand-in for the Braintree SDK's PayPalAccountNonce (a billing service).
package com.braintreepayments.api.models;

public class PayPalAccountNonce extends PaymentMethodNonce {
    private final String mPayerId;
    private final String mEmail;
    private final String mFirstName;
    private final String mLastName;
    private final String mPhone;

    public PayPalAccountNonce(String nonce, String payerId, String email, String firstName, String lastName, String phone) {
        super(nonce);
        mPayerId = payerId;
        mEmail = email;
        mFirstName = firstName;
        mLastName = lastName;
        mPhone = phone;
    }

    public String getPayerId() {
        return mPayerId;
    }

    public String getEmail() {
        return mEmail;
    }

    public String getFirstName() {
        return mFirstName;
    }

    public String getLastName() {
        return mLastName;
    }

    public String getPhone() {
        return mPhone;
    }
}
