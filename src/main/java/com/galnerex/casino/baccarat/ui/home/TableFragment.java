/*
 * Runs a baccarat table screen: the user picks a table from a spinner backed by a database cursor,
 * records each round as player, banker or tie with optional pair and banker-6 flags, and every
 * result view is redrawn from the controller's data. Table selection, resume and a new game call
 * initialize, which resets the input widgets, reloads the controller for the selected table id and
 * then calls refresh. Saving or deleting a round calls reset and then refresh. refresh rebuilds
 * the counts, the money list, the column grids, the three derived rows with their next-value
 * labels, the matched betting patterns and the WebView chart, in an order that later steps depend
 * on. Bet amounts are kept in five long fields that the chip buttons add to, and they are stored
 * with each saved round. The Casino passed in the arguments chooses the colour scheme and supplies
 * the preset betting patterns.
 */
package com.galnerex.casino.baccarat.ui.home;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CursorAdapter;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.view.MenuCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galnerex.android.PreferenceUtils;
import com.galnerex.casino.OnClickFragments;
import com.galnerex.casino.baccarat.BaccaratController;
import com.galnerex.casino.baccarat.R;
import com.galnerex.casino.baccarat.SendDataThread;
import com.galnerex.casino.baccarat.ui.BaccaratCommonFragment;
import com.galnerex.casino.baccarat.ui.repeat.RepeatMoneyRecyclerViewAdapter;
import com.galnerex.casino.pojo.BaccaratTable;
import com.galnerex.casino.pojo.BaccaratTableGame;
import com.galnerex.casino.pojo.BaccaratTableNumber;
import com.galnerex.casino.pojo.Casino;
import com.galnerex.casino.util.StaticUtils;
import com.galnerex.util.DateUtils;
import com.galnerex.util.NumberUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Fragment that owns the table screen. It depends on fields kept by BaccaratCommonFragment, such
 * as spinnerTable, playerColor, bankerColor and the drawable ids, which onCreateView assigns
 * before any drawing method reads them.
 */
public class TableFragment extends BaccaratCommonFragment {

    /**
     * Chart WebView. It loads a local asset page in onCreateView, and refresh later calls that
     * page's showChartBS JavaScript function with the controller's chart strings.
     */
    private WebView webViewChartPredictBS;

    // 여기서는 뷰모델을 사용하지 않는다.
    private BaccaratController baccaratController = new BaccaratController();

    /**
     * Casino read from the "casino" argument. onCreateView, calculateButton, generatePattern and
     * the navigation handlers read it without a null check, so the argument must be present.
     */
    private Casino casino;
    /**
     * Shown in place of linearLayoutTable when the casino has no tables. showAddTable reverses the
     * swap once a table is inserted.
     */
    private TextView textViewEmptyTable;
    private View root, linearLayoutTable;

    private Button buttonPPair, buttonPlayer, buttonTie, buttonBanker, buttonBPair;
    private TextView textViewStartTime, textViewCountTotal, textViewCountP, textViewCountB, textViewCountT, textViewCountPP, textViewCountBP;
    private RadioButton rbPlayer, rbBanker, rbTie, rbBet1, rbBet2, rbBet3, rbBet4, rbBet5, rbBet6, rbBet7;
    private RadioGroup rg1;
    private CheckBox checkBoxPPair, checkBoxBPair, checkBoxBanker6;
    private TextView textViewPredict1;
    private HorizontalScrollView horizontalScrollViewOneArrayPB, horizontalScrollViewSixArrayPB, horizontalScrollViewThreeArrayPB, horizontalScrollViewFiveArrayPB;
    private HorizontalScrollView horizontalScrollViewChina1PB, horizontalScrollViewChina2PB, horizontalScrollViewChina3PB;
    private LinearLayout linearLayoutOneArrayPB, linearLayoutSixArrayPB, linearLayoutThreeArrayPB, linearLayoutFiveArrayPB;
    private LinearLayout linearLayoutChina1PB, linearLayoutChina2PB, linearLayoutChina3PB;
    private TextView textViewChina1NextRedPB, textViewChina1NextBluePB, textViewChina2NextRedPB, textViewChina2NextBluePB, textViewChina3NextRedPB, textViewChina3NextBluePB;
    private ImageView imageViewCountPlayer, imageViewCountBanker, imageViewCountPPair, imageViewCountBPair;
    // Recycler View
    private RepeatMoneyRecyclerViewAdapter moneyRecyclerViewAdapter;
    /**
     * Vertical list of saved rounds with their bet amounts. Its visibility comes from the
     * "data_list" preference and from the betting and list menu toggles.
     */
    private RecyclerView recyclerViewMoney;
    private LinearLayoutManager linearLayoutManagerTableMoney;
    private LinearLayout linearLayoutPatternOne, linearLayoutPatternChina1, linearLayoutPatternChina2, linearLayoutPatternChina3;
    /**
     * Spinner adapter over the table cursor. onStart replaces it each time, and showAddTable swaps
     * its cursor after an insert.
     */
    private SimpleCursorAdapter spinnerTableAdapter;

    /**
     * The seven chip labels from R.array.betting_value. onStart and the seven chip handlers index
     * entries 0 to 6, so the array needs at least seven items.
     */
    private String[] bettingValue;
    /**
     * Pending bet per area. Chip clicks build these up, onClickSave stores them with the round,
     * and reset and onClickBettingCancel set them back to zero.
     */
    private long ppair = 0, player = 0, tie = 0, banker = 0, bpair = 0;
    /**
     * Bets of the last saved round, copied in onClickSave before reset clears the live fields, so
     * that onClickBettingPrev can restore them.
     */
    private long ppariPrev = 0, playerPrev = 0, tiePrev = 0, bankerPrev = 0, bpairPrev = 0;
    /**
     * Amount one chip click adds to an area, set by convertMoney from the chosen chip label.
     */
    private int selectedBettingMoney = 0;
    /**
     * Cursor _id of the chosen table. onClickSave rejects values below 1 and onClickNewGame
     * rejects values of 0 or less, so 0 means no table is chosen.
     */
    private long selectedTableId = 0;
    /**
     * Spinner position of the chosen table, reapplied in onResume so the same table stays selected
     * after the fragment returns.
     */
    private int selectedTablePosition = 0;
    /**
     * Game being recorded for the chosen table. It is null until the controller returns one or
     * until onClickSave builds one for the first round, and refresh falls back to the current time
     * while it is null.
     */
    private BaccaratTableGame baccaratTableGame = null;

    /**
     * Fires on every selection, including the one the spinner makes after setAdapter or
     * setSelection. It stores the row's _id and position and then reloads the whole screen through
     * initialize.
     */
    AdapterView.OnItemSelectedListener onItemSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            selectedTableId = id;
            selectedTablePosition = position;
            initialize();
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Required so that onCreateOptionsMenu and onOptionsItemSelected are called for this
        // fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Inflated with attachToRoot false because the fragment framework adds the returned view
        // to the container itself.
        root = inflater.inflate(R.layout.fragment_table, container, false);

        // casino 값을 가져온다.
        casino = getArguments().getParcelable("casino");
        // A setting of 1 selects the first scheme, with player in blue and banker in red and the
        // plain drawables. Any other value swaps the two colours and uses the "_2" drawables. The
        // ids set here are read by every drawing method and by onStart.
        int color = casino.getSettingColor();
        if (color == 1) {
            playerColor = R.color.colorBlue;
            bankerColor = R.color.colorRed;

            player_basic = R.drawable.player_basic;
            player_pair = R.drawable.player_pair;
            player_bpair = R.drawable.player_bpair;
            player_ppair = R.drawable.player_ppair;

            banker_basic = R.drawable.banker_basic;
            banker_pair = R.drawable.banker_pair;
            banker_bpair = R.drawable.banker_bpair;
            banker_ppair = R.drawable.banker_ppair;

            banker6_basic = R.drawable.banker6_basic;
            banker6_pair = R.drawable.banker6_pair;
            banker6_bpair = R.drawable.banker6_bpair;
            banker6_ppair = R.drawable.banker6_ppair;

            tie_basic = R.drawable.tie_basic;
            tie_pair = R.drawable.tie_pair;
            tie_bpair = R.drawable.tie_bpair;
            tie_ppair = R.drawable.tie_ppair;

            ppair_img = R.drawable.ppair;
            bpair_img = R.drawable.bpair;
        } else {
            playerColor = R.color.colorRed;
            bankerColor = R.color.colorBlue;

            player_basic = R.drawable.player_basic_2;
            player_pair = R.drawable.player_pair_2;
            player_bpair = R.drawable.player_bpair_2;
            player_ppair = R.drawable.player_ppair_2;

            banker_basic = R.drawable.banker_basic_2;
            banker_pair = R.drawable.banker_pair_2;
            banker_bpair = R.drawable.banker_bpair_2;
            banker_ppair = R.drawable.banker_ppair_2;

            banker6_basic = R.drawable.banker6_basic_2;
            banker6_pair = R.drawable.banker6_pair_2;
            banker6_bpair = R.drawable.banker6_bpair_2;
            banker6_ppair = R.drawable.banker6_ppair_2;

            tie_basic = R.drawable.tie_basic_2;
            tie_pair = R.drawable.tie_pair_2;
            tie_bpair = R.drawable.tie_bpair_2;
            tie_ppair = R.drawable.tie_ppair_2;

            ppair_img = R.drawable.ppair_2;
            bpair_img = R.drawable.bpair_2;
        }

        OnClickFragments.registerTagFragment(root, this);

        textViewEmptyTable = root.findViewById(R.id.textViewEmptyTable);
        linearLayoutTable = root.findViewById(R.id.linearLayout_table);

        rbBet1 = root.findViewById(R.id.rb_money_1);
        rbBet2 = root.findViewById(R.id.rb_money_2);
        rbBet3 = root.findViewById(R.id.rb_money_3);
        rbBet4 = root.findViewById(R.id.rb_money_4);
        rbBet5 = root.findViewById(R.id.rb_money_5);
        rbBet6 = root.findViewById(R.id.rb_money_6);
        rbBet7 = root.findViewById(R.id.rb_money_7);
        buttonPPair = root.findViewById(R.id.button_ppair);
        buttonPlayer = root.findViewById(R.id.button_player);
        buttonTie = root.findViewById(R.id.button_tie);
        buttonBanker = root.findViewById(R.id.button_banker);
        buttonBPair = root.findViewById(R.id.button_bpair);
        rbPlayer = root.findViewById(R.id.rb_player);
        rbBanker = root.findViewById(R.id.rb_banker);
        rbTie = root.findViewById(R.id.rb_tie);
        checkBoxPPair = root.findViewById(R.id.checkBox_ppair);
        checkBoxBPair = root.findViewById(R.id.checkBox_bpair);
        checkBoxBanker6 = root.findViewById(R.id.checkBox_banker6);

        // These text colours use playerColor and bankerColor, so they must come after the scheme
        // has been chosen above.
        rbPlayer.setTextColor(ContextCompat.getColor(getContext(), playerColor));
        rbBanker.setTextColor(ContextCompat.getColor(getContext(), bankerColor));
        checkBoxPPair.setTextColor(ContextCompat.getColor(getContext(), playerColor));
        checkBoxBPair.setTextColor(ContextCompat.getColor(getContext(), bankerColor));

        // rg1 holds the player, banker and tie radio buttons, and reset clears it with clearCheck.
        rg1 = root.findViewById(R.id.rg1);
        textViewPredict1 = root.findViewById(R.id.textViewPredict1);

        textViewStartTime = root.findViewById(R.id.textViewStartTime);
        textViewCountTotal = root.findViewById(R.id.textViewCountTotal);
        textViewCountP = root.findViewById(R.id.textViewCountPlayer);
        textViewCountB = root.findViewById(R.id.textViewCountBanker);
        textViewCountT = root.findViewById(R.id.textViewCountTie);
        textViewCountPP = root.findViewById(R.id.textViewCountPPair);
        textViewCountBP = root.findViewById(R.id.textViewCountBPair);

        horizontalScrollViewOneArrayPB = root.findViewById(R.id.horizontalScrollViewOneArrayPB);
        linearLayoutOneArrayPB = root.findViewById(R.id.linearLayoutOneArrayBS);

        horizontalScrollViewSixArrayPB = root.findViewById(R.id.horizontalScrollViewSixArrayPB);
        linearLayoutSixArrayPB = root.findViewById(R.id.linearLayoutSixArrayBS);

        horizontalScrollViewThreeArrayPB = root.findViewById(R.id.horizontalScrollViewThreeArrayPB);
        linearLayoutThreeArrayPB = root.findViewById(R.id.linearLayoutThreeArrayBS);

        horizontalScrollViewFiveArrayPB = root.findViewById(R.id.horizontalScrollViewFiveArrayPB);
        linearLayoutFiveArrayPB = root.findViewById(R.id.linearLayoutFiveArrayBS);

        horizontalScrollViewChina1PB = root.findViewById(R.id.horizontalScrollViewChina1PB);
        linearLayoutChina1PB = root.findViewById(R.id.linearLayoutChina1PB);
        horizontalScrollViewChina2PB = root.findViewById(R.id.horizontalScrollViewChina2PB);
        linearLayoutChina2PB = root.findViewById(R.id.linearLayoutChina2PB);
        horizontalScrollViewChina3PB = root.findViewById(R.id.horizontalScrollViewChina3PB);
        linearLayoutChina3PB = root.findViewById(R.id.linearLayoutChina3PB);
        textViewChina1NextRedPB = root.findViewById(R.id.textViewChina1NextRedPB);
        textViewChina1NextBluePB = root.findViewById(R.id.textViewChina1NextBluePB);
        textViewChina2NextRedPB = root.findViewById(R.id.textViewChina2NextRedPB);
        textViewChina2NextBluePB = root.findViewById(R.id.textViewChina2NextBluePB);
        textViewChina3NextRedPB = root.findViewById(R.id.textViewChina3NextRedPB);
        textViewChina3NextBluePB = root.findViewById(R.id.textViewChina3NextBluePB);
        webViewChartPredictBS = root.findViewById(R.id.webViewChartPredictPB);
        // JavaScript is enabled because refresh sends a "javascript:" URL to this view to draw the
        // chart.
        webViewChartPredictBS.getSettings().setJavaScriptEnabled(true);
        // The chart page loads once per view creation. The chart call in refresh waits 1000 ms,
        // which gives this page time to finish loading on first display.
        webViewChartPredictBS.loadUrl("file:///android_asset/www/chartjs.html");

        // recycler view
        moneyRecyclerViewAdapter = new RepeatMoneyRecyclerViewAdapter(baccaratController.getNumberList(), casino.getSettingColor());
        // The adapter starts with the controller's current list. refresh hands it a fresh list and
        // notifies it, so this first list only matters until the first refresh.
        recyclerViewMoney = root.findViewById(R.id.recyclerViewMoney);
        linearLayoutManagerTableMoney = new LinearLayoutManager(getContext());
        linearLayoutManagerTableMoney.setOrientation(RecyclerView.VERTICAL);
        recyclerViewMoney.setLayoutManager(linearLayoutManagerTableMoney);
        recyclerViewMoney.setItemAnimator(new DefaultItemAnimator());
        recyclerViewMoney.setAdapter(moneyRecyclerViewAdapter);

        linearLayoutPatternOne = root.findViewById(R.id.linearLayoutPatternOne);
        linearLayoutPatternChina1 = root.findViewById(R.id.linearLayoutPatternChina1);
        linearLayoutPatternChina2 = root.findViewById(R.id.linearLayoutPatternChina2);
        linearLayoutPatternChina3 = root.findViewById(R.id.linearLayoutPatternChina3);

        imageViewCountPlayer = root.findViewById(R.id.imageViewCountPlayer);
        imageViewCountBanker = root.findViewById(R.id.imageViewCountBanker);
        imageViewCountPPair = root.findViewById(R.id.imageViewCountPPair);
        imageViewCountBPair = root.findViewById(R.id.imageViewCountBPair);

        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        spinnerTable.setOnItemSelectedListener(onItemSelectedListener);

        // Cursor over the casino's tables. Only the empty case changes visibility here, and a
        // table added through showAddTable switches the views back.
        Cursor c = baccaratController.loadBaccaratByCasino(casino.getCasinoSeq());
        if (c.getCount() <= 0) {
            textViewEmptyTable.setVisibility(View.VISIBLE);
            linearLayoutTable.setVisibility(View.GONE);
        }

        String[] fromColumns = {"name"};
        int[] toViews = {android.R.id.text1}; // The TextView in simple_spinner_item

        // CursorAdapter needs an _id column, and its value is the id that onItemSelected stores as
        // selectedTableId.
        // The previous start's cursor is closed once its adapter is replaced.
        SimpleCursorAdapter previousAdapter = spinnerTableAdapter;
        // Columns "name" and _id drive the spinner. The row's _id becomes selectedTableId through
        // the selection listener.
        spinnerTableAdapter = new SimpleCursorAdapter(getContext(), R.layout.simple_spinner_item, c, fromColumns, toViews, CursorAdapter.FLAG_AUTO_REQUERY);
        spinnerTableAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        spinnerTable.setAdapter(spinnerTableAdapter);
        if (previousAdapter != null) previousAdapter.getCursor().close();

        // 안내 문구에 직접 메뉴 클릭에 대한 정보 표시
        String message = getString(R.string.message_empty_baccarat) + "\n\n\n"
                + getString(R.string.message_analysis_menu) + "\n\n\n"
                + getString(R.string.message_repeat_game_detail_menu);
        // The empty-table message joins three strings with blank lines between them, so the user
        // sees how to add a table and where the analysis and repeat menus are.
        textViewEmptyTable.setText(message);

        // settings
        boolean isBetting = PreferenceUtils.getBoolean("betting", false);
        // Each preference sets the starting visibility of one section. Defaults are betting off,
        // one-row view on, six-row grid on, derived rows on, three-row and five-row grids off,
        // money list off and chart on. The menu toggles change visibility without writing
        // preferences, so the next onStart applies the stored settings again.
        if (isBetting) {
            root.findViewById(R.id.include_betting).setVisibility(View.VISIBLE);
        } else {
            root.findViewById(R.id.include_betting).setVisibility(View.GONE);
        }
        boolean isOne = PreferenceUtils.getBoolean("one_array", true);
        if (isOne) {
            root.findViewById(R.id.linearLayoutOne).setVisibility(View.VISIBLE);
        } else {
            root.findViewById(R.id.linearLayoutOne).setVisibility(View.GONE);
        }
        boolean isSix = PreferenceUtils.getBoolean("six_array", true);
        if (isSix) {
            root.findViewById(R.id.horizontalScrollViewSixArrayPB).setVisibility(View.VISIBLE);
        } else {
            root.findViewById(R.id.horizontalScrollViewSixArrayPB).setVisibility(View.GONE);
        }
        boolean isChina = PreferenceUtils.getBoolean("china", true);
        if (isChina) {
            root.findViewById(R.id.linearLayoutChina).setVisibility(View.VISIBLE);
        } else {
            root.findViewById(R.id.linearLayoutChina).setVisibility(View.GONE);
        }
        boolean isThree = PreferenceUtils.getBoolean("three_array", false);
        if (isThree) {
            root.findViewById(R.id.horizontalScrollViewThreeArrayPB).setVisibility(View.VISIBLE);
        } else {
            root.findViewById(R.id.horizontalScrollViewThreeArrayPB).setVisibility(View.GONE);
        }
        boolean isFive = PreferenceUtils.getBoolean("five_array", false);
        if (isFive) {
            root.findViewById(R.id.horizontalScrollViewFiveArrayPB).setVisibility(View.VISIBLE);
        } else {
            root.findViewById(R.id.horizontalScrollViewFiveArrayPB).setVisibility(View.GONE);
        }
        boolean isList = PreferenceUtils.getBoolean("data_list", false);
        if (isList) {
            recyclerViewMoney.setVisibility(View.VISIBLE);
        } else {
            recyclerViewMoney.setVisibility(View.GONE);
        }
        boolean isChart = PreferenceUtils.getBoolean("chart", true);
        if (isChart) {
            root.findViewById(R.id.webViewChartPredictPB).setVisibility(View.VISIBLE);
        } else {
            root.findViewById(R.id.webViewChartPredictPB).setVisibility(View.GONE);
        }

        // 베팅금액 설정
        bettingValue = getResources().getStringArray(R.array.betting_value);
        // Chip labels come from resources so they can be localised. convertMoney later parses the
        // same strings.
        rbBet1.setText(bettingValue[0]);
        rbBet2.setText(bettingValue[1]);
        rbBet3.setText(bettingValue[2]);
        rbBet4.setText(bettingValue[3]);
        rbBet5.setText(bettingValue[4]);
        rbBet6.setText(bettingValue[5]);
        rbBet7.setText(bettingValue[6]);

        // Clicking player or tie clears the banker-6 box, and checking banker-6 selects banker.
        // Together these keep a banker-6 flag from being saved with a player or tie result.
        rbPlayer.setOnClickListener(onClickListenerPlayerTie);
        rbTie.setOnClickListener(onClickListenerPlayerTie);
        checkBoxBanker6.setOnCheckedChangeListener(onCheckedChangeListenerBanker6);

        // Img 설정
        imageViewCountPlayer.setImageResource(player_basic);
        imageViewCountBanker.setImageResource(banker_basic);
        imageViewCountPPair.setImageResource(ppair_img);
        imageViewCountBPair.setImageResource(bpair_img);

        // Draws the bet buttons with the current amounts. The default chip value is then taken
        // from entry 2, the same chip that initialize checks through rbBet3.
        calculateButton();
        String betting_pb = bettingValue[2];
        // Example: a label of "10K" becomes 10000 in selectedBettingMoney, so one button click
        // adds 10000 to that area.
        convertMoney(betting_pb);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The shared toolbar widgets from the common fragment are switched so that only the table
        // spinner shows on this screen.
        textViewActivityTitle.setVisibility(View.GONE);
        spinnerLocation.setVisibility(View.GONE);
        spinnerTable.setVisibility(View.VISIBLE);
        spinnerTableGame.setVisibility(View.GONE);
        // Restores the saved position. If this changes the selection, the listener runs initialize
        // as well as the call below.
        spinnerTable.setSelection(selectedTablePosition);

        DrawerLayout drawer = requireActivity().findViewById(R.id.drawer_layout);
        // The navigation drawer stays locked closed while this screen is shown.
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        // Reloads the chosen table each time the fragment resumes, so rounds changed on other
        // screens show up here.
        initialize();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Clears the input widgets and pending bets, checks the third chip, asks the controller to
     * load the game for selectedTableId and then redraws. rbBet3 is only checked here, so
     * selectedBettingMoney keeps whatever value convertMoney last set.
     */
    public void initialize() {
        reset();
        rbBet3.setChecked(true);

        // The controller may return null when the table has no game yet. refresh and onClickSave
        // both handle the null case.
        baccaratTableGame = baccaratController.initialize(selectedTableId);

        refresh();
    }

    /**
     * Rebuilds every derived view from the controller's current data. nextChinaValue must run
     * before generatePattern, because pattern labels copy the text and colour that nextChinaValue
     * writes into the next-value views.
     */
    private void refresh() {
        String time = "";
        // With no game loaded the time label shows the current time, and otherwise it shows the
        // game's start time, both formatted as "- HH:mm:ss".
        if (baccaratTableGame == null) {
            time = DateUtils.getCurrentTime("- HH:mm:ss");
        } else {
            time = DateUtils.convertFormat(baccaratTableGame.getStartTime(), "- HH:mm:ss");
        }
        textViewStartTime.setText(time);

        // List 표시
        moneyRecyclerViewAdapter.setBaccaratMemberList(baccaratController.getNumberList());
        // A full data-set change is signalled because the list may have grown, shrunk or been
        // replaced entirely.
        moneyRecyclerViewAdapter.notifyDataSetChanged();

        String total = "0";
        String pairp = "0";
        String player = "0";
        String banker = "0";
        String tie = "0";
        String pairb = "0";
        BaccaratTableNumber baccaratTableNumber = baccaratController.calculateTotalCount();
        // A null count object means nothing is recorded, so every label shows "0".
        if (baccaratTableNumber == null) {
            textViewCountTotal.setText(total);
            textViewCountP.setText(player);
            textViewCountB.setText(banker);
            textViewCountT.setText(tie);
            textViewCountPP.setText(pairp);
            textViewCountBP.setText(pairb);
        } else {
            // The total adds pair counts to result counts. Example: 3 player, 2 banker, 1 tie, 1
            // player pair and 0 banker pair gives "7".
            total = Integer.toString(baccaratTableNumber.getPlayerCount() + baccaratTableNumber.getBankerCount()
                    + baccaratTableNumber.getTieCount() + baccaratTableNumber.getPlayerPairCount() + baccaratTableNumber.getBankerPairCount()
            );
            textViewCountTotal.setText(total);
            pairp = Integer.toString(baccaratTableNumber.getPlayerPairCount());
            pairb = Integer.toString(baccaratTableNumber.getBankerPairCount());
            player = Integer.toString(baccaratTableNumber.getPlayerCount());
            banker = Integer.toString(baccaratTableNumber.getBankerCount());
            tie = Integer.toString(baccaratTableNumber.getTieCount());
            textViewCountP.setText(player);
            textViewCountB.setText(banker);
            textViewCountT.setText(tie);
            textViewCountPP.setText(pairp);
            textViewCountBP.setText(pairb);
        }

        // 1줄
        List<List<BaccaratTableNumber>> resultDatas = baccaratController.generateDatas();
        // Columns from generateDatas are drawn by the inherited generateDataView. The same
        // resultDatas list is passed to nextChinaValue later, which removes tie entries from it.
        LinearLayout linearLayoutOne = generateDataView(resultDatas);
        // Old content is removed first so repeated refreshes replace the drawing instead of
        // stacking new copies beside it.
        linearLayoutOneArrayPB.removeAllViews();
        linearLayoutOneArrayPB.addView(linearLayoutOne);

        // The scroll to the far right is posted with a 100 ms delay so it runs after the new child
        // has been measured and laid out. This keeps the newest results in view.
        horizontalScrollViewOneArrayPB.postDelayed(new Runnable() {
            @Override
            public void run() {
                horizontalScrollViewOneArrayPB.fullScroll(View.FOCUS_RIGHT);
            }
        }, 100);
        // 6줄
        LinearLayout linearLayoutSix = generateDataViewArray(baccaratController.getNumberList(), 6);
        // The flat result list is cut into vertical columns of six. The three-row and five-row
        // grids below use the same method with 3 and 5.
        linearLayoutSixArrayPB.removeAllViews();
        linearLayoutSixArrayPB.addView(linearLayoutSix);
        horizontalScrollViewSixArrayPB.postDelayed(new Runnable() {
            @Override
            public void run() {
                horizontalScrollViewSixArrayPB.fullScroll(View.FOCUS_RIGHT);
            }
        }, 100);
        // 3줄
        LinearLayout linearLayoutThree = generateDataViewArray(baccaratController.getNumberList(), 3);
        linearLayoutThreeArrayPB.removeAllViews();
        linearLayoutThreeArrayPB.addView(linearLayoutThree);
        horizontalScrollViewThreeArrayPB.postDelayed(new Runnable() {
            @Override
            public void run() {
                horizontalScrollViewThreeArrayPB.fullScroll(View.FOCUS_RIGHT);
            }
        }, 100);
        // 5줄
        LinearLayout linearLayoutFive = generateDataViewArray(baccaratController.getNumberList(), 5);
        linearLayoutFiveArrayPB.removeAllViews();
        linearLayoutFiveArrayPB.addView(linearLayoutFive);
        horizontalScrollViewFiveArrayPB.postDelayed(new Runnable() {
            @Override
            public void run() {
                horizontalScrollViewFiveArrayPB.fullScroll(View.FOCUS_RIGHT);
            }
        }, 100);
        // 차이줄
        List<List<Boolean>> samedatas1 = baccaratController.generateChina(1);
        // Derived row 1 compares each column with the one directly before it. Rows 2 and 3 below
        // use depths 2 and 3 and their own drawable sets.
        LinearLayout linearLayout1 = generateDataViewChina(samedatas1, 1);
        linearLayoutChina1PB.removeAllViews();
        linearLayoutChina1PB.addView(linearLayout1);
        horizontalScrollViewChina1PB.postDelayed(new Runnable() {
            @Override
            public void run() {
                horizontalScrollViewChina1PB.fullScroll(View.FOCUS_RIGHT);
            }
        }, 100);
        List<List<Boolean>> samedatas2 = baccaratController.generateChina(2);
        LinearLayout linearLayout2 = generateDataViewChina(samedatas2, 2);
        linearLayoutChina2PB.removeAllViews();
        linearLayoutChina2PB.addView(linearLayout2);
        horizontalScrollViewChina2PB.postDelayed(new Runnable() {
            @Override
            public void run() {
                horizontalScrollViewChina2PB.fullScroll(View.FOCUS_RIGHT);
            }
        }, 100);
        List<List<Boolean>> samedatas3 = baccaratController.generateChina(3);
        LinearLayout linearLayout3 = generateDataViewChina(samedatas3, 3);
        linearLayoutChina3PB.removeAllViews();
        linearLayoutChina3PB.addView(linearLayout3);
        horizontalScrollViewChina3PB.postDelayed(new Runnable() {
            @Override
            public void run() {
                horizontalScrollViewChina3PB.fullScroll(View.FOCUS_RIGHT);
            }
        }, 100);
        // 같은줄~ 다음 값 출력
        nextChinaValue(resultDatas);
        // 차이줄 패턴 생성
        generatePattern(samedatas1, samedatas2, samedatas3);
        // 그래프 출력
        String[] chartData = baccaratController.obtainChartDatas();
        // Chart strings at index 0 and 1 are placed inside single-quoted JavaScript arguments. The
        // call waits 1000 ms so the page loaded in onCreateView can define showChartBS first.
        webViewChartPredictBS.postDelayed(new Runnable() {
            @Override
            public void run() {
                webViewChartPredictBS.loadUrl("javascript:showChartBS('" + chartData[0] + "', '" + chartData[1] + "')");
            }
        }, 1000);
    }

    /**
     * Fills the Red and Blue next-value labels for depths 1, 2 and 3. Each depth compares the last
     * column with the column 1, 2 or 3 places before it, after tie entries are removed from both.
     * generatePattern copies the Red label for a pattern ending in a true mark and the Blue label
     * for a false one, so Red names the outcome paired with the next true mark and Blue the
     * outcome paired with the next false mark.
     */
    private void nextChinaValue(List<List<BaccaratTableNumber>> resultDatas) {
        // 1
        if (resultDatas.size() < 2) {
            return;
        }
        // iter.remove works on the column lists inside resultDatas itself, so the caller's data
        // loses its tie entries. The one-row view was already drawn from it before this call, and
        // later passes find no ties left to remove.
        List<BaccaratTableNumber> up = resultDatas.get(resultDatas.size() - 2);
        Iterator<BaccaratTableNumber> iter = up.iterator();
        while (iter.hasNext()) {
            BaccaratTableNumber item = iter.next();
            if (item.getValue().equals("T")) {
                iter.remove();
            }
        }
        List<BaccaratTableNumber> down = resultDatas.get(resultDatas.size() - 1);
        iter = down.iterator();
        while (iter.hasNext()) {
            BaccaratTableNumber item = iter.next();
            if (item.getValue().equals("T")) {
                iter.remove();
            }
        }
        // The last non-tie value of the newest column. Only "P" is tested, and any other value
        // takes the banker branch.
        String lastvalue = (down.get(down.size() - 1)).getValue();
        // Equal lengths mean the newest column is as long as the compared column. Example: up [P,
        // P] and down [B, B] with last value B gives Red = player and Blue = banker.
        if (down.size() - up.size() == 0) {
            // 다음은 같은줄다음이다.
            if (lastvalue.equals("P")) {
                textViewChina1NextRedPB.setText(R.string.title_banker);
                textViewChina1NextRedPB.setTextColor(ContextCompat.getColor(getContext(), bankerColor));
                textViewChina1NextBluePB.setText(R.string.title_player);
                textViewChina1NextBluePB.setTextColor(ContextCompat.getColor(getContext(), playerColor));
            } else {
                textViewChina1NextRedPB.setText(R.string.title_player);
                textViewChina1NextRedPB.setTextColor(ContextCompat.getColor(getContext(), playerColor));
                textViewChina1NextBluePB.setText(R.string.title_banker);
                textViewChina1NextBluePB.setTextColor(ContextCompat.getColor(getContext(), bankerColor));
            }
        } else {
            // 다음은 다음줄다음이다.
            if (lastvalue.equals("P")) {
                textViewChina1NextRedPB.setText(R.string.title_player);
                textViewChina1NextRedPB.setTextColor(ContextCompat.getColor(getContext(), playerColor));
                textViewChina1NextBluePB.setText(R.string.title_banker);
                textViewChina1NextBluePB.setTextColor(ContextCompat.getColor(getContext(), bankerColor));
            } else {
                textViewChina1NextRedPB.setText(R.string.title_banker);
                textViewChina1NextRedPB.setTextColor(ContextCompat.getColor(getContext(), bankerColor));
                textViewChina1NextBluePB.setText(R.string.title_player);
                textViewChina1NextBluePB.setTextColor(ContextCompat.getColor(getContext(), playerColor));
            }
        }
        // 2
        if (resultDatas.size() < 3) {
            return;
        }
        // The newest column is taken again and stripped again. Its ties are already gone, so only
        // the older column changes here.
        up = resultDatas.get(resultDatas.size() - 3);
        iter = up.iterator();
        while (iter.hasNext()) {
            BaccaratTableNumber item = iter.next();
            if (item.getValue().equals("T")) {
                iter.remove();
            }
        }
        down = resultDatas.get(resultDatas.size() - 1);
        iter = down.iterator();
        while (iter.hasNext()) {
            BaccaratTableNumber item = iter.next();
            if (item.getValue().equals("T")) {
                iter.remove();
            }
        }
        lastvalue = (down.get(down.size() - 1)).getValue();
        if (down.size() - up.size() == 0) {
            // 다음은 같은줄다음이다.
            if (lastvalue.equals("P")) {
                textViewChina2NextRedPB.setText(R.string.title_banker);
                textViewChina2NextRedPB.setTextColor(ContextCompat.getColor(getContext(), bankerColor));
                textViewChina2NextBluePB.setText(R.string.title_player);
                textViewChina2NextBluePB.setTextColor(ContextCompat.getColor(getContext(), playerColor));
            } else {
                textViewChina2NextRedPB.setText(R.string.title_player);
                textViewChina2NextRedPB.setTextColor(ContextCompat.getColor(getContext(), playerColor));
                textViewChina2NextBluePB.setText(R.string.title_banker);
                textViewChina2NextBluePB.setTextColor(ContextCompat.getColor(getContext(), bankerColor));
            }
        } else {
            // 다음은 다음줄다음이다.
            if (lastvalue.equals("P")) {
                textViewChina2NextRedPB.setText(R.string.title_player);
                textViewChina2NextRedPB.setTextColor(ContextCompat.getColor(getContext(), playerColor));
                textViewChina2NextBluePB.setText(R.string.title_banker);
                textViewChina2NextBluePB.setTextColor(ContextCompat.getColor(getContext(), bankerColor));
            } else {
                textViewChina2NextRedPB.setText(R.string.title_banker);
                textViewChina2NextRedPB.setTextColor(ContextCompat.getColor(getContext(), bankerColor));
                textViewChina2NextBluePB.setText(R.string.title_player);
                textViewChina2NextBluePB.setTextColor(ContextCompat.getColor(getContext(), playerColor));
            }
        }
        // 3
        if (resultDatas.size() < 4) {
            return;
        }
        up = resultDatas.get(resultDatas.size() - 4);
        iter = up.iterator();
        while (iter.hasNext()) {
            BaccaratTableNumber item = iter.next();
            if (item.getValue().equals("T")) {
                iter.remove();
            }
        }
        down = resultDatas.get(resultDatas.size() - 1);
        iter = down.iterator();
        while (iter.hasNext()) {
            BaccaratTableNumber item = iter.next();
            if (item.getValue().equals("T")) {
                iter.remove();
            }
        }
        lastvalue = (down.get(down.size() - 1)).getValue();
        if (down.size() - up.size() == 0) {
            // 다음은 같은줄다음이다.
            if (lastvalue.equals("P")) {
                textViewChina3NextRedPB.setText(R.string.title_banker);
                textViewChina3NextRedPB.setTextColor(ContextCompat.getColor(getContext(), bankerColor));
                textViewChina3NextBluePB.setText(R.string.title_player);
                textViewChina3NextBluePB.setTextColor(ContextCompat.getColor(getContext(), playerColor));
            } else {
                textViewChina3NextRedPB.setText(R.string.title_player);
                textViewChina3NextRedPB.setTextColor(ContextCompat.getColor(getContext(), playerColor));
                textViewChina3NextBluePB.setText(R.string.title_banker);
                textViewChina3NextBluePB.setTextColor(ContextCompat.getColor(getContext(), bankerColor));
            }
        } else {
            // 다음은 다음줄다음이다.
            if (lastvalue.equals("P")) {
                textViewChina3NextRedPB.setText(R.string.title_player);
                textViewChina3NextRedPB.setTextColor(ContextCompat.getColor(getContext(), playerColor));
                textViewChina3NextBluePB.setText(R.string.title_banker);
                textViewChina3NextBluePB.setTextColor(ContextCompat.getColor(getContext(), bankerColor));
            } else {
                textViewChina3NextRedPB.setText(R.string.title_banker);
                textViewChina3NextRedPB.setTextColor(ContextCompat.getColor(getContext(), bankerColor));
                textViewChina3NextBluePB.setText(R.string.title_player);
                textViewChina3NextBluePB.setTextColor(ContextCompat.getColor(getContext(), playerColor));
            }
        }
    }

    /**
     * Matches the casino's preset betting patterns against the recent tail of the results and of
     * each derived row, and lists every pattern that matches. Each derived row is first flattened
     * into "B" for a true mark and "P" for a false one. In each pattern, every element except the
     * last must equal the tail of its sequence, and the last element is the value shown as the
     * next prediction.
     */
    private void generatePattern(List<List<Boolean>> samedatas1, List<List<Boolean>> samedatas2, List<List<Boolean>> samedatas3) {
        // Example: derived columns [[true, true], [false]] flatten to ["B", "B", "P"], read column
        // by column and top to bottom.
        List<String> datas1 = new ArrayList<>();
        if (samedatas1 != null && samedatas1.size() > 0) {
            for (List<Boolean> value : samedatas1) {
                for (Boolean item : value) {
                    if (item == true) {
                        datas1.add("B");
                    } else {
                        datas1.add("P");
                    }
                }

            }
        }
        List<String> datas2 = new ArrayList<>();
        if (samedatas2 != null && samedatas2.size() > 0) {
            for (List<Boolean> value : samedatas2) {
                for (Boolean item : value) {
                    if (item == true) {
                        datas2.add("B");
                    } else {
                        datas2.add("P");
                    }
                }
            }
        }
        List<String> datas3 = new ArrayList<>();
        if (samedatas3 != null && samedatas3.size() > 0) {
            for (List<Boolean> value : samedatas3) {
                for (Boolean item : value) {
                    if (item == true) {
                        datas3.add("B");
                    } else {
                        datas3.add("P");
                    }
                }
            }
        }

        // All four pattern areas are hidden and emptied first. Only patterns that match make an
        // area visible again, and each further match adds another row to it.
        linearLayoutPatternOne.setVisibility(View.GONE);
        linearLayoutPatternOne.removeAllViews();
        linearLayoutPatternChina1.setVisibility(View.GONE);
        linearLayoutPatternChina1.removeAllViews();
        linearLayoutPatternChina2.setVisibility(View.GONE);
        linearLayoutPatternChina2.removeAllViews();
        linearLayoutPatternChina3.setVisibility(View.GONE);
        linearLayoutPatternChina3.removeAllViews();

        boolean exist = false;
        // The raw round list supplies the "aone" sequence. Its values are compared by the getValue
        // strings "P", "B" and "T".
        List<BaccaratTableNumber> datasBS = baccaratController.getNumberList();
        int datasBS_count = datasBS.size();
        int datas1_count = datas1.size();
        int datas2_count = datas2.size();
        int datas3_count = datas3.size();

        List<Map<String, List<String>>> settingBettingPatterns = casino.getSettingBettingPattern();
        // Each pattern map may hold the keys "aone", "china1", "china2" and "china3". A missing or
        // empty list places no condition on that sequence, and a pattern with no lists at all
        // matches and draws nothing.
        for (Map<String, List<String>> item : settingBettingPatterns) {
            exist = true;
            List<String> one = item.get("aone");
            if (one != null && one.size() > 0) {
                int oneSize = one.size();
                // A pattern of length n needs at least n + 1 recorded values. Otherwise the
                // pattern is skipped, which also keeps the index below inside the list.
                if (oneSize >= datasBS_count) {
                    continue;
                }
                for (int ii = 0; ii < oneSize - 1; ii++) {
                    String value = one.get(ii);
                    // Aligns the first n - 1 pattern elements with the last n - 1 results.
                    // Example: n = 3 with 5 results compares pattern items 0 and 1 with results at
                    // indexes 3 and 4.
                    String temp = datasBS.get((datasBS_count - oneSize + 1) + ii).getValue();
                    if (!value.equals(temp)) {
                        exist = false;
                        break;
                    }
                }
                // One mismatch skips the whole pattern and moves on to the next map.
                if (exist == false) {
                    continue;
                }
            }
            // exist is reset to true before each sequence check, so each check starts fresh and a
            // failure in any of them skips the pattern.
            exist = true;
            List<String> china1 = item.get("china1");
            if (china1 != null && china1.size() > 0) {
                int china1Size = china1.size();
                // Same length rule as the result sequence, applied to the flattened derived row 1.
                if (china1Size >= datas1_count) {
                    continue;
                }
                for (int ii = 0; ii < china1Size - 1; ii++) {
                    String value = china1.get(ii);
                    String temp = datas1.get((datas1_count - china1Size + 1) + ii);
                    if (!value.equals(temp)) {
                        exist = false;
                        break;
                    }
                }
                if (exist == false) {
                    continue;
                }
            }
            exist = true;
            List<String> china2 = item.get("china2");
            if (china2 != null && china2.size() > 0) {
                int china2Size = china2.size();
                // Derived row 2 follows the same length and tail rules.
                if (china2Size >= datas2_count) {
                    continue;
                }
                for (int ii = 0; ii < china2Size - 1; ii++) {
                    String value = china2.get(ii);
                    String temp = datas2.get((datas2_count - china2Size + 1) + ii);
                    if (!value.equals(temp)) {
                        exist = false;
                        break;
                    }
                }
                if (exist == false) {
                    continue;
                }
            }
            exist = true;
            List<String> china3 = item.get("china3");
            if (china3 != null && china3.size() > 0) {
                int china3Size = china3.size();
                // Derived row 3 follows the same length and tail rules.
                if (china3Size >= datas3_count) {
                    continue;
                }
                for (int ii = 0; ii < china3Size - 1; ii++) {
                    String value = china3.get(ii);
                    String temp = datas3.get((datas3_count - china3Size + 1) + ii);
                    if (!value.equals(temp)) {
                        exist = false;
                        break;
                    }
                }
                if (exist == false) {
                    continue;
                }
            }
            if (exist == false) {
                continue;
            }
            // 보여주기
            if (one != null && one.size() > 0) {
                // The result pattern is drawn as one horizontal row of 18 dp icons, including its
                // last element, followed by a label naming that predicted value.
                linearLayoutPatternOne.setVisibility(View.VISIBLE);
                LinearLayout linearLayout = new LinearLayout(getContext());
                LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );
                linearLayout.setLayoutParams(linearLayoutParams);
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);

                for (String dato : one) {
                    ImageView imageView = new ImageView(getContext());
                    // Converts 18 dp to pixels with the screen density. Example: a density of 2.0
                    // gives 36 px, truncated to int by the cast.
                    float widthDp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18, getContext().getResources().getDisplayMetrics());
                    float heightDp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18, getContext().getResources().getDisplayMetrics());
                    ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams((int) widthDp, (int) heightDp);
                    imageView.setLayoutParams(layoutParams);
                    // "P" and "B" get the scheme's player and banker icons, and any other text
                    // gets the tie icon.
                    if (dato.equals("P")) {
                        imageView.setImageResource(player_basic);
                    } else if (dato.equals("B")) {
                        imageView.setImageResource(banker_basic);
                    } else {
                        imageView.setImageResource(tie_basic);
                    }
                    linearLayout.addView(imageView);
                }
                TextView textView = new TextView(getContext());
                LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );
                // The margin is a raw 10 pixels, not dp, so the gap looks narrower on denser
                // screens.
                textLayoutParams.setMarginStart(10);
                textView.setLayoutParams(textLayoutParams);
                // The label names the pattern's last element. Text other than "P", "B" or "T"
                // leaves the label empty.
                String text = one.get(one.size() - 1);
                if (text.equals("P")) {
                    textView.setText(R.string.title_player);
                    textView.setTextColor(ContextCompat.getColor(getContext(), playerColor));
                } else if (text.equals("B")) {
                    textView.setText(R.string.title_banker);
                    textView.setTextColor(ContextCompat.getColor(getContext(), bankerColor));
                } else if (text.equals("T")) {
                    textView.setText(R.string.title_tie);
                    textView.setTextColor(ContextCompat.getColor(getContext(), R.color.colorZero));
                }
                linearLayout.addView(textView);
                linearLayoutPatternOne.addView(linearLayout);
            }
            if (china1 != null && china1.size() > 0) {
                // Derived-row patterns use 16 dp icons. "P" maps to the diff drawable and "B" to
                // the same drawable, matching the false/true flattening above.
                linearLayoutPatternChina1.setVisibility(View.VISIBLE);

                LinearLayout linearLayout = new LinearLayout(getContext());
                LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );
                linearLayout.setLayoutParams(linearLayoutParams);
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);

                for (String dato : china1) {
                    ImageView imageView = new ImageView(getContext());
                    float widthDp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getContext().getResources().getDisplayMetrics());
                    float heightDp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getContext().getResources().getDisplayMetrics());
                    ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams((int) widthDp, (int) heightDp);
                    imageView.setLayoutParams(layoutParams);
                    if (dato.equals("P")) {
                        imageView.setImageResource(R.drawable.diff_pic1);
                    } else if (dato.equals("B")) {
                        imageView.setImageResource(R.drawable.same_pic1);
                    }
                    linearLayout.addView(imageView);
                }

                TextView textView = new TextView(getContext());
                LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );
                textLayoutParams.setMarginStart(10);
                textView.setLayoutParams(textLayoutParams);
                // The label copies text and colour from the row 1 next-value views set earlier in
                // refresh. If too few columns exist, those views are blank and the label is blank
                // too.
                String text = china1.get(china1.size() - 1);
                if (text.equals("P")) {
                    textView.setText(textViewChina1NextBluePB.getText());
                    textView.setTextColor(textViewChina1NextBluePB.getCurrentTextColor());
                } else if (text.equals("B")) {
                    textView.setText(textViewChina1NextRedPB.getText());
                    textView.setTextColor(textViewChina1NextRedPB.getCurrentTextColor());
                }
                linearLayout.addView(textView);
                linearLayoutPatternChina1.addView(linearLayout);
            }
            if (china2 != null && china2.size() > 0) {
                // Row 2 pattern drawing mirrors row 1, using the set 2 drawables and the row 2
                // next-value views.
                linearLayoutPatternChina2.setVisibility(View.VISIBLE);

                LinearLayout linearLayout = new LinearLayout(getContext());
                LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );
                linearLayout.setLayoutParams(linearLayoutParams);
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);

                for (String dato : china2) {
                    ImageView imageView = new ImageView(getContext());
                    float widthDp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getContext().getResources().getDisplayMetrics());
                    float heightDp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getContext().getResources().getDisplayMetrics());
                    ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams((int) widthDp, (int) heightDp);
                    imageView.setLayoutParams(layoutParams);
                    if (dato.equals("P")) {
                        imageView.setImageResource(R.drawable.diff_pic2);
                    } else if (dato.equals("B")) {
                        imageView.setImageResource(R.drawable.same_pic2);
                    }
                    linearLayout.addView(imageView);
                }

                TextView textView = new TextView(getContext());
                LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );
                textLayoutParams.setMarginStart(10);
                textView.setLayoutParams(textLayoutParams);
                String text = china2.get(china2.size() - 1);
                if (text.equals("P")) {
                    textView.setText(textViewChina2NextBluePB.getText());
                    textView.setTextColor(textViewChina2NextBluePB.getCurrentTextColor());
                } else if (text.equals("B")) {
                    textView.setText(textViewChina2NextRedPB.getText());
                    textView.setTextColor(textViewChina2NextRedPB.getCurrentTextColor());
                }
                linearLayout.addView(textView);
                linearLayoutPatternChina2.addView(linearLayout);
            }
            if (china3 != null && china3.size() > 0) {
                // Row 3 pattern drawing mirrors row 1, using the set 3 drawables and the row 3
                // next-value views.
                linearLayoutPatternChina3.setVisibility(View.VISIBLE);

                LinearLayout linearLayout = new LinearLayout(getContext());
                LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );
                linearLayout.setLayoutParams(linearLayoutParams);
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);

                for (String dato : china3) {
                    ImageView imageView = new ImageView(getContext());
                    float widthDp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getContext().getResources().getDisplayMetrics());
                    float heightDp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getContext().getResources().getDisplayMetrics());
                    ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams((int) widthDp, (int) heightDp);
                    imageView.setLayoutParams(layoutParams);
                    if (dato.equals("P")) {
                        imageView.setImageResource(R.drawable.diff_pic3);
                    } else if (dato.equals("B")) {
                        imageView.setImageResource(R.drawable.same_pic3);
                    }
                    linearLayout.addView(imageView);
                }

                TextView textView = new TextView(getContext());
                LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );
                textLayoutParams.setMarginStart(10);
                textView.setLayoutParams(textLayoutParams);
                String text = china3.get(china3.size() - 1);
                if (text.equals("P")) {
                    textView.setText(textViewChina3NextBluePB.getText());
                    textView.setTextColor(textViewChina3NextBluePB.getCurrentTextColor());
                } else if (text.equals("B")) {
                    textView.setText(textViewChina3NextRedPB.getText());
                    textView.setTextColor(textViewChina3NextRedPB.getCurrentTextColor());
                }
                linearLayout.addView(textView);
                linearLayoutPatternChina3.addView(linearLayout);
            }
        }
    }

    /**
     * Draws each inner list as one vertical column of 18 dp icons inside a horizontal layout.
     * Icons depend on the result and both pair flags. This method does not read the banker-6 flag.
     */
    private LinearLayout generateDataView2(List<List<BaccaratTableNumber>> datas) {
        LinearLayout mainLayout = new LinearLayout(getContext());
        LinearLayout.LayoutParams mainLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        mainLayout.setLayoutParams(mainLayoutParams);
        mainLayout.setOrientation(LinearLayout.HORIZONTAL);

        for (List<BaccaratTableNumber> value : datas) {
            LinearLayout linearLayout = new LinearLayout(getContext());
            LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            linearLayout.setLayoutParams(linearLayoutParams);
            linearLayout.setOrientation(LinearLayout.VERTICAL);

            for (BaccaratTableNumber numbers : value) {
                String name = numbers.getValue();
                String ppair = numbers.getPpair();
                String bpair = numbers.getBpair();
                // 한개 항목 추가하자~~~
                ImageView imageView = new ImageView(getContext());
                float widthDp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18, getContext().getResources().getDisplayMetrics());
                float heightDp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18, getContext().getResources().getDisplayMetrics());
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams((int) widthDp, (int) heightDp);
                imageView.setLayoutParams(layoutParams);
                // Both pair flags give the *_pair icon, only ppair gives *_ppair, only bpair gives
                // *_bpair, and neither gives the basic icon. A flag counts only when it equals
                // "Y", so null and any other text behave the same.
                if (name.equals("P")) {
                    if (ppair != null && ppair.equals("Y") && bpair != null && bpair.equals("Y")) {
                        imageView.setImageResource(player_pair);
                    } else if (ppair != null && ppair.equals("Y")) {
                        imageView.setImageResource(player_ppair);
                    } else if (bpair != null && bpair.equals("Y")) {
                        imageView.setImageResource(player_bpair);
                    } else {
                        imageView.setImageResource(player_basic);
                    }
                } else if (name.equals("B")) {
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
                linearLayout.addView(imageView);
            }
            mainLayout.addView(linearLayout);
        }
        return mainLayout;
    }

    /**
     * Cuts the flat round list into vertical columns of arrayCount icons, left to right. Example:
     * 14 rounds with arrayCount 6 give columns of 6, 6 and 2. An empty list returns an empty
     * horizontal layout, and arrayCount must be positive for the modulo.
     */
    private LinearLayout generateDataViewArray(List<BaccaratTableNumber> numbers, int arrayCount) {
        LinearLayout mainLayout = new LinearLayout(getContext());
        LinearLayout.LayoutParams mainLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        mainLayout.setLayoutParams(mainLayoutParams);
        mainLayout.setOrientation(LinearLayout.HORIZONTAL);

        LinearLayout linearLayout = null;
        for (int ii = 0; ii < numbers.size(); ii++) {
            BaccaratTableNumber value = numbers.get(ii);
            // Every multiple of arrayCount starts a new column. The column just finished is
            // attached only at that point, because nothing else adds it.
            if (ii % arrayCount == 0) {
                if (ii > 0) {
                    mainLayout.addView(linearLayout);
                }
                linearLayout = new LinearLayout(getContext());
                LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );
                linearLayout.setLayoutParams(linearLayoutParams);
                linearLayout.setOrientation(LinearLayout.VERTICAL);
            }

            String name = value.getValue();
            String ppair = value.getPpair();
            String bpair = value.getBpair();

            ImageView imageView = new ImageView(getContext());
            float widthDp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18, getContext().getResources().getDisplayMetrics());
            float heightDp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18, getContext().getResources().getDisplayMetrics());
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams((int) widthDp, (int) heightDp);
            imageView.setLayoutParams(layoutParams);
            if (name.equals("P")) {
                if (ppair != null && ppair.equals("Y") && bpair != null && bpair.equals("Y")) {
                    imageView.setImageResource(player_pair);
                } else if (ppair != null && ppair.equals("Y")) {
                    imageView.setImageResource(player_ppair);
                } else if (bpair != null && bpair.equals("Y")) {
                    imageView.setImageResource(player_bpair);
                } else {
                    imageView.setImageResource(player_basic);
                }
            } else if (name.equals("B")) {
                // Banker rounds flagged banker-6 with "Y" use the banker6 drawables with the same
                // pair precedence. Other banker rounds use the normal banker set.
                String banker6 = value.getBanker6();
                if (banker6 != null && banker6.equals("Y")) {
                    if (ppair != null && ppair.equals("Y") && bpair != null && bpair.equals("Y")) {
                        imageView.setImageResource(banker6_pair);
                    } else if (ppair != null && ppair.equals("Y")) {
                        imageView.setImageResource(banker6_ppair);
                    } else if (bpair != null && bpair.equals("Y")) {
                        imageView.setImageResource(banker6_bpair);
                    } else {
                        imageView.setImageResource(banker6_basic);
                    }
                } else {
                    if (ppair != null && ppair.equals("Y") && bpair != null && bpair.equals("Y")) {
                        imageView.setImageResource(banker_pair);
                    } else if (ppair != null && ppair.equals("Y")) {
                        imageView.setImageResource(banker_ppair);
                    } else if (bpair != null && bpair.equals("Y")) {
                        imageView.setImageResource(banker_bpair);
                    } else {
                        imageView.setImageResource(banker_basic);
                    }
                }
            } else {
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
            linearLayout.addView(imageView);

            // The final column is attached after its last icon, because no later index reaches the
            // boundary check that would add it.
            if (ii == numbers.size() - 1) {
                mainLayout.addView(linearLayout);
            }
        }
        return mainLayout;
    }

    /**
     * Lays the derived-row columns into a grid of six-row columns. A column that runs past row 6
     * or into a taken cell turns right, and each overflow value moves one column further. Example:
     * a first column of 8 marks fills rows 0 to 5 of grid column 0, then row 5 of grid columns 1
     * and 2, with new grid columns added as needed.
     */
    private LinearLayout generateDataViewChina(List<List<Boolean>> datas, int type) {
        // A single empty column returns an empty layout at once, so no column of six blank spacers
        // is drawn.
        if (datas.size() == 1) {
            if (datas.get(0).size() == 0) {
                LinearLayout aLinearLayout = new LinearLayout(getContext());
                LinearLayout.LayoutParams aLinearLayoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );
                aLinearLayout.setLayoutParams(aLinearLayoutParams);
                aLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
                return aLinearLayout;
            }
        }

        int index_same = 0;
        int index_diff = 0;
        // type selects drawable set 1, 2 or 3. Any other value leaves both ids at 0.
        if (type == 1) {
            // With both ids left at 0, setImageResource receives id 0 and the marks show no image.
            index_same = R.drawable.same_pic1;
            index_diff = R.drawable.diff_pic1;
        } else if (type == 2) {
            index_same = R.drawable.same_pic2;
            index_diff = R.drawable.diff_pic2;
        } else if (type == 3) {
            index_same = R.drawable.same_pic3;
            index_diff = R.drawable.diff_pic3;
        }
        List<List<Boolean>> grid = new ArrayList<>();
        for (int ii = 0; ii < datas.size(); ii++) {
            List<Boolean> column = datas.get(ii);
            // An earlier overflow may already have added the grid column for this index. A new one
            // is added only when the grid ends exactly here.
            if (grid.size() == ii) {
                // Arrays.asList gives a fixed-size list. set fills one of its six slots, and each
                // slot is one row.
                grid.add(Arrays.asList(null, null, null, null, null, null));
            }
            int index = ii;
            int lastRow = 0;
            for (int jj = 0; jj < column.size(); jj++) {
                // lastRow keeps the last row filled straight down, so jj - lastRow counts how many
                // steps an overflow has moved to the right.
                if (jj < 6 && grid.get(index).get(jj) == null) {
                    // 6칸 안에서 비어 있으면 그 자리에 넣는다.
                    grid.get(index).set(jj, column.get(jj));
                    lastRow = jj;
                    continue;
                }
                // Row 0 of this column can be taken only by an earlier overflow. The search looks
                // rightward for the first grid column whose top cell is empty.
                if (jj == 0) {
                    // 비여있을때까지 내려가야 한다.
                    for (int kk = index; kk < grid.size(); kk++) {
                        if (grid.get(kk).get(0) == null) {
                            index = kk;
                            break;
                        }
                    }
                }
                // 아래 방향으로 내려가야 한다.
                if (grid.size() == (ii + (jj - lastRow))) {
                    // 신규 항목 추가
                    grid.add(Arrays.asList(null, null, null, null, null, null));
                }
                // 끝에서 부터 확인하면서 value 넣기
                for (int qq = 5; qq >= 0; qq--) {
                    if (grid.get(index + (jj - lastRow)).get(qq) == null) {
                        grid.get(index + (jj - lastRow)).set(qq, column.get(jj));
                        break;
                    }
                }
            }
        }

        LinearLayout mainLayout = new LinearLayout(getContext());
        LinearLayout.LayoutParams mainLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        mainLayout.setLayoutParams(mainLayoutParams);
        mainLayout.setOrientation(LinearLayout.HORIZONTAL);

        // Each grid column becomes one vertical layout holding six cells.
        for (List<Boolean> value : grid) {
            if (value == null) {
                continue;
            }
            LinearLayout linearLayout = new LinearLayout(getContext());
            LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            linearLayout.setLayoutParams(linearLayoutParams);
            linearLayout.setOrientation(LinearLayout.VERTICAL);

            for (Boolean same : value) {
                // Empty cells become blank 16 dp views, so later rows and the marks beside them
                // stay aligned.
                if (same != null) {
                    ImageView imageView = new ImageView(getContext());
                    float widthDp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getContext().getResources().getDisplayMetrics());
                    float heightDp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getContext().getResources().getDisplayMetrics());
                    ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams((int) widthDp, (int) heightDp);
                    imageView.setLayoutParams(layoutParams);
                    if (same) {
                        imageView.setImageResource(index_same);
                    } else {
                        imageView.setImageResource(index_diff);
                    }
                    linearLayout.addView(imageView);
                } else {
                    View view = new View(getContext());
                    float widthDp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getContext().getResources().getDisplayMetrics());
                    float heightDp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getContext().getResources().getDisplayMetrics());
                    ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams((int) widthDp, (int) heightDp);
                    view.setLayoutParams(layoutParams);
                    linearLayout.addView(view);
                }
            }
            mainLayout.addView(linearLayout);
        }
        return mainLayout;
    }

    /**
     * Draws each derived-row column as-is, as one vertical column of 16 dp marks, with no six-row
     * limit and no turning to the right.
     */
    private LinearLayout generateDataViewChina2(List<List<Boolean>> datas, int type) {
        int index_same = 0;
        int index_diff = 0;
        if (type == 1) {
            index_same = R.drawable.same_pic1;
            index_diff = R.drawable.diff_pic1;
        } else if (type == 2) {
            index_same = R.drawable.same_pic2;
            index_diff = R.drawable.diff_pic2;
        } else if (type == 3) {
            index_same = R.drawable.same_pic3;
            index_diff = R.drawable.diff_pic3;
        }

        LinearLayout mainLayout = new LinearLayout(getContext());
        LinearLayout.LayoutParams mainLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        mainLayout.setLayoutParams(mainLayoutParams);
        mainLayout.setOrientation(LinearLayout.HORIZONTAL);

        for (List<Boolean> value : datas) {
            LinearLayout linearLayout = new LinearLayout(getContext());
            LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            linearLayout.setLayoutParams(linearLayoutParams);
            linearLayout.setOrientation(LinearLayout.VERTICAL);

            for (Boolean same : value) {
                // 한개 항목 추가하자~~~
                ImageView imageView = new ImageView(getContext());
                float widthDp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getContext().getResources().getDisplayMetrics());
                float heightDp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getContext().getResources().getDisplayMetrics());
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams((int) widthDp, (int) heightDp);
                imageView.setLayoutParams(layoutParams);
                // true shows the set's same drawable and false the diff drawable. A type outside 1
                // to 3 leaves both ids at 0.
                if (same == true) {
                    imageView.setImageResource(index_same);
                } else {
                    imageView.setImageResource(index_diff);
                }
                linearLayout.addView(imageView);
            }
            mainLayout.addView(linearLayout);
        }
        return mainLayout;
    }

    /**
     * Checking banker-6 also selects the banker radio. Unchecking it leaves the current selection
     * alone.
     */
    CompoundButton.OnCheckedChangeListener onCheckedChangeListenerBanker6 = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            if (isChecked) {
                rbBanker.setChecked(true);
            }
        }
    };

    /**
     * Wired to the player and tie radios only. A click clears banker-6 so that flag is never left
     * on for a non-banker result.
     */
    View.OnClickListener onClickListenerPlayerTie = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            checkBoxBanker6.setChecked(false);
        }
    };

    /**
     * Clears the result choice, all three flags, the prediction text, the live bet amounts and
     * every next-value label, then redraws the bet buttons. The previous-bet copies and the chosen
     * chip are left unchanged.
     */
    private void reset() {
        rg1.clearCheck();
        checkBoxPPair.setChecked(false);
        checkBoxBPair.setChecked(false);
        checkBoxBanker6.setChecked(false);
        textViewPredict1.setText("");

        ppair = 0;
        player = 0;
        tie = 0;
        banker = 0;
        bpair = 0;
        textViewChina1NextRedPB.setText("");
        textViewChina1NextBluePB.setText("");
        textViewChina2NextRedPB.setText("");
        textViewChina2NextBluePB.setText("");
        textViewChina3NextRedPB.setText("");
        textViewChina3NextBluePB.setText("");

        calculateButton();
    }

    /**
     * Checks run in a fixed order: a table must be chosen, then login, then purchase, then a
     * result choice. Each failure shows its own alert and saves nothing.
     */
    public void onClickSave(View view) {
        if (selectedTableId < 1) {
            showAlert(getString(R.string.message_baccarat_not_selected));
            return;
        }
        if (!StaticUtils.checkLogin()) {
            showAlert(getString(R.string.message_register));
            return;
        }
        if (!StaticUtils.checkPurchase()) {
            showAlert(getString(R.string.message_over_limit));
            return;
        }

        // An empty name means no result radio is checked. The order of the checks decides which
        // value wins if more than one were checked.
        String name = "";
        if (rbPlayer.isChecked()) {
            name = "P";
        } else if (rbTie.isChecked()) {
            name = "T";
        } else if (rbBanker.isChecked()) {
            name = "B";
        }
        if (name.length() == 0) {
            showAlert(getString(R.string.message_check_value));
            return;
        }

        // Flags are stored as "Y" or null. The drawing methods treat null the same as any other
        // non-"Y" value.
        String banker6 = null;
        if (checkBoxBanker6.isChecked()) {
            banker6 = "Y";
        }
        String bpair = null;
        if (checkBoxBPair.isChecked()) {
            bpair = "Y";
        }
        String ppair = null;
        if (checkBoxPPair.isChecked()) {
            ppair = "Y";
        }

        BaccaratTableNumber tableNumber = new BaccaratTableNumber();
        tableNumber.setValue(name);
        tableNumber.setBanker6(banker6);
        tableNumber.setPpair(ppair);
        tableNumber.setBpair(bpair);
        // Every round saved here uses member sequence 1 and carries the five pending bet amounts.
        tableNumber.setMemberSeq(Long.valueOf(1));
        tableNumber.setPlayerPair(this.ppair);
        tableNumber.setPlayer(player);
        tableNumber.setTie(tie);
        tableNumber.setBanker(banker);
        tableNumber.setBankerPair(this.bpair);

        // With no current game, a new one is built with the current time and the chosen table and
        // passed to the controller with the first round. Otherwise the round is linked to the
        // existing game's sequence.
        if (baccaratTableGame == null) {
            baccaratTableGame = new BaccaratTableGame();
            baccaratTableGame.setStartTime(DateUtils.getCurrentTime());
            baccaratTableGame.setBaccaratTableSeq(selectedTableId);
        } else {
            tableNumber.setTableGameSeq(baccaratTableGame.getTableGameSeq());
        }
        // insert
        baccaratController.addNumber(tableNumber, baccaratTableGame);

        // data reset
        ppariPrev = this.ppair;
        // The amounts are copied before reset zeroes them. Reversing these steps would store zeros
        // as the previous bets.
        playerPrev = player;
        tiePrev = tie;
        bankerPrev = banker;
        bpairPrev = this.bpair;
        // reset clears the input for the next round, and refresh redraws all views from the
        // controller's updated data.
        reset();
        refresh();
    }

    /**
     * Asks for confirmation first. Only OK calls deleteValue, and "no" closes the dialog without
     * changes.
     */
    public void onClickDeleteValue(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setIcon(R.mipmap.app_icon);
        builder.setTitle(android.R.string.dialog_alert_title);
        builder.setMessage(getString(R.string.message_delete_row));
        builder.setPositiveButton(android.R.string.ok,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        deleteValue();
                    }
                }
        );
        builder.setNegativeButton(android.R.string.no, null);
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Asks the controller to remove a row. A result of 0 or less counts as failure and leaves the
     * screen untouched.
     */
    public void deleteValue() {
        // 한줄 지우기
        long result = baccaratController.removeRow();
        if (result <= 0) {
            showAlert(getString(R.string.message_failure_delete));
            return;
        }
        reset();
        refresh();
    }

    /**
     * Applies the same three checks as onClickSave. The SendDataThread starts before the
     * confirmation dialog, so it runs whether or not the user confirms.
     */
    public void onClickNewGame(View view) {
        if (selectedTableId <= 0) {
            showAlert(getString(R.string.message_baccarat_not_selected));
            return;
        }
        if (!StaticUtils.checkLogin()) {
            showAlert(getString(R.string.message_register));
            return;
        }
        if (!StaticUtils.checkPurchase()) {
            showAlert(getString(R.string.message_over_limit));
            return;
        }

        SendDataThread thread = new SendDataThread();
        thread.start();

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setIcon(R.mipmap.app_icon);
        builder.setTitle(android.R.string.dialog_alert_title);
        builder.setMessage(getString(R.string.message_new_start));
        builder.setPositiveButton(android.R.string.ok,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        startNewDate();
                    }
                }
        );
        builder.setNegativeButton(android.R.string.no, null);
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Inserts a new game for the chosen table, then initialize reloads the controller and clears
     * the screen for it.
     */
    public void startNewDate() {
        baccaratController.insertTableGame(selectedTableId);
        initialize();
    }

    /**
     * Passes the table id and colour setting to the analysis screen under the keys
     * "selectedTableId" and "color".
     */
    public void onClickAnalysis(View view) {
        Bundle bundle = new Bundle();
        bundle.putLong("selectedTableId", selectedTableId);
        bundle.putInt("color", casino.getSettingColor());

        Navigation.findNavController(root).navigate(R.id.nav_analysis, bundle);
    }

    /**
     * Passes the same two bundle keys to the repeat list screen.
     */
    public void onClickRepeat(View view) {
        Bundle bundle = new Bundle();
        bundle.putLong("selectedTableId", selectedTableId);
        bundle.putInt("color", casino.getSettingColor());

        Navigation.findNavController(root).navigate(R.id.nav_repeat_list, bundle);
    }

    /**
     * Shows an informational message only and changes no state.
     */
    public void onClickModel(View view) {
        showAlert(getString(R.string.message_model_ai));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.table_main, menu);

        // Group dividers visually separate the menu groups defined in the table_main resource.
        MenuCompat.setGroupDividerEnabled(menu, true);
    }

    /**
     * Action items return true straight away. The visibility toggles fall through to the
     * superclass call at the end, and none of them write preferences, so onStart restores the
     * stored settings later. The view argument of each click handler is not read, which is why
     * null is passed here.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int menuId = item.getItemId();
        if (menuId == R.id.menu_new_start) {
            onClickNewGame(null);
            return true;
        } else if (menuId == R.id.menu_delete_row) {
            onClickDeleteValue(null);
            return true;
        } else if (menuId == R.id.menu_analysis) {
            onClickAnalysis(null);
            return true;
        } else if (menuId == R.id.menu_repeat) {
            // 반복횟수
            onClickRepeat(null);
            return true;
        } else if (menuId == R.id.menu_model) {
            onClickModel(null);
            return true;
        } else if (menuId == R.id.menu_add_dice) {
            // 테이블을 추가한다
            showAddTable();
            return true;
        } else if (menuId == R.id.menu_betting) {
            // The betting panel and the money list are shown or hidden together.
            View view = root.findViewById(R.id.include_betting);
            if (view.getVisibility() == View.GONE) {
                view.setVisibility(View.VISIBLE);
                recyclerViewMoney.setVisibility(View.VISIBLE);
            } else if (view.getVisibility() == View.VISIBLE) {
                view.setVisibility(View.GONE);
                recyclerViewMoney.setVisibility(View.GONE);
            }
        } else if (menuId == R.id.menu_1) {
            // Each toggle flips between GONE and VISIBLE. A view in the INVISIBLE state is left as
            // it is.
            View view = root.findViewById(R.id.linearLayoutOne);
            if (view.getVisibility() == View.GONE) {
                view.setVisibility(View.VISIBLE);
            } else if (view.getVisibility() == View.VISIBLE) {
                view.setVisibility(View.GONE);
            }
        } else if (menuId == R.id.menu_6) {
            View view = root.findViewById(R.id.horizontalScrollViewSixArrayPB);
            if (view.getVisibility() == View.GONE) {
                view.setVisibility(View.VISIBLE);
            } else if (view.getVisibility() == View.VISIBLE) {
                view.setVisibility(View.GONE);
            }
        } else if (menuId == R.id.menu_china) {
            View view = root.findViewById(R.id.linearLayoutChina);
            if (view.getVisibility() == View.GONE) {
                view.setVisibility(View.VISIBLE);
            } else if (view.getVisibility() == View.VISIBLE) {
                view.setVisibility(View.GONE);
            }
        } else if (menuId == R.id.menu_3) {
            View view = root.findViewById(R.id.horizontalScrollViewThreeArrayPB);
            if (view.getVisibility() == View.GONE) {
                view.setVisibility(View.VISIBLE);
            } else if (view.getVisibility() == View.VISIBLE) {
                view.setVisibility(View.GONE);
            }
        } else if (menuId == R.id.menu_5) {
            View view = root.findViewById(R.id.horizontalScrollViewFiveArrayPB);
            if (view.getVisibility() == View.GONE) {
                view.setVisibility(View.VISIBLE);
            } else if (view.getVisibility() == View.VISIBLE) {
                view.setVisibility(View.GONE);
            }
        } else if (menuId == R.id.menu_list) {
            // The money list can be shown only while the betting panel is visible. Hiding it is
            // always allowed.
            View view = root.findViewById(R.id.include_betting);
            View moneyList = root.findViewById(R.id.recyclerViewMoney);
            if (moneyList.getVisibility() == View.GONE) {
                if (view.getVisibility() == View.GONE) {
                    moneyList.setVisibility(View.GONE);
                } else {
                    moneyList.setVisibility(View.VISIBLE);
                }
            } else {
                moneyList.setVisibility(View.GONE);
            }
        } else if (menuId == R.id.menu_chart) {
            View view = root.findViewById(R.id.webViewChartPredictPB);
            if (view.getVisibility() == View.GONE) {
                view.setVisibility(View.VISIBLE);
            } else if (view.getVisibility() == View.VISIBLE) {
                view.setVisibility(View.GONE);
            }
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Asks for a table name in a dialog and inserts it under the current casino. On success the
     * spinner cursor is reloaded and its last row is selected, which fires the selection listener
     * and loads that table.
     */
    public void showAddTable() {
        // 메시지 창 표시
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

        builder.setTitle(R.string.table_add_title);
        final View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_add, null);
        TextView textViewLocation = dialogView.findViewById(R.id.textViewLocation);
        textViewLocation.setText(casino != null ? casino.getName() : "");
        builder.setView(dialogView);

        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                EditText editTextCasinoName = dialogView.findViewById(R.id.editTextCasinoName);
                String tableName = editTextCasinoName.getText().toString();
                // A blank or whitespace-only name shows a toast and inserts nothing. The dialog
                // still closes because the positive button dismisses it.
                if (tableName == null || tableName.trim().length() == 0) {
                    Toast.makeText(getActivity(), R.string.message_name_empty, Toast.LENGTH_SHORT).show();
                    return;
                }
                BaccaratTable table = new BaccaratTable();
                table.setInputDate(DateUtils.getCurrentTime());
                table.setName(tableName);
                table.setCasinoSeq(casino.getCasinoSeq());

                long result = baccaratController.insertBaccarat(table);

                // A result above 0 counts as a successful insert. On failure the dialog closes
                // with nothing changed.
                if (result > 0) {
                    editTextCasinoName.setText("");

                    Cursor c = baccaratController.loadBaccaratByCasino(casino.getCasinoSeq());
                    // changeCursor closes the old cursor, so only the new one stays open.
                    spinnerTableAdapter.changeCursor(c);
                    spinnerTableAdapter.notifyDataSetChanged();
                    textViewEmptyTable.setVisibility(View.GONE);
                    linearLayoutTable.setVisibility(View.VISIBLE);
                    // Selects the last row of the new cursor. If it is already selected, the
                    // spinner does not fire the listener.
                    spinnerTable.setSelection(c.getCount() - 1);
                }
            }
        });

        builder.setNegativeButton(android.R.string.no, null);
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Redraws the five bet buttons as HTML: a coloured title, a line break, then the amount
     * formatted by NumberUtils.convertComma. A colour setting of 2 swaps the blue and red names,
     * so player areas follow that scheme.
     */
    private void calculateButton() {
        String blueColor = "blue";
        String redColor = "red";
        if (casino.getSettingColor() == 2) {
            blueColor = "red";
            redColor = "blue";
        }
        String btn_text = "<font color='" + blueColor + "' size='14'>" + getString(R.string.title_player_pair) + "</font><br><center>" + NumberUtils.convertComma(Long.toString(ppair)) + "</center>";
        buttonPPair.setText(Html.fromHtml(btn_text, Html.FROM_HTML_MODE_COMPACT));
        btn_text = "<font color='" + blueColor + "' size='14'>" + getString(R.string.title_player) + "</font><br><center>" + NumberUtils.convertComma(Long.toString(player)) + "</center>";
        buttonPlayer.setText(Html.fromHtml(btn_text, Html.FROM_HTML_MODE_COMPACT));
        btn_text = "<font color='black' size='14'>" + getString(R.string.title_tie) + "</font><br><center>" + NumberUtils.convertComma(Long.toString(tie)) + "</center>";
        buttonTie.setText(Html.fromHtml(btn_text, Html.FROM_HTML_MODE_COMPACT));
        btn_text = "<font color='" + redColor + "' size='14'>" + getString(R.string.title_banker) + "</font><br><center>" + NumberUtils.convertComma(Long.toString(banker)) + "</center>";
        buttonBanker.setText(Html.fromHtml(btn_text, Html.FROM_HTML_MODE_LEGACY));
        btn_text = "<font color='" + redColor + "' size='16'>" + getString(R.string.title_banker_pair) + "</font><br><center>" + NumberUtils.convertComma(Long.toString(bpair)) + "</center>";
        buttonBPair.setText(Html.fromHtml(btn_text, Html.FROM_HTML_MODE_LEGACY));
    }

    /**
     * Adds one chip to the player-pair bet. Example: with a 10000 chip, three clicks take it from
     * 0 to 30000. The four handlers below do the same for their own areas.
     */
    public void onClickPPair(View view) {
        ppair = ppair + selectedBettingMoney;

        calculateButton();
    }

    public void onClickPlayer(View view) {
        player = player + selectedBettingMoney;

        calculateButton();
    }

    public void onClickTie(View view) {
        tie = tie + selectedBettingMoney;

        calculateButton();
    }

    public void onClickBanker(View view) {
        banker = banker + selectedBettingMoney;

        calculateButton();
    }

    public void onClickBPair(View view) {
        bpair = bpair + selectedBettingMoney;

        calculateButton();
    }

    /**
     * Turns a chip label into an int. Commas are removed, then "K" becomes "000" or, only when
     * there is no "K", "M" becomes "000000". Example: "1,000" gives 1000, "10K" gives 10000 and
     * "1M" gives 1000000. parseInt throws NumberFormatException for any other text and for results
     * above Integer.MAX_VALUE.
     */
    private void convertMoney(String betting) {
        betting = betting.replace(",", "");
        if (betting.contains("K")) {
            betting = betting.replace("K", "000");
        } else if (betting.contains("M")) {
            betting = betting.replace("M", "000000");
        }
        selectedBettingMoney = Integer.parseInt(betting);
    }

    /**
     * Each of the seven chip handlers sets the per-click amount from its own label index, from 0
     * to 6.
     */
    public void onClickBettingMoney1(View view) {
        convertMoney(bettingValue[0]);
    }

    public void onClickBettingMoney2(View view) {
        convertMoney(bettingValue[1]);
    }

    public void onClickBettingMoney3(View view) {
        convertMoney(bettingValue[2]);
    }

    public void onClickBettingMoney4(View view) {
        convertMoney(bettingValue[3]);
    }

    public void onClickBettingMoney5(View view) {
        convertMoney(bettingValue[4]);
    }

    public void onClickBettingMoney6(View view) {
        convertMoney(bettingValue[5]);
    }

    public void onClickBettingMoney7(View view) {
        convertMoney(bettingValue[6]);
    }

    /**
     * Clears the live bets but keeps the previous-bet copies, so onClickBettingPrev can still
     * restore them.
     */
    public void onClickBettingCancel(View view) {
        ppair = 0;
        player = 0;
        tie = 0;
        banker = 0;
        bpair = 0;
        calculateButton();
    }

    /**
     * Restores the bets saved with the last round. Before any save they are all 0.
     */
    public void onClickBettingPrev(View view) {
        ppair = ppariPrev;
        player = playerPrev;
        tie = tiePrev;
        banker = bankerPrev;
        bpair = bpairPrev;
        calculateButton();
    }

    /**
     * Doubles every pending bet. Example: player 10000 and tie 0 become 20000 and 0.
     */
    public void onClickBetting2X(View view) {
        ppair = ppair * 2;
        player = player * 2;
        tie = tie * 2;
        banker = banker * 2;
        bpair = bpair * 2;
        calculateButton();
    }

}
