/*
 * Checks the app's opening state and its first screens under Robolectric. It covers the home
 * destination with its location spinner and drawer, casinos added per location through the menu
 * dialog and removed by long press, and the settings switches with their stored preferences. It
 * also covers the drawer header for a stored member and the comma-grouping text watcher. setUp
 * resets state and starts MainActivity before each test. The helpers idle the main looper after
 * menu and drawer actions, so navigation and redraws are done before the assertions.
 */
package com.galnerex.casino.baccarat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import com.galnerex.android.PreferenceUtils;
import com.galnerex.android.SettingDBPreference;
import com.galnerex.android.view.TextWatcherComma;
import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

/**
 * The start, the drawer, the home screen's casinos by location and the settings screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        activity = TestSupport.startApp();
    }

    private int destination() {
        return Navigation.findNavController(activity, R.id.nav_host_fragment).getCurrentDestination().getId();
    }

    private void drawer(int item) {
        // performIdentifierAction runs the item as a drawer tap would, with no flags; the idle
        // lets the resulting navigation or started activity happen.
        NavigationView nav = activity.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(item, 0);
        TestSupport.idle();
    }

    private RecyclerView casinoList() {
        // Measured and laid out at a fixed 1080 x 1920 so the list binds its rows; RecyclerView
        // creates view holders only during layout, and findViewHolderForAdapterPosition returns
        // null before that.
        RecyclerView list = activity.findViewById(R.id.recyclerViewCasino);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    private void addCasino(String name) {
        // The add item opens a dialog with a name field; the positive button submits whatever name
        // was set, an empty one included.
        shadowOf(activity).clickMenuItem(R.id.menu_add);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editTextCasinoName)).setText(name);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
    }

    @Test
    public void startShowsHomeWithToolbarAndDrawer() {
        assertEquals(R.id.nav_home, destination());
        Spinner location = activity.findViewById(R.id.spinner_location);
        assertEquals(View.VISIBLE, location.getVisibility());
        // Home starts on the first location and shows the intro while no casino is listed there;
        // the table spinner belongs to the table screen and stays hidden.
        assertEquals("Macau", location.getSelectedItem());
        assertEquals(View.GONE, activity.findViewById(R.id.spinner_table).getVisibility());
        NavigationView nav = activity.findViewById(R.id.nav_view);
        assertEquals(activity.getString(R.string.nav_header_desc),
                ((TextView) nav.getHeaderView(0).findViewById(R.id.textViewMemberNickname)).getText().toString());
        // No member is stored, so the header shows its default text and the login item is visible.
        assertTrue(nav.getMenu().findItem(R.id.nav_login).isVisible());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.linearLayoutIntro).getVisibility());
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void drawerOpensEachScreenAndTheOutsidePages() {
        drawer(R.id.nav_setting);
        assertEquals(R.id.nav_setting, destination());
        // Without a member, Billing leads to the login destination.
        drawer(R.id.nav_billing);
        assertEquals(R.id.nav_login, destination());
        drawer(R.id.nav_home);
        assertEquals(R.id.nav_home, destination());

        // Outside pages leave the app: each of these drawer and header items starts an activity,
        // read back through getNextStartedActivity.
        drawer(R.id.facebook_page);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertTrue(page.getDataString().contains("facebook.com"));
        drawer(R.id.nav_predictor);
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().startsWith("market://details"));
        NavigationView nav = activity.findViewById(R.id.nav_view);
        nav.getHeaderView(0).findViewById(R.id.textViewYoutube).performClick();
        assertEquals("com.google.android.youtube", shadowOf(activity).getNextStartedActivity().getPackage());
    }

    @Test
    public void locationListsItsCasinosAndAddKeepsThem() {
        // The empty name is refused with a toast and nothing is added, so the later counts see one
        // casino per location.
        addCasino("");
        assertEquals(activity.getString(R.string.message_name_empty), ShadowToast.getTextOfLatestToast());
        addCasino("Lisboa");
        assertEquals(1, casinoList().getAdapter().getItemCount());
        assertEquals(View.GONE, activity.findViewById(R.id.linearLayoutIntro).getVisibility());

        Spinner location = activity.findViewById(R.id.spinner_location);
        // The chosen position is stored as the string "1" under selected_location_position; that
        // location has no casino, so the intro shows again.
        location.setSelection(1);
        TestSupport.idle();
        assertEquals("1", PreferenceUtils.getString("selected_location_position", null));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.linearLayoutIntro).getVisibility());
        addCasino("Bellagio");

        // Back at position 0 only the first casino is listed, though the store holds both.
        location.setSelection(0);
        TestSupport.idle();
        RecyclerView list = casinoList();
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Lisboa", ((TextView) list.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.textViewName)).getText().toString());
        assertEquals(2, BaccaratDBAdapter.getInstance().searchCasinoAll().size());
    }

    @Test
    public void longPressAndConfirmDeletesACasino() {
        addCasino("Lisboa");
        addCasino("Venetian");
        // The long press asks to delete instead of opening the casino, so home stays current until
        // the confirm.
        TestSupport.longPress(casinoList().findViewHolderForAdapterPosition(0).itemView);
        assertEquals(R.id.nav_home, destination());
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        RecyclerView list = casinoList();
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Venetian", BaccaratDBAdapter.getInstance().searchCasinoByLocation(1).get(0).getName());
    }

    @Test
    public void settingsSwitchesStoreTheirPreferences() {
        drawer(R.id.nav_setting);
        View settings = activity.findViewById(R.id.nav_host_fragment);
        // Switches are found by tags equal to their preference keys. Chart starts on and betting
        // off, and each click writes the flipped value; sound is stored as the string N, not as a
        // boolean.
        Switch chart = settings.findViewWithTag("chart");
        assertTrue(chart.isChecked());
        chart.performClick();
        assertFalse(PreferenceUtils.getBoolean("chart", true));
        Switch betting = settings.findViewWithTag("betting");
        assertFalse(betting.isChecked());
        betting.performClick();
        assertTrue(PreferenceUtils.getBoolean("betting", false));
        Switch sound = settings.findViewWithTag("setting_sound");
        sound.performClick();
        assertEquals("N", PreferenceUtils.getString("setting_sound", "Y"));
        assertEquals(activity.getString(R.string.action_settings),
                ((TextView) activity.findViewById(R.id.textViewActivitTitle)).getText().toString());
    }

    @Test
    public void storedMemberShowsInTheDrawerHeader() {
        SettingDBPreference.putString("email", "kim@example.com");
        SettingDBPreference.putString("nickname", "kim");
        // refreshProfile rereads the stored member, so the header shows the email and the login
        // item is hidden.
        activity.refreshProfile();
        NavigationView nav = activity.findViewById(R.id.nav_view);
        assertEquals("kim@example.com", ((TextView) nav.getHeaderView(0).findViewById(R.id.textViewMemberEmail)).getText().toString());
        assertFalse(nav.getMenu().findItem(R.id.nav_login).isVisible());
    }

    @Test
    public void textWatcherCommaGroupsThousands() {
        EditText editText = new EditText(activity);
        editText.addTextChangedListener(new TextWatcherComma(editText));
        // Digits are inserted one at a time at the cursor, as typing would: 1234567 becomes
        // 1,234,567, and the cursor ends at 9, the end of that text.
        for (char digit : "1234567".toCharArray()) {
            editText.getText().insert(editText.getSelectionStart(), String.valueOf(digit));
        }
        assertEquals("1,234,567", editText.getText().toString());
        assertEquals(9, editText.getSelectionStart());
    }

    @Test
    public void textWatcherCommaGoesOnAfterTextItCannotReadAndInAnyLocale() {
        EditText editText = new EditText(activity);
        editText.addTextChangedListener(new TextWatcherComma(editText));
        // Text that is not a number comes first; the watcher must still group the next text, so
        // 1234 becomes 1,234.
        editText.setText("x");
        editText.setText("1234");
        assertEquals("1,234", editText.getText().toString());

        Locale locale = Locale.getDefault();
        // A German default locale groups with dots, yet commas are still expected; the finally
        // block restores the locale so later tests are not affected.
        Locale.setDefault(Locale.GERMANY);
        try {
            editText.setText("");
            for (char digit : "1234567".toCharArray()) {
                editText.getText().insert(editText.getSelectionStart(), String.valueOf(digit));
            }
            assertEquals("1,234,567", editText.getText().toString());
        } finally {
            Locale.setDefault(locale);
        }
    }
}
