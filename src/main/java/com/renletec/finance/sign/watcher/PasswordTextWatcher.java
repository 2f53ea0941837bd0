package com.renletec.finance.sign.watcher;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Enables the confirm button after any change of the password, as MobileTextWatcher does for the
 * mobile.
 */
public class PasswordTextWatcher implements TextWatcher {
    protected View confirmButton;

    public PasswordTextWatcher(View confirmButton) {
        this.confirmButton = confirmButton;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        confirmButton.setEnabled(true);
    }
}
