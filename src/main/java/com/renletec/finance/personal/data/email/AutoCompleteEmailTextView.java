/*
 * Builds email suggestions as the user types. Each text change takes the part before the first
 * '@', pairs it with every entry of DOMAINS, and swaps in a new adapter holding those addresses.
 * Nothing happens until startAutoComplete is called, because the constructor only passes through
 * to the superclass.
 */
package com.renletec.finance.personal.data.email;

import android.content.Context;
import android.support.v7.widget.AppCompatAutoCompleteTextView;
import android.text.Editable;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;

import com.renletec.finance.home.TextWatcherLite;

import java.util.ArrayList;
import java.util.List;

/**
 * An email field that offers the common mail domains for the name typed so far.
 */
public class AutoCompleteEmailTextView extends AppCompatAutoCompleteTextView {
    private static final String[] DOMAINS = {"qq.com", "163.com", "126.com", "sina.com", "gmail.com", "hotmail.com"};

    public AutoCompleteEmailTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAutoComplete(Context context) {
        // A threshold of 1 lets the dropdown open after a single typed character.
        setThreshold(1);
        addTextChangedListener(new TextWatcherLite() {
            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                int at = text.indexOf('@');
                String name = at < 0 ? text : text.substring(0, at);
                List<String> emails = new ArrayList<>();
                if (!name.isEmpty()) {
                    for (String domain : DOMAINS) {
                        emails.add(name + "@" + domain);
                    }
                }
                setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_dropdown_item_1line, emails));
            }
        });
    }
}
