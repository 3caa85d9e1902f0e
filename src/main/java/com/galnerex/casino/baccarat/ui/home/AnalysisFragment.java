/*
 * Shows an analysis screen for one baccarat table. The user picks one of the table's recorded
 * games from a spinner, and the fragment loads that game into a BaccaratController. It then fills
 * summary counts, a money list, many betting-progression rows, icon grids, three road grids and a
 * chart drawn in a WebView. Arguments read in onCreate fix the table id and the icon colour set,
 * and onStart fills the game spinner. onResume and each spinner selection call initialize, which
 * always starts with clearField, so onCreateView must already have found every view it touches.
 * Tapping a tagged view either opens a rule picture in a dialog or shows and hides the scrollers
 * of one betting row.
 */
package com.galnerex.casino.baccarat.ui.home;

import android.app.AlertDialog;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galnerex.casino.GlobalConstants;
import com.galnerex.casino.OnClickFragments;
import com.galnerex.casino.baccarat.BaccaratController;
import com.galnerex.casino.baccarat.BettingValueView;
import com.galnerex.casino.baccarat.R;
import com.galnerex.casino.baccarat.ui.BaccaratCommonFragment;
import com.galnerex.casino.baccarat.ui.repeat.RepeatMoneyRecyclerViewAdapter;
import com.galnerex.casino.pojo.BaccaratTableGame;
import com.galnerex.casino.pojo.BaccaratTableNumber;
import com.galnerex.casino.util.StaticUtils;
import com.galnerex.util.DateUtils;
import com.galnerex.util.NumberUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The field groups below mirror the rows of fragment_analysis. Adding a row means adding a
 * scroller field, an inner layout field, a value text view, lookups in onCreateView, a fill block
 * in initialize, resets in clearField and, if the row can be toggled, a branch in
 * onClickBettingInfo; leaving one of these out leaves that row stale or never shown.
 */
public class AnalysisFragment extends BaccaratCommonFragment {

    /**
     * Header views: textViewTotal receives the formatted money message, textViewStartTime the
     * chosen game's start time, and the six count views the numbers from calculateTotalCount.
     * clearField puts "-" in the start time and "0" in all the others, so these views never show
     * values from a previously chosen game.
     */
    private TextView textViewTotal, textViewStartTime, textViewCountTotal, textViewCountP, textViewCountB, textViewCountT, textViewCountPP, textViewCountBP;
    /**
     * Same-side row texts. Row11 receives a fixed label in onStart and is never reset. The other
     * eight each take entry 0 of one generateOneSame or generateOneSameFibo result in initialize
     * and go back to "0" in clearField.
     */
    private TextView textViewAnalysisSameRow11, textViewAnalysisSameRow13, textViewAnalysisSameRow23, textViewAnalysisSameRow25, textViewAnalysisSameRow33, textViewAnalysisSameRow35, textViewAnalysisSameRow43, textViewAnalysisSameRow45, textViewAnalysisSameRow53;
    /**
     * Different-side row texts, filled like the same-side ones but from generateOneDiff and
     * generateOneDiffFibo. Row11 again holds only the fixed label that onStart sets.
     */
    private TextView textViewAnalysisDiffRow11, textViewAnalysisDiffRow13, textViewAnalysisDiffRow23, textViewAnalysisDiffRow25, textViewAnalysisDiffRow33, textViewAnalysisDiffRow35, textViewAnalysisDiffRow43, textViewAnalysisDiffRow45, textViewAnalysisDiffRow53;
    /**
     * Second-group row texts. Row11 holds the label from onStart. Row13 to Row53 come from
     * generateSecond and generateSecondFibo. Row63 is the only one filled from
     * generateSecondHKCruise.
     */
    private TextView textViewAnalysisSecondRow63, textViewAnalysisSecondRow53, textViewAnalysisSecondRow11, textViewAnalysisSecondRow13, textViewAnalysisSecondRow23, textViewAnalysisSecondRow25, textViewAnalysisSecondRow33, textViewAnalysisSecondRow35, textViewAnalysisSecondRow43, textViewAnalysisSecondRow45;
    /**
     * Texts for the section built with a column height of 6. Row13, Row15, Row23, Row25, Row33 and
     * Row35 receive the 1248, 124816, 13715, 1371531, 13711 and 1371122 results, in that order.
     */
    private TextView textViewAnalysisSixRow13, textViewAnalysisSixRow15, textViewAnalysisSixRow23, textViewAnalysisSixRow25, textViewAnalysisSixRow33, textViewAnalysisSixRow35;
    /**
     * Texts for the column-height-5 section. initialize writes Row13, Row23 and Row33 with the
     * 1248, 13715 and 13711 results; clearField resets all six.
     */
    private TextView textViewAnalysisFiveRow13, textViewAnalysisFiveRow15, textViewAnalysisFiveRow23, textViewAnalysisFiveRow25, textViewAnalysisFiveRow33, textViewAnalysisFiveRow35;
    /**
     * Texts for the column-height-8 section. The six rows follow the same order as the height-6
     * group, and Row43 adds the generateArrayHKCruise result.
     */
    private TextView textViewAnalysisEightRow13, textViewAnalysisEightRow15, textViewAnalysisEightRow23, textViewAnalysisEightRow25, textViewAnalysisEightRow33, textViewAnalysisEightRow35, textViewAnalysisEightRow43;
    /**
     * Texts for the column-height-9 section, with the same order and the same extra Row43 as the
     * height-8 group.
     */
    private TextView textViewAnalysisNineRow13, textViewAnalysisNineRow15, textViewAnalysisNineRow23, textViewAnalysisNineRow25, textViewAnalysisNineRow33, textViewAnalysisNineRow35, textViewAnalysisNineRow43;

    /**
     * Each betting row is a HorizontalScrollView wrapping one LinearLayout. initialize puts a
     * single chart child into the layout and scrolls the scroller to its right end.
     * onClickBettingInfo hides or shows only the scroller, so a hidden row keeps its content.
     */
    private HorizontalScrollView horizontalScrollViewOneSame1111, horizontalScrollViewOneSame1248, horizontalScrollViewOneSame13715, horizontalScrollViewOneSame13711, horizontalScrollViewOneSame1371531, horizontalScrollViewOneSame1371122, horizontalScrollViewOneSame124816, horizontalScrollViewOneSameFibo;
    /**
     * Inner layouts of the same-side scrollers. Each holds at most one child, because initialize
     * calls removeAllViews before addView and clearField empties it.
     */
    private LinearLayout linearLayoutOneSame1111, linearLayoutOneSame1248, linearLayoutOneSame13715, linearLayoutOneSame13711, linearLayoutOneSame1371531, linearLayoutOneSame1371122, linearLayoutOneSame124816, linearLayoutOneSameFibo;
    /**
     * Different-side scrollers. onClickBettingInfo toggles 1248 with 124816, 13715 with 1371531
     * and 13711 with 1371122 as pairs, and the others alone.
     */
    private HorizontalScrollView horizontalScrollViewOneDiff1111, horizontalScrollViewOneDiff1248, horizontalScrollViewOneDiff13715, horizontalScrollViewOneDiff13711, horizontalScrollViewOneDiff1371531, horizontalScrollViewOneDiff1371122, horizontalScrollViewOneDiff124816, horizontalScrollViewOneDiffFibo;
    private LinearLayout linearLayoutOneDiff1111, linearLayoutOneDiff1248, linearLayoutOneDiff13715, linearLayoutOneDiff13711, linearLayoutOneDiff1371531, linearLayoutOneDiff1371122, linearLayoutOneDiff124816, linearLayoutOneDiffFibo;
    /**
     * Second-group scrollers. This group has a ninth row, HKCruise, which the same-side and
     * different-side groups lack.
     */
    private HorizontalScrollView horizontalScrollViewSecond1111, horizontalScrollViewSecond1248, horizontalScrollViewSecond13715, horizontalScrollViewSecond13711, horizontalScrollViewSecond1371531, horizontalScrollViewSecond1371122, horizontalScrollViewSecond124816, horizontalScrollViewSecondFibo, horizontalScrollViewSecondHKCruise;
    private LinearLayout linearLayoutSecond1111, linearLayoutSecond1248, linearLayoutSecond13715, linearLayoutSecond13711, linearLayoutSecond1371531, linearLayoutSecond1371122, linearLayoutSecond124816, linearLayoutSecondFibo, linearLayoutSecondHKCruise;
    /**
     * Scrollers for the height-6 section. This section has no 1111 or Fibonacci row, and its three
     * toggles each drive a pair of scrollers.
     */
    private HorizontalScrollView horizontalScrollViewSix1248, horizontalScrollViewSix13711, horizontalScrollViewSix13715, horizontalScrollViewSix1371531, horizontalScrollViewSix1371122, horizontalScrollViewSix124816;
    private LinearLayout linearLayoutSix1248, linearLayoutSix13711, linearLayoutSix13715, linearLayoutSix1371531, linearLayoutSix1371122, linearLayoutSix124816;
    /**
     * Scrollers for the height-5 section. Only three rows exist, and each one is toggled alone.
     */
    private HorizontalScrollView horizontalScrollViewFive13711, horizontalScrollViewFive13715, horizontalScrollViewFive1248;
    private LinearLayout linearLayoutFive13711, linearLayoutFive13715, linearLayoutFive1248;
    /**
     * Scrollers for the height-8 section. Their HK Cruise row is declared separately further down.
     */
    private HorizontalScrollView horizontalScrollViewEight13711, horizontalScrollViewEight13715, horizontalScrollViewEight1248, horizontalScrollViewEight1371531, horizontalScrollViewEight1371122, horizontalScrollViewEight124816;
    private LinearLayout linearLayoutEight13711, linearLayoutEight13715, linearLayoutEight1248, linearLayoutEight1371531, linearLayoutEight1371122, linearLayoutEight124816;
    /**
     * Scrollers for the height-9 section, arranged like the height-8 group.
     */
    private HorizontalScrollView horizontalScrollViewNine13711, horizontalScrollViewNine13715, horizontalScrollViewNine1248, horizontalScrollViewNine1371531, horizontalScrollViewNine1371122, horizontalScrollViewNine124816;
    private LinearLayout linearLayoutNine13711, linearLayoutNine13715, linearLayoutNine1248, linearLayoutNine1371531, linearLayoutNine1371122, linearLayoutNine124816;
    /**
     * Scrollers for the three road grids from generateDataViewChina. onClickBettingInfo has no
     * branch for them, so they stay as the layout sets them.
     */
    private HorizontalScrollView horizontalScrollViewChina1PB, horizontalScrollViewChina2PB, horizontalScrollViewChina3PB;
    private LinearLayout linearLayoutChina1PB, linearLayoutChina2PB, linearLayoutChina3PB;
    /**
     * HK Cruise scrollers of the height-8 and height-9 sections, toggled by the eight_hkcruise.png
     * and nine_hkcruise.png tags.
     */
    private HorizontalScrollView horizontalScrollViewNineHKCruise, horizontalScrollViewEightHKCruise;
    private LinearLayout linearLayoutNineHKCruise, linearLayoutEightHKCruise;
    /**
     * Scrollers for the combined icon grids. The One grid is drawn by generateDataView2 from the
     * column data. The Six, Five, Eight and Nine grids are drawn by generateDataViewArray with
     * heights 6, 5, 8 and 9.
     */
    private HorizontalScrollView horizontalScrollViewOneArrayPB, horizontalScrollViewSixArrayPB, horizontalScrollViewFiveArrayPB, horizontalScrollViewEightArrayPB, horizontalScrollViewNineArrayPB;
    private LinearLayout linearLayoutOneArrayPB, linearLayoutSixArrayPB, linearLayoutFiveArrayPB, linearLayoutEightArrayPB, linearLayoutNineArrayPB;

    /**
     * Loaded once in onCreateView with a local asset page. initialize and clearField then update
     * it only through javascript: URLs that call showChartBS.
     */
    private WebView webViewChartPredictPB;
    /**
     * Shows the controller's number list as money rows. The adapter's list is replaced in
     * initialize and emptied in clearField.
     */
    private RecyclerView recyclerViewBaccaratMoney;
    private LinearLayoutManager linearLayoutManagerBaccaratMoney;
    private RepeatMoneyRecyclerViewAdapter baccaratMoneyRecyclerViewAdapter;

    /**
     * Table whose games fill the spinner. It comes from the "selectedTableId" argument, which
     * Bundle.getLong reports as 0 when the key is absent.
     */
    private long selectedTableId = 0;
    /**
     * Index into tableGameList of the chosen game, or -1 while the spinner prompt is selected. The
     * listener stores position - 1, so picking the third spinner entry gives index 1.
     */
    private int selectedPositionTableGame = -1;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public AnalysisFragment() {
    }

    /**
     * Games of the selected table, read again on every onStart. Spinner entry i + 1 shows element
     * i, which is what lets the listener map a position back to a list index.
     */
    List<BaccaratTableGame> tableGameList = null;
    /**
     * One controller per fragment instance. initialize reloads it for each chosen game, and the
     * money list, rows, grids and chart are all drawn from what it returns afterwards.
     */
    private BaccaratController baccaratController = new BaccaratController();
    /**
     * Maps a view tag ending in ".png" to the drawable id of the matching "manual_" picture. It is
     * filled once in onCreate and only read by onClickManual, and lookups need an exact string
     * match.
     */
    Map<String,Integer> manualImage = new TreeMap<String,Integer>();

    /**
     * Icon colour set: 1 picks the plain drawables and any other value picks the ones ending in
     * _2. The same value is passed on to RepeatMoneyRecyclerViewAdapter and to every
     * BettingValueView call.
     */
    private int color = 1;
    /**
     * Drawable ids of the result icons, chosen in onCreate from color. Player, banker and tie each
     * have a basic icon and three pair variants, and the grid builders pick among them with the
     * ppair and bpair flags.
     */
    private int player_pair = 0;
    private int player_basic = 0;
    private int player_ppair = 0;
    private int player_bpair = 0;
    private int banker_basic = 0;
    private int banker_pair = 0;
    private int banker_ppair = 0;
    private int banker_bpair = 0;
    private int tie_basic = 0;
    private int tie_pair = 0;
    private int tie_ppair = 0;
    private int tie_bpair = 0;

    /**
     * Reads the arguments and builds the lookups that need no view. getArguments() must return a
     * Bundle here, because its result is used without a null check.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments
        selectedTableId = getArguments().getLong("selectedTableId");
        // getInt returns 0 when "color" is missing, which falls into the else branch below and
        // selects the _2 icon set.
        color = getArguments().getInt("color");
        // Each rule image is the drawable "manual_" + the tag without ".png".
        for (java.lang.reflect.Field field : R.drawable.class.getFields()) {
            // Reflection walks every public field of R.drawable, so a drawable added with this
            // prefix is picked up with no code change. getIdentifier then turns the field name
            // back into its resource id for the map value.
            if (field.getName().startsWith("manual_")) {
                manualImage.put(field.getName().substring(7) + ".png", getResources().getIdentifier(field.getName(), "drawable", requireContext().getPackageName()));
            }
        }

        // Every icon field is assigned in both branches, so after onCreate the grid builders never
        // draw with a leftover 0 id.
        if(color == 1){
            player_basic = R.drawable.player_basic;
            player_pair = R.drawable.player_pair;
            player_bpair = R.drawable.player_bpair;
            player_ppair = R.drawable.player_ppair;
            banker_basic = R.drawable.banker_basic;
            banker_pair = R.drawable.banker_pair;
            banker_bpair = R.drawable.banker_bpair;
            banker_ppair = R.drawable.banker_ppair;
            tie_basic = R.drawable.tie_basic;
            tie_pair = R.drawable.tie_pair;
            tie_bpair = R.drawable.tie_bpair;
            tie_ppair = R.drawable.tie_ppair;
        } else {
            player_basic = R.drawable.player_basic_2;
            player_pair = R.drawable.player_pair_2;
            player_bpair = R.drawable.player_bpair_2;
            player_ppair = R.drawable.player_ppair_2;
            banker_basic = R.drawable.banker_basic_2;
            banker_pair = R.drawable.banker_pair_2;
            banker_bpair = R.drawable.banker_bpair_2;
            banker_ppair = R.drawable.banker_ppair_2;
            tie_basic = R.drawable.tie_basic_2;
            tie_pair = R.drawable.tie_pair_2;
            tie_bpair = R.drawable.tie_bpair_2;
            tie_ppair = R.drawable.tie_ppair_2;
        }


    }

    /**
     * Inflates the layout, caches every view that initialize, clearField and onClickBettingInfo
     * use, starts loading the chart page and wires the money list. Nothing is filled yet; the
     * first fill happens when onResume calls initialize.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // The last two arguments ensure LayoutParams are inflated
        // properly.
        View view = inflater.inflate(R.layout.fragment_analysis, container, false);
        // Registers this fragment with OnClickFragments against the inflated root before any child
        // lookups and before the view is returned.
        OnClickFragments.registerTagFragment(view, this);

        // These lookups must cover every field that initialize and clearField touch. An id missing
        // from the layout would leave its field null, and the first clearField call would then
        // throw.
        textViewTotal = view.findViewById(R.id.textViewTotal);
        textViewStartTime = view.findViewById(R.id.textViewStartTime);
        textViewCountTotal = view.findViewById(R.id.textViewCountTotal);
        // The short P, B, T, PP and BP fields are bound to the layout ids spelled out as Player,
        // Banker, Tie, PPair and BPair.
        textViewCountP = view.findViewById(R.id.textViewCountPlayer);
        textViewCountB = view.findViewById(R.id.textViewCountBanker);
        textViewCountT = view.findViewById(R.id.textViewCountTie);
        textViewCountPP = view.findViewById(R.id.textViewCountPPair);
        textViewCountBP = view.findViewById(R.id.textViewCountBPair);

        // Value views of the same-side rows, including Row11, which onStart fills with a label
        // instead of a number.
        textViewAnalysisSameRow11 = view.findViewById(R.id.textViewAnalysisSameRow11);
        textViewAnalysisSameRow13 = view.findViewById(R.id.textViewAnalysisSameRow13);
        textViewAnalysisSameRow23 = view.findViewById(R.id.textViewAnalysisSameRow23);
        textViewAnalysisSameRow25 = view.findViewById(R.id.textViewAnalysisSameRow25);
        textViewAnalysisSameRow33 = view.findViewById(R.id.textViewAnalysisSameRow33);
        textViewAnalysisSameRow35 = view.findViewById(R.id.textViewAnalysisSameRow35);
        textViewAnalysisSameRow43 = view.findViewById(R.id.textViewAnalysisSameRow43);
        textViewAnalysisSameRow45 = view.findViewById(R.id.textViewAnalysisSameRow45);
        textViewAnalysisSameRow53 = view.findViewById(R.id.textViewAnalysisSameRow53);

        // Value views of the different-side rows, bound in the same order as the same-side ones.
        textViewAnalysisDiffRow11 = view.findViewById(R.id.textViewAnalysisDiffRow11);
        textViewAnalysisDiffRow13 = view.findViewById(R.id.textViewAnalysisDiffRow13);
        textViewAnalysisDiffRow23 = view.findViewById(R.id.textViewAnalysisDiffRow23);
        textViewAnalysisDiffRow25 = view.findViewById(R.id.textViewAnalysisDiffRow25);
        textViewAnalysisDiffRow33 = view.findViewById(R.id.textViewAnalysisDiffRow33);
        textViewAnalysisDiffRow35 = view.findViewById(R.id.textViewAnalysisDiffRow35);
        textViewAnalysisDiffRow43 = view.findViewById(R.id.textViewAnalysisDiffRow43);
        textViewAnalysisDiffRow45 = view.findViewById(R.id.textViewAnalysisDiffRow45);
        textViewAnalysisDiffRow53 = view.findViewById(R.id.textViewAnalysisDiffRow53);

        // Value views of the second group. Row63 belongs to the HK Cruise row, which only this
        // group and the height-8 and height-9 groups have.
        textViewAnalysisSecondRow11 = view.findViewById(R.id.textViewAnalysisSecondRow11);
        textViewAnalysisSecondRow13 = view.findViewById(R.id.textViewAnalysisSecondRow13);
        textViewAnalysisSecondRow23 = view.findViewById(R.id.textViewAnalysisSecondRow23);
        textViewAnalysisSecondRow25 = view.findViewById(R.id.textViewAnalysisSecondRow25);
        textViewAnalysisSecondRow33 = view.findViewById(R.id.textViewAnalysisSecondRow33);
        textViewAnalysisSecondRow35 = view.findViewById(R.id.textViewAnalysisSecondRow35);
        textViewAnalysisSecondRow43 = view.findViewById(R.id.textViewAnalysisSecondRow43);
        textViewAnalysisSecondRow45 = view.findViewById(R.id.textViewAnalysisSecondRow45);
        textViewAnalysisSecondRow53 = view.findViewById(R.id.textViewAnalysisSecondRow53);
        textViewAnalysisSecondRow63 = view.findViewById(R.id.textViewAnalysisSecondRow63);

        // Value views of the fixed-height sections with heights 6, 5, 8 and 9, bound group by
        // group.
        textViewAnalysisSixRow13 = view.findViewById(R.id.textViewAnalysisSixRow13);
        textViewAnalysisSixRow15 = view.findViewById(R.id.textViewAnalysisSixRow15);
        textViewAnalysisSixRow23 = view.findViewById(R.id.textViewAnalysisSixRow23);
        textViewAnalysisSixRow25 = view.findViewById(R.id.textViewAnalysisSixRow25);
        textViewAnalysisSixRow33 = view.findViewById(R.id.textViewAnalysisSixRow33);
        textViewAnalysisSixRow35 = view.findViewById(R.id.textViewAnalysisSixRow35);

        textViewAnalysisFiveRow13 = view.findViewById(R.id.textViewAnalysisFiveRow13);
        textViewAnalysisFiveRow15 = view.findViewById(R.id.textViewAnalysisFiveRow15);
        textViewAnalysisFiveRow23 = view.findViewById(R.id.textViewAnalysisFiveRow23);
        textViewAnalysisFiveRow25 = view.findViewById(R.id.textViewAnalysisFiveRow25);
        textViewAnalysisFiveRow33 = view.findViewById(R.id.textViewAnalysisFiveRow33);
        textViewAnalysisFiveRow35 = view.findViewById(R.id.textViewAnalysisFiveRow35);

        textViewAnalysisEightRow13 = view.findViewById(R.id.textViewAnalysisEightRow13);
        textViewAnalysisEightRow15 = view.findViewById(R.id.textViewAnalysisEightRow15);
        textViewAnalysisEightRow23 = view.findViewById(R.id.textViewAnalysisEightRow23);
        textViewAnalysisEightRow25 = view.findViewById(R.id.textViewAnalysisEightRow25);
        textViewAnalysisEightRow33 = view.findViewById(R.id.textViewAnalysisEightRow33);
        textViewAnalysisEightRow35 = view.findViewById(R.id.textViewAnalysisEightRow35);
        textViewAnalysisEightRow43 = view.findViewById(R.id.textViewAnalysisEightRow43);

        textViewAnalysisNineRow13 = view.findViewById(R.id.textViewAnalysisNineRow13);
        textViewAnalysisNineRow15 = view.findViewById(R.id.textViewAnalysisNineRow15);
        textViewAnalysisNineRow23 = view.findViewById(R.id.textViewAnalysisNineRow23);
        textViewAnalysisNineRow25 = view.findViewById(R.id.textViewAnalysisNineRow25);
        textViewAnalysisNineRow33 = view.findViewById(R.id.textViewAnalysisNineRow33);
        textViewAnalysisNineRow35 = view.findViewById(R.id.textViewAnalysisNineRow35);
        textViewAnalysisNineRow43 = view.findViewById(R.id.textViewAnalysisNineRow43);


        // Scrollers and their inner layouts are looked up in pairs. Keeping each pair together
        // makes it easier to check that a row's scroller and layout point at the same part of the
        // layout file.
        horizontalScrollViewOneSame1111 = view.findViewById(R.id.horizontalScrollViewOneSame1111);
        linearLayoutOneSame1111 = view.findViewById(R.id.linearLayoutOneSame1111);
        horizontalScrollViewOneSame1248 = view.findViewById(R.id.horizontalScrollViewOneSame1248);
        linearLayoutOneSame1248 = view.findViewById(R.id.linearLayoutOneSame1248);
        horizontalScrollViewOneSame124816 = view.findViewById(R.id.horizontalScrollViewOneSame124816);
        linearLayoutOneSame124816 = view.findViewById(R.id.linearLayoutOneSame124816);
        horizontalScrollViewOneSame13715 = view.findViewById(R.id.horizontalScrollViewOneSame13715);
        linearLayoutOneSame13715 = view.findViewById(R.id.linearLayoutOneSame13715);
        horizontalScrollViewOneSame1371531 = view.findViewById(R.id.horizontalScrollViewOneSame1371531);
        linearLayoutOneSame1371531 = view.findViewById(R.id.linearLayoutOneSame1371531);
        horizontalScrollViewOneSame13711 = view.findViewById(R.id.horizontalScrollViewOneSame13711);
        linearLayoutOneSame13711 = view.findViewById(R.id.linearLayoutOneSame13711);
        horizontalScrollViewOneSame1371122 = view.findViewById(R.id.horizontalScrollViewOneSame1371122);
        linearLayoutOneSame1371122 = view.findViewById(R.id.linearLayoutOneSame1371122);
        horizontalScrollViewOneSameFibo = view.findViewById(R.id.horizontalScrollViewOneSameFibo);
        linearLayoutOneSameFibo = view.findViewById(R.id.linearLayoutOneSameFibo);
        horizontalScrollViewOneDiff1111 = view.findViewById(R.id.horizontalScrollViewOneDiff1111);
        linearLayoutOneDiff1111 = view.findViewById(R.id.linearLayoutOneDiff1111);
        horizontalScrollViewOneDiff1248 = view.findViewById(R.id.horizontalScrollViewOneDiff1248);
        linearLayoutOneDiff1248 = view.findViewById(R.id.linearLayoutOneDiff1248);
        horizontalScrollViewOneDiff124816 = view.findViewById(R.id.horizontalScrollViewOneDiff124816);
        linearLayoutOneDiff124816 = view.findViewById(R.id.linearLayoutOneDiff124816);
        horizontalScrollViewOneDiff13715 = view.findViewById(R.id.horizontalScrollViewOneDiff13715);
        linearLayoutOneDiff13715 = view.findViewById(R.id.linearLayoutOneDiff13715);
        horizontalScrollViewOneDiff1371531 = view.findViewById(R.id.horizontalScrollViewOneDiff1371531);
        linearLayoutOneDiff1371531 = view.findViewById(R.id.linearLayoutOneDiff1371531);
        horizontalScrollViewOneDiff13711 = view.findViewById(R.id.horizontalScrollViewOneDiff13711);
        linearLayoutOneDiff13711 = view.findViewById(R.id.linearLayoutOneDiff13711);
        horizontalScrollViewOneDiff1371122 = view.findViewById(R.id.horizontalScrollViewOneDiff1371122);
        linearLayoutOneDiff1371122 = view.findViewById(R.id.linearLayoutOneDiff1371122);
        horizontalScrollViewOneDiffFibo = view.findViewById(R.id.horizontalScrollViewOneDiffFibo);
        linearLayoutOneDiffFibo = view.findViewById(R.id.linearLayoutOneDiffFibo);
        horizontalScrollViewSecond1111 = view.findViewById(R.id.horizontalScrollViewSecond1111);
        linearLayoutSecond1111 = view.findViewById(R.id.linearLayoutSecond1111);
        horizontalScrollViewSecond1248 = view.findViewById(R.id.horizontalScrollViewSecond1248);
        linearLayoutSecond1248 = view.findViewById(R.id.linearLayoutSecond1248);
        horizontalScrollViewSecond124816 = view.findViewById(R.id.horizontalScrollViewSecond124816);
        linearLayoutSecond124816 = view.findViewById(R.id.linearLayoutSecond124816);
        horizontalScrollViewSecond13715 = view.findViewById(R.id.horizontalScrollViewSecond13715);
        linearLayoutSecond13715 = view.findViewById(R.id.linearLayoutSecond13715);
        horizontalScrollViewSecond1371531 = view.findViewById(R.id.horizontalScrollViewSecond1371531);
        linearLayoutSecond1371531 = view.findViewById(R.id.linearLayoutSecond1371531);
        horizontalScrollViewSecond13711 = view.findViewById(R.id.horizontalScrollViewSecond13711);
        linearLayoutSecond13711 = view.findViewById(R.id.linearLayoutSecond13711);
        horizontalScrollViewSecond1371122 = view.findViewById(R.id.horizontalScrollViewSecond1371122);
        linearLayoutSecond1371122 = view.findViewById(R.id.linearLayoutSecond1371122);
        horizontalScrollViewSecondFibo = view.findViewById(R.id.horizontalScrollViewSecondFibo);
        linearLayoutSecondFibo = view.findViewById(R.id.linearLayoutSecondFibo);
        horizontalScrollViewSecondHKCruise = view.findViewById(R.id.horizontalScrollViewSecondHKCruise);
        linearLayoutSecondHKCruise = view.findViewById(R.id.linearLayoutSecondHKCruise);

        // Scroller and layout pairs for the height-6 section; there is no 1111 or Fibonacci pair
        // here.
        horizontalScrollViewSix1248 = view.findViewById(R.id.horizontalScrollViewSix1248);
        linearLayoutSix1248 = view.findViewById(R.id.linearLayoutSix1248);
        horizontalScrollViewSix124816 = view.findViewById(R.id.horizontalScrollViewSix124816);
        linearLayoutSix124816 = view.findViewById(R.id.linearLayoutSix124816);
        horizontalScrollViewSix13715 = view.findViewById(R.id.horizontalScrollViewSix13715);
        linearLayoutSix13715 = view.findViewById(R.id.linearLayoutSix13715);
        horizontalScrollViewSix1371531 = view.findViewById(R.id.horizontalScrollViewSix1371531);
        linearLayoutSix1371531 = view.findViewById(R.id.linearLayoutSix1371531);
        horizontalScrollViewSix13711 = view.findViewById(R.id.horizontalScrollViewSix13711);
        linearLayoutSix13711 = view.findViewById(R.id.linearLayoutSix13711);
        horizontalScrollViewSix1371122 = view.findViewById(R.id.horizontalScrollViewSix1371122);
        linearLayoutSix1371122 = view.findViewById(R.id.linearLayoutSix1371122);

        // The height-5 section has only the 1248, 13715 and 13711 pairs.
        horizontalScrollViewFive1248 = view.findViewById(R.id.horizontalScrollViewFive1248);
        linearLayoutFive1248 = view.findViewById(R.id.linearLayoutFive1248);
        horizontalScrollViewFive13715 = view.findViewById(R.id.horizontalScrollViewFive13715);
        linearLayoutFive13715 = view.findViewById(R.id.linearLayoutFive13715);
        horizontalScrollViewFive13711 = view.findViewById(R.id.horizontalScrollViewFive13711);
        linearLayoutFive13711 = view.findViewById(R.id.linearLayoutFive13711);

        // Height-8 pairs, ending with the HK Cruise pair that initialize fills from
        // generateArrayHKCruise.
        horizontalScrollViewEight1248 = view.findViewById(R.id.horizontalScrollViewEight1248);
        linearLayoutEight1248 = view.findViewById(R.id.linearLayoutEight1248);
        horizontalScrollViewEight124816 = view.findViewById(R.id.horizontalScrollViewEight124816);
        linearLayoutEight124816 = view.findViewById(R.id.linearLayoutEight124816);
        horizontalScrollViewEight13715 = view.findViewById(R.id.horizontalScrollViewEight13715);
        linearLayoutEight13715 = view.findViewById(R.id.linearLayoutEight13715);
        horizontalScrollViewEight1371531 = view.findViewById(R.id.horizontalScrollViewEight1371531);
        linearLayoutEight1371531 = view.findViewById(R.id.linearLayoutEight1371531);
        horizontalScrollViewEight13711 = view.findViewById(R.id.horizontalScrollViewEight13711);
        linearLayoutEight13711 = view.findViewById(R.id.linearLayoutEight13711);
        horizontalScrollViewEight1371122 = view.findViewById(R.id.horizontalScrollViewEight1371122);
        linearLayoutEight1371122 = view.findViewById(R.id.linearLayoutEight1371122);
        horizontalScrollViewEightHKCruise = view.findViewById(R.id.horizontalScrollViewEightHKCruise);
        linearLayoutEightHKCruise = view.findViewById(R.id.linearLayoutEightHKCruise);

        // Height-9 pairs, laid out exactly like the height-8 ones.
        horizontalScrollViewNine1248 = view.findViewById(R.id.horizontalScrollViewNine1248);
        linearLayoutNine1248 = view.findViewById(R.id.linearLayoutNine1248);
        horizontalScrollViewNine124816 = view.findViewById(R.id.horizontalScrollViewNine124816);
        linearLayoutNine124816 = view.findViewById(R.id.linearLayoutNine124816);
        horizontalScrollViewNine13715 = view.findViewById(R.id.horizontalScrollViewNine13715);
        linearLayoutNine13715 = view.findViewById(R.id.linearLayoutNine13715);
        horizontalScrollViewNine1371531 = view.findViewById(R.id.horizontalScrollViewNine1371531);
        linearLayoutNine1371531 = view.findViewById(R.id.linearLayoutNine1371531);
        horizontalScrollViewNine13711 = view.findViewById(R.id.horizontalScrollViewNine13711);
        linearLayoutNine13711 = view.findViewById(R.id.linearLayoutNine13711);
        horizontalScrollViewNine1371122 = view.findViewById(R.id.horizontalScrollViewNine1371122);
        linearLayoutNine1371122 = view.findViewById(R.id.linearLayoutNine1371122);
        horizontalScrollViewNineHKCruise = view.findViewById(R.id.horizontalScrollViewNineHKCruise);
        linearLayoutNineHKCruise = view.findViewById(R.id.linearLayoutNineHKCruise);

        horizontalScrollViewOneArrayPB = view.findViewById(R.id.horizontalScrollViewOneArrayPB);
        // The inner layouts of the five combined grids use ids ending in BS, while their scrollers
        // end in PB, so both spellings must exist in the layout.
        linearLayoutOneArrayPB = view.findViewById(R.id.linearLayoutOneArrayBS);
        horizontalScrollViewSixArrayPB = view.findViewById(R.id.horizontalScrollViewSixArrayPB);
        linearLayoutSixArrayPB = view.findViewById(R.id.linearLayoutSixArrayBS);
        horizontalScrollViewFiveArrayPB = view.findViewById(R.id.horizontalScrollViewFiveArrayPB);
        linearLayoutFiveArrayPB = view.findViewById(R.id.linearLayoutFiveArrayBS);
        horizontalScrollViewEightArrayPB = view.findViewById(R.id.horizontalScrollViewEightArrayPB);
        linearLayoutEightArrayPB = view.findViewById(R.id.linearLayoutEightArrayBS);
        horizontalScrollViewNineArrayPB = view.findViewById(R.id.horizontalScrollViewNineArrayPB);
        linearLayoutNineArrayPB = view.findViewById(R.id.linearLayoutNineArrayBS);

        webViewChartPredictPB = view.findViewById(R.id.webViewChartPredictPB);
        // JavaScript is switched on because the chart is drawn by script in the asset page and
        // updated later through javascript: URLs that call showChartBS.
        webViewChartPredictPB.getSettings().setJavaScriptEnabled(true);
        // The page is loaded once per created view. Later chart updates call into this page
        // instead of reloading it.
        webViewChartPredictPB.loadUrl("file:///android_asset/www/chartjs.html");

        horizontalScrollViewChina1PB = view.findViewById(R.id.horizontalScrollViewChina1PB);
        linearLayoutChina1PB = view.findViewById(R.id.linearLayoutChina1PB);
        horizontalScrollViewChina2PB = view.findViewById(R.id.horizontalScrollViewChina2PB);
        linearLayoutChina2PB = view.findViewById(R.id.linearLayoutChina2PB);
        horizontalScrollViewChina3PB = view.findViewById(R.id.horizontalScrollViewChina3PB);
        linearLayoutChina3PB = view.findViewById(R.id.linearLayoutChina3PB);

        // Adapter Money
        baccaratMoneyRecyclerViewAdapter = new RepeatMoneyRecyclerViewAdapter(baccaratController.getNumberList(), color);

        // Recycler View Money
        recyclerViewBaccaratMoney = view.findViewById(R.id.recyclerViewMoney);
        // A vertical LinearLayoutManager stacks one money row per entry, and DefaultItemAnimator
        // animates the changes the adapter reports.
        linearLayoutManagerBaccaratMoney = new LinearLayoutManager(getContext());
        linearLayoutManagerBaccaratMoney.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerViewBaccaratMoney.setLayoutManager(linearLayoutManagerBaccaratMoney);
        recyclerViewBaccaratMoney.setItemAnimator(new DefaultItemAnimator());

        // The adapter starts with whatever list the controller holds before any game is loaded.
        // clearField and initialize then replace that list through setBaccaratMemberList.
        recyclerViewBaccaratMoney.setAdapter(baccaratMoneyRecyclerViewAdapter);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Only forwards to the base class; all view setup happens in onCreateView.
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Rebuilds the game spinner each time the fragment starts, so the list reflects the table's
     * games at that moment. The list is read before the listener is attached.
     */
    @Override
    public void onStart() {
        super.onStart();

        // Spinner
        tableGameList = baccaratController.searchTableGameByTable(selectedTableId);
        // One extra slot holds the prompt at index 0. With three games the array has four entries,
        // and game i sits at position i + 1.
        String[] spinnerList = new String[tableGameList.size() + 1];
        spinnerList[0] = getString(R.string.message_spinner_choose);
        for (int i = 0; i < tableGameList.size(); i++) {
            BaccaratTableGame tableGame = tableGameList.get(i);
            // Each entry shows the game's start time in localized form. The spinner position, not
            // this text, identifies the game.
            spinnerList[i + 1] = StaticUtils.convertLocalizedTime(tableGame.getStartTime());
        }
        ArrayAdapter<String> arrayAdapterTableGame = new ArrayAdapter<String>(getContext(), R.layout.simple_spinner_item, spinnerList);
        arrayAdapterTableGame.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        // spinnerTableGame is inherited from BaccaratCommonFragment, as are the title view and
        // other spinners hidden in onResume.
        spinnerTableGame.setAdapter(arrayAdapterTableGame);

        // The listener is set after the adapter, so any selection reported for the new adapter
        // goes through the position - 1 mapping in onItemSelected.
        spinnerTableGame.setOnItemSelectedListener(onItemSelectedListener);

        // Row11 of the same, different and second groups holds a fixed label, not a computed
        // value. clearField therefore never resets these three.
        textViewAnalysisSameRow11.setText(getString(R.string.message_analysis_same_value));
        textViewAnalysisDiffRow11.setText(getString(R.string.message_analysis_different_value));
        textViewAnalysisSecondRow11.setText(getString(R.string.message_analysis_second_value));
    }

    /**
     * Hides the inherited title, location spinner and table spinner, shows only the game spinner,
     * then redraws through initialize. When no game is chosen, this leaves the screen cleared.
     */
    @Override
    public void onResume() {
        super.onResume();

        // TextView
        textViewActivityTitle.setVisibility(View.GONE);
        // Spinner
        spinnerLocation.setVisibility(View.GONE);
        spinnerTable.setVisibility(View.GONE);
        spinnerTableGame.setVisibility(View.VISIBLE);

        // Redraws when the fragment returns to the front, using the selection kept in
        // selectedPositionTableGame.
        initialize();
    }

    @Override
    public void onStop() {
        // Only forwards to the base class; no listener or view state is released here.
        super.onStop();
    }

    /**
     * Maps spinner positions to list indices. Position 0 is the prompt and becomes -1, which makes
     * initialize clear and stop; position n becomes n - 1.
     */
    AdapterView.OnItemSelectedListener onItemSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            selectedPositionTableGame = position - 1;
            // initialize runs on every reported selection, even one equal to the current index,
            // and rebuilds every row from scratch.
            initialize();
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    /**
     * Clears every field and, when a game is chosen, loads it into the controller. It then fills
     * the header, the money list, every betting row, the combined grids, the road grids and the
     * chart, in that order. It builds and attaches views, so it must run on the main thread after
     * onCreateView.
     */
    public void initialize() {

        // Clearing first means both early returns below leave a blank screen rather than values
        // from the game shown before.
        clearField();

        // -1 means the spinner prompt is selected, so the screen stays in the cleared state.
        if (selectedPositionTableGame < 0) {
            return;
        }

        {
            // The index points into the list read in onStart, matching the spinner order built
            // there.
            BaccaratTableGame tableGame = tableGameList.get(selectedPositionTableGame);
            // clearField puts "-" in this same view while no game is loaded.
            String startTimeString = DateUtils.convertFormat(tableGame.getStartTime(), "- HH:mm:ss");
            textViewStartTime.setText(startTimeString);
            // The controller is loaded with the chosen game before any of the counting, grid and
            // chart calls that follow.
            baccaratController.initialize(tableGame);
            BaccaratTableNumber baccaratTableNumber = baccaratController.calculateTotalCount();
            // With no count, the header is zeroed and the method stops here. The money list, rows,
            // grids and chart keep the empty state clearField gave them.
            if (baccaratTableNumber == null) {
                textViewCountTotal.setText("0");
                textViewCountP.setText("0");
                textViewCountB.setText("0");
                textViewCountT.setText("0");
                textViewCountPP.setText("0");
                textViewCountBP.setText("0");
                return;
            }
            // The displayed total adds all five counts, pairs included. For example, P=10, B=12,
            // T=3, PP=2 and BP=1 shows 28.
            int totalCount = baccaratTableNumber.getPlayerCount() + baccaratTableNumber.getBankerCount() + baccaratTableNumber.getTieCount() + baccaratTableNumber.getPlayerPairCount() + baccaratTableNumber.getBankerPairCount();
            textViewCountTotal.setText(Integer.toString(totalCount));
            textViewCountP.setText(Integer.toString(baccaratTableNumber.getPlayerCount()));
            textViewCountB.setText(Integer.toString(baccaratTableNumber.getBankerCount()));
            textViewCountT.setText(Integer.toString(baccaratTableNumber.getTieCount()));
            textViewCountPP.setText(Integer.toString(baccaratTableNumber.getPlayerPairCount()));
            textViewCountBP.setText(Integer.toString(baccaratTableNumber.getBankerPairCount()));

            // row_datas is a list of columns, each a list of results. It feeds the same, different
            // and second groups and the first combined grid; the fixed-height sections further
            // down use the flat number list instead.
            List<List<BaccaratTableNumber>> row_datas = baccaratController.generateDatas();

            // Recycler View TableGame
            baccaratMoneyRecyclerViewAdapter.setBaccaratMemberList(baccaratController.getNumberList());
            // notifyDataSetChanged makes the RecyclerView rebind every money row for the new list.
            baccaratMoneyRecyclerViewAdapter.notifyDataSetChanged();

            // The money total is taken from the last entry's getTotal rather than summed here.
            // With no entries it stays 0.0.
            int dataCount = baccaratController.getNumberList().size();
            double total = 0.0;
            if (dataCount > 0) {
                total = baccaratController.getNumberList().get(dataCount - 1).getTotal();
            }
            // The formatted number is inserted as the argument of the message_analysis_total_money
            // string.
            String convertTotal = NumberUtils.convertComma(total);
            String message = this.getString(R.string.message_analysis_total_money, convertTotal);
            textViewTotal.setText(message);

            // 1 - 1 - 1 - 1
            Map<Integer, Object> objectMap1111 = BettingValueView.generateOneSame(getContext(), GlobalConstants.BETTING_1111, row_datas, color);
            // Each BettingValueView result is read by key: entry 0 becomes the row text through
            // toString, and entry 1 is cast to the View placed in the row. A map without either
            // key would throw at this point.
            textViewAnalysisSameRow13.setText(objectMap1111.get(0).toString());
            // removeAllViews comes first so repeated initialize calls replace the row's chart
            // instead of stacking a new one after the old.
            linearLayoutOneSame1111.removeAllViews();
            linearLayoutOneSame1111.addView((View) objectMap1111.get(1));
            // The scroll is posted with a 100 ms delay so it runs after the new child has been
            // measured and laid out. Scrolling at once would use the old content width and stop
            // short of the newest columns.
            horizontalScrollViewOneSame1111.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // FOCUS_RIGHT moves to the right edge, where the latest results are drawn.
                    horizontalScrollViewOneSame1111.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                }
            }, 100);

            // 1 - 2 - 4 - 8
            Map<Integer, Object> objectMap1248 = BettingValueView.generateOneSame(getContext(), GlobalConstants.BETTING_1248, row_datas, color);
            // Same steps for 1-2-4-8. Its text goes in Row23, and it shares a toggle with the
            // 1-2-4-8-16 row below.
            textViewAnalysisSameRow23.setText(objectMap1248.get(0).toString());
            linearLayoutOneSame1248.removeAllViews();
            linearLayoutOneSame1248.addView((View) objectMap1248.get(1));
            horizontalScrollViewOneSame1248.postDelayed(new Runnable() {
                @Override
                public void run() {
                    horizontalScrollViewOneSame1248.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                }
            }, 100);

            // 1 - 2 - 4 - 8 - 16
            Map<Integer, Object> objectMap124816 = BettingValueView.generateOneSame(getContext(), GlobalConstants.BETTING_124816, row_datas, color);
            // 1-2-4-8-16 writes Row25. onClickBettingInfo shows and hides it together with the
            // 1-2-4-8 row.
            textViewAnalysisSameRow25.setText(objectMap124816.get(0).toString());
            linearLayoutOneSame124816.removeAllViews();
            linearLayoutOneSame124816.addView((View) objectMap124816.get(1));
            horizontalScrollViewOneSame124816.postDelayed(new Runnable() {
                @Override
                public void run() {
                    horizontalScrollViewOneSame124816.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                }
            }, 100);

            // 1 - 3 - 7 - 15
            Map<Integer, Object> objectMap13715 = BettingValueView.generateOneSame(getContext(), GlobalConstants.BETTING_13715, row_datas, color);
            // 1-3-7-15 writes Row33 and is toggled together with 1-3-7-15-31.
            textViewAnalysisSameRow33.setText(objectMap13715.get(0).toString());
            linearLayoutOneSame13715.removeAllViews();
            linearLayoutOneSame13715.addView((View) objectMap13715.get(1));
            horizontalScrollViewOneSame13715.postDelayed(new Runnable() {
                @Override
                public void run() {
                    horizontalScrollViewOneSame13715.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                }
            }, 100);

            // 1 - 3 - 7 - 15 - 31
            Map<Integer, Object> objectMap1371531 = BettingValueView.generateOneSame(getContext(), GlobalConstants.BETTING_1371531, row_datas, color);
            // 1-3-7-15-31 writes Row35, the partner row of 1-3-7-15.
            textViewAnalysisSameRow35.setText(objectMap1371531.get(0).toString());
            linearLayoutOneSame1371531.removeAllViews();
            linearLayoutOneSame1371531.addView((View) objectMap1371531.get(1));
            horizontalScrollViewOneSame1371531.postDelayed(new Runnable() {
                @Override
                public void run() {
                    horizontalScrollViewOneSame1371531.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                }
            }, 100);

            // 1 - 3 - 7 - 11
            Map<Integer, Object> objectMap13711 = BettingValueView.generateOneSame(getContext(), GlobalConstants.BETTING_13711, row_datas, color);
            // 1-3-7-11 writes Row43 and is toggled together with 1-3-7-11-22.
            textViewAnalysisSameRow43.setText(objectMap13711.get(0).toString());
            linearLayoutOneSame13711.removeAllViews();
            linearLayoutOneSame13711.addView((View) objectMap13711.get(1));
            horizontalScrollViewOneSame13711.postDelayed(new Runnable() {
                @Override
                public void run() {
                    horizontalScrollViewOneSame13711.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                }
            }, 100);

            // 1 - 3 - 7 - 11 - 22
            Map<Integer, Object> objectMap1371122 = BettingValueView.generateOneSame(getContext(), GlobalConstants.BETTING_1371122, row_datas, color);
            // 1-3-7-11-22 writes Row45, the last fixed-progression row of this group.
            textViewAnalysisSameRow45.setText(objectMap1371122.get(0).toString());
            linearLayoutOneSame1371122.removeAllViews();
            linearLayoutOneSame1371122.addView((View) objectMap1371122.get(1));
            horizontalScrollViewOneSame1371122.postDelayed(new Runnable() {
                @Override
                public void run() {
                    horizontalScrollViewOneSame1371122.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                }
            }, 100);

            // fibo
            Map<Integer, Object> objectMapFibo = BettingValueView.generateOneSameFibo(getContext(), GlobalConstants.BETTING_FIBONACCI, row_datas, color);
            // The Fibonacci row uses generateOneSameFibo instead of generateOneSame but is read
            // through the same two keys. It writes Row53 and has its own toggle.
            textViewAnalysisSameRow53.setText(objectMapFibo.get(0).toString());
            linearLayoutOneSameFibo.removeAllViews();
            linearLayoutOneSameFibo.addView((View) objectMapFibo.get(1));
            horizontalScrollViewOneSameFibo.postDelayed(new Runnable() {
                @Override
                public void run() {
                    horizontalScrollViewOneSameFibo.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                }
            }, 100);


            // 1 - 1 - 1 - 1
            Map<Integer, Object> objectMap1111Diff = BettingValueView.generateOneDiff(getContext(), GlobalConstants.BETTING_1111, row_datas, color);
            // The different-side group repeats the same eight progressions through
            // generateOneDiff, writing to the Diff views in the same order as the same-side group.
            textViewAnalysisDiffRow13.setText(objectMap1111Diff.get(0).toString());
            linearLayoutOneDiff1111.removeAllViews();
            linearLayoutOneDiff1111.addView((View) objectMap1111Diff.get(1));
            horizontalScrollViewOneDiff1111.postDelayed(new Runnable() {
                @Override
                public void run() {
                    horizontalScrollViewOneDiff1111.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                }
            }, 100);

            // 1 - 2 - 4 - 8
            Map<Integer, Object> objectMap1248Diff = BettingValueView.generateOneDiff(getContext(), GlobalConstants.BETTING_1248, row_datas, color);
            // Diff 1-2-4-8 writes Row23, paired for toggling with Diff 1-2-4-8-16.
            textViewAnalysisDiffRow23.setText(objectMap1248Diff.get(0).toString());
            linearLayoutOneDiff1248.removeAllViews();
            linearLayoutOneDiff1248.addView((View) objectMap1248Diff.get(1));
            horizontalScrollViewOneDiff1248.postDelayed(new Runnable() {
                @Override
                public void run() {
                    horizontalScrollViewOneDiff1248.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                }
            }, 100);

            // 1 - 2 - 4 - 8 - 16
            Map<Integer, Object> objectMap124816Diff = BettingValueView.generateOneDiff(getContext(), GlobalConstants.BETTING_124816, row_datas, color);
            // Diff 1-2-4-8-16 writes Row25.
            textViewAnalysisDiffRow25.setText(objectMap124816Diff.get(0).toString());
            linearLayoutOneDiff124816.removeAllViews();
            linearLayoutOneDiff124816.addView((View) objectMap124816Diff.get(1));
            horizontalScrollViewOneDiff124816.postDelayed(new Runnable() {
                @Override
                public void run() {
                    horizontalScrollViewOneDiff124816.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                }
            }, 100);

            // 1 - 3 - 7 - 15
            Map<Integer, Object> objectMap13715Diff = BettingValueView.generateOneDiff(getContext(), GlobalConstants.BETTING_13715, row_datas, color);
            // Diff 1-3-7-15 writes Row33, paired with Diff 1-3-7-15-31.
            textViewAnalysisDiffRow33.setText(objectMap13715Diff.get(0).toString());
            linearLayoutOneDiff13715.removeAllViews();
            linearLayoutOneDiff13715.addView((View) objectMap13715Diff.get(1));
            horizontalScrollViewOneDiff13715.postDelayed(new Runnable() {
                @Override
                public void run() {
                    horizontalScrollViewOneDiff13715.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                }
            }, 100);

            // 1 - 3 - 7 - 15 - 31
            Map<Integer, Object> objectMap1371531Diff = BettingValueView.generateOneDiff(getContext(), GlobalConstants.BETTING_1371531, row_datas, color);
            // Diff 1-3-7-15-31 writes Row35.
            textViewAnalysisDiffRow35.setText(objectMap1371531Diff.get(0).toString());
            linearLayoutOneDiff1371531.removeAllViews();
            linearLayoutOneDiff1371531.addView((View) objectMap1371531Diff.get(1));
            horizontalScrollViewOneDiff1371531.postDelayed(new Runnable() {
                @Override
                public void run() {
                    horizontalScrollViewOneDiff1371531.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                }
            }, 100);

            // 1 - 3 - 7 - 11
            Map<Integer, Object> objectMap13711Diff = BettingValueView.generateOneDiff(getContext(), GlobalConstants.BETTING_13711, row_datas, color);
            // Diff 1-3-7-11 writes Row43, paired with Diff 1-3-7-11-22.
            textViewAnalysisDiffRow43.setText(objectMap13711Diff.get(0).toString());
            linearLayoutOneDiff13711.removeAllViews();
            linearLayoutOneDiff13711.addView((View) objectMap13711Diff.get(1));
            horizontalScrollViewOneDiff13711.postDelayed(new Runnable() {
                @Override
                public void run() {
                    horizontalScrollViewOneDiff13711.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                }
            }, 100);

            // 1 - 3 - 7 - 11 - 22
            Map<Integer, Object> objectMap1371122Diff = BettingValueView.generateOneDiff(getContext(), GlobalConstants.BETTING_1371122, row_datas, color);
            // Diff 1-3-7-11-22 writes Row45.
            textViewAnalysisDiffRow45.setText(objectMap1371122Diff.get(0).toString());
            linearLayoutOneDiff1371122.removeAllViews();
            linearLayoutOneDiff1371122.addView((View) objectMap1371122Diff.get(1));
            horizontalScrollViewOneDiff1371122.postDelayed(new Runnable() {
                @Override
                public void run() {
                    horizontalScrollViewOneDiff1371122.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                }
            }, 100);

            // fibo
            Map<Integer, Object> objectMapFiboDiff = BettingValueView.generateOneDiffFibo(getContext(), GlobalConstants.BETTING_FIBONACCI, row_datas, color);
            // The Fibonacci row of this group comes from generateOneDiffFibo and writes Row53.
            textViewAnalysisDiffRow53.setText(objectMapFiboDiff.get(0).toString());
            linearLayoutOneDiffFibo.removeAllViews();
            linearLayoutOneDiffFibo.addView((View) objectMapFiboDiff.get(1));
            horizontalScrollViewOneDiffFibo.postDelayed(new Runnable() {
                @Override
                public void run() {
                    horizontalScrollViewOneDiffFibo.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                }
            }, 100);

            // 1 - 1 - 1 - 1 Second
            Map<Integer, Object> objectMap1111Second = BettingValueView.generateSecond(getContext(), GlobalConstants.BETTING_1111, row_datas, color);
            // The second group uses generateSecond with the same column data, starting with
            // 1-1-1-1 in Row13.
            textViewAnalysisSecondRow13.setText(objectMap1111Second.get(0).toString());
            linearLayoutSecond1111.removeAllViews();
            linearLayoutSecond1111.addView((View) objectMap1111Second.get(1));
            horizontalScrollViewSecond1111.postDelayed(new Runnable() {
                @Override
                public void run() {
                    horizontalScrollViewSecond1111.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                }
            }, 100);

            // 1 - 2 - 4 - 8
            Map<Integer, Object> objectMap1248Second = BettingValueView.generateSecond(getContext(), GlobalConstants.BETTING_1248, row_datas, color);
            // Second 1-2-4-8 writes Row23 and is toggled with Second 1-2-4-8-16.
            textViewAnalysisSecondRow23.setText(objectMap1248Second.get(0).toString());
            linearLayoutSecond1248.removeAllViews();
            linearLayoutSecond1248.addView((View) objectMap1248Second.get(1));
            horizontalScrollViewSecond1248.postDelayed(new Runnable() {
                @Override
                public void run() {
                    horizontalScrollViewSecond1248.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                }
            }, 100);

            // 1 - 2 - 4 - 8 - 16
            Map<Integer, Object> objectMap124816Second = BettingValueView.generateSecond(getContext(), GlobalConstants.BETTING_124816, row_datas, color);
            // Second 1-2-4-8-16 writes Row25.
            textViewAnalysisSecondRow25.setText(objectMap124816Second.get(0).toString());
            linearLayoutSecond124816.removeAllViews();
            linearLayoutSecond124816.addView((View) objectMap124816Second.get(1));
            horizontalScrollViewSecond124816.postDelayed(new Runnable() {
                @Override
                public void run() {
                    horizontalScrollViewSecond124816.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                }
            }, 100);

            // 1 - 3 - 7 - 15
            Map<Integer, Object> objectMap13715Second = BettingValueView.generateSecond(getContext(), GlobalConstants.BETTING_13715, row_datas, color);
            // Second 1-3-7-15 writes Row33, paired with Second 1-3-7-15-31.
            textViewAnalysisSecondRow33.setText(objectMap13715Second.get(0).toString());
            linearLayoutSecond13715.removeAllViews();
            linearLayoutSecond13715.addView((View) objectMap13715Second.get(1));
            horizontalScrollViewSecond13715.postDelayed(new Runnable() {
                @Override
                public void run() {
                    horizontalScrollViewSecond13715.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                }
            }, 100);

            // 1 - 3 - 7 - 15 - 31
            Map<Integer, Object> objectMap1371531Second = BettingValueView.generateSecond(getContext(), GlobalConstants.BETTING_1371531, row_datas, color);
            // Second 1-3-7-15-31 writes Row35.
            textViewAnalysisSecondRow35.setText(objectMap1371531Second.get(0).toString());
            linearLayoutSecond1371531.removeAllViews();
            linearLayoutSecond1371531.addView((View) objectMap1371531Second.get(1));
            horizontalScrollViewSecond1371531.postDelayed(new Runnable() {
                @Override
                public void run() {
                    horizontalScrollViewSecond1371531.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                }
            }, 100);

            // 1 - 3 - 7 - 11
            Map<Integer, Object> objectMap13711Second = BettingValueView.generateSecond(getContext(), GlobalConstants.BETTING_13711, row_datas, color);
            // Second 1-3-7-11 writes Row43, paired with Second 1-3-7-11-22.
            textViewAnalysisSecondRow43.setText(objectMap13711Second.get(0).toString());
            linearLayoutSecond13711.removeAllViews();
            linearLayoutSecond13711.addView((View) objectMap13711Second.get(1));
            horizontalScrollViewSecond13711.postDelayed(new Runnable() {
                @Override
                public void run() {
                    horizontalScrollViewSecond13711.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                }
            }, 100);

            // 1 - 3 - 7 - 11 - 22
            Map<Integer, Object> objectMap1371122Second = BettingValueView.generateSecond(getContext(), GlobalConstants.BETTING_1371122, row_datas, color);
            // Second 1-3-7-11-22 writes Row45.
            textViewAnalysisSecondRow45.setText(objectMap1371122Second.get(0).toString());
            linearLayoutSecond1371122.removeAllViews();
            linearLayoutSecond1371122.addView((View) objectMap1371122Second.get(1));
            horizontalScrollViewSecond1371122.postDelayed(new Runnable() {
                @Override
                public void run() {
                    horizontalScrollViewSecond1371122.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                }
            }, 100);


            // fibo
            Map<Integer, Object> objectMapFiboSecond = BettingValueView.generateSecondFibo(getContext(), GlobalConstants.BETTING_FIBONACCI, row_datas, color);
            // The Fibonacci row of the second group comes from generateSecondFibo and writes
            // Row53.
            textViewAnalysisSecondRow53.setText(objectMapFiboSecond.get(0).toString());
            linearLayoutSecondFibo.removeAllViews();
            linearLayoutSecondFibo.addView((View) objectMapFiboSecond.get(1));
            horizontalScrollViewSecondFibo.postDelayed(new Runnable() {
                @Override
                public void run() {
                    horizontalScrollViewSecondFibo.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                }
            }, 100);

            // HK Cruise
            Map<Integer, Object> objectMapHKCruiseSecond = BettingValueView.generateSecondHKCruise(getContext(), GlobalConstants.BETTING_HK_CRUISE, row_datas, color);
            // HK Cruise appears only in this group and in the height-8 and height-9 groups. Here
            // it comes from generateSecondHKCruise and writes Row63.
            textViewAnalysisSecondRow63.setText(objectMapHKCruiseSecond.get(0).toString());
            linearLayoutSecondHKCruise.removeAllViews();
            linearLayoutSecondHKCruise.addView((View) objectMapHKCruiseSecond.get(1));
            horizontalScrollViewSecondHKCruise.postDelayed(new Runnable() {
                @Override
                public void run() {
                    horizontalScrollViewSecondHKCruise.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                }
            }, 100);

            // 组合图
            LinearLayout linearLayout2 = generateDataView2(row_datas);
            // generateDataView2 draws the whole column shape of row_datas as icons, one vertical
            // column per inner list, into the first combined-grid slot. The slot is emptied first,
            // like every row above.
            linearLayoutOneArrayPB.removeAllViews();
            linearLayoutOneArrayPB.addView(linearLayout2);
            horizontalScrollViewOneArrayPB.postDelayed(new Runnable() {
                @Override
                public void run() {
                    horizontalScrollViewOneArrayPB.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                }
            }, 100);


            // 1 - 2 - 4 - 8
            Map<Integer, Object> objectMap1248Six = BettingValueView.generateArray(getContext(), GlobalConstants.BETTING_1248, baccaratController.getNumberList(), 6, color);
            // From here on, the sections call generateArray with the flat number list and a column
            // height: 6 here, then 5, 8 and 9. The same height goes to generateDataViewArray for
            // each section's combined grid.
            textViewAnalysisSixRow13.setText(objectMap1248Six.get(0).toString());
            linearLayoutSix1248.removeAllViews();
            linearLayoutSix1248.addView((View) objectMap1248Six.get(1));
            horizontalScrollViewSix1248.postDelayed(new Runnable() {
                @Override
                public void run() {
                    horizontalScrollViewSix1248.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                }
            }, 100);

            // 124816
            Map<Integer, Object> objectMap124816Six = BettingValueView.generateArray(getContext(), GlobalConstants.BETTING_124816, baccaratController.getNumberList(), 6, color);
            // Height 6, 1-2-4-8-16, writes Row15 and is toggled with the 1-2-4-8 row above.
            textViewAnalysisSixRow15.setText(objectMap124816Six.get(0).toString());
            linearLayoutSix124816.removeAllViews();
            linearLayoutSix124816.addView((View) objectMap124816Six.get(1));
            horizontalScrollViewSix124816.postDelayed(new Runnable() {
                @Override
                public void run() {
                    horizontalScrollViewSix124816.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                }
            }, 100);

            // 1 - 3 - 7 - 15
            Map<Integer, Object> objectMap13715Six = BettingValueView.generateArray(getContext(), GlobalConstants.BETTING_13715, baccaratController.getNumberList(), 6, color);
            // Height 6, 1-3-7-15, writes Row23 and is paired with 1-3-7-15-31.
            textViewAnalysisSixRow23.setText(objectMap13715Six.get(0).toString());
            linearLayoutSix13715.removeAllViews();
            linearLayoutSix13715.addView((View) objectMap13715Six.get(1));
            horizontalScrollViewSix13715.postDelayed(new Runnable() {
                @Override
                public void run() {
                    horizontalScrollViewSix13715.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                }
            }, 100);

            // 1 - 3 - 7 - 15 - 31
            Map<Integer, Object> objectMap1371531Six = BettingValueView.generateArray(getContext(), GlobalConstants.BETTING_1371531, baccaratController.getNumberList(), 6, color);
            // Height 6, 1-3-7-15-31, writes Row25.
            textViewAnalysisSixRow25.setText(objectMap1371531Six.get(0).toString());
            linearLayoutSix1371531.removeAllViews();
            linearLayoutSix1371531.addView((View) objectMap1371531Six.get(1));
            horizontalScrollViewSix1371531.postDelayed(new Runnable() {
                @Override
                public void run() {
                    horizontalScrollViewSix1371531.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                }
            }, 100);

            // 1 - 3 - 7 - 11
            Map<Integer, Object> objectMap13711Six = BettingValueView.generateArray(getContext(), GlobalConstants.BETTING_13711, baccaratController.getNumberList(), 6, color);
            // Height 6, 1-3-7-11, writes Row33 and is paired with 1-3-7-11-22.
            textViewAnalysisSixRow33.setText(objectMap13711Six.get(0).toString());
            linearLayoutSix13711.removeAllViews();
            linearLayoutSix13711.addView((View) objectMap13711Six.get(1));
            horizontalScrollViewSix13711.postDelayed(new Runnable() {
                @Override
                public void run() {
                    horizontalScrollViewSix13711.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                }
            }, 100);


            // 1 - 3 - 7 - 11 - 22
            Map<Integer, Object> objectMap1371122Six = BettingValueView.generateArray(getContext(), GlobalConstants.BETTING_1371122, baccaratController.getNumberList(), 6, color);
            // Height 6, 1-3-7-11-22, writes Row35, the last value row of this section.
            textViewAnalysisSixRow35.setText(objectMap1371122Six.get(0).toString());
            linearLayoutSix1371122.removeAllViews();
            linearLayoutSix1371122.addView((View) objectMap1371122Six.get(1));
            horizontalScrollViewSix1371122.postDelayed(new Runnable() {
                @Override
                public void run() {
                    horizontalScrollViewSix1371122.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                }
            }, 100);

            // 组合图
            LinearLayout linearLayout6 = generateDataViewArray(baccaratController.getNumberList(), 6);
            // The height-6 grid splits the flat list into columns of six. For example, 14 results
            // give columns of 6, 6 and 2 icons.
            linearLayoutSixArrayPB.removeAllViews();
            linearLayoutSixArrayPB.addView(linearLayout6);
            horizontalScrollViewSixArrayPB.postDelayed(new Runnable() {
                @Override
                public void run() {
                    horizontalScrollViewSixArrayPB.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                }
            }, 100);

            // 1 - 2 - 4 - 8
            Map<Integer, Object> objectMap1248Five = BettingValueView.generateArray(getContext(), GlobalConstants.BETTING_1248, baccaratController.getNumberList(), 5, color);
            // The height-5 section has only three progressions, written to Row13, Row23 and Row33;
            // each is toggled alone.
            textViewAnalysisFiveRow13.setText(objectMap1248Five.get(0).toString());
            linearLayoutFive1248.removeAllViews();
            linearLayoutFive1248.addView((View) objectMap1248Five.get(1));
            horizontalScrollViewFive1248.postDelayed(new Runnable() {
                @Override
                public void run() {
                    horizontalScrollViewFive1248.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                }
            }, 100);

            // 1 - 3 - 7 - 15
            Map<Integer, Object> objectMap13715Five = BettingValueView.generateArray(getContext(), GlobalConstants.BETTING_13715, baccaratController.getNumberList(), 5, color);
            // Height 5, 1-3-7-15, writes Row23.
            textViewAnalysisFiveRow23.setText(objectMap13715Five.get(0).toString());
            linearLayoutFive13715.removeAllViews();
            linearLayoutFive13715.addView((View) objectMap13715Five.get(1));
            horizontalScrollViewFive13715.postDelayed(new Runnable() {
                @Override
                public void run() {
                    horizontalScrollViewFive13715.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                }
            }, 100);

            // 1 - 3 - 7 - 11
            Map<Integer, Object> objectMap13711Five = BettingValueView.generateArray(getContext(), GlobalConstants.BETTING_13711, baccaratController.getNumberList(), 5, color);
            // Height 5, 1-3-7-11, writes Row33.
            textViewAnalysisFiveRow33.setText(objectMap13711Five.get(0).toString());
            linearLayoutFive13711.removeAllViews();
            linearLayoutFive13711.addView((View) objectMap13711Five.get(1));
            horizontalScrollViewFive13711.postDelayed(new Runnable() {
                @Override
                public void run() {
                    horizontalScrollViewFive13711.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                }
            }, 100);

            // 组合图
            LinearLayout linearLayout5 = generateDataViewArray(baccaratController.getNumberList(), 5);
            // Height-5 grid. For example, 12 results give columns of 5, 5 and 2 icons.
            linearLayoutFiveArrayPB.removeAllViews();
            linearLayoutFiveArrayPB.addView(linearLayout5);
            horizontalScrollViewFiveArrayPB.postDelayed(new Runnable() {
                @Override
                public void run() {
                    horizontalScrollViewFiveArrayPB.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                }
            }, 100);

            // 1 - 2 - 4 - 8
            Map<Integer, Object> objectMap1248Eight = BettingValueView.generateArray(getContext(), GlobalConstants.BETTING_1248, baccaratController.getNumberList(), 8, color);
            // The height-8 section starts with 1-2-4-8 in Row13.
            textViewAnalysisEightRow13.setText(objectMap1248Eight.get(0).toString());
            linearLayoutEight1248.removeAllViews();
            linearLayoutEight1248.addView((View) objectMap1248Eight.get(1));
            horizontalScrollViewEight1248.postDelayed(new Runnable() {
                @Override
                public void run() {
                    horizontalScrollViewEight1248.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                }
            }, 100);

            // Height 8, 1-2-4-8-16, writes Row15 and is toggled together with the 1-2-4-8 row.
            Map<Integer, Object> objectMap124816Eight = BettingValueView.generateArray(getContext(), GlobalConstants.BETTING_124816, baccaratController.getNumberList(), 8, color);
            textViewAnalysisEightRow15.setText(objectMap124816Eight.get(0).toString());
            linearLayoutEight124816.removeAllViews();
            linearLayoutEight124816.addView((View) objectMap124816Eight.get(1));
            horizontalScrollViewEight124816.postDelayed(new Runnable() {
                @Override
                public void run() {
                    horizontalScrollViewEight124816.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                }
            }, 100);

            // 1 - 3 - 7 - 15
            Map<Integer, Object> objectMap13715Eight = BettingValueView.generateArray(getContext(), GlobalConstants.BETTING_13715, baccaratController.getNumberList(), 8, color);
            // Height 8, 1-3-7-15, writes Row23 and is paired with 1-3-7-15-31.
            textViewAnalysisEightRow23.setText(objectMap13715Eight.get(0).toString());
            linearLayoutEight13715.removeAllViews();
            linearLayoutEight13715.addView((View) objectMap13715Eight.get(1));
            horizontalScrollViewEight13715.postDelayed(new Runnable() {
                @Override
                public void run() {
                    horizontalScrollViewEight13715.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                }
            }, 100);

            // 1 - 3 - 7 - 15 - 31
            Map<Integer, Object> objectMap1371531Eight = BettingValueView.generateArray(getContext(), GlobalConstants.BETTING_1371531, baccaratController.getNumberList(), 8, color);
            // Height 8, 1-3-7-15-31, writes Row25.
            textViewAnalysisEightRow25.setText(objectMap1371531Eight.get(0).toString());
            linearLayoutEight1371531.removeAllViews();
            linearLayoutEight1371531.addView((View) objectMap1371531Eight.get(1));
            horizontalScrollViewEight1371531.postDelayed(new Runnable() {
                @Override
                public void run() {
                    horizontalScrollViewEight1371531.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                }
            }, 100);

            // 1 - 3 - 7 - 11
            Map<Integer, Object> objectMap13711Eight = BettingValueView.generateArray(getContext(), GlobalConstants.BETTING_13711, baccaratController.getNumberList(), 8, color);
            // Height 8, 1-3-7-11, writes Row33 and is paired with 1-3-7-11-22.
            textViewAnalysisEightRow33.setText(objectMap13711Eight.get(0).toString());
            linearLayoutEight13711.removeAllViews();
            linearLayoutEight13711.addView((View) objectMap13711Eight.get(1));
            horizontalScrollViewEight13711.postDelayed(new Runnable() {
                @Override
                public void run() {
                    horizontalScrollViewEight13711.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                }
            }, 100);

            // 1 - 3 - 7 - 11 - 22
            Map<Integer, Object> objectMap1371122Eight = BettingValueView.generateArray(getContext(), GlobalConstants.BETTING_1371122, baccaratController.getNumberList(), 8, color);
            // Height 8, 1-3-7-11-22, writes Row35.
            textViewAnalysisEightRow35.setText(objectMap1371122Eight.get(0).toString());
            linearLayoutEight1371122.removeAllViews();
            linearLayoutEight1371122.addView((View) objectMap1371122Eight.get(1));
            horizontalScrollViewEight1371122.postDelayed(new Runnable() {
                @Override
                public void run() {
                    horizontalScrollViewEight1371122.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                }
            }, 100);

            // HK Cruise
            Map<Integer, Object> objectMapHKCruiseEight = BettingValueView.generateArrayHKCruise(getContext(), GlobalConstants.BETTING_HK_CRUISE, baccaratController.getNumberList(), 8, color);
            // HK Cruise at height 8 uses generateArrayHKCruise with the same flat list, writes
            // Row43 and has its own toggle.
            textViewAnalysisEightRow43.setText(objectMapHKCruiseEight.get(0).toString());
            linearLayoutEightHKCruise.removeAllViews();
            linearLayoutEightHKCruise.addView((View) objectMapHKCruiseEight.get(1));
            horizontalScrollViewEightHKCruise.postDelayed(new Runnable() {
                @Override
                public void run() {
                    horizontalScrollViewEightHKCruise.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                }
            }, 100);

            // 组合图
            LinearLayout linearLayout8 = generateDataViewArray(baccaratController.getNumberList(), 8);
            // Height-8 grid. For example, 20 results give columns of 8, 8 and 4 icons.
            linearLayoutEightArrayPB.removeAllViews();
            linearLayoutEightArrayPB.addView(linearLayout8);
            horizontalScrollViewEightArrayPB.postDelayed(new Runnable() {
                @Override
                public void run() {
                    horizontalScrollViewEightArrayPB.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                }
            }, 100);

            // 1 - 2 - 4 - 8
            Map<Integer, Object> objectMap1248Nine = BettingValueView.generateArray(getContext(), GlobalConstants.BETTING_1248, baccaratController.getNumberList(), 9, color);
            // The height-9 section mirrors the height-8 one, starting with 1-2-4-8 in Row13.
            textViewAnalysisNineRow13.setText(objectMap1248Nine.get(0).toString());
            linearLayoutNine1248.removeAllViews();
            linearLayoutNine1248.addView((View) objectMap1248Nine.get(1));
            horizontalScrollViewNine1248.postDelayed(new Runnable() {
                @Override
                public void run() {
                    horizontalScrollViewNine1248.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                }
            }, 100);

            // Height 9, 1-2-4-8-16, writes Row15 and is paired with 1-2-4-8.
            Map<Integer, Object> objectMap124816Nine = BettingValueView.generateArray(getContext(), GlobalConstants.BETTING_124816, baccaratController.getNumberList(), 9, color);
            textViewAnalysisNineRow15.setText(objectMap124816Nine.get(0).toString());
            linearLayoutNine124816.removeAllViews();
            linearLayoutNine124816.addView((View) objectMap124816Nine.get(1));
            horizontalScrollViewNine124816.postDelayed(new Runnable() {
                @Override
                public void run() {
                    horizontalScrollViewNine124816.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                }
            }, 100);

            // 1 - 3 - 7 - 15
            Map<Integer, Object> objectMap13715Nine = BettingValueView.generateArray(getContext(), GlobalConstants.BETTING_13715, baccaratController.getNumberList(), 9, color);
            // Height 9, 1-3-7-15, writes Row23 and is paired with 1-3-7-15-31.
            textViewAnalysisNineRow23.setText(objectMap13715Nine.get(0).toString());
            linearLayoutNine13715.removeAllViews();
            linearLayoutNine13715.addView((View) objectMap13715Nine.get(1));
            horizontalScrollViewNine13715.postDelayed(new Runnable() {
                @Override
                public void run() {
                    horizontalScrollViewNine13715.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                }
            }, 100);

            // 1 - 3 - 7 - 15 - 31
            Map<Integer, Object> objectMap1371531Nine = BettingValueView.generateArray(getContext(), GlobalConstants.BETTING_1371531, baccaratController.getNumberList(), 9, color);
            // Height 9, 1-3-7-15-31, writes Row25.
            textViewAnalysisNineRow25.setText(objectMap1371531Nine.get(0).toString());
            linearLayoutNine1371531.removeAllViews();
            linearLayoutNine1371531.addView((View) objectMap1371531Nine.get(1));
            horizontalScrollViewNine1371531.postDelayed(new Runnable() {
                @Override
                public void run() {
                    horizontalScrollViewNine1371531.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                }
            }, 100);

            // 1 - 3 - 7 - 11
            Map<Integer, Object> objectMap13711Nine = BettingValueView.generateArray(getContext(), GlobalConstants.BETTING_13711, baccaratController.getNumberList(), 9, color);
            // Height 9, 1-3-7-11, writes Row33 and is paired with 1-3-7-11-22.
            textViewAnalysisNineRow33.setText(objectMap13711Nine.get(0).toString());
            linearLayoutNine13711.removeAllViews();
            linearLayoutNine13711.addView((View) objectMap13711Nine.get(1));
            horizontalScrollViewNine13711.postDelayed(new Runnable() {
                @Override
                public void run() {
                    horizontalScrollViewNine13711.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                }
            }, 100);

            // 1 - 3 - 7 - 11 - 22
            Map<Integer, Object> objectMap1371122Nine = BettingValueView.generateArray(getContext(), GlobalConstants.BETTING_1371122, baccaratController.getNumberList(), 9, color);
            // Height 9, 1-3-7-11-22, writes Row35.
            textViewAnalysisNineRow35.setText(objectMap1371122Nine.get(0).toString());
            linearLayoutNine1371122.removeAllViews();
            linearLayoutNine1371122.addView((View) objectMap1371122Nine.get(1));
            horizontalScrollViewNine1371122.postDelayed(new Runnable() {
                @Override
                public void run() {
                    horizontalScrollViewNine1371122.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                }
            }, 100);

            // HK Cruise
            Map<Integer, Object> objectMapHKCruiseNine = BettingValueView.generateArrayHKCruise(getContext(), GlobalConstants.BETTING_HK_CRUISE, baccaratController.getNumberList(), 9, color);
            // HK Cruise at height 9 comes from generateArrayHKCruise and writes Row43.
            textViewAnalysisNineRow43.setText(objectMapHKCruiseNine.get(0).toString());
            linearLayoutNineHKCruise.removeAllViews();
            linearLayoutNineHKCruise.addView((View) objectMapHKCruiseNine.get(1));
            horizontalScrollViewNineHKCruise.postDelayed(new Runnable() {
                @Override
                public void run() {
                    horizontalScrollViewNineHKCruise.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                }
            }, 100);

            // 组合图
            LinearLayout linearLayout9 = generateDataViewArray(baccaratController.getNumberList(), 9);
            // Height-9 grid. For example, 20 results give columns of 9, 9 and 2 icons.
            linearLayoutNineArrayPB.removeAllViews();
            linearLayoutNineArrayPB.addView(linearLayout9);
            horizontalScrollViewNineArrayPB.postDelayed(new Runnable() {
                @Override
                public void run() {
                    horizontalScrollViewNineArrayPB.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                }
            }, 100);

            // 中国路
            LinearLayout linearLayoutChina1 = generateDataViewChina(baccaratController.generateChina(1), 1);
            // generateChina(1), (2) and (3) each return columns of Boolean marks. The same number
            // is passed to generateDataViewChina so it picks the matching pair of icons.
            linearLayoutChina1PB.removeAllViews();
            linearLayoutChina1PB.addView(linearLayoutChina1);
            horizontalScrollViewChina1PB.postDelayed(new Runnable() {
                @Override
                public void run() {
                    horizontalScrollViewChina1PB.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                }
            }, 100);

            // 中国路
            LinearLayout linearLayoutChina2 = generateDataViewChina(baccaratController.generateChina(2), 2);
            // Second road grid, drawn with the same_pic2 and diff_pic2 icons.
            linearLayoutChina2PB.removeAllViews();
            linearLayoutChina2PB.addView(linearLayoutChina2);
            horizontalScrollViewChina2PB.postDelayed(new Runnable() {
                @Override
                public void run() {
                    horizontalScrollViewChina2PB.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                }
            }, 100);

            // 中国路
            LinearLayout linearLayoutChina3 = generateDataViewChina(baccaratController.generateChina(3), 3);
            // Third road grid, drawn with the same_pic3 and diff_pic3 icons.
            linearLayoutChina3PB.removeAllViews();
            linearLayoutChina3PB.addView(linearLayoutChina3);
            horizontalScrollViewChina3PB.postDelayed(new Runnable() {
                @Override
                public void run() {
                    horizontalScrollViewChina3PB.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                }
            }, 100);

            // 分析图
            String[] chartData = baccaratController.obtainChartDatas();
            // The two chart strings are placed between single quotes in a javascript: URL that
            // calls showChartBS in the page loaded in onCreateView. clearField sends '0', '0'
            // through the same function.
            webViewChartPredictPB.loadUrl("javascript:showChartBS('" + chartData[0] + "', '" + chartData[1] + "')");
        }
    }

    /**
     * Returns every output to its empty state: start time, counts, money list, row layouts and
     * texts, combined grids, road grids and the chart. initialize calls it first on every run, so
     * it must not depend on a game being loaded.
     */
    private void clearField() {
        textViewStartTime.setText("-");
        textViewCountTotal.setText("0");
        textViewCountP.setText("0");
        textViewCountB.setText("0");
        textViewCountT.setText("0");
        textViewCountPP.setText("0");
        textViewCountBP.setText("0");
        // Recycler View TableGame
        baccaratMoneyRecyclerViewAdapter.setBaccaratMemberList(new ArrayList<BaccaratTableNumber>());
        baccaratMoneyRecyclerViewAdapter.notifyDataSetChanged();

        // Every row layout that initialize fills is emptied here. Switching to a game with no
        // count therefore leaves no chart from the previous game.
        linearLayoutOneSame1111.removeAllViews();
        linearLayoutOneSame1248.removeAllViews();
        linearLayoutOneSame124816.removeAllViews();
        linearLayoutOneSame13715.removeAllViews();
        linearLayoutOneSame1371531.removeAllViews();
        linearLayoutOneSame13711.removeAllViews();
        linearLayoutOneSame1371122.removeAllViews();
        linearLayoutOneSameFibo.removeAllViews();
        linearLayoutOneDiff1111.removeAllViews();
        linearLayoutOneDiff1248.removeAllViews();
        linearLayoutOneDiff124816.removeAllViews();
        linearLayoutOneDiff13715.removeAllViews();
        linearLayoutOneDiff1371531.removeAllViews();
        linearLayoutOneDiff13711.removeAllViews();
        linearLayoutOneDiff1371122.removeAllViews();
        linearLayoutOneDiffFibo.removeAllViews();
        linearLayoutSecond1111.removeAllViews();
        linearLayoutSecond1248.removeAllViews();
        linearLayoutSecond124816.removeAllViews();
        linearLayoutSecond13715.removeAllViews();
        linearLayoutSecond1371531.removeAllViews();
        linearLayoutSecond13711.removeAllViews();
        linearLayoutSecond1371122.removeAllViews();
        linearLayoutSecondFibo.removeAllViews();
        linearLayoutSecondHKCruise.removeAllViews();
        linearLayoutSix1248.removeAllViews();
        linearLayoutSix124816.removeAllViews();
        linearLayoutSix13715.removeAllViews();
        linearLayoutSix1371531.removeAllViews();
        linearLayoutSix13711.removeAllViews();
        linearLayoutSix1371122.removeAllViews();
        linearLayoutFive1248.removeAllViews();
        linearLayoutFive13715.removeAllViews();
        linearLayoutFive13711.removeAllViews();
        linearLayoutEight1248.removeAllViews();
        linearLayoutEight124816.removeAllViews();
        linearLayoutEight13715.removeAllViews();
        linearLayoutEight1371531.removeAllViews();
        linearLayoutEight13711.removeAllViews();
        linearLayoutEight1371122.removeAllViews();
        linearLayoutEightHKCruise.removeAllViews();
        linearLayoutNine1248.removeAllViews();
        linearLayoutNine124816.removeAllViews();
        linearLayoutNine13715.removeAllViews();
        linearLayoutNine1371531.removeAllViews();
        linearLayoutNine13711.removeAllViews();
        linearLayoutNine1371122.removeAllViews();
        linearLayoutNineHKCruise.removeAllViews();
        linearLayoutOneArrayPB.removeAllViews();
        linearLayoutSixArrayPB.removeAllViews();
        linearLayoutFiveArrayPB.removeAllViews();
        linearLayoutEightArrayPB.removeAllViews();
        linearLayoutNineArrayPB.removeAllViews();

        // textViewTotal shows a bare "0" here, not the formatted message used once a game is
        // loaded.
        textViewTotal.setText("0");

        // Only the computed value views are reset; the Row11 labels set in onStart keep their
        // text.
        textViewAnalysisSameRow13.setText("0");
        textViewAnalysisSameRow23.setText("0");
        textViewAnalysisSameRow25.setText("0");
        textViewAnalysisSameRow33.setText("0");
        textViewAnalysisSameRow35.setText("0");
        textViewAnalysisSameRow43.setText("0");
        textViewAnalysisSameRow45.setText("0");
        textViewAnalysisSameRow53.setText("0");

        textViewAnalysisSecondRow13.setText("0");
        textViewAnalysisSecondRow23.setText("0");
        textViewAnalysisSecondRow25.setText("0");
        textViewAnalysisSecondRow33.setText("0");
        textViewAnalysisSecondRow35.setText("0");
        textViewAnalysisSecondRow43.setText("0");
        textViewAnalysisSecondRow45.setText("0");
        textViewAnalysisSecondRow53.setText("0");
        textViewAnalysisSecondRow63.setText("0");

        textViewAnalysisDiffRow13.setText("0");
        textViewAnalysisDiffRow23.setText("0");
        textViewAnalysisDiffRow25.setText("0");
        textViewAnalysisDiffRow33.setText("0");
        textViewAnalysisDiffRow35.setText("0");
        textViewAnalysisDiffRow43.setText("0");
        textViewAnalysisDiffRow45.setText("0");
        textViewAnalysisDiffRow53.setText("0");

        // The fixed-height groups are reset view by view, covering every numbered value field
        // declared for them.
        textViewAnalysisSixRow13.setText("0");
        textViewAnalysisSixRow15.setText("0");
        textViewAnalysisSixRow23.setText("0");
        textViewAnalysisSixRow25.setText("0");
        textViewAnalysisSixRow33.setText("0");
        textViewAnalysisSixRow35.setText("0");

        textViewAnalysisFiveRow13.setText("0");
        textViewAnalysisFiveRow15.setText("0");
        textViewAnalysisFiveRow23.setText("0");
        textViewAnalysisFiveRow25.setText("0");
        textViewAnalysisFiveRow33.setText("0");
        textViewAnalysisFiveRow35.setText("0");

        textViewAnalysisEightRow13.setText("0");
        textViewAnalysisEightRow15.setText("0");
        textViewAnalysisEightRow23.setText("0");
        textViewAnalysisEightRow25.setText("0");
        textViewAnalysisEightRow33.setText("0");
        textViewAnalysisEightRow35.setText("0");
        textViewAnalysisEightRow43.setText("0");

        textViewAnalysisNineRow13.setText("0");
        textViewAnalysisNineRow15.setText("0");
        textViewAnalysisNineRow23.setText("0");
        textViewAnalysisNineRow25.setText("0");
        textViewAnalysisNineRow33.setText("0");
        textViewAnalysisNineRow35.setText("0");
        textViewAnalysisNineRow43.setText("0");

        // The road grids are emptied, and the chart is redrawn with two '0' arguments through the
        // same showChartBS call that initialize uses.
        linearLayoutChina1PB.removeAllViews();
        linearLayoutChina2PB.removeAllViews();
        linearLayoutChina3PB.removeAllViews();
        webViewChartPredictPB.loadUrl("javascript:showChartBS('0', '0')");
    }

    /**
     * Builds a horizontal strip of vertical columns, one per inner list of row_datas, each cell a
     * 20 dp icon chosen from the result value and its pair flags. An empty row_datas gives an
     * empty strip. Ties always get tie_basic here, whatever their pair flags.
     */
    private LinearLayout generateDataView2(List<List<BaccaratTableNumber>> row_datas) {
        // 数据区域
        LinearLayout linearLayoutColumn = new LinearLayout(getContext());
        // WRAP_CONTENT lets the strip grow as wide as its columns, so the enclosing
        // HorizontalScrollView can scroll across them.
        LinearLayout.LayoutParams layoutParamsColumn = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayoutColumn.setLayoutParams(layoutParamsColumn);
        linearLayoutColumn.setOrientation(LinearLayout.HORIZONTAL);

        for (List<BaccaratTableNumber> one_datas : row_datas) {

            LinearLayout linearLayoutRow = new LinearLayout(getContext());
            LinearLayout.LayoutParams layoutParamsRow = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            linearLayoutRow.setLayoutParams(layoutParamsRow);
            linearLayoutRow.setOrientation(LinearLayout.VERTICAL);

            for (BaccaratTableNumber baccaratTableNumber : one_datas) {
                String value = baccaratTableNumber.getValue();
                String ppair = baccaratTableNumber.getPpair();
                String bpair = baccaratTableNumber.getBpair();
                ImageView imageView = new ImageView(getContext());
                // 20 dp is converted to pixels with the display density. At density 2.0 that is 40
                // px, and the int cast drops any fraction.
                float widthPixel = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20.0f, getContext().getResources().getDisplayMetrics());
                float heightPixel = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20.0f, getContext().getResources().getDisplayMetrics());
                imageView.setLayoutParams(new ViewGroup.LayoutParams((int) widthPixel, (int) heightPixel));
                // value must not be null, because equals is called on it. ppair and bpair may be
                // null, and then count as not "Y".
                if (value.equals("P")) {
                    // Both flags "Y" pick the combined pair icon; otherwise the player-pair flag
                    // is tested before the banker-pair flag. For example, ppair "Y" with bpair "N"
                    // gives player_ppair.
                    if (ppair != null && ppair.equals("Y") && bpair != null && bpair.equals("Y")) {
                        imageView.setImageResource(player_pair);
                    } else if (ppair != null && ppair.equals("Y")) {
                        imageView.setImageResource(player_ppair);
                    } else if (bpair != null && bpair.equals("Y")) {
                        imageView.setImageResource(player_bpair);
                    } else {
                        imageView.setImageResource(player_basic);
                    }
                } else if (value.equals("B")) {
                    if (ppair != null && ppair.equals("Y") && bpair != null && bpair.equals("Y")) {
                        imageView.setImageResource(banker_pair);
                    } else if (ppair != null && ppair.equals("Y")) {
                        imageView.setImageResource(banker_ppair);
                    } else if (bpair != null && bpair.equals("Y")) {
                        imageView.setImageResource(banker_bpair);
                    } else {
                        imageView.setImageResource(banker_basic);
                    }
                } else {
                    // Any value other than "P" or "B" is drawn as a plain tie.
                    imageView.setImageResource(tie_basic);
                }

                // Cells are added top to bottom in list order within a column.
                linearLayoutRow.addView(imageView);
            }

            // Columns are added left to right in list order, so the newest column sits at the
            // right end, where initialize scrolls.
            linearLayoutColumn.addView(linearLayoutRow);
        }

        return linearLayoutColumn;
    }

    /**
     * Splits a flat result list into vertical columns of at most cols icons, filled top to bottom
     * and placed left to right. cols must be positive, because it is used as the divisor in i %
     * cols.
     */
    private LinearLayout generateDataViewArray(List<BaccaratTableNumber> one_datas, int cols) {
        // 数据区域
        LinearLayout linearLayoutColumn = new LinearLayout(getContext());
        LinearLayout.LayoutParams layoutParamsColumn = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayoutColumn.setLayoutParams(layoutParamsColumn);
        linearLayoutColumn.setOrientation(LinearLayout.HORIZONTAL);

        // Stays null for an empty list, so the final check adds no column and an empty strip is
        // returned.
        LinearLayout linearLayoutRow = null;
        for (int i = 0; i < one_datas.size(); i++) {
            BaccaratTableNumber baccaratTableNumber = one_datas.get(i);
            // A new column starts at every multiple of cols, and the finished one is attached only
            // when the next begins. With cols 5 and 12 results, columns close at i=5 and i=10, and
            // the last two cells are attached after the loop.
            if (i % cols == 0) {
                if (i > 0) {
                    // 添加一列大路
                    linearLayoutColumn.addView(linearLayoutRow);
                }
                linearLayoutRow = new LinearLayout(getContext());
                LinearLayout.LayoutParams layoutParamsRow = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                linearLayoutRow.setLayoutParams(layoutParamsRow);
                linearLayoutRow.setOrientation(LinearLayout.VERTICAL);
            }

            String value = baccaratTableNumber.getValue();
            String ppair = baccaratTableNumber.getPpair();
            String bpair = baccaratTableNumber.getBpair();
            ImageView imageView = new ImageView(getContext());
            // Each cell is 20 dp square, converted to pixels with the current display density, as
            // in generateDataView2.
            float widthPixel = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20.0f, getContext().getResources().getDisplayMetrics());
            float heightPixel = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20.0f, getContext().getResources().getDisplayMetrics());
            imageView.setLayoutParams(new ViewGroup.LayoutParams((int) widthPixel, (int) heightPixel));
            // Player and banker use the same order of tests as generateDataView2: both flags
            // first, then the player-pair flag, then the banker-pair flag.
            if (value.equals("P")) {
                if (ppair != null && ppair.equals("Y") && bpair != null && bpair.equals("Y")) {
                    imageView.setImageResource(player_pair);
                } else if (ppair != null && ppair.equals("Y")) {
                    imageView.setImageResource(player_ppair);
                } else if (bpair != null && bpair.equals("Y")) {
                    imageView.setImageResource(player_bpair);
                } else {
                    imageView.setImageResource(player_basic);
                }
            } else if (value.equals("B")) {
                if (ppair != null && ppair.equals("Y") && bpair != null && bpair.equals("Y")) {
                    imageView.setImageResource(banker_pair);
                } else if (ppair != null && ppair.equals("Y")) {
                    imageView.setImageResource(banker_ppair);
                } else if (bpair != null && bpair.equals("Y")) {
                    imageView.setImageResource(banker_bpair);
                } else {
                    imageView.setImageResource(banker_basic);
                }
            } else {
                // Unlike generateDataView2, ties here also show pair variants, chosen with the
                // same order of tests as P and B.
                if (ppair != null && ppair.equals("Y") && bpair != null && bpair.equals("Y")) {
                    imageView.setImageResource(tie_pair);
                } else if (ppair != null && ppair.equals("Y")) {
                    imageView.setImageResource(tie_ppair);
                } else if (bpair != null && bpair.equals("Y")) {
                    imageView.setImageResource(tie_bpair);
                } else {
                    imageView.setImageResource(tie_basic);
                }
            }

            linearLayoutRow.addView(imageView);
        }

        // Attaches the last column, which may be only partly filled. Without this step, up to cols
        // trailing results would not appear.
        if (linearLayoutRow != null) {
            // 添加一列大路
            linearLayoutColumn.addView(linearLayoutRow);
        }

        return linearLayoutColumn;
    }

    /**
     * Opens a dialog with the rule picture for the tapped view. The view's tag must be a String
     * that is a key in manualImage, because the Integer from get is unboxed to int and a missing
     * key throws NullPointerException.
     */
    public void onClickManual(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(R.string.title_betting_rule);
        // The dialog layout is inflated with a null parent, since AlertDialog supplies its own
        // container through setView.
        View v = LayoutInflater.from(getContext()).inflate(R.layout.dialog_manual, null);
        // Resource Image
        String tag = (String) view.getTag();
        int drawableResource = manualImage.get(tag);
        ImageView imageViewManual = v.findViewById(R.id.imageViewManual);
        imageViewManual.setImageResource(drawableResource);
        builder.setView(v);
        // The OK button has no listener, so pressing it just dismisses the dialog.
        builder.setPositiveButton(android.R.string.ok, null);
        builder.create().show();
    }

    /**
     * Toggles the scroller or scrollers of the tapped row, chosen by the view's String tag. A tag
     * that matches no branch does nothing, and a null tag throws on equals. The combined grids and
     * road grids have no branch here.
     */
    public void onClickBettingInfo(View view) {

        String tag = (String) view.getTag();
        if (tag.equals("one_same_1_1_1_1.png")) {
            // The first scroller's visibility decides the direction: VISIBLE goes to GONE, and
            // INVISIBLE or GONE goes to VISIBLE.
            if (horizontalScrollViewOneSame1111.getVisibility() == View.VISIBLE) {
                horizontalScrollViewOneSame1111.setVisibility(View.GONE);
            } else {
                horizontalScrollViewOneSame1111.setVisibility(View.VISIBLE);
                // Showing a scroller posts the same 100 ms scroll to the right end as initialize.
                // A row that was GONE had no laid-out width when it was filled, so its earlier
                // scroll could not reach the end.
                horizontalScrollViewOneSame1111.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        horizontalScrollViewOneSame1111.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                    }
                }, 100);
            }
        } else if (tag.equals("one_same_1_2_4_8.png")) {
            // The 1-2-4-8 tag drives two scrollers: 1248 and 124816 are hidden and shown together,
            // and the state of 1248 alone decides which way both go.
            if (horizontalScrollViewOneSame1248.getVisibility() == View.VISIBLE) {
                horizontalScrollViewOneSame1248.setVisibility(View.GONE);
                horizontalScrollViewOneSame124816.setVisibility(View.GONE);
            } else {
                horizontalScrollViewOneSame1248.setVisibility(View.VISIBLE);
                horizontalScrollViewOneSame1248.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        horizontalScrollViewOneSame1248.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                    }
                }, 100);

                horizontalScrollViewOneSame124816.setVisibility(View.VISIBLE);
                horizontalScrollViewOneSame124816.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        horizontalScrollViewOneSame124816.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                    }
                }, 100);
            }
        } else if (tag.equals("one_same_1_3_7_15.png")) {
            // The 1-3-7-15 tag drives 13715 and 1371531 together, keyed on the state of 13715.
            if (horizontalScrollViewOneSame13715.getVisibility() == View.VISIBLE) {
                horizontalScrollViewOneSame13715.setVisibility(View.GONE);
                horizontalScrollViewOneSame1371531.setVisibility(View.GONE);
            } else {
                horizontalScrollViewOneSame13715.setVisibility(View.VISIBLE);
                horizontalScrollViewOneSame13715.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        horizontalScrollViewOneSame13715.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                    }
                }, 100);

                horizontalScrollViewOneSame1371531.setVisibility(View.VISIBLE);
                horizontalScrollViewOneSame1371531.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        horizontalScrollViewOneSame1371531.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                    }
                }, 100);
            }
        } else if (tag.equals("one_same_1_3_7_11.png")) {
            // The 1-3-7-11 tag drives 13711 and 1371122 together, keyed on the state of 13711.
            if (horizontalScrollViewOneSame13711.getVisibility() == View.VISIBLE) {
                horizontalScrollViewOneSame13711.setVisibility(View.GONE);
                horizontalScrollViewOneSame1371122.setVisibility(View.GONE);
            } else {
                horizontalScrollViewOneSame13711.setVisibility(View.VISIBLE);
                horizontalScrollViewOneSame13711.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        horizontalScrollViewOneSame13711.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                    }
                }, 100);

                horizontalScrollViewOneSame1371122.setVisibility(View.VISIBLE);
                horizontalScrollViewOneSame1371122.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        horizontalScrollViewOneSame1371122.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                    }
                }, 100);
            }
        } else if (tag.equals("one_same_fibo.png")) {
            // The Fibonacci row has no partner and toggles alone.
            if (horizontalScrollViewOneSameFibo.getVisibility() == View.VISIBLE) {
                horizontalScrollViewOneSameFibo.setVisibility(View.GONE);
            } else {
                horizontalScrollViewOneSameFibo.setVisibility(View.VISIBLE);
                horizontalScrollViewOneSameFibo.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        horizontalScrollViewOneSameFibo.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                    }
                }, 100);
            }
        } else if (tag.equals("one_diff_1_1_1_1.png")) {
            // The different-side branches repeat the same-side pattern on the Diff scrollers.
            if (horizontalScrollViewOneDiff1111.getVisibility() == View.VISIBLE) {
                horizontalScrollViewOneDiff1111.setVisibility(View.GONE);
            } else {
                horizontalScrollViewOneDiff1111.setVisibility(View.VISIBLE);
                horizontalScrollViewOneDiff1111.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        horizontalScrollViewOneDiff1111.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                    }
                }, 100);
            }
        } else if (tag.equals("one_diff_1_2_4_8.png")) {
            // The Diff 1-2-4-8 tag drives Diff 1248 and Diff 124816 together.
            if (horizontalScrollViewOneDiff1248.getVisibility() == View.VISIBLE) {
                horizontalScrollViewOneDiff1248.setVisibility(View.GONE);
                horizontalScrollViewOneDiff124816.setVisibility(View.GONE);
            } else {
                horizontalScrollViewOneDiff1248.setVisibility(View.VISIBLE);
                horizontalScrollViewOneDiff1248.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        horizontalScrollViewOneDiff1248.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                    }
                }, 100);

                horizontalScrollViewOneDiff124816.setVisibility(View.VISIBLE);
                horizontalScrollViewOneDiff124816.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        horizontalScrollViewOneDiff124816.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                    }
                }, 100);
            }
        } else if (tag.equals("one_diff_1_3_7_15.png")) {
            // The Diff 1-3-7-15 tag drives Diff 13715 and Diff 1371531 together.
            if (horizontalScrollViewOneDiff13715.getVisibility() == View.VISIBLE) {
                horizontalScrollViewOneDiff13715.setVisibility(View.GONE);
                horizontalScrollViewOneDiff1371531.setVisibility(View.GONE);
            } else {
                horizontalScrollViewOneDiff13715.setVisibility(View.VISIBLE);
                horizontalScrollViewOneDiff13715.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        horizontalScrollViewOneDiff13715.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                    }
                }, 100);
                horizontalScrollViewOneDiff1371531.setVisibility(View.VISIBLE);
                horizontalScrollViewOneDiff1371531.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        horizontalScrollViewOneDiff1371531.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                    }
                }, 100);
            }
        } else if (tag.equals("one_diff_1_3_7_11.png")) {
            // The Diff 1-3-7-11 tag drives Diff 13711 and Diff 1371122 together.
            if (horizontalScrollViewOneDiff13711.getVisibility() == View.VISIBLE) {
                horizontalScrollViewOneDiff13711.setVisibility(View.GONE);
                horizontalScrollViewOneDiff1371122.setVisibility(View.GONE);
            } else {
                horizontalScrollViewOneDiff13711.setVisibility(View.VISIBLE);
                horizontalScrollViewOneDiff13711.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        horizontalScrollViewOneDiff13711.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                    }
                }, 100);
                horizontalScrollViewOneDiff1371122.setVisibility(View.VISIBLE);
                horizontalScrollViewOneDiff1371122.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        horizontalScrollViewOneDiff1371122.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                    }
                }, 100);
            }
        } else if (tag.equals("one_diff_fibo.png")) {
            // The Diff Fibonacci row toggles alone.
            if (horizontalScrollViewOneDiffFibo.getVisibility() == View.VISIBLE) {
                horizontalScrollViewOneDiffFibo.setVisibility(View.GONE);
            } else {
                horizontalScrollViewOneDiffFibo.setVisibility(View.VISIBLE);
                horizontalScrollViewOneDiffFibo.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        horizontalScrollViewOneDiffFibo.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                    }
                }, 100);
            }
        } else if (tag.equals("second_1_1_1_1.png")) {
            // The second-group branches follow the same pattern, with tags starting "second_".
            if (horizontalScrollViewSecond1111.getVisibility() == View.VISIBLE) {
                horizontalScrollViewSecond1111.setVisibility(View.GONE);
            } else {
                horizontalScrollViewSecond1111.setVisibility(View.VISIBLE);
                horizontalScrollViewSecond1111.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        horizontalScrollViewSecond1111.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                    }
                }, 100);
            }
        } else if (tag.equals("second_1_2_4_8.png")) {
            // The Second 1-2-4-8 tag drives Second 1248 and Second 124816 together.
            if (horizontalScrollViewSecond1248.getVisibility() == View.VISIBLE) {
                horizontalScrollViewSecond1248.setVisibility(View.GONE);
                horizontalScrollViewSecond124816.setVisibility(View.GONE);
            } else {
                horizontalScrollViewSecond1248.setVisibility(View.VISIBLE);
                horizontalScrollViewSecond1248.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        horizontalScrollViewSecond1248.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                    }
                }, 100);

                horizontalScrollViewSecond124816.setVisibility(View.VISIBLE);
                horizontalScrollViewSecond124816.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        horizontalScrollViewSecond124816.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                    }
                }, 100);
            }
        } else if (tag.equals("second_1_3_7_15.png")) {
            // The Second 1-3-7-15 tag drives Second 13715 and Second 1371531 together.
            if (horizontalScrollViewSecond13715.getVisibility() == View.VISIBLE) {
                horizontalScrollViewSecond13715.setVisibility(View.GONE);
                horizontalScrollViewSecond1371531.setVisibility(View.GONE);
            } else {
                horizontalScrollViewSecond13715.setVisibility(View.VISIBLE);
                horizontalScrollViewSecond13715.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        horizontalScrollViewSecond13715.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                    }
                }, 100);
                horizontalScrollViewSecond1371531.setVisibility(View.VISIBLE);
                horizontalScrollViewSecond1371531.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        horizontalScrollViewSecond1371531.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                    }
                }, 100);
            }
        } else if (tag.equals("second_1_3_7_11.png")) {
            // The Second 1-3-7-11 tag drives Second 13711 and Second 1371122 together.
            if (horizontalScrollViewSecond13711.getVisibility() == View.VISIBLE) {
                horizontalScrollViewSecond13711.setVisibility(View.GONE);
                horizontalScrollViewSecond1371122.setVisibility(View.GONE);
            } else {
                horizontalScrollViewSecond13711.setVisibility(View.VISIBLE);
                horizontalScrollViewSecond13711.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        horizontalScrollViewSecond13711.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                    }
                }, 100);
                horizontalScrollViewSecond1371122.setVisibility(View.VISIBLE);
                horizontalScrollViewSecond1371122.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        horizontalScrollViewSecond1371122.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                    }
                }, 100);
            }
        } else if (tag.equals("second_fibo.png")) {
            // The Second Fibonacci row toggles alone.
            if (horizontalScrollViewSecondFibo.getVisibility() == View.VISIBLE) {
                horizontalScrollViewSecondFibo.setVisibility(View.GONE);
            } else {
                horizontalScrollViewSecondFibo.setVisibility(View.VISIBLE);
                horizontalScrollViewSecondFibo.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        horizontalScrollViewSecondFibo.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                    }
                }, 100);
            }
        } else if (tag.equals("second_hkcruise.png")) {
            // HK Cruise of the second group toggles alone.
            if (horizontalScrollViewSecondHKCruise.getVisibility() == View.VISIBLE) {
                horizontalScrollViewSecondHKCruise.setVisibility(View.GONE);
            } else {
                horizontalScrollViewSecondHKCruise.setVisibility(View.VISIBLE);
                horizontalScrollViewSecondHKCruise.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        horizontalScrollViewSecondHKCruise.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                    }
                }, 100);
            }
        } else if (tag.equals("six_1_2_4_8.png")) {
            // The height-6 section has no 1-1-1-1 branch. Its 1-2-4-8 tag drives Six 1248 and Six
            // 124816 together.
            if (horizontalScrollViewSix1248.getVisibility() == View.VISIBLE) {
                horizontalScrollViewSix1248.setVisibility(View.GONE);
                horizontalScrollViewSix124816.setVisibility(View.GONE);
            } else {
                horizontalScrollViewSix1248.setVisibility(View.VISIBLE);
                horizontalScrollViewSix1248.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        horizontalScrollViewSix1248.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                    }
                }, 100);

                horizontalScrollViewSix124816.setVisibility(View.VISIBLE);
                horizontalScrollViewSix124816.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        horizontalScrollViewSix124816.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                    }
                }, 100);
            }
        } else if (tag.equals("six_1_3_7_15.png")) {
            // The height-6 1-3-7-15 tag drives Six 13715 and Six 1371531 together.
            if (horizontalScrollViewSix13715.getVisibility() == View.VISIBLE) {
                horizontalScrollViewSix13715.setVisibility(View.GONE);
                horizontalScrollViewSix1371531.setVisibility(View.GONE);
            } else {
                horizontalScrollViewSix13715.setVisibility(View.VISIBLE);
                horizontalScrollViewSix13715.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        horizontalScrollViewSix13715.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                    }
                }, 100);

                horizontalScrollViewSix1371531.setVisibility(View.VISIBLE);
                horizontalScrollViewSix1371531.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        horizontalScrollViewSix1371531.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                    }
                }, 100);
            }
        } else if (tag.equals("six_1_3_7_11.png")) {
            // The height-6 1-3-7-11 tag drives Six 13711 and Six 1371122 together.
            if (horizontalScrollViewSix13711.getVisibility() == View.VISIBLE) {
                horizontalScrollViewSix13711.setVisibility(View.GONE);
                horizontalScrollViewSix1371122.setVisibility(View.GONE);
            } else {
                horizontalScrollViewSix13711.setVisibility(View.VISIBLE);
                horizontalScrollViewSix13711.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        horizontalScrollViewSix13711.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                    }
                }, 100);

                horizontalScrollViewSix1371122.setVisibility(View.VISIBLE);
                horizontalScrollViewSix1371122.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        horizontalScrollViewSix1371122.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                    }
                }, 100);
            }
        } else if (tag.equals("five_1_2_4_8.png")) {
            // Each height-5 tag drives a single scroller, since that section has no longer partner
            // rows.
            if (horizontalScrollViewFive1248.getVisibility() == View.VISIBLE) {
                horizontalScrollViewFive1248.setVisibility(View.GONE);
            } else {
                horizontalScrollViewFive1248.setVisibility(View.VISIBLE);
                horizontalScrollViewFive1248.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        horizontalScrollViewFive1248.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                    }
                }, 100);
            }
        } else if (tag.equals("five_1_3_7_15.png")) {
            if (horizontalScrollViewFive13715.getVisibility() == View.VISIBLE) {
                horizontalScrollViewFive13715.setVisibility(View.GONE);
            } else {
                horizontalScrollViewFive13715.setVisibility(View.VISIBLE);
                horizontalScrollViewFive13715.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        horizontalScrollViewFive13715.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                    }
                }, 100);
            }
        } else if (tag.equals("five_1_3_7_11.png")) {
            if (horizontalScrollViewFive13711.getVisibility() == View.VISIBLE) {
                horizontalScrollViewFive13711.setVisibility(View.GONE);
            } else {
                horizontalScrollViewFive13711.setVisibility(View.VISIBLE);
                horizontalScrollViewFive13711.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        horizontalScrollViewFive13711.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                    }
                }, 100);
            }
        } else if (tag.equals("eight_1_2_4_8.png")) {
            // The height-8 1-2-4-8 tag drives Eight 1248 and Eight 124816 together.
            if (horizontalScrollViewEight1248.getVisibility() == View.VISIBLE) {
                horizontalScrollViewEight1248.setVisibility(View.GONE);
                horizontalScrollViewEight124816.setVisibility(View.GONE);
            } else {
                horizontalScrollViewEight1248.setVisibility(View.VISIBLE);
                horizontalScrollViewEight1248.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        horizontalScrollViewEight1248.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                    }
                }, 100);

                horizontalScrollViewEight124816.setVisibility(View.VISIBLE);
                horizontalScrollViewEight124816.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        horizontalScrollViewEight124816.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                    }
                }, 100);
            }
        } else if (tag.equals("eight_1_3_7_15.png")) {
            // The height-8 1-3-7-15 tag drives Eight 13715 and Eight 1371531 together.
            if (horizontalScrollViewEight13715.getVisibility() == View.VISIBLE) {
                horizontalScrollViewEight13715.setVisibility(View.GONE);
                horizontalScrollViewEight1371531.setVisibility(View.GONE);
            } else {
                horizontalScrollViewEight13715.setVisibility(View.VISIBLE);
                horizontalScrollViewEight13715.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        horizontalScrollViewEight13715.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                    }
                }, 100);

                horizontalScrollViewEight1371531.setVisibility(View.VISIBLE);
                horizontalScrollViewEight1371531.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        horizontalScrollViewEight1371531.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                    }
                }, 100);
            }
        } else if (tag.equals("eight_1_3_7_11.png")) {
            // The height-8 1-3-7-11 tag drives Eight 13711 and Eight 1371122 together.
            if (horizontalScrollViewEight13711.getVisibility() == View.VISIBLE) {
                horizontalScrollViewEight13711.setVisibility(View.GONE);
                horizontalScrollViewEight1371122.setVisibility(View.GONE);
            } else {
                horizontalScrollViewEight13711.setVisibility(View.VISIBLE);
                horizontalScrollViewEight13711.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        horizontalScrollViewEight13711.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                    }
                }, 100);

                horizontalScrollViewEight1371122.setVisibility(View.VISIBLE);
                horizontalScrollViewEight1371122.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        horizontalScrollViewEight1371122.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                    }
                }, 100);
            }
        } else if (tag.equals("eight_hkcruise.png")) {
            // The height-8 HK Cruise row toggles alone.
            if (horizontalScrollViewEightHKCruise.getVisibility() == View.VISIBLE) {
                horizontalScrollViewEightHKCruise.setVisibility(View.GONE);
            } else {
                horizontalScrollViewEightHKCruise.setVisibility(View.VISIBLE);
                horizontalScrollViewEightHKCruise.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        horizontalScrollViewEightHKCruise.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                    }
                }, 100);
            }
        } else if (tag.equals("nine_1_2_4_8.png")) {
            // The height-9 branches mirror the height-8 ones; the 1-2-4-8 tag drives Nine 1248 and
            // Nine 124816.
            if (horizontalScrollViewNine1248.getVisibility() == View.VISIBLE) {
                horizontalScrollViewNine1248.setVisibility(View.GONE);
                horizontalScrollViewNine124816.setVisibility(View.GONE);
            } else {
                horizontalScrollViewNine1248.setVisibility(View.VISIBLE);
                horizontalScrollViewNine1248.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        horizontalScrollViewNine1248.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                    }
                }, 100);

                horizontalScrollViewNine124816.setVisibility(View.VISIBLE);
                horizontalScrollViewNine124816.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        horizontalScrollViewNine124816.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                    }
                }, 100);
            }
        } else if (tag.equals("nine_1_3_7_15.png")) {
            // The height-9 1-3-7-15 tag drives Nine 13715 and Nine 1371531 together.
            if (horizontalScrollViewNine13715.getVisibility() == View.VISIBLE) {
                horizontalScrollViewNine13715.setVisibility(View.GONE);
                horizontalScrollViewNine1371531.setVisibility(View.GONE);
            } else {
                horizontalScrollViewNine13715.setVisibility(View.VISIBLE);
                horizontalScrollViewNine13715.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        horizontalScrollViewNine13715.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                    }
                }, 100);

                horizontalScrollViewNine1371531.setVisibility(View.VISIBLE);
                horizontalScrollViewNine1371531.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        horizontalScrollViewNine1371531.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                    }
                }, 100);
            }
        } else if (tag.equals("nine_1_3_7_11.png")) {
            // The height-9 1-3-7-11 tag drives Nine 13711 and Nine 1371122 together.
            if (horizontalScrollViewNine13711.getVisibility() == View.VISIBLE) {
                horizontalScrollViewNine13711.setVisibility(View.GONE);
                horizontalScrollViewNine1371122.setVisibility(View.GONE);
            } else {
                horizontalScrollViewNine13711.setVisibility(View.VISIBLE);
                horizontalScrollViewNine13711.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        horizontalScrollViewNine13711.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                    }
                }, 100);

                horizontalScrollViewNine1371122.setVisibility(View.VISIBLE);
                horizontalScrollViewNine1371122.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        horizontalScrollViewNine1371122.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                    }
                }, 100);
            }
        } else if (tag.equals("nine_hkcruise.png")) {
            // The height-9 HK Cruise row toggles alone and is the last tag checked.
            if (horizontalScrollViewNineHKCruise.getVisibility() == View.VISIBLE) {
                horizontalScrollViewNineHKCruise.setVisibility(View.GONE);
            } else {
                horizontalScrollViewNineHKCruise.setVisibility(View.VISIBLE);
                horizontalScrollViewNineHKCruise.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        horizontalScrollViewNineHKCruise.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                    }
                }, 100);
            }
        }
    }

    /**
     * Draws Boolean road data as a horizontal strip of columns, one per inner list. A true cell
     * gets the "same" icon and a false cell the "different" icon, from the pair picked by setLoad.
     * A setLoad outside 1 to 3 leaves both ids at 0.
     */
    private LinearLayout generateDataViewChina(List<List<Boolean>> row_datas, int setLoad) {

        int same_pic = 0;
        int diff_pic = 0;
        if (setLoad == 1) {
            same_pic = R.drawable.same_pic1;
            diff_pic = R.drawable.diff_pic1;
        } else if (setLoad == 2) {
            same_pic = R.drawable.same_pic2;
            diff_pic = R.drawable.diff_pic2;
        } else if (setLoad == 3) {
            same_pic = R.drawable.same_pic3;
            diff_pic = R.drawable.diff_pic3;
        }

        // 数据区域
        LinearLayout linearLayoutColumn = new LinearLayout(getContext());
        LinearLayout.LayoutParams layoutParamsColumn = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayoutColumn.setLayoutParams(layoutParamsColumn);
        linearLayoutColumn.setOrientation(LinearLayout.HORIZONTAL);

        // An empty row_datas returns an empty strip, and an empty inner list adds an empty column.
        for (List<Boolean> one_datas : row_datas) {

            LinearLayout linearLayoutRow = new LinearLayout(getContext());
            LinearLayout.LayoutParams layoutParamsRow = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            linearLayoutRow.setLayoutParams(layoutParamsRow);
            linearLayoutRow.setOrientation(LinearLayout.VERTICAL);

            for (Boolean same : one_datas) {
                ImageView imageView = new ImageView(getContext());
                // Cells are 20 dp square, the same size as the result grids, so the strips line up
                // in width per column.
                float widthPixel = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20.0f, getContext().getResources().getDisplayMetrics());
                float heightPixel = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20.0f, getContext().getResources().getDisplayMetrics());
                imageView.setLayoutParams(new ViewGroup.LayoutParams((int) widthPixel, (int) heightPixel));
                // same is unboxed here, so a null element throws NullPointerException.
                if (same) {
                    imageView.setImageResource(same_pic);
                } else {
                    imageView.setImageResource(diff_pic);
                }

                linearLayoutRow.addView(imageView);
            }

            // Columns are appended left to right in list order, matching the right-end scroll done
            // in initialize.
            linearLayoutColumn.addView(linearLayoutRow);
        }

        return linearLayoutColumn;
    }
}
