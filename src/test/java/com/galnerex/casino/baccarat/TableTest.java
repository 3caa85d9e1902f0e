/*
 * Drives the casino and table screens of MainActivity under Robolectric as a user would. A casino
 * is added, the membership fields are set, the casino is tapped, a table is added, and hands are
 * saved with chips, bet buttons, flags and an outcome. Assertions then read the count row, the
 * money list, the road boards, the China rows and the chart call, and compare them with the rows
 * BaccaratDBAdapter stores. setUp turns on the betting and data list preferences before starting
 * the app. openTable must run before hand, because Save checks for a table and a member.
 */
package com.galnerex.casino.baccarat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.webkit.WebView;

import androidx.core.content.ContextCompat;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import com.galnerex.android.PreferenceUtils;
import com.galnerex.android.SettingDBPreference;
import com.galnerex.casino.GlobalConstants;
import com.galnerex.casino.pojo.BaccaratTableGame;
import com.galnerex.casino.pojo.BaccaratTableNumber;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.List;

/**
 * Opening a casino (J6), its settings (J7) and the table score board (J8), driven from MainActivity
 * as a user taps them. Expected money follows BaccaratController's rules: a tie pays 8x the tie
 * stake, banker pays 0.95 (0.5 with banker 6), a hit pair pays 11x, lost stakes are subtracted.
 */
@RunWith(RobolectricTestRunner.class)
public class TableTest {

    /**
     * A valid-until value far ahead, written to the subscription and valid-date globals by
     * member().
     */
    private static final String FUTURE = "20991231235959";
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        // Set before the app starts, so the betting panel and the money list the tests read are in
        // place from the first screen.
        PreferenceUtils.putBoolean("betting", true);
        PreferenceUtils.putBoolean("data_list", true);
        activity = TestSupport.startApp();
    }

    private int destination() {
        return Navigation.findNavController(activity, R.id.nav_host_fragment).getCurrentDestination().getId();
    }

    private void back() {
        // Pops the navigation back stack directly instead of pressing back, then idles.
        Navigation.findNavController(activity, R.id.nav_host_fragment).popBackStack();
        TestSupport.idle();
    }

    private RecyclerView laidOut(int id) {
        // Laid out at a fixed size so the list binds its rows; before layout,
        // findViewHolderForAdapterPosition returns null.
        RecyclerView list = activity.findViewById(id);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /**
     * Taps each id in order, idling after every one.
     */
    private void click(int... ids) { for (int id : ids) tap(activity.findViewById(id)); }

    private void tap(View view) {
        view.performClick();
        TestSupport.idle();
    }

    private void menu(int item) {
        shadowOf(activity).clickMenuItem(item);
        TestSupport.idle();
    }

    private AlertDialog dialog() { return (AlertDialog) ShadowAlertDialog.getLatestDialog(); }

    private String alert() { return shadowOf(dialog()).getMessage().toString(); }

    private void ok() {
        // Positive button of the latest dialog, then an idle so its action and any follow-up
        // dialog are in place.
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
    }

    /** The dialog_add dialog of a menu item (casino on home, table on the table screen). */
    private void addByDialog(int item, String name) {
        menu(item);
        ((EditText) dialog().findViewById(R.id.editTextCasinoName)).setText(name);
        ok();
    }

    /** What a push message and a login leave behind: an email, a subscription and a valid date ahead. */
    private void member() {
        // The email makes the user known, SUB_VALID_DATE passes the subscription gate and
        // VALID_DATE the save limit. Both globals are static fields that outlive the activity.
        SettingDBPreference.putString("email", "kim@example.com");
        GlobalConstants.SUB_VALID_DATE = FUTURE;
        GlobalConstants.VALID_DATE = FUTURE;
    }

    private View casinoRow() { return laidOut(R.id.recyclerViewCasino).findViewHolderForAdapterPosition(0).itemView; }

    private void tapCasino() { tap(casinoRow()); }

    /**
     * Casino, member, tap, then table: the member must be set before the tap, or the tap goes to
     * login or billing.
     */
    private void openTable() {
        addByDialog(R.id.menu_add, "Lisboa");
        member();
        tapCasino();
        addByDialog(R.id.menu_add_dice, "T1");
    }

    /** Taps the chips, bets and flags, then the outcome, then Save. */
    private void hand(int outcome, int... taps) {
        // The outcome is clicked after the taps, then Save; with no taps the hand is saved with no
        // bets.
        click(taps);
        click(outcome, R.id.button_save);
    }

    private String text(int id) { return ((TextView) activity.findViewById(id)).getText().toString(); }

    /** The pending amount a bet button shows under its name. */
    private String stake(int button) { return text(button).replaceAll("(?s).*\\s", ""); }

    private String counts() {
        // Total first, then player, banker, tie and both pairs, as "8 P3 B3 T1 PP0 BP1".
        return text(R.id.textViewCountTotal) + " P" + text(R.id.textViewCountPlayer) + " B" + text(R.id.textViewCountBanker)
                + " T" + text(R.id.textViewCountTie) + " PP" + text(R.id.textViewCountPPair) + " BP" + text(R.id.textViewCountBPair);
    }

    /** A road map holder keeps one generated layout with one child per column. */
    private ViewGroup road(int id) { return (ViewGroup) ((ViewGroup) activity.findViewById(id)).getChildAt(0); }

    private int columns(int id) { return road(id).getChildCount(); }

    /**
     * Slot within a column; on the one-row board a slot is itself a group holding the mark, as the
     * long-run test reads it.
     */
    private View cell(int id, int column, int slot) { return ((ViewGroup) road(id).getChildAt(column)).getChildAt(slot); }

    private String moneyRow(int position) {
        // Columns are joined with | plus a trailing one, as "1)|Player|||2,000|2,000|"; empty pair
        // columns leave adjacent bars. The list is laid out first so the holder exists.
        View row = laidOut(R.id.recyclerViewMoney).findViewHolderForAdapterPosition(position).itemView;
        StringBuilder line = new StringBuilder();
        for (int id : new int[]{R.id.textViewNumber, R.id.textViewValue, R.id.textViewPlayerPair,
                R.id.textViewBankerPair, R.id.textViewMoney, R.id.textViewTotal}) {
            line.append(((TextView) row.findViewById(id)).getText()).append('|');
        }
        return line.toString();
    }

    /**
     * Resource id of the drawable the ImageView shows, read through Robolectric's shadow drawable.
     */
    private static int drawable(View image) { return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId(); }

    private static BaccaratDBAdapter db() { return BaccaratDBAdapter.getInstance(); }

    private List<BaccaratTableGame> games() {
        // Games of the first table of the first casino; every test here adds one casino.
        long casino = db().searchCasinoAll().get(0).getCasinoSeq();
        return db().searchTableGameByTable(db().searchBaccaratByCasino(casino).get(0).getTableSeq());
    }

    @Test
    public void tappingACasinoOpensLoginThenBillingThenItsTable() {
        addByDialog(R.id.menu_add, "Lisboa");
        tapCasino();
        // Each tap passes one more gate: no email opens login, an email without a subscription
        // opens billing, and the subscription date opens the table.
        assertEquals(R.id.nav_login, destination());
        back();

        SettingDBPreference.putString("email", "kim@example.com");
        tapCasino();
        assertEquals(R.id.nav_billing, destination());
        back();

        GlobalConstants.SUB_VALID_DATE = FUTURE;
        tapCasino();
        assertEquals(R.id.nav_table, destination());
        // On the table screen the table spinner replaces the location spinner; with no table the
        // empty message shows and the board is hidden.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.spinner_table).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.spinner_location).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.textViewEmptyTable).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.linearLayout_table).getVisibility());
        menu(R.id.menu_add_dice);
        // The add-table dialog names the casino the table belongs to.
        assertEquals("Lisboa", ((TextView) dialog().findViewById(R.id.textViewLocation)).getText().toString());
    }

    @Test
    public void savedHandsWithBetsRedrawCountsMoneyListRoadsAndChart() {
        openTable();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.linearLayout_table).getVisibility());
        Spinner tables = activity.findViewById(R.id.spinner_table);
        assertEquals(1, tables.getCount());
        assertEquals(0, tables.getSelectedItemPosition());

        hand(R.id.rb_player, R.id.rb_money_1, R.id.button_player, R.id.button_player);      // +2,000
        hand(R.id.rb_banker, R.id.rb_money_2, R.id.button_banker, R.id.button_banker, R.id.button_bpair,
                R.id.checkBox_bpair, R.id.checkBox_banker6);                                // 10,000 x 0.5 + 5,000 x 11 = +60,000
        hand(R.id.rb_tie, R.id.rb_money_1, R.id.button_tie, R.id.button_player);           // 1,000 x 8 = +8,000
        for (int outcome : new int[]{R.id.rb_player, R.id.rb_player, R.id.rb_banker, R.id.rb_banker}) hand(outcome);  // P B T P P B B

        // All seven hands went into one game.
        assertEquals(1, games().size());
        List<BaccaratTableNumber> stored = db().loadTableNumberListByGame(games().get(0).getTableGameSeq());
        assertEquals(7, stored.size());
        BaccaratTableNumber banker6 = stored.get(1);
        // The B6 row keeps both flags as Y, the banker and pair stakes 10,000 and 5,000, and
        // player 0, while the P pair that was never set is null.
        assertEquals("B Y Y null 10000 5000 0", banker6.getValue() + " " + banker6.getBanker6() + " " + banker6.getBpair()
                + " " + banker6.getPpair() + " " + banker6.getBanker() + " " + banker6.getBankerPair() + " " + banker6.getPlayer());
        assertEquals(1000L, (long) stored.get(2).getTie());

        // Total 8 is the seven hands plus the one banker pair; P, P, P and B, B, B give three
        // each.
        assertEquals("8 P3 B3 T1 PP0 BP1", counts());
        // Newest first: hand 7 has no bet, so its money is 0, and the running total is 2,000 +
        // 60,000 + 8,000 = 70,000; position 6 is hand 1.
        assertEquals("7)|Banker|||0|70,000|", moneyRow(0));
        assertEquals("3)|Tie|||8,000|70,000|", moneyRow(4));
        assertEquals("2)|Banker||B Pair|60,000|62,000|", moneyRow(5));
        assertEquals("1)|Player|||2,000|2,000|", moneyRow(6));

        // runs [P] [B T] [P P] [B B]; 7 hands in columns of 6, 3 and 5
        assertEquals(4, columns(R.id.linearLayoutOneArrayBS));
        // Six-row board: 6 + 1 hands in 2 columns; three-row board: 3 + 3 + 1; five-row board: 5 +
        // 2.
        assertEquals(2, columns(R.id.linearLayoutSixArrayBS));
        assertEquals(3, columns(R.id.linearLayoutThreeArrayBS));
        assertEquals(2, columns(R.id.linearLayoutFiveArrayBS));
        // Column 0, slot 1 is hand 2.
        assertEquals(R.drawable.banker6_bpair, drawable(cell(R.id.linearLayoutSixArrayBS, 0, 1)));   // banker 6 + banker pair
        // China 1: T,F,F,T -> 3 columns; China 2: F,F,F -> 1; China 3: F -> 1
        assertEquals(3, columns(R.id.linearLayoutChina1PB));
        assertEquals(1, columns(R.id.linearLayoutChina2PB));
        assertEquals(1, columns(R.id.linearLayoutChina3PB));
        assertEquals("Player Banker", text(R.id.textViewChina1NextRedPB) + " " + text(R.id.textViewChina1NextBluePB));
        assertEquals("Banker Player", text(R.id.textViewChina2NextRedPB) + " " + text(R.id.textViewChina2NextBluePB));
        assertEquals("Banker Player", text(R.id.textViewChina3NextRedPB) + " " + text(R.id.textViewChina3NextBluePB));

        // The main looper is advanced 1.1 seconds, so work posted with a delay up to that has run
        // before the WebView's last URL is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        WebView chart = activity.findViewById(R.id.webViewChartPredictPB);
        assertEquals("javascript:showChartBS('0,1,2,3,4,5,6,7', '0,1,0,0,1,2,1,0')", shadowOf(chart).getLastLoadedUrl());
    }

    @Test
    public void aLongRunTurnsRightOnTheBottomRowAndALeadingTieIsLeftOut() {
        openTable();
        hand(R.id.rb_tie);
        for (int i = 0; i < 7; i++) hand(R.id.rb_player);
        hand(R.id.rb_banker);                                       // T P P P P P P P B

        assertEquals("9 P7 B1 T1 PP0 BP0", counts());
        assertEquals(2, columns(R.id.linearLayoutOneArrayBS));     // 6 P down, the 7th P beside the bottom
        // Column 1 holds the B run at its top and the seventh P in its bottom slot 5, with slot 4
        // left empty between them.
        assertEquals(R.drawable.banker_basic, drawable(((ViewGroup) cell(R.id.linearLayoutOneArrayBS, 1, 0)).getChildAt(0)));
        assertEquals(0, ((ViewGroup) cell(R.id.linearLayoutOneArrayBS, 1, 4)).getChildCount());
        assertEquals(R.drawable.player_basic, drawable(((ViewGroup) cell(R.id.linearLayoutOneArrayBS, 1, 5)).getChildAt(0)));
        // The six-row board does keep the leading tie, as its first cell.
        assertEquals(R.drawable.tie_basic, drawable(cell(R.id.linearLayoutSixArrayBS, 0, 0)));
        assertEquals(0, columns(R.id.linearLayoutChina1PB));       // the first compared run gives no mark
        assertEquals("Banker Player", text(R.id.textViewChina1NextRedPB) + " " + text(R.id.textViewChina1NextBluePB));
        // China 2 has no next prediction yet, so its text is empty.
        assertEquals("", text(R.id.textViewChina2NextRedPB));
    }

    @Test
    public void eachSaveCheckShowsItsAlertAndStoresNothing() {
        // The checks fire in turn as each condition is met: no table, then no outcome, then no
        // email, then an expired valid date.
        addByDialog(R.id.menu_add, "Lisboa");
        member();
        tapCasino();
        click(R.id.rb_player, R.id.button_save);
        assertEquals(activity.getString(R.string.message_baccarat_not_selected), alert());

        addByDialog(R.id.menu_add_dice, "T1");
        click(R.id.button_save);
        assertEquals(activity.getString(R.string.message_check_value), alert());

        click(R.id.rb_player);
        SettingDBPreference.putString("email", null);
        click(R.id.button_save);
        assertEquals(activity.getString(R.string.message_register), alert());

        SettingDBPreference.putString("email", "kim@example.com");
        // A valid date already passed makes Save fail the limit check.
        GlobalConstants.VALID_DATE = "20200101000000";
        click(R.id.button_save);
        assertEquals(activity.getString(R.string.message_over_limit), alert());
        AlertDialog saveAlert = dialog();
        menu(R.id.menu_new_start);                                  // new game runs the same checks
        // Shows that a new dialog was built, rather than the save alert still being the latest.
        assertNotSame(saveAlert, dialog());
        assertEquals(activity.getString(R.string.message_over_limit), alert());

        // None of the refused saves created a game or a count.
        assertTrue(games().isEmpty());
        assertEquals("0 P0 B0 T0 PP0 BP0", counts());
    }

    @Test
    public void deleteLastRowUndoesTheNewestHandOnly() {
        openTable();
        // On an empty table the delete first asks for a confirm and then reports failure.
        click(R.id.button_delete_value);
        assertEquals(activity.getString(R.string.message_delete_row), alert());
        ok();
        assertEquals(activity.getString(R.string.message_failure_delete), alert());

        hand(R.id.rb_player, R.id.rb_money_1, R.id.button_player);
        hand(R.id.rb_banker, R.id.button_banker);
        // Deleting removes the newest hand, the banker one, from the counts, the board, the money
        // list and the store.
        click(R.id.button_delete_value);
        ok();
        assertEquals("1 P1 B0 T0 PP0 BP0", counts());
        assertEquals(1, columns(R.id.linearLayoutOneArrayBS));
        assertEquals("1)|Player|||1,000|1,000|", moneyRow(0));
        List<BaccaratTableNumber> stored = db().loadTableNumberListByGame(games().get(0).getTableGameSeq());
        assertEquals(1, stored.size());
        assertEquals("P", stored.get(0).getValue());

        // Going home and tapping the casino again reloads the stored game with its remaining hand.
        back();
        tapCasino();                                                // reopened, the stored game comes back
        assertEquals("1 P1 B0 T0 PP0 BP0", counts());
        assertEquals("1)|Player|||1,000|1,000|", moneyRow(0));
    }

    @Test
    public void betButtonsDoubleCancelAndRepeatTheLastStakes() {
        openTable();
        // Chip 7, then P pair, then 2X: the button shows the doubled stake 2,000,000.
        click(R.id.rb_money_7, R.id.button_ppair, R.id.button_betting_2x);
        assertEquals("2,000,000", stake(R.id.button_ppair));
        hand(R.id.rb_player);                                       // player pair 2,000,000 lost
        // Saved as P without the P pair flag, the pair stake is lost, so money and total are both
        // -2,000,000; the stakes then reset to 0.
        assertTrue(moneyRow(0).endsWith("|-2,000,000|-2,000,000|"));
        assertEquals("0", stake(R.id.button_ppair));

        // Prev puts back the saved pair stake and chip 4 adds banker 50,000; cancel then clears
        // both.
        click(R.id.button_betting_prev, R.id.rb_money_4, R.id.button_banker);
        assertEquals("2,000,000 50,000", stake(R.id.button_ppair) + " " + stake(R.id.button_banker));
        click(R.id.button_betting_cancel);
        assertEquals("0 0", stake(R.id.button_ppair) + " " + stake(R.id.button_banker));
        click(R.id.button_betting_prev);                            // the last saved stakes: ppair only
        hand(R.id.rb_player, R.id.checkBox_ppair);                  // 2,000,000 x 11
        // 22,000,000 won on top of -2,000,000 gives the total 20,000,000.
        assertEquals("2)|Player|P Pair||22,000,000|20,000,000|", moneyRow(0));
        assertEquals("3 P2 B0 T0 PP1 BP0", counts());              // the total adds the pair count
    }

    @Test
    public void newGameAndASecondTableEachStartAnEmptyBoard() {
        openTable();
        for (int i = 0; i < 2; i++) hand(R.id.rb_player);
        // New Start asks for a confirm, then starts a second game on the same table with an empty
        // board.
        menu(R.id.menu_new_start);
        assertEquals(activity.getString(R.string.message_new_start), alert());
        ok();

        List<BaccaratTableGame> games = games();
        assertEquals(2, games.size());
        assertEquals("0 P0 B0 T0 PP0 BP0", counts());
        assertEquals(0, columns(R.id.linearLayoutOneArrayBS));
        hand(R.id.rb_banker);
        // Games come newest first: the new game holds its one banker hand and the first game keeps
        // its two.
        assertEquals(1, db().loadTableNumberListByGame(games.get(0).getTableGameSeq()).size());
        assertEquals(2, db().loadTableNumberListByGame(games.get(1).getTableGameSeq()).size());

        // Adding T2 selects it at position 1 with an empty board; switching back to T1 shows that
        // table's game again.
        addByDialog(R.id.menu_add_dice, "T2");
        Spinner tables = activity.findViewById(R.id.spinner_table);
        assertEquals(1, tables.getSelectedItemPosition());
        assertEquals("0 P0 B0 T0 PP0 BP0", counts());
        tables.setSelection(0);
        TestSupport.idle();
        assertEquals("1 P0 B1 T0 PP0 BP0", counts());             // T1's latest game
    }

    @Test
    public void menuTogglesHideAndShowBoardsAndModelShowsItsAlert() {
        openTable();
        View six = activity.findViewById(R.id.horizontalScrollViewSixArrayPB);
        View betting = activity.findViewById(R.id.include_betting);
        View money = activity.findViewById(R.id.recyclerViewMoney);
        menu(R.id.menu_6);
        assertEquals(View.GONE, six.getVisibility());
        menu(R.id.menu_6);
        assertEquals(View.VISIBLE, six.getVisibility());

        // Hiding the betting panel also hides the money list. The list item does not show the list
        // while betting is off; showing betting brings the list back until the list item hides it
        // again.
        menu(R.id.menu_betting);
        assertEquals(View.GONE, betting.getVisibility());
        assertEquals(View.GONE, money.getVisibility());
        menu(R.id.menu_list);
        assertEquals(View.GONE, money.getVisibility());
        menu(R.id.menu_betting);
        assertEquals(View.VISIBLE, money.getVisibility());
        menu(R.id.menu_list);
        assertEquals(View.GONE, money.getVisibility());

        click(R.id.button_model);
        assertEquals(activity.getString(R.string.message_model_ai), alert());
    }

    @Test
    public void casinoSettingsSaveColourAndPatternsThatTheTableShows() {
        addByDialog(R.id.menu_add, "Lisboa");
        // The settings icon on the casino row opens that casino's settings.
        tap(casinoRow().findViewById(R.id.imageViewSetting));
        assertEquals(R.id.nav_casino_setting, destination());
        assertTrue(((RadioButton) activity.findViewById(R.id.radioButtonColor1)).isChecked());
        // Choosing colour 2 unchecks colour 1 and stores 2 on the casino right away.
        click(R.id.radioButtonColor2);
        assertFalse(((RadioButton) activity.findViewById(R.id.radioButtonColor1)).isChecked());
        assertEquals(2, db().searchCasinoAll().get(0).getSettingColor());

        // The eight taps below build the first pattern: three marks end up in its one row, and
        // China 1 gets marks too, as the stored string shows.
        click(R.id.buttonAddBettingPattern);
        AlertDialog add = dialog();
        for (int id : new int[]{R.id.imageViewPlayer, R.id.imageViewBanker, R.id.imageViewTie, R.id.imageViewBackOne,
                R.id.imageViewPlayer, R.id.imageViewSame1, R.id.imageViewSame1, R.id.imageViewDiff1}) {
            add.findViewById(id).performClick();
        }
        assertEquals(3, ((ViewGroup) add.findViewById(R.id.linearLayoutOne)).getChildCount());
        ok();
        click(R.id.buttonAddBettingPattern);
        for (int i = 0; i < 3; i++) dialog().findViewById(R.id.imageViewBanker).performClick();
        ok();
        // Patterns are stored as a list of maps from row name to marks; the banker-only pattern
        // has no China 1 entry.
        assertEquals("[{aone=[P, B, P], china1=[B, B, P]}, {aone=[B, B, B]}]",
                db().searchCasinoAll().get(0).getSettingBettingPattern().toString());

        back();
        tap(casinoRow().findViewById(R.id.imageViewSetting));       // a new visit lists what is stored
        assertTrue(((RadioButton) activity.findViewById(R.id.radioButtonColor2)).isChecked());
        RecyclerView patterns = laidOut(R.id.recyclerViewBettingPattern);
        assertEquals(2, patterns.getAdapter().getItemCount());
        View first = patterns.findViewHolderForAdapterPosition(0).itemView;
        ViewGroup rowOne = first.findViewById(R.id.linearLayoutRowOne);
        assertEquals(3, rowOne.getChildCount());
        // Colour 2 draws the player mark with the _2 drawable; the first pattern has no China 2
        // row, so that row is hidden.
        assertEquals(R.drawable.player_basic_2, drawable(rowOne.getChildAt(0)));
        assertEquals(3, ((ViewGroup) first.findViewById(R.id.linearLayoutRowChina1)).getChildCount());
        assertEquals(View.GONE, first.findViewById(R.id.linearLayoutRowChina2).getVisibility());

        back();
        member();
        tapCasino();
        addByDialog(R.id.menu_add_dice, "T1");
        // The table screen uses the casino's colour 2, under which the player outcome's text is
        // red.
        assertEquals(ContextCompat.getColor(activity, R.color.colorRed),
                ((TextView) activity.findViewById(R.id.rb_player)).getCurrentTextColor());
        for (int outcome : new int[]{R.id.rb_player, R.id.rb_banker, R.id.rb_banker}) hand(outcome);
        ViewGroup one = activity.findViewById(R.id.linearLayoutPatternOne);
        assertEquals(View.GONE, one.getVisibility());    // a pattern must be shorter than the history
        for (int outcome : new int[]{R.id.rb_player, R.id.rb_player, R.id.rb_banker}) hand(outcome);
        // P B B P P B: the one row ends P B; China 1 is P P B B and its next blue is Player

        assertEquals(View.VISIBLE, one.getVisibility());
        assertEquals(1, one.getChildCount());           // [B, B, B] does not match
        ViewGroup match = (ViewGroup) one.getChildAt(0);
        // The match row starts with the pattern's marks, and its fourth child names the predicted
        // next side.
        assertEquals(R.drawable.player_basic_2, drawable(match.getChildAt(0)));
        assertEquals("Player", ((TextView) match.getChildAt(3)).getText().toString());
        ViewGroup china1 = activity.findViewById(R.id.linearLayoutPatternChina1);
        assertEquals(1, china1.getChildCount());
        assertEquals("Player", ((TextView) ((ViewGroup) china1.getChildAt(0)).getChildAt(3)).getText().toString());
        // No stored pattern has a China 2 row, so that match area stays hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.linearLayoutPatternChina2).getVisibility());
    }
}
