/*
 * Formats what is typed into one EditText with thousands commas after each change, keeping the
 * caret the same distance from the end of the text. beforeTextChanged records that distance, and
 * afterTextChanged rewrites the text and restores the caret. The isEdit flag stops the rewrite
 * from formatting itself again, because setText runs this watcher once more.
 */
package com.galnerex.android.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.widget.EditText;

import java.util.Locale;

// EditText에 세자리에 반점 표시
public class TextWatcherComma implements TextWatcher {
    private EditText editText;
    /**
     * False only while afterTextChanged is inside its own setText, so that nested callback skips
     * formatting and only moves the caret.
     */
    private boolean isEdit = true;
    /**
     * The number of characters after the caret, measured before each change. Counting from the end
     * keeps the caret after the same digit when commas appear or vanish to its left.
     */
    private int cursorPosition;

    public TextWatcherComma(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        cursorPosition = editText.getText().toString().length() - editText.getSelectionStart();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        try {
            if (isEdit) {
                isEdit = false;
                String str = editText.getText().toString().trim();

                if (str.length() > 0) {
                    // parseInt throws above 2,147,483,647 or on any non-digit text. The catch
                    // below then leaves the text unformatted and turns formatting back on.
                    // Commas whatever the locale, as getCommalessNumber strips only commas.
                    editText.setText(String.format(Locale.US, "%,d",Integer.parseInt(getCommalessNumber(str))));
                }
                isEdit = true;
            }
            // Example: with the caret at the end of 1,234, typing 5 leaves cursorPosition at 0,
            // and the text becomes 12,345 with the caret at 6.
            editText.setSelection(editText.getText().toString().length() - cursorPosition);
            editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0F);
        } catch(Exception e) {
            isEdit = true;
            e.printStackTrace();
        }
    }


    /**
     * Joins the pieces between commas, so "1,234" gives "1234". Any other character stays in the
     * result, for parseInt to reject.
     */
    public String getCommalessNumber(String number){
        String[] split = number.trim().split(",");
        String returnValue = "";
        for(int i=0;i<split.length;i++)
            returnValue+=split[i];
        return returnValue;
    }
}
