/*
 * Records the bets for one repeat game and redraws the result boards from the rows those bets
 * produce. The five button handlers add a stake parsed from a betting label to five long fields.
 * onClickSave packs those fields into a BaccaratTableNumber and passes it, with the current
 * RepeatGame, to RepeatController; it keeps the returned game, then reset and refresh redraw
 * everything from controller data. The lifecycle sets the order: onCreate reads arguments and the
 * palette, onCreateView binds views, onStart applies preferences and initializes the controller,
 * and onResume calls initialize.
 */
package com.galnerex.casino.baccarat.ui.repeat;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.view.MenuCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galnerex.android.PreferenceUtils;
import com.galnerex.casino.OnClickFragments;
import com.galnerex.casino.baccarat.R;
import com.galnerex.casino.baccarat.ui.BaccaratCommonFragment;
import com.galnerex.casino.pojo.BaccaratTableGame;
import com.galnerex.casino.pojo.BaccaratTableNumber;
import com.galnerex.casino.pojo.RepeatGame;
import com.galnerex.casino.util.StaticUtils;
import com.galnerex.util.DateUtils;
import com.galnerex.util.NumberUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * Fields and methods such as playerColor, bankerColor, the drawable ids, textViewActivityTitle,
 * the spinners, generateDataView and showAlert are not declared here, so they come from
 * BaccaratCommonFragment.
 */
public class RepeatFragment extends BaccaratCommonFragment {

    /**
     * Inflated layout kept so that onStart and onOptionsItemSelected can look up views by id,
     * which means both need onCreateView to have run first.
     */
    private View root;
    private Button buttonPPair, buttonPlayer, buttonTie, buttonBanker, buttonBPair;
    private TextView textViewCountP, textViewCountB, textViewCountT, textViewCountPP, textViewCountBP;
    private TextView textViewStartTime;

    /**
     * The only source of rows, counts and board data for this screen; its state lasts as long as
     * this fragment instance, across repeated onStart and onResume calls.
     */
    private RepeatController repeatController = new RepeatController();
    /**
     * Amounts of the bet being built and not yet saved. At most one of player and banker is
     * nonzero, because onClickPlayer clears banker and onClickBanker clears player.
     */
    private long ppair = 0;
    private long player = 0;
    private long tie = 0;
    private long banker = 0;
    private long bpair = 0;

    /**
     * Amounts of the last saved bet, copied in onClickSave before reset clears the current ones,
     * so onClickBettingPrev can restore them.
     */
    private long ppariPrev = 0;
    private long playerPrev = 0;
    private long tiePrev = 0;
    private long bankerPrev = 0;
    private long bpairPrev = 0;

    /**
     * Stake labels loaded in onStart. Entries 0 to 6 feed rbBet1 to rbBet7 and
     * onClickBettingMoney1 to 7, so the array needs at least seven entries or onStart throws
     * ArrayIndexOutOfBoundsException.
     */
    private String[] bettingValue;
    /**
     * Amount each bet-button click adds. It stays 0 until onStart converts the third label, so
     * clicks before then add nothing.
     */
    private int selectedBettingMoney = 0;
    /**
     * Read from the arguments; refresh uses it to fetch the table game shown in the title, and
     * onClickSave stamps it on a newly created RepeatGame.
     */
    private long selectedTableGameId = 0;
    /**
     * 1 picks the first palette in onCreate and any other value picks the second; calculateButton
     * swaps the button font colours only when the value is exactly 2.
     */
    private int color = 1;

    private RadioButton rbBet1, rbBet2, rbBet3, rbBet4, rbBet5, rbBet6, rbBet7;

    private HorizontalScrollView horizontalScrollViewOneArrayPB;
    private LinearLayout linearLayoutOneArrayPB;

    private HorizontalScrollView horizontalScrollViewSixArrayPB;
    private LinearLayout linearLayoutSixArrayPB;

    private HorizontalScrollView horizontalScrollViewChina1PB;
    private LinearLayout linearLayoutChina1PB;

    private HorizontalScrollView horizontalScrollViewChina2PB;
    private LinearLayout linearLayoutChina2PB;

    private HorizontalScrollView horizontalScrollViewChina3PB;
    private LinearLayout linearLayoutChina3PB;

    private TextView textViewChina1NextRedPB;
    private TextView textViewChina1NextBluePB;
    private TextView textViewChina2NextRedPB;
    private TextView textViewChina2NextBluePB;
    private TextView textViewChina3NextRedPB;
    private TextView textViewChina3NextBluePB;

    protected TextView textViewCountBanker1;
    protected TextView textViewCountPlayer1;
    protected TextView textViewCountTie1;
    protected TextView textViewCountPPair1;
    protected TextView textViewCountBPair1;

    protected TextView textViewCountBanker2;
    protected TextView textViewCountPlayer2;
    protected TextView textViewCountTie2;
    protected TextView textViewCountPPair2;
    protected TextView textViewCountBPair2;

    protected TextView textViewCountBanker3;
    protected TextView textViewCountPlayer3;
    protected TextView textViewCountTie3;
    protected TextView textViewCountPPair3;
    protected TextView textViewCountBPair3;

    protected TextView textViewCountTotal;

    private RecyclerView recyclerViewMoney;
    private RepeatMoneyRecyclerViewAdapter repeatMoneyRecyclerViewAdapter;
    private LinearLayoutManager linearLayoutManagerTableMoney;
    /**
     * Null until a saved game is loaded by id or the first save creates one; after that it is
     * replaced by whatever the controller returns from adding or removing a row.
     */
    private RepeatGame repeatGame;

    /**
     * Android recreates fragments through a public no-argument constructor, so all inputs arrive
     * through getArguments instead.
     */
    public RepeatFragment() {

    }

    /**
     * Reads the launch arguments and picks the colour and drawable palette before any view exists,
     * because every later drawing step reads these fields.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without this call the fragment would get neither onCreateOptionsMenu nor
        // onOptionsItemSelected.
        setHasOptionsMenu(true);

        // getArguments must be non-null here. A missing key reads as 0, so a missing color gives
        // 0, which selects the second palette.
        this.selectedTableGameId = getArguments().getLong("table_game_id");
        this.color = getArguments().getInt("color");

        long repeat_game_id = getArguments().getLong("repeat_game_id");
        // Only a positive id loads a stored game. A missing or zero id leaves repeatGame null, and
        // the first onClickSave then creates a fresh one.
        if (repeat_game_id > 0) {
            this.repeatGame = repeatController.obtainRepeatGameByPk(repeat_game_id);
        }

        // Palette 1 shows the player in blue and the banker in red with the plain drawables.
        // Otherwise the colours swap and the drawables with the _2 suffix are used.
        // generateDataViewArray and nextChinaValue read these fields.
        if (this.color == 1) {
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
    }

    /**
     * Binds every view field and sets up the data-list RecyclerView; labels and visibility are
     * filled in later, in onStart.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        root = inflater.inflate(R.layout.fragment_repeat, container, false);
        OnClickFragments.registerTagFragment(root, this);

        // The seven stake radio buttons get their text in onStart from bettingValue, not here.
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

        textViewCountP = root.findViewById(R.id.textViewCountPlayer);
        textViewCountB = root.findViewById(R.id.textViewCountBanker);
        textViewCountT = root.findViewById(R.id.textViewCountTie);
        textViewCountPP = root.findViewById(R.id.textViewCountPPair);
        textViewCountBP = root.findViewById(R.id.textViewCountBPair);

        textViewStartTime = root.findViewById(R.id.textViewStartTime);

        // 한줄에 여섯개 씩
        horizontalScrollViewOneArrayPB = root.findViewById(R.id.horizontalScrollViewOneArrayPB);
        linearLayoutOneArrayPB = root.findViewById(R.id.linearLayoutOneArrayBS);

        // 6개 열
        horizontalScrollViewSixArrayPB = root.findViewById(R.id.horizontalScrollViewSixArrayPB);
        linearLayoutSixArrayPB = root.findViewById(R.id.linearLayoutSixArrayBS);

        // 차이나 1
        horizontalScrollViewChina1PB = root.findViewById(R.id.horizontalScrollViewChina1PB);
        linearLayoutChina1PB = root.findViewById(R.id.linearLayoutChina1PB);

        // 차이나 2
        horizontalScrollViewChina2PB = root.findViewById(R.id.horizontalScrollViewChina2PB);
        linearLayoutChina2PB = root.findViewById(R.id.linearLayoutChina2PB);

        // 차이나 3
        horizontalScrollViewChina3PB = root.findViewById(R.id.horizontalScrollViewChina3PB);
        linearLayoutChina3PB = root.findViewById(R.id.linearLayoutChina3PB);

        textViewChina1NextRedPB = root.findViewById(R.id.textViewChina1NextRedPB);
        textViewChina1NextBluePB = root.findViewById(R.id.textViewChina1NextBluePB);

        textViewChina2NextRedPB = root.findViewById(R.id.textViewChina2NextRedPB);
        textViewChina2NextBluePB = root.findViewById(R.id.textViewChina2NextBluePB);

        textViewChina3NextRedPB = root.findViewById(R.id.textViewChina3NextRedPB);
        textViewChina3NextBluePB = root.findViewById(R.id.textViewChina3NextBluePB);

        //카운트 1
        textViewCountBanker1 = root.findViewById(R.id.textViewCountBanker1);
        textViewCountPlayer1 = root.findViewById(R.id.textViewCountPlayer1);
        textViewCountTie1 = root.findViewById(R.id.textViewCountTie1);
        textViewCountBPair1 = root.findViewById(R.id.textViewCountBPair1);
        textViewCountPPair1 = root.findViewById(R.id.textViewCountPPair1);

        // 카운트 2
        textViewCountBanker2 = root.findViewById(R.id.textViewCountBanker2);
        textViewCountPlayer2 = root.findViewById(R.id.textViewCountPlayer2);
        textViewCountTie2 = root.findViewById(R.id.textViewCountTie2);
        textViewCountBPair2 = root.findViewById(R.id.textViewCountBPair2);
        textViewCountPPair2 = root.findViewById(R.id.textViewCountPPair2);

        // 카운트 3
        textViewCountBanker3 = root.findViewById(R.id.textViewCountBanker3);
        textViewCountPlayer3 = root.findViewById(R.id.textViewCountPlayer3);
        textViewCountTie3 = root.findViewById(R.id.textViewCountTie3);
        textViewCountBPair3 = root.findViewById(R.id.textViewCountBPair3);
        textViewCountPPair3 = root.findViewById(R.id.textViewCountPPair3);
        textViewCountTotal = root.findViewById(R.id.textViewCountTotal);

        // The adapter starts on the controller's original number list; every refresh swaps in
        // getRepeatNumberList and calls notifyDataSetChanged.
        repeatMoneyRecyclerViewAdapter = new RepeatMoneyRecyclerViewAdapter(repeatController.getOriginalNumberList(), this.color);
        recyclerViewMoney = root.findViewById(R.id.recyclerViewMoney);
        linearLayoutManagerTableMoney = new LinearLayoutManager(getContext());
        linearLayoutManagerTableMoney.setOrientation(RecyclerView.VERTICAL);
        // A vertical list with the default item animator, shown or hidden by the data_list
        // preference and the list menu item.
        recyclerViewMoney.setLayoutManager(linearLayoutManagerTableMoney);
        RecyclerView.ItemAnimator animator = new DefaultItemAnimator();
        recyclerViewMoney.setItemAnimator(animator);
        recyclerViewMoney.setAdapter(repeatMoneyRecyclerViewAdapter);


        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Applies the saved section visibility, fills the stake labels, sets the default stake and
     * prepares the controller for the current game.
     */
    @Override
    public void onStart() {
        super.onStart();

        // Visibility is read from preferences on every start, so section toggles made through the
        // menu (which are not saved) are undone when the fragment starts again. one_array,
        // six_array, china and chart default to shown; three_array, five_array and data_list
        // default to hidden.
        if (PreferenceUtils.getBoolean("one_array", true)) {
            root.findViewById(R.id.linearLayoutOne).setVisibility(View.VISIBLE);
        } else {
            root.findViewById(R.id.linearLayoutOne).setVisibility(View.GONE);
        }
        if (PreferenceUtils.getBoolean("six_array", true)) {
            root.findViewById(R.id.horizontalScrollViewSixArrayPB).setVisibility(View.VISIBLE);
        } else {
            root.findViewById(R.id.horizontalScrollViewSixArrayPB).setVisibility(View.GONE);
        }
        if (PreferenceUtils.getBoolean("china", true)) {
            root.findViewById(R.id.linearLayoutChina).setVisibility(View.VISIBLE);
        } else {
            root.findViewById(R.id.linearLayoutChina).setVisibility(View.GONE);
        }
        if (PreferenceUtils.getBoolean("three_array", false)) {
            root.findViewById(R.id.horizontalScrollViewThreeArrayPB).setVisibility(View.VISIBLE);
        } else {
            root.findViewById(R.id.horizontalScrollViewThreeArrayPB).setVisibility(View.GONE);
        }
        if (PreferenceUtils.getBoolean("five_array", false)) {
            root.findViewById(R.id.horizontalScrollViewFiveArrayPB).setVisibility(View.VISIBLE);
        } else {
            root.findViewById(R.id.horizontalScrollViewFiveArrayPB).setVisibility(View.GONE);
        }
        if (PreferenceUtils.getBoolean("data_list", false)) {
            recyclerViewMoney.setVisibility(View.VISIBLE);
        } else {
            recyclerViewMoney.setVisibility(View.GONE);
        }
        if (PreferenceUtils.getBoolean("chart", true)) {
            root.findViewById(R.id.webViewChartPredictPB).setVisibility(View.VISIBLE);
        } else {
            root.findViewById(R.id.webViewChartPredictPB).setVisibility(View.GONE);
        }

        // Loaded on every start because calculateButton, the radio labels and the stake handlers
        // all index this array.
        bettingValue = getResources().getStringArray(R.array.betting_value);
        rbBet1.setText(bettingValue[0]);
        rbBet2.setText(bettingValue[1]);
        rbBet3.setText(bettingValue[2]);
        rbBet4.setText(bettingValue[3]);
        rbBet5.setText(bettingValue[4]);
        rbBet6.setText(bettingValue[5]);
        rbBet7.setText(bettingValue[6]);

        // Redraws the bet buttons with the current amounts, then makes the third label the active
        // stake, matching the rbBet3 check that initialize sets later.
        calculateButton();
        convertMoney(bettingValue[2]);

        // A sequence of 0 is passed when there is no game yet; otherwise the game's own sequence
        // and the table game id go to the controller before onResume triggers refresh.
        long repeat_game_seq = 0;
        if (this.repeatGame != null) {
            repeat_game_seq = this.repeatGame.getRepeatGameSeq();
        }
        repeatController.initialize(repeat_game_seq, selectedTableGameId);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The base activity's title is shown and its location and table spinners are hidden while
        // this screen is in front.
        textViewActivityTitle.setVisibility(View.VISIBLE);
        spinnerLocation.setVisibility(View.GONE);
        spinnerTable.setVisibility(View.GONE);
        spinnerTableGame.setVisibility(View.GONE);

        DrawerLayout drawer = requireActivity().findViewById(R.id.drawer_layout);
        // Locks the navigation drawer closed while this screen is in front.
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        // Runs on every resume, so coming back to the screen redraws everything from controller
        // state and may auto-save rows again.
        initialize();
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    // 초기화
    public void initialize() {
        reset();

        // Checking rbBet3 only marks the radio button; the matching stake comes from the
        // convertMoney call in onStart.
        rbBet3.setChecked(true);
        refresh();


        // With 0 or 1 rows, exactly two saves are made, so 0 rows become 2 and 1 row becomes 3 if
        // the controller stores each one. Because reset has just cleared the amounts, each saved
        // row has all amounts 0 and an empty value.
        if (repeatController.getRepeatNumberList().size() < 2) {
            onClickSave(null);
            onClickSave(null);
        }
    }

    /**
     * Rebuilds every label and board from controller data. It expects reset to have run first,
     * since labels it does not overwrite keep the zeros or blanks reset left.
     */
    private void refresh() {
        String date = null;
        // With a game, the labels show its start time and three rows: rounds played, rounds won
        // and money per option, plus the total. Without one, the current time is shown and the
        // count rows keep the zeros from reset.
        if (this.repeatGame != null) {
            date = DateUtils.convertFormat(this.repeatGame.getPlayTime(), "- HH:mm:ss");

            // 카운트 1
            textViewCountPlayer1.setText(Long.toString(this.repeatGame.getCountPlayPlayer()));
            textViewCountBanker1.setText(Long.toString(this.repeatGame.getCountPlayBanker()));
            textViewCountTie1.setText(Long.toString(this.repeatGame.getCountPlayTie()));
            textViewCountPPair1.setText(Long.toString(this.repeatGame.getCountPlayPPair()));
            textViewCountBPair1.setText(Long.toString(this.repeatGame.getCountPlayBPair()));

            // 카운트 2
            textViewCountPlayer2.setText(Long.toString(this.repeatGame.getCountWinPlayer()));
            textViewCountBanker2.setText(Long.toString(this.repeatGame.getCountWinBanker()));
            textViewCountTie2.setText(Long.toString(this.repeatGame.getCountWinTie()));
            textViewCountPPair2.setText(Long.toString(this.repeatGame.getCountWinPPair()));
            textViewCountBPair2.setText(Long.toString(this.repeatGame.getCountWinBPair()));

            // 카운트 3
            textViewCountPlayer3.setText(NumberUtils.convertComma(this.repeatGame.getMoneyPlayer()));
            textViewCountBanker3.setText(NumberUtils.convertComma(this.repeatGame.getMoneyBanker()));
            textViewCountTie3.setText(NumberUtils.convertComma(this.repeatGame.getMoneyTie()));
            textViewCountPPair3.setText(NumberUtils.convertComma(this.repeatGame.getMoneyPPair()));
            textViewCountBPair3.setText(NumberUtils.convertComma(this.repeatGame.getMoneyBPair()));
            textViewCountTotal.setText(NumberUtils.convertComma(this.repeatGame.getTotalMoney()));

        } else {
            date = DateUtils.getCurrentTime("- HH:mm:ss");
        }
        textViewStartTime.setText(date);

        // The result is used without a null check, so selectedTableGameId must name an existing
        // table game; its localized start time becomes the screen title.
        BaccaratTableGame game = repeatController.obtainTableGameByPk(selectedTableGameId);
        textViewActivityTitle.setText(StaticUtils.convertLocalizedTime(game.getStartTime()));

        // Called with the current game, which is still null during the first refresh of a
        // brand-new session.
        repeatController.calculateTotalCountRepeat(this.repeatGame);

        // Points the data list at the repeat rows so it matches the boards drawn below.
        repeatMoneyRecyclerViewAdapter.setBaccaratMemberList(repeatController.getRepeatNumberList());
        repeatMoneyRecyclerViewAdapter.notifyDataSetChanged();

        // A null summary, for example before any rows exist, shows all five totals as 0.
        BaccaratTableNumber totalCount = repeatController.calculateTotalCountOriginal();
        if (totalCount == null) {
            textViewCountP.setText("0");
            textViewCountB.setText("0");
            textViewCountT.setText("0");
            textViewCountPP.setText("0");
            textViewCountBP.setText("0");
        } else {
            textViewCountP.setText(Integer.toString(totalCount.getPlayerCount()));
            textViewCountB.setText(Integer.toString(totalCount.getBankerCount()));
            textViewCountT.setText(Integer.toString(totalCount.getTieCount()));
            textViewCountPP.setText(Integer.toString(totalCount.getPlayerPairCount()));
            textViewCountBP.setText(Integer.toString(totalCount.getBankerPairCount()));
        }





        // This list feeds both the repeat board and nextChinaValue. nextChinaValue removes "T"
        // entries from these inner lists in place, so it has to run after generateDataView
        // has read them and drawn the tie marks.
        List<List<BaccaratTableNumber>> list = repeatController.generateDatas();
        // Each board replaces the previous content of its container. The scroll to the right end
        // is posted 100 ms later so the new children are measured before fullScroll runs, which
        // keeps the newest results in view.
        LinearLayout oneArry = generateDataView(list);
        linearLayoutOneArrayPB.removeAllViews();
        linearLayoutOneArrayPB.addView(oneArry);
        horizontalScrollViewOneArrayPB.postDelayed(new Runnable() {
            @Override
            public void run() {
                horizontalScrollViewOneArrayPB.fullScroll(View.FOCUS_RIGHT);
            }
        }, 100);

        // The same rows are laid out in columns of six cells, filled top to bottom and then left
        // to right.
        List<BaccaratTableNumber> bsValudBets = repeatController.getNumberListByRepeat();
        LinearLayout sixArry = generateDataViewArray(bsValudBets, 6);
        linearLayoutSixArrayPB.removeAllViews();
        linearLayoutSixArrayPB.addView(sixArry);
        horizontalScrollViewSixArrayPB.postDelayed(new Runnable() {
            @Override
            public void run() {
                horizontalScrollViewSixArrayPB.fullScroll(View.FOCUS_RIGHT);
            }
        }, 100);

        // Three Boolean boards from the controller; the type argument only picks which pair of
        // same and different drawables is drawn.
        List<List<Boolean>> listChina1 = repeatController.generateChina(1);
        LinearLayout china1Bets = generateDataViewChina(listChina1, 1);
        linearLayoutChina1PB.removeAllViews();
        linearLayoutChina1PB.addView(china1Bets);
        horizontalScrollViewChina1PB.postDelayed(new Runnable() {
            @Override
            public void run() {
                horizontalScrollViewChina1PB.fullScroll(View.FOCUS_RIGHT);
            }
        }, 100);

        List<List<Boolean>> listChina2 = repeatController.generateChina(2);
        LinearLayout china2Bets = generateDataViewChina(listChina2, 2);
        linearLayoutChina2PB.removeAllViews();
        linearLayoutChina2PB.addView(china2Bets);
        horizontalScrollViewChina2PB.postDelayed(new Runnable() {
            @Override
            public void run() {
                horizontalScrollViewChina2PB.fullScroll(View.FOCUS_RIGHT);
            }
        }, 100);

        List<List<Boolean>> listChina3 = repeatController.generateChina(3);
        LinearLayout china3Bets = generateDataViewChina(listChina3, 3);
        linearLayoutChina3PB.removeAllViews();
        linearLayoutChina3PB.addView(china3Bets);
        horizontalScrollViewChina3PB.postDelayed(new Runnable() {
            @Override
            public void run() {
                horizontalScrollViewChina3PB.fullScroll(View.FOCUS_RIGHT);
            }
        }, 100);

        // China Next Value
        nextChinaValue(list);
    }

    /**
     * For each hint pair k from 1 to 3, compares the length of the last column, ties removed, with
     * the column k places before it. Equal lengths with a last value of "P" put Banker in the red
     * slot and Player in the blue slot; any other last value swaps them. Unequal lengths give the
     * reverse. Example for k=1: columns [P,P] and [B,B] have equal lengths and the last value is
     * B, so red shows Player and blue shows Banker.
     */
    private void nextChinaValue(List<List<BaccaratTableNumber>> list) {
        // 다음 값 배팅
        if (list.size() < 2) return;
        List<BaccaratTableNumber> prevCol = list.get(list.size() - 2);
        // Iterator.remove is used so entries can be dropped during iteration without
        // ConcurrentModificationException.
        for (Iterator<BaccaratTableNumber> i = prevCol.iterator(); i.hasNext(); ) {
            BaccaratTableNumber tmp = i.next();
            if (tmp.getValue().equals("T")) i.remove();
        }

        List<BaccaratTableNumber> col = list.get(list.size() - 1);
        for (Iterator<BaccaratTableNumber> i = col.iterator(); i.hasNext(); ) {
            BaccaratTableNumber tmp = i.next();
            if (tmp.getValue().equals("T")) i.remove();
        }
        // Requires the last column to keep at least one non-tie entry after filtering; a column of
        // only ties makes get(-1) throw.
        BaccaratTableNumber currBean = col.get(col.size() - 1);
        String currVal = currBean.getValue();

        // Only zero versus nonzero matters; the sign is ignored. A last column of 3 against a
        // previous column of 2 gives 1 and takes the unequal branch.
        int exp = col.size() - prevCol.size();

        if (exp == 0) {
            if (currVal.equals("P")) {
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
            if (currVal.equals("P")) {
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

        if (list.size() < 3) return;
        // Hint 2 compares against the column three from the end.
        List<BaccaratTableNumber> prevCol2 = list.get(list.size() - 3);
        for (Iterator<BaccaratTableNumber> i = prevCol2.iterator(); i.hasNext(); ) {
            BaccaratTableNumber tmp = i.next();
            if (tmp.getValue().equals("T")) i.remove();
        }

        // col2 is the same last column, already stripped of ties above, so only prevCol2 changes
        // the comparison.
        List<BaccaratTableNumber> col2 = list.get(list.size() - 1);
        for (Iterator<BaccaratTableNumber> i = col2.iterator(); i.hasNext(); ) {
            BaccaratTableNumber tmp = i.next();
            if (tmp.getValue().equals("T")) i.remove();
        }
        BaccaratTableNumber currBean2 = col2.get(col2.size() - 1);
        String currVal2 = currBean2.getValue();

        // For example, a last column of 2 against a third-from-last column of 2 gives 0, so a last
        // value of "P" puts Banker in the red slot.
        int exp2 = col2.size() - prevCol2.size();

        if (exp2 == 0) {
            if (currVal2.equals("P")) {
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
            if (currVal2.equals("P")) {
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

        if (list.size() < 4) return;
        // Hint 3 compares against the column four from the end; the steps are otherwise the same
        // as for hints 1 and 2.
        List<BaccaratTableNumber> prevCol3 = list.get(list.size() - 4);
        for (Iterator<BaccaratTableNumber> i = prevCol3.iterator(); i.hasNext(); ) {
            BaccaratTableNumber tmp = i.next();
            if (tmp.getValue().equals("T")) i.remove();
        }

        List<BaccaratTableNumber> col3 = list.get(list.size() - 1);
        for (Iterator<BaccaratTableNumber> i = col3.iterator(); i.hasNext(); ) {
            BaccaratTableNumber tmp = i.next();
            if (tmp.getValue().equals("T")) i.remove();
        }
        BaccaratTableNumber currBean3 = col3.get(col3.size() - 1);
        String currVal3 = currBean3.getValue();

        // Same rule: zero means the last column is as long as the one four places back.
        int exp3 = col3.size() - prevCol3.size();

        if (exp3 == 0) {
            if (currVal3.equals("P")) {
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
            if (currVal3.equals("P")) {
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
     * 메뉴중 Repeat 에 동반되는 Array 를 그리기 위해서 LinearLayout 를 생성.
     *
     * @param column 한 열에 들어가는 값의 갯수
     */
    private LinearLayout generateDataViewArray(List<BaccaratTableNumber> list, int column) {
        // Starts a new vertical child every column entries and adds the finished child when the
        // next one begins. With 13 entries and column 6, children start at 0, 6 and 12, giving
        // columns of 6, 6 and 1; the last child is added after the loop. An empty list returns a
        // parent with no children.
        LinearLayout linearLayout = new LinearLayout(getContext());
        LinearLayout.LayoutParams layoutParamsParent = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        linearLayout.setLayoutParams(layoutParamsParent);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);

        LinearLayout childLinearLayout = null;
        for (int i = 0; i < list.size(); i++) {
            BaccaratTableNumber row = list.get(i);

            if (i % column == 0) {
                if (i > 0) {
                    linearLayout.addView(childLinearLayout);
                }
                childLinearLayout = new LinearLayout(getContext());
                childLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                childLinearLayout.setOrientation(LinearLayout.VERTICAL);
            }

            String valueStr = row.getValue();
            String pPair = row.getPpair();
            String bPair = row.getBpair();

            ImageView valImg = new ImageView(getContext());
            // 18dp is converted to pixels for the current screen density, giving square cells.
            valImg.setLayoutParams(new ViewGroup.LayoutParams((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    18, getContext().getResources().getDisplayMetrics())
                    , (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    18, getContext().getResources().getDisplayMetrics())));

            // Rows flagged by isSameRepeat get the colorZero background behind their image.
            if (row.isSameRepeat()) {
                valImg.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorZero));
            }

            // Both pair flags "Y" pick the pair image, only the player pair picks ppair, only the
            // banker pair picks bpair, and neither picks basic. Null flags count as not "Y".
            if (valueStr.equals("P")) {
                if (pPair != null && pPair.equals("Y") && bPair != null && bPair.equals("Y")) {
                    valImg.setImageResource(player_pair);
                } else if (pPair != null && pPair.equals("Y")) {
                    valImg.setImageResource(player_ppair);
                } else if (bPair != null && bPair.equals("Y")) {
                    valImg.setImageResource(player_bpair);
                } else {
                    valImg.setImageResource(player_basic);
                }
            } else if (valueStr.equals("B")) {
                // A banker row with banker6 set to "Y" uses the banker6 image family; the pair
                // rules stay the same.
                String banker6Str = row.getBanker6();

                if (banker6Str != null && banker6Str.equals("Y")) {
                    if (pPair != null && pPair.equals("Y") && bPair != null && bPair.equals("Y")) {
                        valImg.setImageResource(banker6_pair);
                    } else if (pPair != null && pPair.equals("Y")) {
                        valImg.setImageResource(banker6_ppair);
                    } else if (bPair != null && bPair.equals("Y")) {
                        valImg.setImageResource(banker6_bpair);
                    } else {
                        valImg.setImageResource(banker6_basic);
                    }
                } else {
                    if (pPair != null && pPair.equals("Y") && bPair != null && bPair.equals("Y")) {
                        valImg.setImageResource(banker_pair);
                    } else if (pPair != null && pPair.equals("Y")) {
                        valImg.setImageResource(banker_ppair);
                    } else if (bPair != null && bPair.equals("Y")) {
                        valImg.setImageResource(banker_bpair);
                    } else {
                        valImg.setImageResource(banker_basic);
                    }
                }
            } else {
                // Any value other than "P" or "B", including "T" and the empty value of an
                // all-zero save, is drawn with a tie image.
                if (pPair != null && pPair.equals("Y") && bPair != null && bPair.equals("Y")) {
                    valImg.setImageResource(tie_pair);
                } else if (pPair != null && pPair.equals("Y")) {
                    valImg.setImageResource(tie_ppair);
                } else if (bPair != null && bPair.equals("Y")) {
                    valImg.setImageResource(tie_bpair);
                } else {
                    valImg.setImageResource(tie_basic);
                }
            }
            childLinearLayout.addView(valImg);
        }
        if (childLinearLayout != null) {
            linearLayout.addView(childLinearLayout);
        }
        return linearLayout;
    }


    /**
     * Uses the same grid placement as generateDataView at 16dp. True draws the same image
     * and false the diff image. A type outside 1 to 3 leaves both image ids at 0.
     */
    private LinearLayout generateDataViewChina(List<List<Boolean>> list, int type) {
        // Only a single empty column counts as no data. An empty outer list also ends with an
        // empty parent, because the placement loop never runs.
        if (list.size() == 1 && list.get(0).size() == 0) {
            // 데이터가 없으면, 빈 LinearLayout 을 반환
            LinearLayout tmp = new LinearLayout(getContext());
            LinearLayout.LayoutParams layoutParamsParent = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            tmp.setLayoutParams(layoutParamsParent);
            tmp.setOrientation(LinearLayout.HORIZONTAL);
            return tmp;
        }

        int same = 0;
        int diff = 0;
        if (type == 1) {
            same = R.drawable.same_pic1;
            diff = R.drawable.diff_pic1;
        } else if (type == 2) {
            same = R.drawable.same_pic2;
            diff = R.drawable.diff_pic2;
        } else if (type == 3) {
            same = R.drawable.same_pic3;
            diff = R.drawable.diff_pic3;
        }

        // 데이터를 가지고 각각의 위치를 정함.
        // x, y 좌표
        List<List<Boolean>> temp = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            List<Boolean> arr = list.get(i);

            if (temp.size() == i) {
                // Arrays.asList gives a fixed-size list, so set works on its six slots but add
                // would throw.
                temp.add(Arrays.asList(null, null, null, null, null, null));
            }

            int x = 0;
            int initY = i;

            for (int j = 0; j < arr.size(); j++) {
                // Checking j < 6 first keeps get(j) inside the six slots.
                if (j < 6 && temp.get(initY).get(j) == null) {
                    temp.get(initY).set(j, arr.get(j));
                    x = j;
                } else {
                    // 위치 재 설정
                    if (j == 0) {
                        // 아래로 내려가기
                        for (int jj = initY; jj < temp.size(); jj++) {
                            if (temp.get(jj).get(0) == null) {
                                initY = jj;
                                break;
                            }
                        }
                    }
                    // Counts how far the entry has moved past the last downward row, which is also
                    // how many columns to the right it lands.
                    int exp = j - x; // 앞의 가로로 얼만큼 값이 있나
                    // A new column is added only when the target is exactly one past the current
                    // end.
                    if (temp.size() == i + exp) {
                        // 체크 리스트 추가
                        temp.add(Arrays.asList(null, null, null, null, null, null));
                    }
                    // y 아랫쪽에넣기
                    for (int jj = 5; jj >= 0; jj--) {
                        if (temp.get(initY + exp).get(jj) == null) {
                            temp.get(initY + exp).set(jj, arr.get(j));
                            break;
                        }
                    }
                }
            }
        }

        // temp 를 기반으로 LinearLayout 생성
        LinearLayout parent = new LinearLayout(getContext());
        LinearLayout.LayoutParams layoutParamsParent = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        parent.setLayoutParams(layoutParamsParent);
        parent.setOrientation(LinearLayout.HORIZONTAL);

        // Every column renders six cells, and empty slots become blank 16dp views so the marks
        // stay aligned in rows.
        for (List<Boolean> col : temp) {
            if (col == null) continue;

            LinearLayout child = new LinearLayout(getContext());
            child.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            child.setOrientation(LinearLayout.VERTICAL);

            for (Boolean row : col) {
                if (row == null) {
                    // 아무것도 없는 컬럼
                    View dummy = new View(getContext());
                    int emptyWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                            16, getContext().getResources().getDisplayMetrics());
                    int emptyHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                            16, getContext().getResources().getDisplayMetrics());
                    dummy.setLayoutParams(new ViewGroup.LayoutParams(emptyWidth, emptyHeight));
                    child.addView(dummy);
                    continue;
                }

                ImageView valImg = new ImageView(getContext());
                int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        16, getContext().getResources().getDisplayMetrics());
                int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        16, getContext().getResources().getDisplayMetrics());
                valImg.setLayoutParams(new ViewGroup.LayoutParams(width, height));

                // true draws the same image and false the diff image, using the ids chosen from
                // type above.
                if (row) {
                    valImg.setImageResource(same);
                } else {
                    valImg.setImageResource(diff);
                }
                child.addView(valImg);
            }

            parent.addView(child);
        }

        return parent;
    }

    private LinearLayout generateDataViewChina2(List<List<Boolean>> list, int type) {
        int same = 0;
        int diff = 0;
        if (type == 1) {
            same = R.drawable.same_pic1;
            diff = R.drawable.diff_pic1;
        } else if (type == 2) {
            same = R.drawable.same_pic2;
            diff = R.drawable.diff_pic2;
        } else if (type == 3) {
            same = R.drawable.same_pic3;
            diff = R.drawable.diff_pic3;
        }

        LinearLayout parent = new LinearLayout(getContext());
        LinearLayout.LayoutParams layoutParamsParent = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        parent.setLayoutParams(layoutParamsParent);
        parent.setOrientation(LinearLayout.HORIZONTAL);

        for (List<Boolean> row : list) {
            LinearLayout child = new LinearLayout(getContext());
            child.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            child.setOrientation(LinearLayout.VERTICAL);

            for (Boolean col : row) {
                ImageView valImg = new ImageView(getContext());

                int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        16, getContext().getResources().getDisplayMetrics());
                int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        16, getContext().getResources().getDisplayMetrics());

                valImg.setLayoutParams(new ViewGroup.LayoutParams(width, height));

                if (col) {
                    valImg.setImageResource(same);
                } else {
                    valImg.setImageResource(diff);
                }
                child.addView(valImg);
            }

            parent.addView(child);
        }

        return parent;
    }


    /**
     * Clears the pending bet and puts every count label back to 0 and every hint back to blank. It
     * leaves the previous-bet fields alone, so onClickBettingPrev still works after a save.
     */
    private void reset() {
        ppair = 0;
        player = 0;
        tie = 0;
        banker = 0;
        bpair = 0;

        // China Next
        textViewChina1NextRedPB.setText("");
        textViewChina1NextBluePB.setText("");
        textViewChina2NextRedPB.setText("");
        textViewChina2NextBluePB.setText("");
        textViewChina3NextRedPB.setText("");
        textViewChina3NextBluePB.setText("");

        // 카운트 1
        textViewCountPlayer1.setText("0");
        textViewCountBanker1.setText("0");
        textViewCountTie1.setText("0");
        textViewCountPPair1.setText("0");
        textViewCountBPair1.setText("0");

        // 카운트 2
        textViewCountPlayer2.setText("0");
        textViewCountBanker2.setText("0");
        textViewCountTie2.setText("0");
        textViewCountPPair2.setText("0");
        textViewCountBPair2.setText("0");

        // 카운트 3
        textViewCountPlayer3.setText("0");
        textViewCountBanker3.setText("0");
        textViewCountTie3.setText("0");
        textViewCountPPair3.setText("0");
        textViewCountBPair3.setText("0");
        textViewCountTotal.setText("0");

        calculateButton();
    }

    /**
     * Saves the pending bet as one row. The value is "P" when player is positive, "B" when banker
     * is positive, and empty otherwise, so a bet only on tie or pairs is saved with an empty
     * value. For example, player 20000 gives "P".
     */
    public void onClickSave(View v) {

        String value = "";
        if (player > 0) {
            value = "P";
        } else if (banker > 0) {
            value = "B";
        }

        BaccaratTableNumber row = new BaccaratTableNumber();
        row.setMemberSeq(Long.valueOf(1));
        row.setValue(value);
        row.setPlayerPair(ppair);
        row.setPlayer(player);
        row.setTie(tie);
        row.setBanker(banker);
        row.setBankerPair(bpair);

        // The first save of a session creates the game with the current time and the selected
        // table game; later saves stamp the row with the existing game's sequence.
        if (this.repeatGame == null) {
            this.repeatGame = new RepeatGame();
            this.repeatGame.setPlayTime(DateUtils.getCurrentTime());
            this.repeatGame.setTableGameSeq(selectedTableGameId);
        } else {
            row.setTableGameSeq(this.repeatGame.getRepeatGameSeq());
        }

        RepeatGame result = repeatController.addRepeatNumber(row, this.repeatGame);
        // A result code of -2 shows the game-finished toast, but the returned game is still kept
        // below.
        if (result.getResultCode() == -2) {
            // 게임 종료 알림
            Toast.makeText(getContext(), getString(R.string.repeat_game_finished), Toast.LENGTH_SHORT).show();
        }
        this.repeatGame = result;

        // 이전 배팅값 저장
        ppariPrev = ppair;
        playerPrev = player;
        tiePrev = tie;
        bankerPrev = banker;
        bpairPrev = bpair;

        // reset runs first so refresh can overwrite the cleared labels from the updated game.
        reset();
        refresh();
    }

    /**
     * Asks for confirmation; only the positive button deletes, and the negative button just closes
     * the dialog.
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
                });
        builder.setNegativeButton(android.R.string.no, null);
        AlertDialog alert = builder.create();
        alert.show();
    }

    public void deleteValue() {
        // A result code of 0 or less shows a failure alert and returns early, leaving the game and
        // the screen unchanged.
        RepeatGame result = repeatController.removeRow(this.repeatGame);
        if (result.getResultCode() <= 0) {
            showAlert(getString(R.string.message_failure_delete));
            return;
        }

        this.repeatGame = result;

        reset();
        refresh();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Group dividers separate the menu groups in the inflated options menu.
        inflater.inflate(R.menu.repeat_add, menu);
        MenuCompat.setGroupDividerEnabled(menu, true);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Delete consumes the event; the section toggles below fall through to the superclass
        // after flipping their view.
        if (id == R.id.menu_delete_row) {
            onClickDeleteValue(null);
            return true;
        }

        // Each toggle flips only between GONE and VISIBLE; a view in any other state is left
        // alone. Nothing is written to preferences, so onStart restores the saved choice later.
        if (id == R.id.menu_repeat_result) {
            View ll = root.findViewById(R.id.linearLayoutRepeatResult);
            if (ll.getVisibility() == View.GONE) {
                ll.setVisibility(View.VISIBLE);
            } else if (ll.getVisibility() == View.VISIBLE) {
                ll.setVisibility(View.GONE);
            }
        } else if (id == R.id.menu_1) {
            View ll = root.findViewById(R.id.linearLayoutOne);
            if (ll.getVisibility() == View.GONE) {
                ll.setVisibility(View.VISIBLE);
            } else if (ll.getVisibility() == View.VISIBLE) {
                ll.setVisibility(View.GONE);
            }
        } else if (id == R.id.menu_6) {
            View ll = root.findViewById(R.id.horizontalScrollViewSixArrayPB);
            if (ll.getVisibility() == View.GONE) {
                ll.setVisibility(View.VISIBLE);
            } else if (ll.getVisibility() == View.VISIBLE) {
                ll.setVisibility(View.GONE);
            }
        } else if (id == R.id.menu_china) {
            View ll = root.findViewById(R.id.linearLayoutChina);
            if (ll.getVisibility() == View.GONE) {
                ll.setVisibility(View.VISIBLE);
            } else if (ll.getVisibility() == View.VISIBLE) {
                ll.setVisibility(View.GONE);
            }
        } else if (id == R.id.menu_3) {
            View ll = root.findViewById(R.id.horizontalScrollViewThreeArrayPB);
            if (ll.getVisibility() == View.GONE) {
                ll.setVisibility(View.VISIBLE);
            } else if (ll.getVisibility() == View.VISIBLE) {
                ll.setVisibility(View.GONE);
            }
        } else if (id == R.id.menu_5) {
            View ll = root.findViewById(R.id.horizontalScrollViewFiveArrayPB);
            if (ll.getVisibility() == View.GONE) {
                ll.setVisibility(View.VISIBLE);
            } else if (ll.getVisibility() == View.VISIBLE) {
                ll.setVisibility(View.GONE);
            }
        } else if (id == R.id.menu_list) {
            // The list can be shown only while the include_betting panel is visible; with that
            // panel hidden, choosing the item keeps the list GONE.
            View predictView = root.findViewById(R.id.include_betting);
            View ll = root.findViewById(R.id.recyclerViewMoney);
            if (ll.getVisibility() == View.GONE) {
                if (predictView.getVisibility() == View.GONE) {
                    ll.setVisibility(View.GONE);
                } else {
                    ll.setVisibility(View.VISIBLE);
                }
            } else {
                ll.setVisibility(View.GONE);
            }
        } else if (id == R.id.menu_chart) {
            View ll = root.findViewById(R.id.webViewChartPredictPB);
            if (ll.getVisibility() == View.GONE) {
                ll.setVisibility(View.VISIBLE);
            } else if (ll.getVisibility() == View.VISIBLE) {
                ll.setVisibility(View.GONE);
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Each label is a coloured title plus the comma-formatted amount, parsed as HTML. Palette 2
     * swaps the player and banker colours; tie is always black.
     */
    private void calculateButton() {
        String colr1 = "blue";
        String colr2 = "red";
        if (this.color == 2) {
            colr1 = "red";
            colr2 = "blue";
        }

        String ppairStr = "<font color='" + colr1 + "' size='14'>" + getString(R.string.title_player_pair) + "</font>"
                + "<br><center>" + NumberUtils.convertComma(Long.toString(ppair)) + "</center>";
        buttonPPair.setText(Html.fromHtml(ppairStr, Html.FROM_HTML_MODE_COMPACT));
        String playerStr = "<font color='" + colr1 + "' size='14'>" + getString(R.string.title_player) + "</font>"
                + "<br><center>" + NumberUtils.convertComma(Long.toString(player)) + "</center>";
        buttonPlayer.setText(Html.fromHtml(playerStr, Html.FROM_HTML_MODE_COMPACT));
        String tieStr = "<font color='black' size='14'>" + getString(R.string.title_tie) + "</font>"
                + "<br><center>" + NumberUtils.convertComma(Long.toString(tie)) + "</center>";
        buttonTie.setText(Html.fromHtml(tieStr, Html.FROM_HTML_MODE_COMPACT));
        String bankerStr = "<font color='" + colr2 + "' size='14'>" + getString(R.string.title_banker) + "</font>"
                + "<br><center>" + NumberUtils.convertComma(Long.toString(banker)) + "</center>";
        buttonBanker.setText(Html.fromHtml(bankerStr, Html.FROM_HTML_MODE_LEGACY));
        String bpairStr = "<font color='" + colr2 + "' size='16'>" + getString(R.string.title_banker_pair) + "</font>"
                + "<br><center>" + NumberUtils.convertComma(Long.toString(bpair)) + "</center>";
        buttonBPair.setText(Html.fromHtml(bpairStr, Html.FROM_HTML_MODE_LEGACY));
    }

    /**
     * Pair and tie bets add to what is there already, independently of the player or banker side.
     */
    public void onClickPPair(View v) {
        ppair = ppair + selectedBettingMoney;
        calculateButton();
    }

    /**
     * Choosing player cancels any banker amount. With a stake of 10000 and banker at 20000, this
     * leaves banker 0 and player 10000.
     */
    public void onClickPlayer(View v) {
        banker = 0;
        player = player + selectedBettingMoney;
        calculateButton();
    }

    public void onClickTie(View v) {
        tie = tie + selectedBettingMoney;
        calculateButton();
    }

    /**
     * Mirrors onClickPlayer: the player amount is cleared before the stake is added to banker.
     */
    public void onClickBanker(View v) {
        player = 0;
        banker = banker + selectedBettingMoney;
        calculateButton();
    }

    public void onClickBPair(View v) {
        bpair = bpair + selectedBettingMoney;
        calculateButton();
    }

    /**
     * Removes commas, then replaces K with 000, or else M with 000000, and parses an int. "1,000"
     * gives 1000, "5K" gives 5000 and "1M" gives 1000000. Only one suffix is expanded; leftover
     * text or a value above Integer.MAX_VALUE throws NumberFormatException.
     */
    private void convertMoney(String money) {
        String temp = money.replace(",", "");
        if (temp.contains("K")) {
            temp = temp.replace("K", "000");
        } else if (temp.contains("M")) {
            temp = temp.replace("M", "000000");
        }
        selectedBettingMoney = Integer.parseInt(temp);
    }

    /**
     * Handlers 1 to 7 read bettingValue entries 0 to 6, matching rbBet1 to rbBet7.
     */
    public void onClickBettingMoney1(View v) {
        convertMoney(bettingValue[0]);
    }

    public void onClickBettingMoney2(View v) {
        convertMoney(bettingValue[1]);
    }

    public void onClickBettingMoney3(View v) {
        convertMoney(bettingValue[2]);
    }

    public void onClickBettingMoney4(View v) {
        convertMoney(bettingValue[3]);
    }

    public void onClickBettingMoney5(View v) {
        convertMoney(bettingValue[4]);
    }

    public void onClickBettingMoney6(View v) {
        convertMoney(bettingValue[5]);
    }

    public void onClickBettingMoney7(View v) {
        convertMoney(bettingValue[6]);
    }

    /**
     * Clears only the pending amounts; the previous-bet copy stays for onClickBettingPrev.
     */
    public void onClickBettingCancel(View v) {
        ppair = 0;
        player = 0;
        tie = 0;
        banker = 0;
        bpair = 0;
        calculateButton();
    }

    /**
     * Restores the last saved amounts. After the automatic saves in initialize these are all zero
     * until the user saves a real bet.
     */
    public void onClickBettingPrev(View v) {
        ppair = ppariPrev;
        player = playerPrev;
        tie = tiePrev;
        banker = bankerPrev;
        bpair = bpairPrev;
        calculateButton();
    }

    /**
     * Doubles all five amounts, so 10000 becomes 20000 and then 40000. Repeated doubling past
     * Long.MAX_VALUE wraps to a negative number, which onClickSave no longer counts as a player or
     * banker bet because it tests for a value above 0.
     */
    public void onClickBetting2X(View v) {
        ppair = ppair * 2;
        player = player * 2;
        tie = tie * 2;
        banker = banker * 2;
        bpair = bpair * 2;
        calculateButton();
    }
}
