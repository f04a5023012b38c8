/*
 * Supplies the language spinner with one item_language row per Country, showing its flag drawable
 * and its name. BaseAdapter's getDropDownView falls back to getView, so the closed spinner and its
 * open list show the same row layout.
 */
package com.voicemessage.audioshare.hindi.translate.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.voicenotesapp.R;
import com.example.voicenotesapp.Spinner.Country;

import java.util.ArrayList;

/**
 * The language spinner's rows: each language's flag and name.
 */
public class CustomDropDownAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<Country> countries;

    public CustomDropDownAdapter(Context context, ArrayList<Country> countries) {
        this.context = context;
        this.countries = countries;
    }

    @Override
    public int getCount() {
        return countries.size();
    }

    @Override
    public Country getItem(int position) {
        return countries.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Countries have no stable id, so the position serves as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused and only its image and text are set again, so inflation happens
        // only for rows that have no view yet.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_language, parent, false);
        Country country = countries.get(position);
        ((ImageView) view.findViewById(R.id.languageFlag)).setImageResource(country.getFlag());
        ((TextView) view.findViewById(R.id.languageName)).setText(country.getName());
        return view;
    }
}
