package com.galnerex.casino.baccarat;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galnerex.casino.GlobalConstants;
import com.galnerex.casino.util.HttpRequestVolleyFactory;
import com.galnerex.component.StaticClass;
import com.galnerex.stub.AnalyzerServerStub;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.net.URI;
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
    }

    /** The member/data server stand-in at the address the build points the app to. */
    public static AnalyzerServerStub server() throws java.io.IOException {
        return AnalyzerServerStub.start(URI.create(System.getProperty("analyzer.server")).getPort());
    }

    public static MainActivity startApp() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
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
