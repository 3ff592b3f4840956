/*
 * Adapts a list of Country objects to spinner rows inflated from country_item, each showing the
 * country's name beside its dialing code.
 */
package com.app.palsports.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.app.palsports.R;
import com.app.palsports.Utilities.Country;

/**
 * The login spinner's rows: each country's name and its +code.
 */
public class CountryAdapter extends ArrayAdapter<Country> {

    public CountryAdapter(Context context) {
        super(context, R.layout.country_item);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused, and only its two texts are rewritten.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.country_item, parent, false);
        }
        // The code is stored as a number, so a plus is put in front of it: code 90 shows as "+90".
        Country country = getItem(position);
        ((TextView) convertView.findViewById(R.id.country_name)).setText(country.name);
        ((TextView) convertView.findViewById(R.id.country_code)).setText("+" + country.code);
        return convertView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // The open dropdown uses the same rows as the closed spinner.
        return getView(position, convertView, parent);
    }
}
