/*
 * Lets the user pick one of two colour schemes and build betting patterns for a casino passed in
 * the fragment arguments, saving every change through BaccaratDBAdapter. onCreateView reads the
 * casino, wires the two colour buttons and fills a vertical RecyclerView from the casino, and
 * onStart checks the button that matches the stored colour. onClickAddBettingPattern creates four
 * empty pattern lists and opens a dialog whose icons all report to onClickListenerPattern. That
 * listener adds or removes letters and icons in step. Confirming the dialog stores the non-empty
 * lists under fixed keys, saves the casino and refreshes the list.
 */
package com.galnerex.casino.baccarat.ui.setting;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galnerex.casino.OnClickFragments;
import com.galnerex.casino.baccarat.BaccaratDBAdapter;
import com.galnerex.casino.baccarat.R;
import com.galnerex.casino.baccarat.ui.BaccaratCommonFragment;
import com.galnerex.casino.pojo.Casino;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class BaccaratCasinoSettingsFragment extends BaccaratCommonFragment {
    /**
     * Shared by both listeners and the dialog. It is changed in place and written back with
     * updateCasinoSetting after each change.
     */
    private Casino casino;
    private BettingPatternRecyclerViewAdapter bettingPatternRecyclerViewAdapter;

    private RecyclerView recyclerViewBettingPattern;
    private LinearLayoutManager linearLayoutManagerBettingPattern;

    private RadioButton radioButtonColor1;
    private RadioButton radioButtonColor2;
    /**
     * These rows belong to the dialog that is currently open and are rebound each time a dialog
     * opens. Each row holds one icon per letter in its matching list.
     */
    private LinearLayout linearLayoutOne;
    private LinearLayout linearLayoutChina1;
    private LinearLayout linearLayoutChina2;
    private LinearLayout linearLayoutChina3;

    /**
     * These hold the letters of the pattern being built. They are null until the first dialog
     * opens and become new empty lists on each open. patternOne takes P, B or T. Each China list
     * takes B for a same icon and P for a diff icon.
     */
    List<String> patternOne = null;
    List<String> patternChina1 = null;
    List<String> patternChina2 = null;
    List<String> patternChina3 = null;

    /**
     * The two buttons are unchecked by hand, so only the clicked one stays checked. The colour is
     * 2 when the second button was clicked and 1 for any other view.
     */
    View.OnClickListener onClickListenerColor = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int selectedColor = 1;

            if (view.getId() == R.id.radioButtonColor2) {
                radioButtonColor1.setChecked(false);
                selectedColor = 2;
            } else {
                radioButtonColor2.setChecked(false);
            }
            // The choice is saved at once with no confirm step. Icons added to a pattern after
            // this use the new scheme, because the pattern listener reads getSettingColor on each
            // click.
            casino.setSettingColor(selectedColor);
            BaccaratDBAdapter.getInstance().updateCasinoSetting(casino);
        }
    };

    /**
     * Sends every dialog icon to a branch by view id. Add icons put a new icon at the end of the
     * matching row and a letter at the end of the matching list. Back icons remove the last icon
     * and the last letter, so row and list keep the same length.
     */
    View.OnClickListener onClickListenerPattern = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // A new ImageView is built on every click, even for back clicks, where it is never
            // added to a row.
            ImageView imageView = new ImageView(getContext());
            // applyDimension turns 30 dp into pixels by screen density. At density 2.0 this gives
            // 60.0 px, and the cast to int drops any fraction.
            float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getContext().getResources().getDisplayMetrics());
            float heightpx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getContext().getResources().getDisplayMetrics());
            imageView.setLayoutParams(new ViewGroup.LayoutParams((int) px, (int) heightpx));

            if (view.getId() == R.id.imageViewPlayer) {
                // Colour 1 uses the basic icons. Any other value uses the _2 icons, which matches
                // how the dialog's own buttons are set up.
                if (casino.getSettingColor() == 1) {
                    imageView.setImageResource(R.drawable.player_basic);
                } else {
                    imageView.setImageResource(R.drawable.player_basic_2);
                }

                linearLayoutOne.addView(imageView);
                patternOne.add("P");

            } else if (view.getId() == R.id.imageViewBanker) {
                if (casino.getSettingColor() == 1) {
                    imageView.setImageResource(R.drawable.banker_basic);
                } else {
                    imageView.setImageResource(R.drawable.banker_basic_2);
                }
                linearLayoutOne.addView(imageView);
                patternOne.add("B");

            } else if (view.getId() == R.id.imageViewTie) {
                // The tie icon uses one drawable for both colour schemes.
                imageView.setImageResource(R.drawable.tie_basic);
                linearLayoutOne.addView(imageView);
                patternOne.add( "T");

            } else if (view.getId() == R.id.imageViewBackOne) {
                // Each removal is guarded on its own, so pressing back on an empty row does
                // nothing.
                if (linearLayoutOne.getChildCount() > 0) {
                    linearLayoutOne.removeViewAt(linearLayoutOne.getChildCount() - 1);
                }
                if (patternOne.size() > 0) {
                    patternOne.remove(patternOne.size() - 1);
                }

            } else if (view.getId() == R.id.imageViewSame1) {
                imageView.setImageResource(R.drawable.same_pic1);
                linearLayoutChina1.addView(imageView);
                // In the China rows, a same icon is stored as B.
                patternChina1.add("B");

            } else if (view.getId() == R.id.imageViewDiff1) {
                imageView.setImageResource(R.drawable.diff_pic1);
                linearLayoutChina1.addView(imageView);
                patternChina1.add("P");

            } else if (view.getId() == R.id.imageViewBack1) {
                if (linearLayoutChina1.getChildCount() > 0) {
                    linearLayoutChina1.removeViewAt(linearLayoutChina1.getChildCount() - 1);
                }
                if (patternChina1.size() > 0) {
                    patternChina1.remove(patternChina1.size() - 1);
                }
            } else if (view.getId() == R.id.imageViewSame2) {
                imageView.setImageResource(R.drawable.same_pic2);
                linearLayoutChina2.addView(imageView);
                patternChina2.add("B");

            } else if (view.getId() == R.id.imageViewDiff2) {
                imageView.setImageResource(R.drawable.diff_pic2);
                linearLayoutChina2.addView(imageView);
                patternChina2.add("P");

            } else if (view.getId() == R.id.imageViewBack2) {
                if (linearLayoutChina2.getChildCount() > 0) {
                    linearLayoutChina2.removeViewAt(linearLayoutChina2.getChildCount() - 1);
                }
                if (patternChina2.size() > 0) {
                    patternChina2.remove(patternChina2.size() - 1);
                }
            } else if (view.getId() == R.id.imageViewSame3) {
                imageView.setImageResource(R.drawable.same_pic3);
                linearLayoutChina3.addView(imageView);
                patternChina3.add("B");

            } else if (view.getId() == R.id.imageViewDiff3) {
                imageView.setImageResource(R.drawable.diff_pic3);
                linearLayoutChina3.addView(imageView);
                patternChina3.add("P");

            } else if (view.getId() == R.id.imageViewBack3) {
                if (linearLayoutChina3.getChildCount() > 0) {
                    linearLayoutChina3.removeViewAt(linearLayoutChina3.getChildCount() - 1);
                }
                if (patternChina3.size() > 0) {
                    patternChina3.remove(patternChina3.size() - 1);
                }
            }

        }
    };


    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {

        // super is called for its side effects, but its view is dropped and the casino_settings
        // layout is returned instead.
        super.onCreateView(inflater, container,
                savedInstanceState);

        View view = inflater.inflate(R.layout.casino_settings, container, false);
        // The arguments must hold a Parcelable casino under the key "casino". Almost every other
        // method in the class reads this field.
        casino = getArguments().getParcelable("casino");
        OnClickFragments.registerTagFragment(view, this);
        radioButtonColor1 = view.findViewById(R.id.radioButtonColor1);
        radioButtonColor2 = view.findViewById(R.id.radioButtonColor2);

        radioButtonColor1.setOnClickListener(onClickListenerColor);
        radioButtonColor2.setOnClickListener(onClickListenerColor);

        // The adapter is built from the loaded casino. After a pattern is saved, setCasino gives
        // it the updated casino.
        bettingPatternRecyclerViewAdapter =  new BettingPatternRecyclerViewAdapter(casino);
        recyclerViewBettingPattern = view.findViewById(R.id.recyclerViewBettingPattern);
        linearLayoutManagerBettingPattern = new LinearLayoutManager(getContext());
        linearLayoutManagerBettingPattern.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerViewBettingPattern.setLayoutManager(linearLayoutManagerBettingPattern);
        recyclerViewBettingPattern.setItemAnimator(new DefaultItemAnimator());
        recyclerViewBettingPattern.setAdapter(bettingPatternRecyclerViewAdapter);


        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    public void onStart() {
        super.onStart();

        // Runs on every start, so the buttons always show the stored colour. Any value other than
        // 1 checks the second button.
        if (casino.getSettingColor() == 1) {
            radioButtonColor1.setChecked(true);
            radioButtonColor2.setChecked(false);
        } else {
            radioButtonColor1.setChecked(false);
            radioButtonColor2.setChecked(true);
        }

    }

    /**
     * Takes a View, so it can serve as a click handler. The four lists are replaced before the
     * dialog is built, so each dialog starts empty and entries from a cancelled dialog are
     * dropped.
     */
    public void onClickAddBettingPattern(View view) {

        patternOne = new ArrayList<String>();
        patternChina1 = new ArrayList<String>();
        patternChina2 = new ArrayList<String>();
        patternChina3 = new ArrayList<String>();

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // The parent is null because the AlertDialog provides the container once setView is
        // called.
        View dialogView = inflater.inflate(R.layout.betting_pattern_add, null);

        ImageView imageView1 = dialogView.findViewById(R.id.imageViewPlayer);
        imageView1.setOnClickListener(onClickListenerPattern);
        ImageView imageView2 = dialogView.findViewById(R.id.imageViewBanker);
        imageView2.setOnClickListener(onClickListenerPattern);

        if (casino.getSettingColor() == 2) {
            // second colour scheme for player and banker icons
            imageView1.setImageResource(R.drawable.player_basic_2);
            imageView2.setImageResource(R.drawable.banker_basic_2);
        }

        dialogView.findViewById(R.id.imageViewTie).setOnClickListener(onClickListenerPattern);
        dialogView.findViewById(R.id.imageViewBackOne).setOnClickListener(onClickListenerPattern);
        dialogView.findViewById(R.id.imageViewSame1).setOnClickListener(onClickListenerPattern);
        dialogView.findViewById(R.id.imageViewDiff1).setOnClickListener(onClickListenerPattern);
        dialogView.findViewById(R.id.imageViewBack1).setOnClickListener(onClickListenerPattern);

        dialogView.findViewById(R.id.imageViewSame2).setOnClickListener(onClickListenerPattern);
        dialogView.findViewById(R.id.imageViewDiff2).setOnClickListener(onClickListenerPattern);
        dialogView.findViewById(R.id.imageViewBack2).setOnClickListener(onClickListenerPattern);

        dialogView.findViewById(R.id.imageViewSame3).setOnClickListener(onClickListenerPattern);
        dialogView.findViewById(R.id.imageViewDiff3).setOnClickListener(onClickListenerPattern);
        dialogView.findViewById(R.id.imageViewBack3).setOnClickListener(onClickListenerPattern);


        // Pointing these fields at this dialog's rows makes the shared listener draw into the
        // dialog that is showing.
        linearLayoutOne = dialogView.findViewById(R.id.linearLayoutOne);
        linearLayoutChina1 = dialogView.findViewById(R.id.linearLayoutChina1);
        linearLayoutChina2 = dialogView.findViewById(R.id.linearLayoutChina2);
        linearLayoutChina3 = dialogView.findViewById(R.id.linearLayoutChina3);


        builder.setView(dialogView);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // save the new pattern into database
                Map<String, List<String>> settingBettingPatterns = new TreeMap <String, List<String>> ();
                if (patternOne != null && patternOne.size() > 0) {
                    settingBettingPatterns.put("aone", patternOne);
                }
                if (patternChina1 != null && patternChina1.size() > 0) {
                    settingBettingPatterns.put("china1", patternChina1);
                }
                if (patternChina2 != null && patternChina2.size() > 0) {
                    settingBettingPatterns.put("china2", patternChina2);
                }
                if (patternChina3 != null && patternChina3.size() > 0) {
                    settingBettingPatterns.put("china3", patternChina3);
                }
                casino.setSettingBettingPattern(settingBettingPatterns);
                BaccaratDBAdapter.getInstance().updateCasinoSetting(casino);
                bettingPatternRecyclerViewAdapter.setCasino(casino);
                // notifyDataSetChanged redraws the whole list from the updated casino.
                bettingPatternRecyclerViewAdapter.notifyDataSetChanged();
            }
        }).setNegativeButton(android.R.string.no, null);

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    public void onResume() {
        super.onResume();

        // The title is two strings joined by one space. The title and spinner fields are not
        // declared here, so they come from BaccaratCommonFragment.
        String title = getString(R.string.menu_casino) + " " + getString(R.string.menu_settings);
        textViewActivityTitle.setText(title);
        textViewActivityTitle.setVisibility(View.VISIBLE);
        spinnerLocation.setVisibility(View.GONE);
        spinnerTable.setVisibility(View.GONE);
        spinnerTableGame.setVisibility(View.GONE);

        final DrawerLayout drawer = requireActivity().findViewById(R.id.drawer_layout);
        // The navigation drawer stays locked closed while this screen is showing, until other code
        // changes the lock mode.
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }
}
