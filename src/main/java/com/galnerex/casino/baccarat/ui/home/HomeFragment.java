/*
 * Builds the casino list screen around a location spinner whose positions index the parallel
 * location_key and location_value string arrays. onCreateView loads the keys. onStart builds the
 * id-to-name map and wires the spinner and a list adapter that starts empty. onResume restores the
 * saved position and loads that location's casinos. Every reload, whether from the spinner, the
 * add dialog or a returning activity, turns the chosen position into a long id through
 * locationKeys and asks the database for matching casinos. The screen also hosts three tutorial
 * web views, an add-casino menu action and an exit that needs a double press of back.
 */
package com.galnerex.casino.baccarat.ui.home;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galnerex.android.PreferenceUtils;
import com.galnerex.casino.OnClickFragments;
import com.galnerex.casino.baccarat.BaccaratDBAdapter;
import com.galnerex.casino.baccarat.MainActivity;
import com.galnerex.casino.baccarat.R;
import com.galnerex.casino.baccarat.ui.BaccaratCommonFragment;
import com.galnerex.casino.pojo.Casino;
import com.galnerex.util.DateUtils;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Home screen: lists the casinos of the location picked in spinnerLocation. The picked position is
 * kept in the "selected_location_position" preference so the add dialog and later visits reuse it.
 */
public class HomeFragment extends BaccaratCommonFragment {

    private RecyclerView recyclerViewCasino;
    private LinearLayoutManager linearLayoutManagerCasino;
    private HomeRecyclerViewAdapter homeRecyclerViewAdapter;
    /**
     * Intro panel shown instead of recyclerViewCasino when the chosen location has no casinos;
     * wherever this class sets the visibility of one, it sets the other as well.
     */
    protected View linearLayoutIntro;

    /**
     * Numeric ids read from location_key; index i pairs with entry i of location_value and with
     * spinner position i, so the two arrays must stay in the same order.
     */
    private String[] locationKeys;

    private ArrayAdapter<String> spinnerArrayValue = null;
    /**
     * Maps a location id to its display name; filled in onStart and shared with the list adapter
     * and the add dialog, which both look names up by id.
     */
    private Map<Long, String> mapLocation;

    private BaccaratDBAdapter baccaratDBAdapter = BaccaratDBAdapter.getInstance();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets onCreateOptionsMenu add the main menu that holds the add action.
        setHasOptionsMenu(true);
        // Tied to this fragment's lifecycle, the callback intercepts back presses only while the
        // fragment is at least started, and it is removed when the fragment is destroyed.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);
        View root = inflater.inflate(R.layout.fragment_home, container, false);

        OnClickFragments.registerTagFragment(root, this);

        // Loaded with the view so the array is ready before onStart builds mapLocation from it.
        locationKeys = getResources().getStringArray(R.array.location_key);
        linearLayoutIntro = root.findViewById(R.id.linearLayoutIntro);

        ImageView imageView = root.findViewById(R.id.imageViewHomepage);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_VIEW hands the address to whichever installed app handles web links; with
                // none installed, startActivity throws ActivityNotFoundException.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.tablesim.example"));
                startActivity(browserIntent);
            }
        });

        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerViewCasino = view.findViewById(R.id.recyclerViewCasino);

        WebView webView1 = view.findViewById(R.id.webViewTutorial1);
        // JavaScript is enabled for the markup returned by getYoutubeHtml; overview mode with a
        // wide viewport scales the page to the view's width.
        webView1.getSettings().setJavaScriptEnabled(true);
        webView1.getSettings().setLoadWithOverviewMode(true);
        webView1.getSettings().setUseWideViewPort(true);
        // A plain WebViewClient keeps link navigation inside the WebView instead of handing it to
        // another app.
        webView1.setWebViewClient(new WebViewClient());
        webView1.loadData(getYoutubeHtml("1kpYlMsen7o"), "text/html", "utf-8");

        WebView webView2 = view.findViewById(R.id.webViewTutorial2);
        // Set up like webView1 with its own id, and also forced visible here, as webView3 is.
        webView2.setVisibility(View.VISIBLE);
        webView2.getSettings().setJavaScriptEnabled(true);
        webView2.getSettings().setLoadWithOverviewMode(true);
        webView2.getSettings().setUseWideViewPort(true);
        webView2.setWebViewClient(new WebViewClient());
        webView2.loadData(getYoutubeHtml("jbZGqHZz9s4"), "text/html", "utf-8");

        WebView webView3 = view.findViewById(R.id.webViewTutorial3);
        webView3.setVisibility(View.VISIBLE);
        webView3.getSettings().setJavaScriptEnabled(true);
        webView3.getSettings().setLoadWithOverviewMode(true);
        webView3.getSettings().setUseWideViewPort(true);
        webView3.setWebViewClient(new WebViewClient());
        webView3.loadData(getYoutubeHtml("eU-0ITFm6Yc"), "text/html", "utf-8");
    }

    @Override
    public void onStart() {
        super.onStart();

        // Display names for the spinner; index i names the location whose id is locationKeys[i].
        String[] values = getResources().getStringArray(R.array.location_value);

        mapLocation = new TreeMap<>();
        // The loop runs over values, so locationKeys needs at least as many entries, and each key
        // must parse as a long or Long.parseLong throws NumberFormatException.
        for (int i = 0; i < values.length; i++) {
            String key = locationKeys[i];
            String value = values[i];

            mapLocation.put(Long.parseLong(key), value);
        }

        spinnerLocation.setOnItemSelectedListener(onItemSelectedListener);

        // The spinner lists names in array order, not in mapLocation's sorted id order, which is
        // why positions are always turned into ids through locationKeys.
        spinnerArrayValue = new ArrayAdapter<String>(getContext(), R.layout.simple_spinner_item, values);
        spinnerArrayValue.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        spinnerLocation.setAdapter(spinnerArrayValue);

        //
        // Recyclerview
        //
        homeRecyclerViewAdapter = new HomeRecyclerViewAdapter(null, mapLocation);

        linearLayoutManagerCasino = new LinearLayoutManager(getContext());
        linearLayoutManagerCasino.setOrientation(RecyclerView.VERTICAL);

        recyclerViewCasino.setLayoutManager(linearLayoutManagerCasino);
        recyclerViewCasino.setItemAnimator(new DefaultItemAnimator());
        // Attached while its list is still null; getItemCount reports zero rows until onResume,
        // the spinner or the add dialog supplies casinos.
        recyclerViewCasino.setAdapter(homeRecyclerViewAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Hides the table spinners and title inherited from BaccaratCommonFragment and shows
        // spinnerLocation instead.
        spinnerTable.setVisibility(View.GONE);
        spinnerTableGame.setVisibility(View.GONE);

        textViewActivityTitle.setVisibility(View.GONE);
        spinnerLocation.setVisibility(View.VISIBLE);

        // The position is stored as text, and a missing preference gives "0", the first location.
        // Example: a stored "2" selects spinner row 2 and loads the casinos of
        // Long.valueOf(locationKeys[2]).
        int selectedPosition = Integer.parseInt(PreferenceUtils.getString("selected_location_position", "0"));

        spinnerLocation.setSelection(selectedPosition);

        ((MainActivity) requireActivity()).refreshProfile();

        // Loads the list directly but leaves the intro/list visibility to onItemSelectedListener
        // and the add dialog.
        homeRecyclerViewAdapter
                .setCasinoList(baccaratDBAdapter.searchCasinoByLocation(Long.valueOf(locationKeys[selectedPosition])),
                        Long.valueOf(locationKeys[selectedPosition]));
        homeRecyclerViewAdapter.notifyDataSetChanged();

        //Unlock the Drawer layout
        DrawerLayout drawer = requireActivity().findViewById(R.id.drawer_layout);
        // The lock mode is held by the activity's drawer, so this screen sets it back to unlocked
        // each time it resumes.
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.main, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Only menu_add is handled here; every other item goes to the superclass.
        if (item.getItemId() == R.id.menu_add) {
            showAddCasino();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public void showAddCasino() {

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(R.string.casino_add_title);

        final View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_add, null);
        TextView textViewCasinoLocation = dialogView.findViewById(R.id.textViewLocation);

        // Read once when the dialog opens and captured as final, so the casino is saved to the
        // location the dialog shows, even if the preference changes before OK is pressed.
        final int selectedLocationPosition = Integer.parseInt(PreferenceUtils.getString("selected_location_position", "0"));

        // The position becomes an id through locationKeys, and the id becomes a name through
        // mapLocation.
        textViewCasinoLocation.setText(mapLocation.get(Long.valueOf(locationKeys[selectedLocationPosition])));

        builder.setView(dialogView);

        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                EditText editTextCasinoName = dialogView.findViewById(R.id.editTextCasinoName);

                String name = editTextCasinoName.getText().toString();
                // A blank or whitespace-only name shows a toast and saves nothing; any other name
                // is stored exactly as typed, surrounding spaces included.
                if (name == null || name.trim().length() == 0) {
                    Toast.makeText(getActivity(), R.string.message_name_empty, Toast.LENGTH_SHORT).show();
                    return;
                }

                Casino casino = new Casino();
                casino.setInputDate(DateUtils.getCurrentTime());
                casino.setName(name);
                casino.setLocationSeq(Long.valueOf(locationKeys[selectedLocationPosition]));

                // Only a positive row id counts as success; otherwise the list and the views stay
                // as they were.
                long id = baccaratDBAdapter.insertCasino(casino);
                if (id > 0) {
                    editTextCasinoName.setText("");

                    // Re-queries the location so the new casino appears, then swaps the intro
                    // panel for the list now that the location has a casino.
                    homeRecyclerViewAdapter
                            .setCasinoList(baccaratDBAdapter.searchCasinoByLocation(Long.valueOf(locationKeys[selectedLocationPosition])),
                                    Long.valueOf(locationKeys[selectedLocationPosition]));
                    homeRecyclerViewAdapter.notifyDataSetChanged();

                    linearLayoutIntro.setVisibility(View.GONE);
                    recyclerViewCasino.setVisibility(View.VISIBLE);
                }
            }
        });

        // A null listener just closes the dialog.
        builder.setNegativeButton(android.R.string.no, null);
        builder.create().show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Reloads the saved location's casinos; unlike the spinner path, the intro and list
        // visibility is not changed here.
        int selectedPosition = Integer.parseInt(PreferenceUtils.getString("selected_location_position", "0"));

        homeRecyclerViewAdapter
                .setCasinoList(baccaratDBAdapter.searchCasinoByLocation(Long.valueOf(locationKeys[selectedPosition])),
                        Long.valueOf(locationKeys[selectedPosition]));
        homeRecyclerViewAdapter.notifyDataSetChanged();
    }

    /**
     * Saves each picked position, then chooses between the intro panel and the list for that
     * location.
     */
    AdapterView.OnItemSelectedListener onItemSelectedListener = new AdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            // Saved before loading so that onResume, showAddCasino and onActivityResult all read
            // this location.
            PreferenceUtils.putString("selected_location_position", Integer.toString(position));

            List<Casino> casinos = baccaratDBAdapter.searchCasinoByLocation(Long.valueOf(locationKeys[position]));
            // Example: picking a location with no casinos shows linearLayoutIntro and hides the
            // list without touching the adapter, which keeps the previous location's rows while
            // hidden. A non-empty result queries the database a second time to fill the adapter.
            if (casinos == null || casinos.size() == 0) {
                linearLayoutIntro.setVisibility(View.VISIBLE);
                recyclerViewCasino.setVisibility(View.GONE);
            } else {
                linearLayoutIntro.setVisibility(View.GONE);
                recyclerViewCasino.setVisibility(View.VISIBLE);
                homeRecyclerViewAdapter
                        .setCasinoList(baccaratDBAdapter.searchCasinoByLocation(Long.valueOf(locationKeys[position])),
                                Long.valueOf(locationKeys[position]));
                homeRecyclerViewAdapter.notifyDataSetChanged();
            }
        }

        // Nothing to do; the last saved position stays in the preference.
        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };

    // Handle the press of backbutton
    private long time = 0;
    OnBackPressedCallback callback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {

            // Two presses within 2000 ms exit. Example: time starts at 0, so a press at t = 50,000
            // shows the toast and sets time to 50,000. A second press at 51,500 gives 1,500, which
            // is not over 2,000, so the activity finishes. A press at 52,500 instead would show
            // the toast again and restart the window.
            long t = System.currentTimeMillis();
            if (t - time > 2000) {
                time = t;
                Toast.makeText(getActivity(), getString(R.string.exit_title), Toast.LENGTH_SHORT).show();
            } else {

                // Finishes the whole host activity, not only this fragment.
                requireActivity().finish();
            }
        }
    };
}
