package com.app.palsports.Utilities;

import android.text.Editable;
import android.text.TextWatcher;

import com.app.OnPhoneChangedListener;
import com.google.i18n.phonenumbers.AsYouTypeFormatter;
import com.google.i18n.phonenumbers.PhoneNumberUtil;

/**
 * Formats the phone field as the number is typed (international form, e.g. "+90 532 123 45 67")
 * and reports each new text to the listener.
 */
public class CustomPhoneNumberFormattingTextWatcher implements TextWatcher {

    private final OnPhoneChangedListener listener;
    private final AsYouTypeFormatter formatter = PhoneNumberUtil.getInstance().getAsYouTypeFormatter("ZZ");
    private boolean selfChange = false;

    public CustomPhoneNumberFormattingTextWatcher(OnPhoneChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public synchronized void afterTextChanged(Editable s) {
        if (selfChange) {
            return;
        }
        formatter.clear();
        String formatted = "";
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (Character.isDigit(c) || c == '+') {
                formatted = formatter.inputDigit(c);
            }
        }
        if (!formatted.equals(s.toString())) {
            // Replacing from index 0 keeps the field's input filter, which only looks at
            // insertions after the first character.
            selfChange = true;
            s.replace(0, s.length(), formatted, 0, formatted.length());
            selfChange = false;
        }
        listener.onPhoneChanged(s.toString());
    }
}
