/*
 * Takes the card passed as a Parcelable intent extra under EXT_BANK_CARD and builds a
 * BankCardDetailsFragment around it.
 */
package com.renletec.finance.personal.bankcard;

import android.support.v4.app.Fragment;

import com.renletec.finance.kit.base.TintFragmentActivity;

public class BankCardDetailsActivity extends TintFragmentActivity {

    public static final String EXT_BANK_CARD = "ext_bank_card";

    @Override
    protected Fragment createFragment() {

        // getParcelableExtra returns null when the extra is missing, and that value is handed to
        // the fragment unchanged.
        BankcardCell.DataInvoker card = getIntent().getParcelableExtra(EXT_BANK_CARD);

        return BankCardDetailsFragment.newInstance(card);
    }
}
