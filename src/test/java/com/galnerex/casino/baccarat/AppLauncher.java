/*
 * Starts the server stub on the port in the `analyzer.server` system property and launches
 * `MainActivity` under Robolectric. It runs the main looper for about two seconds, then prints the
 * visible text of the toolbar, the drawer header, the visible drawer menu items and the home
 * screen. Last, it draws the window into a 1080x1920 PNG. `print` walks each view tree depth first
 * and flattens it into indented lines, all at one indent.
 */
package com.galnerex.casino.baccarat;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.Settings;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galnerex.stub.AnalyzerServerStub;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.net.URI;

/**
 * The host's part of a start, not a test: starts the member/data server stand-in, launches
 * MainActivity the way the launcher icon does, lets its looper run and prints what the first
 * screen shows; saves target/screenshot.png. Run: see README.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        // Only the port of the property's URI is used, so the property must hold a URI with an
        // explicit port.
        AnalyzerServerStub.start(URI.create(System.getProperty("analyzer.server")).getPort());
        // This is stored before the activity is built, so any read of `ANDROID_ID` during startup
        // sees this fixed value.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Twenty rounds of idle plus a 100 ms sleep, about two seconds in all, let work finishing
        // on other threads post back to the main looper. A single idle would only run what is
        // queued at that moment.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }

        System.out.println("== toolbar");
        print(activity.findViewById(R.id.toolbar), "  ");
        NavigationView nav = activity.findViewById(R.id.nav_view);
        System.out.println("== drawer header");
        print(nav.getHeaderView(0), "  ");
        System.out.println("== drawer menu");
        Menu menu = nav.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).isVisible()) System.out.println("  " + menu.getItem(i).getTitle());
        }
        System.out.println("== home screen");
        print(activity.findViewById(R.id.nav_host_fragment), "  ");

        // Measuring and laying out with EXACTLY specs forces the view tree to 1080x1920 whatever
        // the emulated display is, so the drawing fills the bitmap of the same size.
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        // The `target` directory must already exist, otherwise `FileOutputStream` throws
        // `FileNotFoundException`.
        try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screenshot: target/screenshot.png");
    }

    /**
     * Null, GONE and INVISIBLE views are skipped along with all their children. A Spinner with a
     * selection prints it in brackets and stops there. A RecyclerView prints only its adapter's
     * item count before its children are visited. Every depth uses the same indent.
     */
    private static void print(View view, String indent) {
        if (view == null || view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        } else if (view instanceof Spinner && ((Spinner) view).getSelectedItem() != null) {
            System.out.println(indent + "[" + ((Spinner) view).getSelectedItem() + "]");
            return;
        } else if (view instanceof RecyclerView) {
            // Every visible RecyclerView reached here must have an adapter set, or `getAdapter()`
            // returns null and the count call throws.
            System.out.println(indent + "list of " + ((RecyclerView) view).getAdapter().getItemCount());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
