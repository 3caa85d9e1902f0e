/*
 * Exercises the repeat feature under Robolectric. A stored table game of five hands serves as the
 * original. New bets are either stored through RepeatController before the app starts or placed
 * with the repeat screen's buttons, and each bet is matched against the next hand of the original.
 * Assertions read the count, win and money rows, the boards and the rows BaccaratDBAdapter holds.
 * setUp stores one table before each test, and storeGame must run before storeRepeat or rows,
 * because both read the game field it fills. The helpers idle the main looper after taps, so
 * posted work has run before anything is checked.
 */
package com.galnerex.casino.baccarat;

import static com.galnerex.casino.baccarat.TestSupport.layout;
import static com.galnerex.casino.baccarat.TestSupport.hand;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import com.galnerex.casino.baccarat.ui.repeat.RepeatController;
import com.galnerex.casino.pojo.BaccaratTableGame;
import com.galnerex.casino.pojo.BaccaratTableNumber;
import com.galnerex.casino.pojo.RepeatGame;
import com.galnerex.util.DateUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * J10 the repeat games of a table game (table menu "repeat") and J11 a repeat game: new bets
 * replayed against the original game's results. Count rows read P pair, player, tie, banker, B pair.
 */
@RunWith(RobolectricTestRunner.class)
public class RepeatTest {

    /**
     * Count text ids in the row order P pair, player, tie, banker, B pair. As the expected strings
     * show, ORIGINAL counts the original's hands replayed so far, PLAY the bets placed on each
     * spot and WIN those that won. MONEY adds the total, so texts over it gives six words.
     */
    private static final int[] ORIGINAL = {R.id.textViewCountPPair, R.id.textViewCountPlayer, R.id.textViewCountTie, R.id.textViewCountBanker, R.id.textViewCountBPair};
    private static final int[] PLAY = {R.id.textViewCountPPair1, R.id.textViewCountPlayer1, R.id.textViewCountTie1, R.id.textViewCountBanker1, R.id.textViewCountBPair1};
    private static final int[] WIN = {R.id.textViewCountPPair2, R.id.textViewCountPlayer2, R.id.textViewCountTie2, R.id.textViewCountBanker2, R.id.textViewCountBPair2};
    private static final int[] MONEY = {R.id.textViewCountPPair3, R.id.textViewCountPlayer3, R.id.textViewCountTie3, R.id.textViewCountBanker3, R.id.textViewCountBPair3, R.id.textViewCountTotal};

    private MainActivity activity;
    /**
     * Key of the table stored in setUp; every table game in these tests is attached to it.
     */
    private long tableSeq;
    /**
     * The original game written by storeGame; its table game key ties repeat games and their rows
     * to it.
     */
    private BaccaratTableGame game;

    @Before
    public void setUp() throws Exception {
        // Runs before each test, so each starts from TestSupport.reset with one stored table,
        // which exists before any game is stored.
        TestSupport.reset();
        TestSupport.subscribed();
        tableSeq = TestSupport.storeTable();
    }

    /** The original game: P, P, T, B (banker 6 and banker pair), P (player pair). */
    private void storeGame() {
        game = new BaccaratTableGame();
        game.setStartTime(DateUtils.getCurrentTime());
        game.setBaccaratTableSeq(tableSeq);
        // Hands are added in play order, so replays meet P, P, T, B, P; the flag strings carry the
        // banker 6, banker pair and player pair marks the doc names.
        BaccaratController controller = new BaccaratController();
        for (BaccaratTableNumber number : new BaccaratTableNumber[]{hand("P", 0, 0, 0, 0, 0, ""), hand("P", 0, 0, 0, 0, 0, ""),
                hand("T", 0, 0, 0, 0, 0, ""), hand("B", 0, 0, 0, 0, 0, "6b"), hand("P", 0, 0, 0, 0, 0, "p")}) {
            controller.addNumber(number, game);
        }
    }

    /** A repeat game of the original stored before the app starts. */
    private RepeatGame storeRepeat(BaccaratTableNumber... bets) {
        RepeatController controller = new RepeatController();
        // The controller is bound to the original game's key before any bet, so the first bet
        // below is matched against the original's first hand, as the later list totals show.
        controller.initialize(0, game.getTableGameSeq());
        RepeatGame repeat = new RepeatGame();
        repeat.setTableGameSeq(game.getTableGameSeq());
        repeat.setPlayTime(DateUtils.getCurrentTime());
        // Each call's returned game replaces repeat, so the next bet goes to the game the previous
        // call left; with no bets the RepeatGame built above is returned as it is.
        for (BaccaratTableNumber bet : bets) repeat = controller.addRepeatNumber(bet, repeat);
        return repeat;
    }

    /** Home, tap the casino, then the table screen's menu "repeat". */
    private void openRepeatList() {
        activity = TestSupport.startApp();
        // Tapping the first casino row opens its table screen, whose menu holds the repeat item;
        // the idle calls let each navigation finish before the next step.
        layout((RecyclerView) activity.findViewById(R.id.recyclerViewCasino)).findViewHolderForAdapterPosition(0).itemView.performClick();
        TestSupport.idle();
        shadowOf(activity).clickMenuItem(R.id.menu_repeat);
        TestSupport.idle();
        // Fails here, before any test step runs, if the menu did not reach the repeat list.
        assertEquals(R.id.nav_repeat_list, destination());
    }

    private int destination() {
        // Id of the navigation graph's current destination, compared with the nav_ ids.
        return Navigation.findNavController(activity, R.id.nav_host_fragment).getCurrentDestination().getId();
    }

    private View screen() {
        // Root view of the visible destination fragment; looking views up here keeps each search
        // inside the current screen.
        return activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                .getChildFragmentManager().getPrimaryNavigationFragment().requireView();
    }

    private RecyclerView repeatList() {
        return layout(screen().findViewById(R.id.recyclerViewRepeatList));
    }

    /** Clicks the view of the current screen with this id, or else the button with this text. */
    private void click(int idOrText) {
        // A string resource id matches no view, so findViewById returns null and the search falls
        // back to views showing that text; the first match is clicked, and an empty result throws
        // from get(0).
        View view = screen().findViewById(idOrText);
        if (view == null) {
            ArrayList<View> found = new ArrayList<>();
            screen().findViewsWithText(found, activity.getString(idOrText), View.FIND_VIEWS_WITH_TEXT);
            view = found.get(0);
        }
        view.performClick();
        TestSupport.idle();
    }

    /**
     * Taps each bet spot in order, then Save, which matches the bet to the original's next hand;
     * with no spots only Save is tapped.
     */
    private void bet(int... spots) {
        for (int spot : spots) click(spot);
        click(R.string.repeat_label_save);
    }

    /** A finger held on the view past the long-press time, then lifted. */
    private void answer(int button) {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
        // Lets the work posted by the button's click finish, such as a delete and its redraw,
        // before the caller checks.
        TestSupport.idle();
    }

    private String alert() {
        // Message of the latest dialog as a string, for comparing with string resources.
        return shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage().toString();
    }

    private static String texts(View root, int... ids) {
        StringBuilder out = new StringBuilder();
        // Each view's text is followed by a space, and trim drops the last one, so five zero
        // counts read "0 0 0 0 0".
        for (int id : ids) out.append(((TextView) root.findViewById(id)).getText()).append(' ');
        return out.toString().trim();
    }

    /** The rows of the newest repeat game of the original, as value player/banker/tie. */
    private List<String> rows() {
        BaccaratDBAdapter db = BaccaratDBAdapter.getInstance();
        List<String> rows = new ArrayList<>();
        // Takes the first repeat game the search returns for the original; each test that reads
        // rows holds one repeat game at that time. A watched hand has an empty value, so it prints
        // as " 0/0/0".
        for (BaccaratTableNumber row : db.searchRepeatGameNumber(db.searchRepeatGame(game.getTableGameSeq()).get(0).getRepeatGameSeq())) {
            rows.add(row.getValue() + " " + row.getPlayer() + "/" + row.getBanker() + "/" + row.getTie());
        }
        return rows;
    }

    /** Hand i (from 0) on the six-row board of the replayed hands. */
    private View sixBoardCell(int i) {
        // The board layout is the holder's first child; hand i sits in column i / 6, slot i % 6,
        // so hand 3 is column 0, slot 3 and hand 7 would be column 1, slot 1.
        ViewGroup board = (ViewGroup) ((ViewGroup) screen().findViewById(R.id.linearLayoutSixArrayBS)).getChildAt(0);
        return ((ViewGroup) board.getChildAt(i / 6)).getChildAt(i % 6);
    }

    @Test
    public void newRepeatGameReplaysBetsAgainstTheOriginalUntilItEnds() {
        storeGame();
        openRepeatList();
        click(R.id.buttonNewStart);
        assertEquals(R.id.nav_repeat, destination());
        // the first two hands are watched: two rows without bets
        assertEquals(List.of(" 0/0/0", " 0/0/0"), rows());
        // The original's counts cover only the hands replayed so far: the two watched P hands.
        assertEquals("0 2 0 0 0", texts(screen(), ORIGINAL));

        click(R.id.rb_money_1);                                                        // chip 1K
        bet(R.id.button_tie, R.id.button_player);                                      // T: tie 8 x 1,000, player kept
        bet(R.id.button_banker, R.id.button_banker, R.id.button_banker, R.id.button_bpair); // B6: 3,000 / 2, pair 11 x
        bet(R.id.button_banker, R.id.button_ppair);                                    // P: banker -1,000, pair 11 x
        View screen = screen();
        // Banker was bet twice, on the B6 hand and on the last P hand; every other spot was bet
        // once.
        assertEquals("1 1 1 2 1", texts(screen, PLAY));
        // The player bet stood on a tie and was kept, not won, and the banker bet on the P hand
        // lost, so player shows 0 and banker 1.
        assertEquals("1 0 1 1 1", texts(screen, WIN));
        // P pair 11 x 1,000 = 11,000, tie 8 x 1,000 = 8,000, banker 1,500 on B6 less 1,000 lost on
        // the last P = 500, B pair 11,000 and player 0; 11,000 + 8,000 + 500 + 11,000 = 30,500.
        assertEquals("11,000 0 8,000 500 11,000 30,500", texts(screen, MONEY));
        // All five hands are now replayed: player 3, and one each of tie, banker and both pairs.
        assertEquals("1 3 1 1 1", texts(screen, ORIGINAL));
        // one-row board of the replayed hands: [P P (tie mark)] [B] [P]
        assertEquals(3, ((ViewGroup) ((ViewGroup) screen.findViewById(R.id.linearLayoutOneArrayBS)).getChildAt(0)).getChildCount());
        // next China 1: [P] as long as [B] before it, red the other side; China 2: [P] shorter than [P P], red the same
        assertEquals(activity.getString(R.string.title_banker), texts(screen, R.id.textViewChina1NextRedPB));
        assertEquals(activity.getString(R.string.title_player), texts(screen, R.id.textViewChina2NextRedPB));

        // The original has no sixth hand, so this Save ends the game with a toast instead of
        // storing a row; the row count and money stay as they were.
        bet(R.id.button_player);
        assertEquals(activity.getString(R.string.repeat_game_finished), ShadowToast.getTextOfLatestToast());
        assertEquals(5, rows().size());
        assertEquals("11,000 0 8,000 500 11,000 30,500", texts(screen(), MONEY));
    }

    @Test
    public void repeatListShowsTotalsOpensAndDeletesAGameOfTheChosenGame() {
        storeGame();
        // Stored before the app starts, so openRepeatList already finds it; its single player bet
        // wins 100 against the first hand, a P, as a later list row shows.
        RepeatGame kept = storeRepeat(hand("P", 100, 0, 0, 0, 0, ""));
        // T: tie 8 x 10, the banker bet counts as played; B6: half of 100
        RepeatGame played = storeRepeat(hand("", 0, 0, 0, 0, 0, ""), hand("", 0, 0, 0, 0, 0, ""), hand("B", 0, 100, 10, 0, 0, ""), hand("B", 0, 100, 0, 0, 0, ""));
        openRepeatList();

        RecyclerView list = repeatList();
        // Both repeat games belong to the original, and the newest is listed at position 0.
        assertEquals(2, list.getAdapter().getItemCount());
        View newest = list.findViewHolderForAdapterPosition(0).itemView;
        // Played has two watched rows, then banker bets on T and on B6, so PLAY shows tie 1 and
        // banker 2. WIN counts the tie and the B6 banker, and the money sums 80 + 50 = 130.
        assertEquals("0 0 1 2 0", texts(newest, PLAY));
        assertEquals("0 0 1 1 0", texts(newest, WIN));
        assertEquals("0 0 80 50 0 130", texts(newest, MONEY));

        // A plain tap opens that repeat game on the repeat screen with the same totals.
        newest.performClick();
        TestSupport.idle();
        assertEquals(R.id.nav_repeat, destination());
        assertEquals("0 0 80 50 0 130", texts(screen(), MONEY));
        // Back returns to the list for the long-press checks.
        activity.onBackPressed();
        TestSupport.idle();

        // lifting the finger after a long press must not open the game as a tap does
        TestSupport.longPress(repeatList().findViewHolderForAdapterPosition(0).itemView);
        assertEquals(R.id.nav_repeat_list, destination());
        // Declining the confirm deletes nothing.
        answer(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(2, repeatList().getAdapter().getItemCount());
        TestSupport.longPress(repeatList().findViewHolderForAdapterPosition(0).itemView);
        // Confirming deletes the newest game, played, and its rows, leaving kept in both the list
        // and the store.
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals(1, repeatList().getAdapter().getItemCount());
        List<RepeatGame> stored = BaccaratDBAdapter.getInstance().searchRepeatGame(game.getTableGameSeq());
        assertEquals(1, stored.size());
        assertEquals(kept.getRepeatGameSeq(), stored.get(0).getRepeatGameSeq());
        assertEquals(0, BaccaratDBAdapter.getInstance().searchRepeatGameNumber(played.getRepeatGameSeq()).size());
    }

    @Test
    public void gameSpinnerChoosesWhoseRepeatGamesAreListedAndNewStartNeedsAGame() {
        openRepeatList();
        // No game is stored yet, so the list shows its empty message and New Start has no game to
        // start from.
        assertEquals(View.VISIBLE, screen().findViewById(R.id.textViewRepeatEmpty).getVisibility());
        click(R.id.buttonNewStart);
        assertEquals(activity.getString(R.string.message_baccarat_not_selected), alert());
        assertEquals(R.id.nav_repeat_list, destination());
        // Leaves the repeat list before data is added; opening it again below shows the newly
        // stored games.
        activity.onBackPressed();
        TestSupport.idle();

        storeGame();
        storeRepeat(hand("P", 100, 0, 0, 0, 0, ""));
        // A newer game with no hands, inserted straight into the store.
        BaccaratTableGame newer = new BaccaratTableGame();
        newer.setStartTime(DateUtils.getCurrentTime());
        newer.setBaccaratTableSeq(tableSeq);
        BaccaratDBAdapter.getInstance().insertTableGame(newer);
        shadowOf(activity).clickMenuItem(R.id.menu_repeat);
        TestSupport.idle();

        // games newest first: the new game has no repeat games, the original one
        Spinner games = activity.findViewById(R.id.spinner_start_time);
        // Games are listed newest first, so position 0 is the newer, empty game and the list
        // starts empty.
        assertEquals(2, games.getAdapter().getCount());
        assertEquals(0, repeatList().getAdapter().getItemCount());
        assertEquals(View.VISIBLE, screen().findViewById(R.id.textViewRepeatEmpty).getVisibility());
        // Position 1 is the original, which lists kept, whose player bet of 100 won against the
        // first P hand.
        games.setSelection(1);
        TestSupport.idle();
        assertEquals(1, repeatList().getAdapter().getItemCount());
        assertEquals(View.GONE, screen().findViewById(R.id.textViewRepeatEmpty).getVisibility());
        assertEquals("0 100 0 0 0 100", texts(repeatList().findViewHolderForAdapterPosition(0).itemView, MONEY));
    }

    @Test
    public void betButtonsBuildTheSavedBetAndTheMenuTogglesTheViews() {
        storeGame();
        openRepeatList();
        click(R.id.buttonNewStart);
        click(R.id.rb_money_1);
        // banker clears player; 2X doubles every spot; cancel drops the bet; prev brings the saved one back
        bet(R.id.button_player, R.id.button_banker, R.id.button_tie, R.string.repeat_label_double);
        click(R.id.button_player);
        click(R.string.repeat_label_cancel);
        bet(R.string.repeat_label_prev, R.id.button_player);
        // Rows 3 and 4 go with T and B6. The first bet became banker 1,000 and tie 1,000, doubled
        // to 2,000 each. Prev restored that bet and player then replaced banker, giving player
        // 1,000, banker 0 and tie 2,000.
        assertEquals(List.of(" 0/0/0", " 0/0/0", "B 0/2000/2000", "P 1000/0/2000"), rows());

        int[][] toggles = {{R.id.menu_repeat_result, R.id.linearLayoutRepeatResult}, {R.id.menu_1, R.id.linearLayoutOne},
                {R.id.menu_6, R.id.horizontalScrollViewSixArrayPB}, {R.id.menu_china, R.id.linearLayoutChina},
                {R.id.menu_3, R.id.horizontalScrollViewThreeArrayPB}, {R.id.menu_5, R.id.horizontalScrollViewFiveArrayPB},
                {R.id.menu_list, R.id.recyclerViewMoney}, {R.id.menu_chart, R.id.webViewChartPredictPB}};
        // Each menu item must flip its view between GONE and VISIBLE, and a second click must
        // restore the first state, whichever it was.
        for (int[] toggle : toggles) {
            View view = screen().findViewById(toggle[1]);
            int before = view.getVisibility();
            shadowOf(activity).clickMenuItem(toggle[0]);
            assertEquals(before == View.GONE ? View.VISIBLE : View.GONE, view.getVisibility());
            shadowOf(activity).clickMenuItem(toggle[0]);
            assertEquals(before, view.getVisibility());
        }
    }

    @Test
    public void deleteLastRowNeedsAConfirmRedrawsAndFailsOnAnEmptyGame() {
        storeGame();
        openRepeatList();
        click(R.id.buttonNewStart);
        click(R.id.rb_money_1);
        bet(R.id.button_tie);                                                          // T: +8,000
        bet(R.id.button_banker, R.id.button_bpair);                                    // B6: +500, pair +11,000
        assertNotNull("a bet on the side that won is marked", sixBoardCell(3).getBackground());
        // Delete last asks for a confirm; the negative answer leaves all four rows.
        click(R.string.repeat_label_delete_last);
        answer(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(4, rows().size());
        click(R.string.repeat_label_delete_last);
        answer(AlertDialog.BUTTON_POSITIVE);
        // After the confirmed delete only the two watched rows and the tie bet remain, and the
        // stored game total drops to the 8,000 the tie paid.
        assertEquals(3, rows().size());
        assertEquals("0 0 1 0 0", texts(screen(), PLAY));
        assertEquals("0 0 8,000 0 0 8,000", texts(screen(), MONEY));
        assertEquals(8000, BaccaratDBAdapter.getInstance().searchRepeatGame(game.getTableGameSeq()).get(0).getTotalMoney(), 0.001);
        bet(R.id.button_player);                                                       // the banker hand again, bet on player
        // Hand 3 is replayed with a player bet that lost, so its cell is redrawn without the win
        // mark.
        assertNull(sixBoardCell(3).getBackground());

        // The menu's delete row removes one row per confirm: two watched rows, the tie and the
        // player bet make four.
        for (int i = 0; i < 4; i++) {
            shadowOf(activity).clickMenuItem(R.id.menu_delete_row);
            answer(AlertDialog.BUTTON_POSITIVE);
        }
        assertEquals(0, rows().size());
        // With no rows left, a confirmed delete shows the failure message instead.
        shadowOf(activity).clickMenuItem(R.id.menu_delete_row);
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals(activity.getString(R.string.message_failure_delete), alert());
    }
}
