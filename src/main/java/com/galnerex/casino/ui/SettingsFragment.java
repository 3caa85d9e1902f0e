/*
 * Builds the settings screen in code rather than from a layout: a padded vertical list of switches
 * wrapped in a ScrollView. Each switch starts from its stored preference and writes back on every
 * toggle, so the screen has no separate save step. The two key groups differ only in how the value
 * is stored: a boolean, or the text "Y"/"N".
 */
package com.galnerex.casino.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Switch;

import com.galnerex.android.PreferenceUtils;
import com.galnerex.casino.GlobalConstants;
import com.galnerex.casino.R;

/**
 * One switch per option the screens read through PreferenceUtils: the boards and panels as
 * booleans, with the defaults the screens use, and the notification sound and vibration as
 * "Y"/"N". Each switch is tagged with its preference key.
 */
public class SettingsFragment extends CasinoBaseFragment {

    /**
     * The three BOOLEAN_ arrays are parallel: index i of keys, defaults and labels forms one
     * switch. A new option must be added at the same position in all three. The loop runs to
     * BOOLEAN_KEYS.length, so a shorter companion array throws.
     */
    private static final String[] BOOLEAN_KEYS = {GlobalConstants.KEY_BETTING, GlobalConstants.KEY_ONE_ARRAY,
            GlobalConstants.KEY_SIX_ARRAY, GlobalConstants.KEY_CHINA, GlobalConstants.KEY_THREE_ARRAY,
            GlobalConstants.KEY_FIVE_ARRAY, GlobalConstants.KEY_DATA_LIST, GlobalConstants.KEY_CHART};
    /**
     * For example, index 0 (KEY_BETTING) starts off and index 1 (KEY_ONE_ARRAY) starts on when
     * nothing is stored.
     */
    private static final boolean[] BOOLEAN_DEFAULTS = {false, true, true, true, false, false, false, true};
    private static final int[] BOOLEAN_LABELS = {R.string.setting_betting, R.string.setting_one_array,
            R.string.setting_six_array, R.string.setting_china, R.string.setting_three_array,
            R.string.setting_five_array, R.string.setting_data_list, R.string.setting_chart};

    /**
     * Parallel with YES_NO_LABELS. These values are stored as text, and a missing value reads as
     * "Y", so both switches start on.
     */
    private static final String[] YES_NO_KEYS = {GlobalConstants.KEY_SETTING_SOUND, GlobalConstants.KEY_SETTING_VIBRATE};
    private static final int[] YES_NO_LABELS = {R.string.setting_sound, R.string.setting_vibrate};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout list = new LinearLayout(getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        // 16 dp in pixels, for example 32 px at density 2.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        list.setPadding(padding, padding, padding, padding);

        for (int i = 0; i < BOOLEAN_KEYS.length; i++) {
            // The final local gives each anonymous listener the key of its own iteration.
            final String key = BOOLEAN_KEYS[i];
            Switch option = addSwitch(list, key, BOOLEAN_LABELS[i], PreferenceUtils.getBoolean(key, BOOLEAN_DEFAULTS[i]));
            option.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Saved right away on every change.
                    PreferenceUtils.putBoolean(key, isChecked);
                }
            });
        }
        for (int i = 0; i < YES_NO_KEYS.length; i++) {
            final String key = YES_NO_KEYS[i];
            // Only the exact text "Y" shows the switch on; "N" or any other stored text shows it
            // off.
            Switch option = addSwitch(list, key, YES_NO_LABELS[i], PreferenceUtils.getString(key, "Y").equals("Y"));
            option.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Writes "Y"/"N" rather than a boolean, so readers that compare strings get
                    // the same format.
                    PreferenceUtils.putString(key, isChecked ? "Y" : "N");
                }
            });
        }

        // The ScrollView lets the list scroll when the switches exceed the screen; it takes a
        // single child, hence the wrapping LinearLayout.
        ScrollView scrollView = new ScrollView(getContext());
        scrollView.addView(list);
        return scrollView;
    }

    private Switch addSwitch(LinearLayout list, String key, int label, boolean checked) {
        Switch option = new Switch(getContext());
        option.setTag(key);
        option.setText(label);
        option.setChecked(checked);
        // 48 dp minimum height, for example 144 px at density 3.
        option.setMinHeight((int) (48 * getResources().getDisplayMetrics().density));
        list.addView(option);
        return option;
    }
}
