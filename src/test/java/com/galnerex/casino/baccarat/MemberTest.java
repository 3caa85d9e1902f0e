/*
 * Runs MainActivity's member flows against `AnalyzerServerStub`. Each test gets a fresh email from
 * `nanoTime`, types into the Login screen's EditTexts, clicks its buttons, and reads the outcome
 * through `alertMessage` and `destination`. Server answers arrive asynchronously, so checks poll
 * with `TestSupport.waitFor`. `alertMessage` remembers the last dialog it read and waits for a
 * different one, so alerts must be read one call each, in the order they appear.
 */
package com.galnerex.casino.baccarat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import androidx.navigation.Navigation;

import com.galnerex.android.SettingDBPreference;
import com.galnerex.casino.GlobalConstants;
import com.galnerex.casino.pojo.BaccaratTableGame;
import com.galnerex.casino.pojo.BaccaratTableNumber;
import com.galnerex.stub.AnalyzerServerStub;
import com.galnerex.util.DateUtils;
import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Register, log in, reset password, profile sync and upload against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MemberTest {

    private AnalyzerServerStub server;
    private MainActivity activity;
    private String email;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        server = TestSupport.server();
        // A fresh address per test means no earlier registration on the shared stub already holds
        // it.
        email = "m" + System.nanoTime() + "@example.com";
    }

    private void openLogin() {
        activity = TestSupport.startApp();
        NavigationView nav = activity.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(R.id.nav_login, 0);
        TestSupport.idle();
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * This starts as null in each test, so the first `alertMessage` call accepts any dialog that
     * is showing.
     */
    private AlertDialog lastAlert;

    /** The message of the next alert shown after the last one read. */
    private String alertMessage() throws InterruptedException {
        // The comparison is by identity, so two dialogs with the same message still count as two
        // alerts.
        assertTrue(TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != lastAlert));
        lastAlert = ShadowAlertDialog.getLatestAlertDialog();
        return shadowOf(lastAlert).getMessage().toString();
    }

    private String destination() {
        // Gives the resource entry name of the current destination, such as `nav_home`, for string
        // comparison.
        return activity.getResources().getResourceEntryName(
                Navigation.findNavController(activity, R.id.nav_host_fragment).getCurrentDestination().getId());
    }

    /** Register, then log in, on the Login screen. */
    private void registerAndLogIn(String password) throws InterruptedException {
        activity = TestSupport.startApp();
        TestSupport.register(activity, email, password);
        // A successful registration shows its alert and returns the app to the home screen.
        assertEquals(activity.getString(R.string.member_register_success), alertMessage());
        assertEquals("nav_home", destination());

        NavigationView nav = activity.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(R.id.nav_login, 0);
        TestSupport.idle();
        type(R.id.editTextEmail, email);
        type(R.id.editTextPassword, password);
        activity.findViewById(R.id.buttonLogin).performClick();
        // Login answers asynchronously, so the test waits until the app is back on home.
        assertTrue(TestSupport.waitFor(() -> destination().equals("nav_home")));
    }

    @Test
    public void registerThenLogInStoresTheMemberAndShowsItInTheDrawer() throws Exception {
        registerAndLogIn("secret1");
        assertEquals(email, SettingDBPreference.getString("email", null));
        assertEquals("A", SettingDBPreference.getString("member_type", null));
        // The key the app holds after login must be the one the stub issued for this member.
        assertEquals(server.memberKey(email), com.galnerex.component.StaticClass.AES256_KEY);
        activity.refreshProfile();
        NavigationView nav = activity.findViewById(R.id.nav_view);
        // The nickname expected here comes from the registration made by `TestSupport.register`.
        assertEquals("kim", ((TextView) nav.getHeaderView(0).findViewById(R.id.textViewMemberNickname)).getText().toString());
        assertEquals(email, ((TextView) nav.getHeaderView(0).findViewById(R.id.textViewMemberEmail)).getText().toString());
    }

    @Test
    public void loginAndRegisterChecksShowTheirAlerts() throws Exception {
        registerAndLogIn("secret1");
        openLogin();
        type(R.id.editTextEmail, "not-an-email");
        type(R.id.editTextPassword, "secret1");
        activity.findViewById(R.id.buttonLogin).performClick();
        assertEquals(activity.getString(R.string.message_email_wrong), alertMessage());

        type(R.id.editTextEmail, email);
        type(R.id.editTextPassword, "wrong1");
        activity.findViewById(R.id.buttonLogin).performClick();
        assertEquals(activity.getString(R.string.message_login_password_wrong), alertMessage());

        type(R.id.editTextEmail, "nobody@example.com");
        activity.findViewById(R.id.buttonLogin).performClick();
        // An address the server does not know gives the not-exist alert.
        assertEquals(activity.getString(R.string.message_login_not_exist), alertMessage());

        // another phone, where nobody has registered yet
        SettingDBPreference.putBoolean("can_register", true);
        openLogin();
        type(R.id.editTextEmail, "nobody@example.com");
        type(R.id.editTextPassword, "secret1");
        type(R.id.editTextPassword2, "secret2");
        activity.findViewById(R.id.buttonRegister).performClick();
        // Mismatched passwords are refused before any later checks run.
        assertEquals(activity.getString(R.string.message_password_not_equal), alertMessage());

        type(R.id.editTextPassword2, "secret1");
        type(R.id.editTextNickname, "");
        activity.findViewById(R.id.buttonRegister).performClick();
        assertEquals(activity.getString(R.string.message_nickname_wrong), alertMessage());

        type(R.id.editTextEmail, email);
        type(R.id.editTextNickname, "lee");
        activity.findViewById(R.id.buttonRegister).performClick();
        // With valid fields but an already registered email, the server's duplicate answer is
        // shown.
        assertEquals(activity.getString(R.string.member_email_server_duplicate), alertMessage());
        // the member can log in instead
        assertTrue(activity.findViewById(R.id.buttonLogin).isEnabled());
    }

    @Test
    public void anAnswerThatComesAfterTheAppClosedIsDropped() throws Exception {
        // The controller is kept so the activity can be destroyed while a request is in flight.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_login, 0);
        TestSupport.idle();
        type(R.id.editTextEmail, email);
        type(R.id.editTextPassword, "secret1");
        // With the stub stopped, the login request cannot be answered by it. The activity is
        // destroyed right after the click, and the sleep and idle let any late callback run. The
        // test passes as long as nothing throws.
        server.stop();
        activity.findViewById(R.id.buttonLogin).performClick();
        controller.pause().stop().destroy();
        Thread.sleep(1000);
        TestSupport.idle();
    }

    @Test
    public void registerWithoutPushTokenAndTooManyTriesAreRefused() throws Exception {
        openLogin();
        type(R.id.editTextEmail, email);
        type(R.id.editTextPassword, "secret1");
        type(R.id.editTextPassword2, "secret1");
        type(R.id.editTextNickname, "kim");
        activity.findViewById(R.id.buttonRegister).performClick();
        // Here registration is expected to be refused with the failure alert.
        assertEquals(activity.getString(R.string.member_register_failure), alertMessage());

        // Three logins with the unregistered email each give not-exist, and the fourth gives the
        // time-over alert.
        for (int i = 0; i < 3; i++) {
            activity.findViewById(R.id.buttonLogin).performClick();
            assertEquals(activity.getString(R.string.message_login_not_exist), alertMessage());
        }
        activity.findViewById(R.id.buttonLogin).performClick();
        assertEquals(activity.getString(R.string.message_login_time_over), alertMessage());
    }

    @Test
    public void resetPasswordFillsTheNewPassword() throws Exception {
        registerAndLogIn("secret1");
        openLogin();
        // The reset-password menu item opens a dialog whose field `editTextCasinoName` takes the
        // email.
        shadowOf(activity).clickMenuItem(R.id.menu_reset_password);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.editTextCasinoName)).setText(email);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        EditText password = activity.findViewById(R.id.editTextPassword);
        // The new password is filled in asynchronously and must match the stub's stored password
        // for this member.
        assertTrue(TestSupport.waitFor(() -> password.getText().length() > 0));
        assertEquals(server.memberPassword(email), password.getText().toString());
    }

    @Test
    public void startWithAStoredEmailSyncsTheProfile() throws Exception {
        SettingDBPreference.putString("email", "nobody@example.com");
        activity = TestSupport.startApp();
        // A stored email the server does not know makes startup show the stub's `Unknown member`
        // message.
        assertEquals("Unknown member", alertMessage());

        // The stored email is cleared so `registerAndLogIn` starts with no member on the device.
        SettingDBPreference.putString("email", null);
        registerAndLogIn("secret1");
        // Blanking `member_type` makes the next start fetch the profile again, which must restore
        // `A` and the 32-character key.
        SettingDBPreference.putString("member_type", "");
        activity = TestSupport.startApp();
        assertTrue(TestSupport.waitFor(() -> "A".equals(SettingDBPreference.getString("member_type", null))));
        assertEquals(server.memberKey(email), com.galnerex.component.StaticClass.AES256_KEY);
        assertEquals(32, com.galnerex.component.StaticClass.AES256_KEY.length());
    }

    @Test
    public void newGameUploadsTheUnsentRecordsAndMarksThemSent() throws Exception {
        registerAndLogIn("secret1");
        BaccaratDBAdapter db = BaccaratDBAdapter.getInstance();
        BaccaratTableGame game = new BaccaratTableGame();
        game.setStartTime(DateUtils.getCurrentTime());
        game.setBaccaratTableSeq(TestSupport.storeTable());
        for (String value : new String[]{"P", "B", "T"}) {
            BaccaratTableNumber number = new BaccaratTableNumber();
            number.setValue(value);
            // Each hand is stored through its own controller before the app starts, leaving three
            // unsent numbers for the upload.
            new BaccaratController().addNumber(number, game);
        }
        // Both valid dates are set far ahead before the app starts, for the new start that
        // follows.
        GlobalConstants.SUB_VALID_DATE = "20991231000000";
        GlobalConstants.VALID_DATE = "20991231000000";

        activity = TestSupport.startApp();
        // `TestSupport.layout` is applied first, so the view holder at position 0 exists before
        // its item is clicked.
        TestSupport.layout((androidx.recyclerview.widget.RecyclerView) activity.findViewById(R.id.recyclerViewCasino))
                .findViewHolderForAdapterPosition(0).itemView.performClick();
        TestSupport.idle();
        assertEquals("nav_table", destination());
        // A new start is expected to upload all three numbers and then mark every stored casino,
        // table, game and number as sent.
        shadowOf(activity).clickMenuItem(R.id.menu_new_start);

        assertTrue(TestSupport.waitFor(() -> server.uploadedNumbers(email) == 3));
        assertTrue(TestSupport.waitFor(() -> db.searchTableNumberListByNotSend(80).isEmpty()));
        assertTrue(db.searchCasinoAllNotSend().isEmpty());
        assertTrue(db.searchBaccaratTableByNotSend().isEmpty());
        assertTrue(db.searchTableGameByNotSend().isEmpty());
        // The upload also leaves an alert showing.
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
