/*
 * Keeps the full item array apart from the adapter's visible list. Filtering runs matches() on
 * every item, and the visible list is then replaced with the items that pass.
 */
package com.elsalix.app.autocomplete;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Suggestion adapter over a fixed array: the filter keeps the items the subclass's matches()
 * accepts for the typed text (all items while nothing is typed).
 */
public abstract class AutocompleteAdapter<T> extends ArrayAdapter<T> {

    private final T[] allItems;

    /**
     * Filter runs performFiltering on a worker thread, where it only builds a new list;
     * publishResults then swaps the adapter's contents on the main thread.
     */
    private final Filter filter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            List<T> found = new ArrayList<>();
            for (T item : allItems) {
                // A null constraint keeps every item and skips matches().
                if (constraint == null || matches(item, constraint.toString())) {
                    found.add(item);
                }
            }
            FilterResults results = new FilterResults();
            results.values = found;
            results.count = found.size();
            return results;
        }

        @Override
        @SuppressWarnings("unchecked")
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // clear and addAll notify the adapter's observers, since ArrayAdapter notifies on
            // change by default, so the list redraws with the filtered items.
            clear();
            addAll((List<T>) results.values);
        }
    };

    public AutocompleteAdapter(Context context, int resource, T[] objects) {
        // The adapter gets its own ArrayList because the list from Arrays.asList is fixed-size,
        // and clear() would throw on it. allItems refers to the caller's array, which is never
        // modified here.
        super(context, resource, new ArrayList<>(Arrays.asList(objects)));
        this.allItems = objects;
    }

    protected abstract boolean matches(T item, String value);

    @Override
    public Filter getFilter() {
        return filter;
    }
}
