package com.galnerex.casino.baccarat;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;

import com.galnerex.android.SettingDBPreference;
import com.galnerex.casino.CasinoFirebaseMessagingService;
import com.galnerex.casino.GlobalConstants;
import com.galnerex.casino.pojo.BaccaratTable;
import com.galnerex.casino.pojo.BaccaratTableNumber;
import com.galnerex.casino.pojo.Casino;
import com.galnerex.casino.util.HttpRequestVolleyFactory;
import com.galnerex.component.StaticClass;
import com.galnerex.stub.AnalyzerServerStub;
import com.galnerex.util.DateUtils;
import com.google.android.material.navigation.NavigationView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.net.URI;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Shared steps of the tests. Robolectric keeps static fields between tests, so each test starts
 * with new singletons and the globals a fresh start of the app has.
 */
public final class TestSupport {

    public static void reset() throws Exception {
        for (Class<?> type : new Class<?>[]{BaccaratDBAdapter.class, HttpRequestVolleyFactory.class}) {
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        GlobalConstants.VALID_DATE = "20210101000000";
        GlobalConstants.INAPP_VALID_DATE = null;
        GlobalConstants.SUB_VALID_DATE = null;
        GlobalConstants.TIME_GAP = 0;
        StaticClass.AES256_KEY = "";
        // the device's id, which a real device has and Robolectric leaves unset
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
    }

    /** The member/data server stand-in at the address the build points the app to. */
    public static AnalyzerServerStub server() throws java.io.IOException {
        return AnalyzerServerStub.start(URI.create(System.getProperty("analyzer.server")).getPort());
    }

    /** A logged-in member with a subscription, as a push message leaves them. */
    public static void subscribed() {
        SettingDBPreference.putString("email", "kim@example.com");
        GlobalConstants.SUB_VALID_DATE = "20991231000000";
        GlobalConstants.VALID_DATE = "20991231000000";
    }

    /** Casino "Lisboa" in the first location with table "T1"; returns the table's seq. */
    public static long storeTable() {
        Casino casino = new Casino();
        casino.setName("Lisboa");
        casino.setLocationSeq(1L);
        casino.setInputDate(DateUtils.getCurrentTime());
        BaccaratTable table = new BaccaratTable();
        table.setName("T1");
        table.setCasinoSeq(BaccaratDBAdapter.getInstance().insertCasino(casino));
        table.setInputDate(DateUtils.getCurrentTime());
        return BaccaratDBAdapter.getInstance().insertBaccarat(table);
    }

    /** A hand: value, stakes, flags p player pair won, b banker pair won, 6 banker six. */
    public static BaccaratTableNumber hand(String value, long player, long banker, long tie, long pPair, long bPair, String flags) {
        BaccaratTableNumber number = new BaccaratTableNumber();
        number.setValue(value);
        number.setPlayer(player);
        number.setBanker(banker);
        number.setTie(tie);
        number.setPlayerPair(pPair);
        number.setBankerPair(bPair);
        number.setPpair(flags.contains("p") ? "Y" : null);
        number.setBpair(flags.contains("b") ? "Y" : null);
        number.setBanker6(flags.contains("6") ? "Y" : null);
        return number;
    }

    /** Lays a view out on a 1080x1920 screen, so that lists make their rows. */
    public static <T extends View> T layout(T view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
        return view;
    }

    /** A finger held on the view past the long-press time, then lifted. */
    public static void longPress(View view) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getTapTimeout() + ViewConfiguration.getLongPressTimeout() + 100));
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
        idle();
    }

    public static MainActivity startApp() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    /** Registers a member on the Login screen, with the push token delivered as Firebase does. */
    public static void register(MainActivity activity, String email, String password) throws InterruptedException {
        Robolectric.buildService(CasinoFirebaseMessagingService.class).create().get().onNewToken("token-1");
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_login, 0);
        idle();
        ((EditText) activity.findViewById(R.id.editTextEmail)).setText(email);
        ((EditText) activity.findViewById(R.id.editTextPassword)).setText(password);
        ((EditText) activity.findViewById(R.id.editTextPassword2)).setText(password);
        ((EditText) activity.findViewById(R.id.editTextNickname)).setText("kim");
        activity.findViewById(R.id.buttonRegister).performClick();
        waitFor(() -> email.equals(SettingDBPreference.getString("email", null)));
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, for at most 10 s. */
    public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            idle();
            if (condition.getAsBoolean()) return true;
            Thread.sleep(50);
        }
        return false;
    }
}
