/*
 * Autocomplete suggestions over a String array, matched by case-insensitive prefix. Each
 * suggestion is rendered into the TextView with id value inside the layout passed to the
 * constructor.
 */
package com.elsalix.app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.elsalix.app.R;
import com.elsalix.app.autocomplete.AutocompleteAdapter;

public class ValueSuggestionAdapter extends AutocompleteAdapter<String> {

    @LayoutRes
    private int layoutResId;

    /**
     * The layout id is passed to the superclass and also kept for getView, which inflates it
     * itself.
     */
    public ValueSuggestionAdapter(Context _context, @LayoutRes int textViewResourceId, String[] dataFull)
    {
        super(_context, textViewResourceId,  dataFull);
        this.layoutResId = textViewResourceId;
    }

    /**
     * Both sides are lowercased before the prefix test, so "Ger" matches "germany" but not
     * "algeria".
     */
    @Override
    protected boolean  matches(String item, String value)
    {
        value = value.toLowerCase();
        return item.toLowerCase().startsWith(value);
    }

    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent)
    {
        // A recycled convertView is reused, and a new row is inflated only when there is none to
        // recycle.
        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(layoutResId, parent, false);
        }
        String item = getItem(position);
        ((TextView) convertView.findViewById(R.id.value)).setText(item);
        return convertView;
    }
}
