/*
 * React Native module named Braintree that runs PayPal and Google Pay checkouts through the
 * Braintree SDK and returns the payment nonce to JavaScript. All calls share one lazily created
 * BraintreeFragment. The first showPaypal or showGooglePay call creates it with that call's token,
 * and later calls reuse it. Each payment call first registers cancel, nonce and error listeners
 * bound to its own promise, then starts the flow, and the outcome reaches JavaScript only through
 * those listeners. isGooglePayAvailable gives a real answer only after a payment call has created
 * the fragment.
 */
package com.ixrelia.vegascom.Braintree;

import android.app.Activity;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.braintreepayments.api.BraintreeFragment;
import com.braintreepayments.api.GooglePayment;
import com.braintreepayments.api.PayPal;
import com.braintreepayments.api.exceptions.InvalidArgumentException;
import com.braintreepayments.api.interfaces.BraintreeCancelListener;
import com.braintreepayments.api.interfaces.BraintreeErrorListener;
import com.braintreepayments.api.interfaces.BraintreeResponseListener;
import com.braintreepayments.api.interfaces.PaymentMethodNonceCreatedListener;
import com.braintreepayments.api.models.GooglePaymentRequest;
import com.braintreepayments.api.models.PayPalAccountNonce;
import com.braintreepayments.api.models.PayPalRequest;
import com.braintreepayments.api.models.PaymentMethodNonce;
import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.IllegalViewOperationException;
import com.google.android.gms.wallet.TransactionInfo;

public class Braintree extends ReactContextBaseJavaModule implements ActivityEventListener {
    private static final String E_LAYOUT_ERROR = "E_LAYOUT_ERROR";
    private static final int PAYMENT_REQUEST = 1706816330;

    /**
     * Set once by initializeBraintreeFragment and never reset, so a token passed to a later
     * payment call is not used.
     */
    private BraintreeFragment mBraintreeFragment = null;

    public Braintree(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        // JavaScript reaches the methods below under this name, as NativeModules.Braintree.
        return "Braintree";
    }

    @ReactMethod
    public void isGooglePayAvailable(final Promise promise)
    {
        // Before a payment call creates the fragment there is no authorization to ask with.
        if (mBraintreeFragment == null) {
            promise.resolve(false);
            return;
        }
        // The answer arrives after this method returns, so the callback settles the promise.
        GooglePayment.isReadyToPay(mBraintreeFragment, new BraintreeResponseListener<Boolean>() {
            @Override
            public void onResponse(Boolean isReadyToPay) {
                promise.resolve(isReadyToPay);
            }
        });
    }

    @ReactMethod
    public void showPaypal(final ReadableMap options, final Promise promise) throws InvalidArgumentException {

        // Runs before the request is started, so the listeners for this promise are in place
        // before any result can arrive.
        initializeBraintreeFragment(options.getString("token"), promise);

        // The amount string from options goes to PayPal as given, with no parsing or rounding
        // here.
        final PayPalRequest payPalRequest = new PayPalRequest(options.getString("amount"));
        // Asks PayPal for an authorization instead of an immediate sale.
        payPalRequest.intent("authorize");

        // The option key read here is "localCode". When it or "currency" is absent, the SDK
        // default is left in place.
        if (options.hasKey("localCode")) {
            payPalRequest.localeCode(options.getString("localCode"));
        }
        if (options.hasKey("currency")) {
            payPalRequest.currencyCode(options.getString("currency"));
        }

        // Without merchantAccountId in options, the fixed string below is sent instead.
        if (options.hasKey("merchantAccountId")) {
            payPalRequest.merchantAccountId(options.getString("merchantAccountId"));
        } else {
            payPalRequest.merchantAccountId("YOUR_MERCHANT_ACCOUNT_ID");
        }

        // Returns at once. The promise is settled later by one of the listeners that
        // initializeBraintreeFragment added.
        PayPal.requestOneTimePayment(mBraintreeFragment, payPalRequest);

    }

    @ReactMethod
    public void showGooglePay(final ReadableMap options, final Promise promise) throws InvalidArgumentException {
        initializeBraintreeFragment(options.getString("token"), promise);
        // Falls back to USD. Unlike showPaypal, which reads "currency", this reads the option key
        // "currencyCode".
        String currencyCode = "USD";

        if (options.hasKey("currencyCode")) {
            currencyCode = options.getString("currencyCode");
        }

        GooglePaymentRequest googlePaymentRequest = new GooglePaymentRequest();

        TransactionInfo.Builder transactionInfoBuilder = TransactionInfo.newBuilder();
        transactionInfoBuilder.setTotalPrice(options.getString("amount")); // amount your customer will pay
        // 3: final total price status
        transactionInfoBuilder.setTotalPriceStatus(3);
        transactionInfoBuilder.setCurrencyCode(currencyCode);

        // The builder is frozen into an immutable TransactionInfo here, so later changes to the
        // builder would not reach the request.
        googlePaymentRequest.transactionInfo(transactionInfoBuilder.build());

        // Opens the Google Pay sheet. Success, cancel and error come back through the same
        // listeners as PayPal.
        GooglePayment.requestPayment(mBraintreeFragment, googlePaymentRequest);
    }

    /**
     * Creates the fragment on first use from the current activity, which must be an
     * AppCompatActivity for the cast, and then binds this call's promise to the fragment's cancel,
     * nonce and error callbacks.
     */
    protected void initializeBraintreeFragment(final String token, final Promise promise) throws
            InvalidArgumentException {

        try {
            if (mBraintreeFragment == null) {
                mBraintreeFragment = BraintreeFragment.newInstance(
                        (AppCompatActivity) getCurrentActivity(), token);
            }
        } catch (IllegalViewOperationException e) {
            // Layout errors during creation reject the promise with the E_LAYOUT_ERROR code.
            promise.reject(E_LAYOUT_ERROR, e);
        }

        // The fragment keeps one listener of each kind, so each call's listeners replace the last
        // call's and only this promise is settled.
        mBraintreeFragment.addListener(new BraintreeCancelListener() {
            @Override
            public void onCancel(int requestCode) {
                // requestCode is ignored, so a cancel from either PayPal or Google Pay rejects
                // with the same code and message.
                promise.reject("user_cancellation", "User cancelled one time payment");
            }
        });

        mBraintreeFragment.addListener(new PaymentMethodNonceCreatedListener() {
            @Override
            public void onPaymentMethodNonceCreated(PaymentMethodNonce paymentMethodNonce) {
                // Every success carries "nonce". Only PayPal nonces add the payer fields below, so
                // a Google Pay result holds just the nonce.
                WritableMap result = Arguments.createMap();
                result.putString("nonce", paymentMethodNonce.getNonce());
                if (paymentMethodNonce instanceof PayPalAccountNonce) {
                    PayPalAccountNonce payPalAccountNonce = (PayPalAccountNonce) paymentMethodNonce;
                    result.putString("payerId", payPalAccountNonce.getPayerId());
                    result.putString("email", payPalAccountNonce.getEmail());
                    result.putString("firstName", payPalAccountNonce.getFirstName());
                    result.putString("lastName", payPalAccountNonce.getLastName());
                    result.putString("phone", payPalAccountNonce.getPhone());
                }

                promise.resolve(result);
            }
        });

        mBraintreeFragment.addListener(new BraintreeErrorListener() {
            @Override
            public void onError(Exception error) {
                // Exception.toString gives the class name followed by the message, and that text
                // becomes the rejection message.
                promise.reject("request_one_time_payment_error", error.toString());
            }
        });
    }


    /**
     * Left empty: payment results reach JavaScript only through the fragment listeners above.
     */
    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {

    }

    @Override
    public void onNewIntent(Intent intent) {

    }
}
