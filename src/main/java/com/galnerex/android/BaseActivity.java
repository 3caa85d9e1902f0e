/*
 * Base activity that gives its subclasses showAlert: a dialog with the system alert title, the
 * given message and an OK button that only closes it.
 */
package com.galnerex.android;

import android.app.AlertDialog;

import androidx.appcompat.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {

    public void showAlert(String message) {
        new AlertDialog.Builder(this)
                .setTitle(android.R.string.dialog_alert_title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
