package com.app;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;

import com.app.mxi.snapgoal.json.GetJsonData;
import com.app.palsports.Adapters.CountryAdapter;
import com.app.palsports.Utilities.Country;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;

/**
 * Base of the sign-up screens: the country spinner with its adapter, the phone field, and the
 * country that the user has chosen.
 */
public class BaseSignupActivity extends AppCompatActivity {

    protected Spinner mSpinner;
    protected CountryAdapter mAdapter;
    protected EditText et_mobile;
    protected int country_id;

    /**
     * Keeps country_id on the country that the spinner shows.
     */
    protected AdapterView.OnItemSelectedListener mOnItemSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            country_id = mAdapter.getItem(position).id;
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };

    /**
     * When the typed number starts with a country's code, that country is chosen in the spinner;
     * of countries sharing a code, the one marked first.
     */
    protected OnPhoneChangedListener mOnPhoneChangedListener = new OnPhoneChangedListener() {
        @Override
        public void onPhoneChanged(String phone) {
            String digits = phone.replaceAll("[^0-9+]", "");
            if (!digits.startsWith("+")) {
                return;
            }
            for (int length = 1; length <= 3 && length < digits.length(); length++) {
                int code = Integer.parseInt(digits.substring(1, length + 1));
                Country match = null;
                for (int i = 0; i < mAdapter.getCount(); i++) {
                    Country country = mAdapter.getItem(i);
                    if (country.code == code && (match == null || country.first == 1)) {
                        match = country;
                    }
                }
                if (match != null) {
                    mSpinner.setSelection(mAdapter.getPosition(match));
                    return;
                }
            }
        }
    };

    /**
     * Fills the spinner with the countries that GetJsonData.get_Country loaded.
     */
    protected void initCodes(Context context) {
        mAdapter.clear();
        mAdapter.addAll(GetJsonData.my_countryList);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Marks the phone field with an error unless it holds a number in international form.
     */
    protected boolean validate() {
        try {
            PhoneNumberUtil.getInstance().parse(et_mobile.getText().toString(), "");
            et_mobile.setError(null);
            return true;
        } catch (NumberParseException e) {
            et_mobile.setError(getString(com.app.palsports.R.string.enter_phonenum));
            return false;
        }
    }
}
