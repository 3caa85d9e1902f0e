/*
 * The fragment is built in onCreateView, which wires the delete callback and creates the list
 * adapter and empty-text view. It is then filled in onStart, which must run after the base
 * onStart, because that is where the toolbar spinners are found. onStart reloads the table's games
 * into the game spinner. The selection sets selectedTableGame, the one piece of state that
 * loadRepeatGames, the spinner listener and onClickNewStart all share. Each reload reads the
 * chosen game's repeat games from the database adapter and pushes them into the list adapter.
 */
package com.galnerex.casino.baccarat.ui.repeat;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.navigation.Navigation;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galnerex.casino.OnClickFragments;
import com.galnerex.casino.baccarat.BaccaratController;
import com.galnerex.casino.baccarat.BaccaratDBAdapter;
import com.galnerex.casino.baccarat.R;
import com.galnerex.casino.baccarat.ui.BaccaratCommonFragment;
import com.galnerex.casino.pojo.BaccaratTableGame;
import com.galnerex.casino.pojo.RepeatGame;
import com.galnerex.casino.util.StaticUtils;

import java.util.List;

/**
 * The repeat games of a table: the toolbar's game spinner lists the table's games, newest first,
 * and the list below shows the chosen game's repeat games. A tap opens one, a long press deletes
 * one after a confirm, and "new start" replays the chosen game with new bets.
 */
public class RepeatListFragment extends BaccaratCommonFragment {

    /**
     * Read from the fragment arguments. It picks which table's games fill the spinner.
     */
    private long selectedTableId;
    /**
     * The colour scheme from the arguments, passed both to the list adapter and to the repeat
     * screen.
     */
    private int color;
    /**
     * Kept in the same order as the spinner labels, so a spinner position indexes straight into
     * this list.
     */
    private List<BaccaratTableGame> tableGameList;
    /**
     * This is null when the table has no games. loadRepeatGames and onClickNewStart both check for
     * that.
     */
    private BaccaratTableGame selectedTableGame;

    private final BaccaratDBAdapter baccaratDBAdapter = BaccaratDBAdapter.getInstance();
    private RepeatListRecyclerViewAdapter repeatListRecyclerViewAdapter;
    private TextView textViewRepeatEmpty;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Bundle.getLong and getInt return 0 when the key is absent.
        selectedTableId = getArguments().getLong("selectedTableId");
        color = getArguments().getInt("color");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View root = inflater.inflate(R.layout.fragment_repeat_list, container, false);
        // Registering the root lets the activity's android:onClick handlers, such as
        // onClickNewStart, reach this fragment.
        OnClickFragments.registerTagFragment(root, this);

        textViewRepeatEmpty = root.findViewById(R.id.textViewRepeatEmpty);
        // The adapter starts with no list. loadRepeatGames in onStart fills it.
        repeatListRecyclerViewAdapter = new RepeatListRecyclerViewAdapter(null);
        repeatListRecyclerViewAdapter.setOnItemLongClickListener(new RepeatListRecyclerViewAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(View v, final long repeatGameSeq) {
                // On confirm, the game's numbers are deleted first, then the repeat game itself,
                // and the list is reloaded. The cancel action does nothing.
                StaticUtils.showConfirm(getString(R.string.message_delete), new Runnable() {
                    public void run() {
                        baccaratDBAdapter.deleteRepeatNumbersByGame(repeatGameSeq);
                        baccaratDBAdapter.deleteRepeatGame(repeatGameSeq);
                        loadRepeatGames();
                    }
                }, new Runnable() {
                    public void run() {
                    }
                }, getContext());
                return true;
            }
        });

        RecyclerView recyclerView = root.findViewById(R.id.recyclerViewRepeatList);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(repeatListRecyclerViewAdapter);
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The games are queried again on every start, so changes made on other screens show when
        // the user returns.
        tableGameList = new BaccaratController().searchTableGameByTable(selectedTableId);
        String[] spinnerList = new String[tableGameList.size()];
        for (int i = 0; i < tableGameList.size(); i++) {
            // Labels are the localized start times, one per game, at the same index as in
            // tableGameList.
            spinnerList[i] = StaticUtils.convertLocalizedTime(tableGameList.get(i).getStartTime());
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), R.layout.simple_spinner_item, spinnerList);
        adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        spinnerTableGame.setAdapter(adapter);
        spinnerTableGame.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position maps directly into tableGameList, because the labels were built
                // from it in order.
                selectedTableGame = tableGameList.get(position);
                loadRepeatGames();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // A negative position, meaning nothing is selected yet, falls back to the first game. With
        // three games and position -1, index 0 is chosen. With no games the selection is null.
        selectedTableGame = tableGameList.isEmpty() ? null : tableGameList.get(spinnerTableGame.getSelectedItemPosition() < 0 ? 0 : spinnerTableGame.getSelectedItemPosition());
        // The list is loaded at once rather than waiting for the spinner callback.
        loadRepeatGames();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the game spinner is shown on this screen. The views were found in the base onStart,
        // which runs before onResume.
        textViewActivityTitle.setVisibility(View.GONE);
        spinnerLocation.setVisibility(View.GONE);
        spinnerTable.setVisibility(View.GONE);
        spinnerTableGame.setVisibility(View.VISIBLE);
    }

    /**
     * With no selected game, a null list is passed. The empty message shows for a null list and
     * for an empty one alike.
     */
    private void loadRepeatGames() {
        List<RepeatGame> repeatGames = selectedTableGame == null ? null
                : baccaratDBAdapter.searchRepeatGame(selectedTableGame.getTableGameSeq());
        repeatListRecyclerViewAdapter.setRepeatList(repeatGames, color);
        repeatListRecyclerViewAdapter.notifyDataSetChanged();
        textViewRepeatEmpty.setVisibility(repeatGames == null || repeatGames.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Starts a new repeat game of the chosen table game.
     */
    public void onClickNewStart(View view) {
        // The alert is shown when the table has no games to repeat.
        if (selectedTableGame == null) {
            showAlert(getString(R.string.message_baccarat_not_selected));
            return;
        }
        Bundle bundle = new Bundle();
        // The repeat screen receives a zero repeat game id, along with the chosen table game id
        // and the colour.
        bundle.putLong("repeat_game_id", 0);
        bundle.putLong("table_game_id", selectedTableGame.getTableGameSeq());
        bundle.putInt("color", color);
        Navigation.findNavController(requireView()).navigate(R.id.nav_repeat, bundle);
    }
}
