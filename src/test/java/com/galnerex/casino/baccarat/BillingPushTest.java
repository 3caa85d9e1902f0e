/*
 * Drives the billing screen, push handling and the purchase service inside Robolectric.
 * `openBilling` starts the app and picks the billing item from the drawer. `receive` turns
 * alternating key/value strings into a Bundle and hands it to a newly created
 * `CasinoFirebaseMessagingService`. Each step ends with `TestSupport.idle` so posted main-thread
 * work runs before the assertions. `setUp` calls `TestSupport.reset` before each test. The tests
 * then set static fields such as `StaticClass.AES256_KEY` and the `GlobalConstants` dates, and
 * their assertions read those fields back.
 */
package com.galnerex.casino.baccarat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.navigation.Navigation;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.galnerex.android.SettingDBPreference;
import com.galnerex.casino.CasinoFirebaseMessagingService;
import com.galnerex.casino.GlobalConstants;
import com.galnerex.casino.PurchaseIntentService;
import com.galnerex.casino.ui.BillingFragment;
import com.galnerex.component.AES256Cipher;
import com.galnerex.component.StaticClass;
import com.galnerex.stub.AnalyzerServerStub;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Collections;

/**
 * The billing screen against the real billing library (no Play Store here), push messages as
 * Firebase delivers them, and the purchase check service.
 */
@RunWith(RobolectricTestRunner.class)
public class BillingPushTest {

    /**
     * A 32-character key the tests install as `StaticClass.AES256_KEY`. It is used to encrypt push
     * payloads and to decrypt the PayPal message.
     */
    private static final String KEY = "0123456789abcdef0123456789abcdef";
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
    }

    /**
     * Assigns `activity`, so `billingFragment` and every `findViewById` here depend on this or
     * `TestSupport.startApp` having run first.
     */
    private void openBilling() {
        activity = TestSupport.startApp();
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_billing, 0);
        TestSupport.idle();
    }

    /**
     * The nav host's child fragment manager holds the current destination as its primary
     * navigation fragment. The cast throws `ClassCastException` if billing is not the current
     * screen.
     */
    private BillingFragment billingFragment() {
        return (BillingFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private void receive(String... keyValues) {
        Bundle data = new Bundle();
        // `keyValues` must have an even length. An odd count throws
        // `ArrayIndexOutOfBoundsException` when reading `keyValues[i + 1]`.
        for (int i = 0; i < keyValues.length; i += 2) data.putString(keyValues[i], keyValues[i + 1]);
        // A new service is built and created for every message, and `onMessageReceived` is called
        // directly as Firebase would.
        CasinoFirebaseMessagingService service = Robolectric.buildService(CasinoFirebaseMessagingService.class).create().get();
        service.onMessageReceived(new RemoteMessage(data));
        TestSupport.idle();
    }

    @Test
    public void billingOpensWithAnEmailAndStaysUnpaidWithoutPlayStore() {
        SettingDBPreference.putString("email", "kim@example.com");
        openBilling();
        // The resource entry name of the current destination confirms the drawer action really
        // navigated to billing.
        assertEquals("nav_billing", activity.getResources().getResourceEntryName(
                Navigation.findNavController(activity, R.id.nav_host_fragment).getCurrentDestination().getId()));
        // With no Play Store available, the billing setup fails and the screen reports it as a
        // toast.
        assertEquals(activity.getString(R.string.billing_start_setup_failure), ShadowToast.getTextOfLatestToast());
        String[] items = activity.getResources().getStringArray(R.array.billing_inapp_items);
        View radio10Days = activity.findViewById(R.id.radioButton10Days);
        // The 10-day radio button's label is the second entry, index 1, of `billing_inapp_items`.
        assertEquals(items[1], ((android.widget.RadioButton) radio10Days).getText().toString());
        radio10Days.performClick();
        TestSupport.idle();
        // Without a working billing connection, the purchase button stays GONE even after an item
        // is chosen.
        assertEquals(View.GONE, activity.findViewById(R.id.buttonPurchase).getVisibility());
    }

    @Test
    public void reportedPurchaseIsSentToTheServerAndShowsSuccess() throws Exception {
        AnalyzerServerStub server = TestSupport.server();
        // `nanoTime` makes the email unique, so no earlier registration on the stub shares it and
        // the purchase count starts from this test alone.
        String email = "p" + System.nanoTime() + "@example.com";
        // a member the server knows, registered through the app, whose key it holds
        activity = TestSupport.startApp();
        TestSupport.register(activity, email, "secret1");
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_billing, 0);
        TestSupport.idle();
        // The dialog showing before the purchase is kept so `waitFor` can tell when a different
        // one appears.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        // A purchase built from JSON in the shape the billing library parses, with a placeholder
        // signature, for the product `three.days`.
        Purchase purchase = new Purchase("{\"orderId\":\"GPA.1234-5678\",\"packageName\":\"com.galnerex.casino.baccarat\","
                + "\"productId\":\"three.days\",\"purchaseTime\":1700000000000,\"purchaseState\":0,"
                + "\"purchaseToken\":\"token-abc\",\"quantity\":1}", "signature");
        // The private field `purchasesUpdatedListener` is read by reflection to get the callback
        // the billing library would invoke. Renaming that field breaks this test.
        Field listener = BillingFragment.class.getDeclaredField("purchasesUpdatedListener");
        listener.setAccessible(true);
        ((PurchasesUpdatedListener) listener.get(billingFragment())).onPurchasesUpdated(
                BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(),
                Collections.singletonList(purchase));
        // The purchase report travels to the server asynchronously, so the test polls until a new
        // alert replaces `before`.
        assertTrue(TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before));
        assertEquals(activity.getString(R.string.billing_purchase_success),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Exactly one purchase must be recorded for this member on the stub.
        assertEquals(1, server.purchaseCount(email));
    }

    @Test
    public void paypalOpensTheWebPageWithTheEncryptedMessage() throws Exception {
        SettingDBPreference.putString("email", "kim@example.com");
        openBilling();
        StaticClass.AES256_KEY = KEY;
        activity.findViewById(R.id.buttonPurchasePaypal).performClick();
        // Pressing PayPal with no item selected shows an alert instead of opening a page.
        assertEquals(activity.getString(R.string.billing_item_not_selected),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        activity.findViewById(R.id.radioButton1Month).performClick();
        activity.findViewById(R.id.buttonPurchasePaypal).performClick();
        // The page opens as a started activity whose data URI carries the email and the encrypted
        // message as query parameters.
        Intent page = shadowOf(activity).getNextStartedActivity();
        Uri uri = page.getData();
        assertTrue(uri.toString().startsWith(GlobalConstants.APP_URL_PATH_WEB + "/paypal/page?"));
        assertEquals("kim@example.com", uri.getQueryParameter("email"));
        String xml = AES256Cipher.decrypt(uri.getQueryParameter("message"), KEY);
        // Choosing one month is expected to put `thirty.days` in the `subState` element.
        assertTrue(xml.contains("<subState>thirty.days</subState>"));
    }

    @Test
    public void pushActionsChangeDatesKeyAndNotify() throws Exception {
        activity = TestSupport.startApp();
        StaticClass.AES256_KEY = KEY;
        // Action 301 carries a new key encrypted with the current `KEY`, plus the server time and
        // both valid dates. The assertions below read all of them back from the statics.
        receive("action", "301", "secure_key", AES256Cipher.encrypt("fedcba9876543210fedcba9876543210", KEY),
                "current_time", "20300101000000", "inapp_valid_date", "20991231000000", "sub_valid_date", "20991231000000");
        assertEquals("fedcba9876543210fedcba9876543210", StaticClass.AES256_KEY);
        assertEquals("20991231000000", GlobalConstants.VALID_DATE);
        assertEquals("20991231000000", GlobalConstants.SUB_VALID_DATE);
        // The sent `current_time` lies ahead of the test machine's clock, and the test expects
        // that gap to come out positive.
        assertTrue(GlobalConstants.TIME_GAP > 0);

        // Action 111 with an empty `inapp_valid_date` must leave `VALID_DATE` as set by 301 and
        // set `SUB_VALID_DATE` to null.
        receive("action", "111", "current_time", "20300101000000", "inapp_valid_date", "");
        assertEquals("20991231000000", GlobalConstants.VALID_DATE);
        assertNull(GlobalConstants.SUB_VALID_DATE);

        // Action 100 is expected to set `VALID_DATE` to the fixed value 20210101000000 and to
        // clear the key.
        receive("action", "100");
        assertEquals("20210101000000", GlobalConstants.VALID_DATE);
        assertEquals("", StaticClass.AES256_KEY);

        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // Action 402 posts a notification whose text is the `message` value. Index 0 of the
        // notification list is read after each post.
        receive("action", "402", "title", "Plan", "message", "Your plan changes", "current_time", "20300101000000");
        assertEquals("Your plan changes", shadowOf(notifications).getAllNotifications().get(0).extras.getString("android.text"));
        // Action 401 carries its title and body in the `gcm.n.*` keys that Firebase uses for
        // notification payloads.
        receive("action", "401", "gcm.n.e", "1", "gcm.n.title", "News", "gcm.n.body", "Hello");
        assertEquals("News", shadowOf(notifications).getAllNotifications().get(0).extras.getString("android.title"));
        // a tap opens the app's main screen
        assertEquals(MainActivity.class.getName(), shadowOf(shadowOf(notifications).getAllNotifications().get(0).contentIntent)
                .getSavedIntent().getComponent().getClassName());
        // A notification posted directly through `sendNotification` must also open `MainActivity`
        // when tapped.
        GlobalConstants.sendNotification("Plan", "Your plan ends");
        assertEquals(MainActivity.class.getName(), shadowOf(shadowOf(notifications).getAllNotifications().get(0).contentIntent)
                .getSavedIntent().getComponent().getClassName());

        receive("action", "701");
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(PurchaseIntentService.class.getName(), service.getComponent().getClassName());
        // without purchases (no Play Store here) the service reports nothing
        Robolectric.buildIntentService(PurchaseIntentService.class, service).create().handleIntent();
        // This checks nothing further; the step passes as long as the service work and anything it
        // posts run without throwing.
        TestSupport.idle();
    }
}
