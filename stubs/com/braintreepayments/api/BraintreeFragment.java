// Stand-in for the Braintree SDK's BraintreeFragment (a billing service): keeps one listener of
// each kind, as the SDK does, and ends every request unpaid, in onCancel. Only a test sets a
// result in sResult: a nonce that reaches PaymentMethodNonceCreatedListener, or an exception that
// reaches BraintreeErrorListener.
package com.braintreepayments.api;

import androidx.appcompat.app.AppCompatActivity;

import com.braintreepayments.api.exceptions.InvalidArgumentException;
import com.braintreepayments.api.interfaces.BraintreeCancelListener;
import com.braintreepayments.api.interfaces.BraintreeErrorListener;
import com.braintreepayments.api.interfaces.PaymentMethodNonceCreatedListener;
import com.braintreepayments.api.models.PaymentMethodNonce;

import java.util.ArrayList;
import java.util.List;

public class BraintreeFragment {
    public static Object sResult;

    private final List<Object> mListeners = new ArrayList<>();

    public static BraintreeFragment newInstance(AppCompatActivity activity, String authorization)
            throws InvalidArgumentException {
        if (authorization == null || authorization.isEmpty()) {
            throw new InvalidArgumentException("Authorization is empty");
        }
        return new BraintreeFragment();
    }

    public void addListener(Object listener) {
        mListeners.removeIf(old -> old.getClass().getInterfaces()[0] == listener.getClass().getInterfaces()[0]);
        mListeners.add(listener);
    }

    void finishRequest(int requestCode) {
        for (Object listener : mListeners) {
            if (sResult instanceof PaymentMethodNonce && listener instanceof PaymentMethodNonceCreatedListener) {
                ((PaymentMethodNonceCreatedListener) listener).onPaymentMethodNonceCreated((PaymentMethodNonce) sResult);
            } else if (sResult instanceof Exception && listener instanceof BraintreeErrorListener) {
                ((BraintreeErrorListener) listener).onError((Exception) sResult);
            } else if (sResult == null && listener instanceof BraintreeCancelListener) {
                ((BraintreeCancelListener) listener).onCancel(requestCode);
            }
        }
    }
}
