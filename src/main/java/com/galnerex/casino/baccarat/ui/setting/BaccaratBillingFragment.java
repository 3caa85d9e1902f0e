/*
 * Adapts the shared billing screen for the baccarat app. The inherited fragment builds the view,
 * and this subclass only changes the header views that belong to the hosting activity. onStart
 * finds the title text and three spinners in the activity, and onResume, which Android always
 * calls after onStart, shows the billing title and hides the spinners.
 */
package com.galnerex.casino.baccarat.ui.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.galnerex.casino.baccarat.R;
import com.galnerex.casino.ui.BillingFragment;

public class BaccaratBillingFragment extends BillingFragment {

    /**
     * These are views of the hosting activity, not of this fragment's layout, so they can be
     * looked up only once the fragment is attached.
     */
    protected TextView textViewActivityTitle;
    protected Spinner spinnerTableGame;
    protected Spinner spinnerTable;
    protected Spinner spinnerLocation;

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {

        // The inherited view is returned unchanged.
        View root = super.onCreateView(inflater, container,
                savedInstanceState);

        return root;
    }

    public void onStart() {
        super.onStart();

        // The null checks make each lookup happen once, so the references are kept when the
        // fragment is stopped and started again.
        if (textViewActivityTitle == null) {
            textViewActivityTitle = requireActivity().findViewById(R.id.textViewActivitTitle);
        }
        if (spinnerTableGame == null) {
            spinnerTableGame = requireActivity().findViewById(R.id.spinner_start_time);
        }
        if (spinnerTable == null) {
            spinnerTable = requireActivity().findViewById(R.id.spinner_table);
        }
        if (spinnerLocation == null) {
            spinnerLocation = requireActivity().findViewById(R.id.spinner_location);
        }

    }

    public void onResume() {
        super.onResume();

        // onResume depends on onStart having filled these fields.
        textViewActivityTitle.setText(R.string.billing_activity);
        textViewActivityTitle.setVisibility(View.VISIBLE);
        spinnerLocation.setVisibility(View.GONE);
        spinnerTable.setVisibility(View.GONE);
        spinnerTableGame.setVisibility(View.GONE);
    }

}
