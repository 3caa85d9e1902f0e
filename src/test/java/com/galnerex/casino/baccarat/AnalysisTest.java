/*
 * Robolectric tests that drive the analysis screen through the running app. setUp resets stored
 * state, marks the user subscribed and stores one table. Each test stores games through
 * BaccaratController, then opens the screen from home via the first casino row and the table menu.
 * It then reads counts, money rows, road cells, the chart URL and rule views. openAnalysis and
 * pickGame idle the main looper after each step, so views are updated before assertions read them.
 */
package com.galnerex.casino.baccarat;

import static com.galnerex.casino.baccarat.TestSupport.layout;
import static com.galnerex.casino.baccarat.TestSupport.hand;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import com.galnerex.casino.pojo.BaccaratTableGame;
import com.galnerex.util.DateUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * J9: the table menu's analysis of a stored game, its game spinner, rule rows and rule images.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalysisTest {

    /**
     * Set by openAnalysis; pickGame and ruleViews read it, so they must run after openAnalysis.
     */
    private MainActivity activity;
    /**
     * Seq of the table from setUp, which storeGame and the empty game attach to.
     */
    private long tableSeq;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        TestSupport.subscribed();
        tableSeq = TestSupport.storeTable();
    }

    /** P(+100, player pair 10 won), B, B banker 6, T (tie 10, player 100 returned), P (banker pair 10 lost), P (banker 100 lost). */
    private void storeGame(String startTime) {
        // Every addNumber stores one hand into the game, and the analysis page later reads these
        // stored hands.
        BaccaratController controller = new BaccaratController();
        BaccaratTableGame game = new BaccaratTableGame();
        game.setStartTime(startTime);
        game.setBaccaratTableSeq(tableSeq);
        controller.addNumber(hand("P", 100, 0, 0, 10, 0, "p"), game);
        controller.addNumber(hand("B", 0, 100, 0, 0, 0, ""), game);
        controller.addNumber(hand("B", 0, 100, 0, 0, 0, "6"), game);
        controller.addNumber(hand("T", 100, 0, 10, 0, 0, ""), game);
        controller.addNumber(hand("P", 100, 0, 0, 0, 10, ""), game);
        controller.addNumber(hand("P", 0, 100, 0, 0, 0, ""), game);
    }

    /** Home, tap the casino, then the table screen's menu "analysis". */
    private View openAnalysis() {
        activity = TestSupport.startApp();
        // Opens the first casino row, which leads to the table screen.
        layout((RecyclerView) activity.findViewById(R.id.recyclerViewCasino)).findViewHolderForAdapterPosition(0).itemView.performClick();
        TestSupport.idle();
        shadowOf(activity).clickMenuItem(R.id.menu_analysis);
        TestSupport.idle();
        // Checks the navigation reached the analysis destination before any view is read.
        assertEquals(R.id.nav_analysis, Navigation.findNavController(activity, R.id.nav_host_fragment).getCurrentDestination().getId());
        Fragment host = activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        // The visible analysis fragment sits in the nav host's child fragment manager; its root
        // view is returned.
        return host.getChildFragmentManager().getPrimaryNavigationFragment().requireView();
    }

    private void pickGame(int position) {
        ((Spinner) activity.findViewById(R.id.spinner_start_time)).setSelection(position);
        TestSupport.idle();
    }

    /**
     * Joins each view's text with single spaces and trims the end, for example "7 3 2 1 1 0".
     */
    private static String text(View root, int... ids) {
        StringBuilder out = new StringBuilder();
        for (int id : ids) out.append(((TextView) root.findViewById(id)).getText()).append(' ');
        return out.toString().trim();
    }

    /** The labels of a road drawn as columns of cells inside container's only child. */
    private static List<List<String>> cells(View root, int container) {
        // The container's first child holds columns and each column holds cells. Cells that are
        // not TextViews become "img", so image roads compare only by shape.
        ViewGroup road = (ViewGroup) ((ViewGroup) root.findViewById(container)).getChildAt(0);
        List<List<String>> columns = new ArrayList<>();
        for (int c = 0; c < road.getChildCount(); c++) {
            ViewGroup column = (ViewGroup) road.getChildAt(c);
            List<String> labels = new ArrayList<>();
            for (int r = 0; r < column.getChildCount(); r++) {
                View cell = column.getChildAt(r);
                labels.add(cell instanceof TextView ? ((TextView) cell).getText().toString() : "img");
            }
            columns.add(labels);
        }
        return columns;
    }

    /** The views of the analysis page carrying a rule tag: [0] the row toggles, [1] the rule-image links. */
    private List<List<View>> ruleViews(View view, List<List<View>> found) {
        // Any view with a String tag counts as a rule view. Those whose text equals the
        // analysis_label_rule string go to list 1 (image links) and the rest to list 0 (row
        // toggles). The cast assumes every tagged view is a TextView.
        if (view.getTag() instanceof String) {
            boolean manual = ((TextView) view).getText().toString().equals(activity.getString(R.string.analysis_label_rule));
            found.get(manual ? 1 : 0).add(view);
        }
        if (view instanceof ViewGroup) {
            // Walks the whole tree depth first.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) ruleViews(((ViewGroup) view).getChildAt(i), found);
        }
        return found;
    }

    @Test
    public void analysisOfAGameShowsCountsMoneyRulesChinaAndChart() {
        storeGame(DateUtils.getCurrentTime());
        View page = openAnalysis();
        // Only one game is stored, so position 1 is that game.
        pickGame(1);

        // 3 P, 2 B, 1 T, 1 player pair, no banker pair: the total adds them all
        assertEquals("7 3 2 1 1 0", text(page, R.id.textViewCountTotal, R.id.textViewCountPlayer, R.id.textViewCountBanker,
                R.id.textViewCountTie, R.id.textViewCountPPair, R.id.textViewCountBPair));
        // 100 + 11*10, 95, 50 (banker 6), 8*10, 100 - 10, -100
        assertEquals(activity.getString(R.string.message_analysis_total_money, "425"), text(page, R.id.textViewTotal));

        // Six rows, one per hand, listed newest first: row 0 is hand 6 with -100 and the final
        // running total 425.
        RecyclerView money = layout((RecyclerView) page.findViewById(R.id.recyclerViewMoney));
        assertEquals(6, money.getAdapter().getItemCount());
        assertEquals("6) -100 425", text(money.findViewHolderForAdapterPosition(0).itemView,
                R.id.textViewNumber, R.id.textViewMoney, R.id.textViewTotal));

        // "same" 1-2-4-8: a repeat wins the stake, a change loses it, the stake steps on either way, a tie waits.
        // Runs [P] [B B T] [P P]: B -1, B +2, T, P -4, P +8
        assertEquals("5", text(page, R.id.textViewAnalysisSameRow23));
        // The cells are running totals, with a tie repeating the previous one: P 0, B -1, B 1, T
        // 1, P -3, P 5.
        assertEquals("[[0], [-1, 1, 1], [-3, 5]]", cells(page, R.id.linearLayoutOneSame1248).toString());
        // 6-grid 1-2-4-8 against the first cell P: B wins 1 and ends the group
        assertEquals("1", text(page, R.id.textViewAnalysisSixRow13));
        // the 5-row grid: 6 hands in columns of 5 and 1
        assertEquals("[[img, img, img, img, img], [img]]", cells(page, R.id.linearLayoutFiveArrayBS).toString());
        // China 1: the second B one past [P]: no; P after runs of 1 and 2: no; the second P within [B B]: yes
        assertEquals("[[img, img], [img]]", cells(page, R.id.linearLayoutChina1PB).toString());
        // The y values are a running sum, +1 for P, -1 for B and unchanged on T: 0, P 1, B 0, B
        // -1, T -1, P 0, P 1.
        assertEquals("javascript:showChartBS('0,1,2,3,4,5,6', '0,1,0,-1,-1,0,1')",
                shadowOf((WebView) page.findViewById(R.id.webViewChartPredictPB)).getLastLoadedUrl());
    }

    @Test
    public void gameSpinnerListsGamesNewestFirstAndEmptyOrPromptClearThePage() {
        // The filled game starts at 10:00 and the empty one at 12:00 on the same day, so the empty
        // one is newer and listed first.
        storeGame("20240101100000");
        BaccaratTableGame empty = new BaccaratTableGame();
        empty.setStartTime("20240101120000");
        empty.setBaccaratTableSeq(tableSeq);
        // Stored directly with no hands, so its analysis has nothing to count.
        BaccaratDBAdapter.getInstance().insertTableGame(empty);
        View page = openAnalysis();

        Spinner games = activity.findViewById(R.id.spinner_start_time);
        // The prompt plus the two games.
        assertEquals(3, games.getAdapter().getCount());
        assertEquals(activity.getString(R.string.message_spinner_choose), games.getAdapter().getItem(0));
        // Position 2 is the older 10:00 game, with its 3 player hands.
        pickGame(2);
        assertEquals("3", text(page, R.id.textViewCountPlayer));
        assertEquals("- 10:00:00", text(page, R.id.textViewStartTime));

        // Picking the empty game must reset every count, total and road to empty rather than keep
        // the earlier game's values.
        pickGame(1);
        assertEquals("- 12:00:00", text(page, R.id.textViewStartTime));
        assertEquals("0", text(page, R.id.textViewCountPlayer));
        assertEquals("0", text(page, R.id.textViewTotal));
        assertEquals("0", text(page, R.id.textViewAnalysisSameRow23));
        assertEquals(0, ((RecyclerView) page.findViewById(R.id.recyclerViewMoney)).getAdapter().getItemCount());
        assertEquals(0, ((LinearLayout) page.findViewById(R.id.linearLayoutOneSame1248)).getChildCount());

        // Fills the page again first, so picking the prompt is checked against a page with values.
        pickGame(2);
        pickGame(0);
        assertEquals("-", text(page, R.id.textViewStartTime));
        assertEquals("0", text(page, R.id.textViewCountTotal));
        assertEquals(0, ((LinearLayout) page.findViewById(R.id.linearLayoutChina1PB)).getChildCount());
    }

    @Test
    public void ruleRowTogglesItsRowsAndEveryRuleLinkShowsItsImage() {
        View page = openAnalysis();
        // The outer List.of is fixed, but its two ArrayLists receive the found views.
        List<List<View>> rules = ruleViews(page, List.of(new ArrayList<>(), new ArrayList<>()));
        // 30 row toggles and 30 image links, one of each per rule.
        assertEquals(30, rules.get(0).size());
        assertEquals(30, rules.get(1).size());

        // One toggle, found by its tag, controls two rows: 1248 and 124816.
        View toggle1248 = page.findViewWithTag("one_same_1_2_4_8.png");
        View row1248 = page.findViewById(R.id.horizontalScrollViewOneSame1248);
        View row124816 = page.findViewById(R.id.horizontalScrollViewOneSame124816);
        // Clicking once hides both rows and clicking again shows them, so it is a toggle, not a
        // one-way hide.
        toggle1248.performClick();
        assertEquals(View.GONE, row1248.getVisibility());
        assertEquals(View.GONE, row124816.getVisibility());
        toggle1248.performClick();
        assertEquals(View.VISIBLE, row1248.getVisibility());
        assertEquals(View.VISIBLE, row124816.getVisibility());
        // Both 1248 rows are visible again at this point, so clicking every toggle once hides
        // every row; two sample rows are checked.
        for (View toggle : rules.get(0)) toggle.performClick();
        assertEquals(View.GONE, page.findViewById(R.id.horizontalScrollViewNineHKCruise).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.horizontalScrollViewFive13711).getVisibility());

        for (View link : rules.get(1)) {
            link.performClick();
            AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            String tag = (String) link.getTag();
            // The expected drawable comes from the tag, for example "one_same_1_2_4_8.png" gives
            // manual_one_same_1_2_4_8.
            int expected = activity.getResources().getIdentifier("manual_" + tag.replace(".png", ""), "drawable", activity.getPackageName());
            ImageView image = dialog.findViewById(R.id.imageViewManual);
            // The tag is the assertion message, so a failure names the rule.
            assertEquals(tag, expected, shadowOf(image.getDrawable()).getCreatedFromResId());
            // Dismissing the dialog lets the next getLatestDialog return the dialog opened by the
            // next link.
            dialog.dismiss();
        }
    }
}
