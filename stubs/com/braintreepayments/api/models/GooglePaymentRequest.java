// Stand-in for the Braintree SDK's GooglePaymentRequest (a billing service).
package com.braintreepayments.api.models;

import com.google.android.gms.wallet.TransactionInfo;

public class GooglePaymentRequest {
    public GooglePaymentRequest transactionInfo(TransactionInfo transactionInfo) {
        return this;
    }
}
