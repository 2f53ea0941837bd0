/*
 * Formats a phone number in an EditText into 3-4-4 groups separated by spaces as it is typed or
 * pasted, and enables the confirm button on every change. beforeTextChanged stores the length
 * before an edit. afterTextChanged compares that length with the new one, inserting spaces when
 * the text grew and dropping a trailing space when it did not.
 */
package com.renletec.finance.sign.watcher;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

public class MobileTextWatcher implements TextWatcher {
    private EditText userEditText;
    protected View confirmButton;
    /**
     * Length before the current edit, set in beforeTextChanged; afterTextChanged relies on that
     * call coming first for each edit.
     */
    private int beforeLen = 0;
    private int afterLen = 0;

    public MobileTextWatcher(EditText userEditText, View confirmButton) {
        super();
        this.userEditText = userEditText;
        this.confirmButton = confirmButton;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
        beforeLen = s.length();
    }

    @Override
    public void afterTextChanged(Editable s) {
        String number = userEditText.getText().toString();
        afterLen = number.length();
        confirmButton.setEnabled(true);
        if (afterLen > beforeLen) {
            if ((afterLen - beforeLen) == 1) {
                // Typing the fourth or ninth character pushes it behind a new space: 1381 becomes
                // 138 1, and 138 12345 becomes 138 1234 5.
                if ((number.length() == 4) || (number.length() == 9)) {
                    StringBuffer temp = new StringBuffer(number);
                    temp.insert(number.length() - 1, " ");
                    userEditText.setText(temp.toString());
                    userEditText.setSelection(userEditText.getText().length());
                }
            } else if (((afterLen - beforeLen) >= 4)
                    && ((afterLen - beforeLen) <= 8)) {

                // A paste that adds 4 to 8 characters only gets the first space, at index 3.
                StringBuffer temp = new StringBuffer(number);
                temp.insert(3, " ");
                userEditText.setText(temp.toString());
                userEditText.setSelection(userEditText.getText().length());
            } else if (((afterLen - beforeLen) >= 9)
                    && ((afterLen - beforeLen) <= 11)) {
                StringBuffer temp = new StringBuffer(number);
                temp.insert(3, " ");
                userEditText.setText(temp.toString());
                // Re-reads the field so the second space lands at index 8: pasting 13812345678
                // gives 138 12345678, then 138 1234 5678.
                temp = new StringBuffer(userEditText.getText().toString());
                temp.insert(8, " ");
                userEditText.setText(temp.toString());
                userEditText.setSelection(userEditText.getText().length());
            }
        } else {
            // When a deletion leaves a trailing space, that space is removed too, so deleting the
            // 1 from 138 1 leaves 138.
            if (number.endsWith(" ")) {
                StringBuffer temp = new StringBuffer(number);
                temp.delete(afterLen - 1, afterLen);
                userEditText.setText(temp.toString());
                userEditText.setSelection(userEditText.getText().length());
            }
        }
    }
}
