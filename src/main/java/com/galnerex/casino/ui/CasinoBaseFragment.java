/*
 * Base fragment offering subclasses a one-button alert dialog. The one-argument form fills in the
 * platform's default alert title and shows the message with a single OK button that only closes
 * it.
 */
package com.galnerex.casino.ui;

import android.app.AlertDialog;

import androidx.fragment.app.Fragment;

public class CasinoBaseFragment extends Fragment {

    public void showAlert(String message) {
        showAlert(getString(android.R.string.dialog_alert_title), message);
    }

    public void showAlert(String title, String message) {
        new AlertDialog.Builder(getContext())
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
