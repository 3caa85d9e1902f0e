/*
 * Static helpers: login state read from the stored email, a subscription check against a valid
 * date, a two-button confirmation dialog, and time formatting. Both date helpers parse through
 * DateUtils.convertDateToLong, which returns 0 for text that does not match the format.
 */
package com.galnerex.casino.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.galnerex.android.SettingDBPreference;
import com.galnerex.casino.GlobalConstants;
import com.galnerex.util.DateUtils;

import java.text.DateFormat;
import java.util.Date;

public class StaticUtils {

    /**
     * Logged in means an email is stored.
     */
    public static boolean checkLogin() {
        String email = SettingDBPreference.getString("email", null);
        return email != null && email.trim().length() > 0;
    }

    /**
     * True while the in-app valid date lies ahead of the current time as corrected by the server
     * (GlobalConstants.TIME_GAP).
     */
    public static boolean checkPurchase() {
        // If VALID_DATE does not parse, this is 0 and the check below is false.
        long validDate = DateUtils.convertDateToLong(GlobalConstants.VALID_DATE, "yyyyMMddHHmmss");
        // TIME_GAP shifts the device clock before comparing; for example, a gap of 60000 treats
        // now as one minute later.
        return System.currentTimeMillis() + GlobalConstants.TIME_GAP < validDate;
    }

    /**
     * Each button runs its own Runnable; yes and no are called without a null check.
     */
    public static void showConfirm(String message, final Runnable yes, final Runnable no, Context context) {
        new AlertDialog.Builder(context)
                .setTitle(android.R.string.dialog_alert_title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        yes.run();
                    }
                })
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        no.run();
                    }
                })
                .show();
    }

    /**
     * A yyyyMMddHHmmss text in the device's date and time format.
     */
    public static String convertLocalizedTime(String time) {
        // Text that does not parse becomes time 0 and is formatted as that instant.
        return DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM)
                .format(new Date(DateUtils.convertDateToLong(time, "yyyyMMddHHmmss")));
    }
}
