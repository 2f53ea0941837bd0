package com.renletec.finance.sign.watcher;

import android.text.Editable;
import android.view.View;

import com.renletec.finance.home.TextWatcherLite;

/**
 * Enables the confirm button after any change of the password, as MobileTextWatcher does for the
 * mobile.
 */
public class PasswordTextWatcher extends TextWatcherLite {
    protected View confirmButton;

    public PasswordTextWatcher(View confirmButton) {
        this.confirmButton = confirmButton;
    }

    @Override
    public void afterTextChanged(Editable s) {
        confirmButton.setEnabled(true);
    }
}
