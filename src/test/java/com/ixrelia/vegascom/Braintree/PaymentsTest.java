/*
 * Calls the Braintree module as JS would and records how each promise settles. The tests set
 * static fields on BraintreeFragment and GooglePayment to choose the next flow's outcome. A null
 * result is expected to reject as user_cancellation, a nonce to resolve, and an exception to
 * reject with an error code. sReadyToPay decides Google Pay readiness. Because the fields are
 * static, unpaid resets them after each test, so no test sees another's setting.
 */
package com.ixrelia.vegascom.Braintree;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import com.braintreepayments.api.BraintreeFragment;
import com.braintreepayments.api.GooglePayment;
import com.braintreepayments.api.exceptions.InvalidArgumentException;
import com.braintreepayments.api.models.PayPalAccountNonce;
import com.braintreepayments.api.models.PaymentMethodNonce;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReadableMap;
import com.ixrelia.vegascom.TestApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Payments: the Braintree module as JS calls it; only these tests set the billing stand-in to paid. */
@RunWith(RobolectricTestRunner.class)
public class PaymentsTest {
    /**
     * JUnit builds a new PaymentsTest for each test method, so each test gets a fresh module and
     * an empty settled list.
     */
    private final Braintree braintree = new TestApp().module(Braintree.class);
    /**
     * Resolved values and rejection codes in settling order; both promise paths add here, so a
     * test checks a single list.
     */
    private final List<Object> settled = new ArrayList<>();

    private Promise promise() {
        // A rejection records only its code, not the message, so assertions compare codes.
        return new PromiseImpl(settled::add, (code, message) -> settled.add(code));
    }

    @After
    public void unpaid() {
        BraintreeFragment.sResult = null;
        GooglePayment.sReadyToPay = false;
    }

    @Test
    public void payPalResolvesThePayerOrRejectsACancel() throws Exception {
        // sResult is still null at this point, so this first call is expected to reject as a
        // cancel.
        braintree.showPaypal(JavaOnlyMap.of("token", "t", "amount", "10.00", "currency", "EUR"), promise());
        BraintreeFragment.sResult = new PayPalAccountNonce("n1", "p1", "a@example.com", "Ann", "Lee", "555");
        // Other optional keys, localCode and no currency, are accepted as well.
        braintree.showPaypal(JavaOnlyMap.of("token", "t", "amount", "12.00", "localCode", "en_US"), promise());
        assertEquals(2, settled.size());
        assertEquals("user_cancellation", settled.get(0));
        assertEquals(Map.of("nonce", "n1", "payerId", "p1", "email", "a@example.com", "firstName", "Ann",
                "lastName", "Lee", "phone", "555"), ((ReadableMap) settled.get(1)).toHashMap());
    }

    @Test
    public void googlePayResolvesTheNonceOrRejectsACancel() throws Exception {
        braintree.showGooglePay(JavaOnlyMap.of("token", "t", "amount", "10.00"), promise());
        BraintreeFragment.sResult = new PaymentMethodNonce("g1");
        braintree.showGooglePay(JavaOnlyMap.of("token", "t", "amount", "10.00", "currencyCode", "EUR"), promise());
        assertEquals(2, settled.size());
        assertEquals("user_cancellation", settled.get(0));
        assertEquals(Map.of("nonce", "g1"), ((ReadableMap) settled.get(1)).toHashMap());
    }

    @Test
    public void googlePayIsAvailableOnlyWhenReady() throws Exception {
        braintree.isGooglePayAvailable(promise()); // no fragment yet
        braintree.showGooglePay(JavaOnlyMap.of("token", "t", "amount", "10.00"), promise());
        GooglePayment.sReadyToPay = true;
        braintree.isGooglePayAvailable(promise());
        // Runs tasks queued on the main looper, so the readiness answer can settle before the list
        // is checked.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(16));
        assertEquals(List.of(false, "user_cancellation", true), settled);
    }

    @Test
    public void anErrorRejectsAndAnEmptyTokenThrows() throws Exception {
        // An empty token throws at once instead of settling the promise, so settled stays empty.
        assertThrows(InvalidArgumentException.class,
                () -> braintree.showPaypal(JavaOnlyMap.of("token", "", "amount", "1"), promise()));
        BraintreeFragment.sResult = new Exception("declined");
        braintree.showPaypal(JavaOnlyMap.of("token", "t", "amount", "1"), promise());
        // Only the declined call settled; the call that threw added nothing.
        assertEquals(List.of("request_one_time_payment_error"), settled);
    }
}
