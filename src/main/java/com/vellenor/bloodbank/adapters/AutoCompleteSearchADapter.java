/*
 * Lists HospitalData names under an AutoCompleteTextView: items is the full list from the
 * constructor, and shown is what the drop-down lists now, at first the same list object. The
 * filter builds a new list of matches on its worker thread and publishResults swaps it into shown
 * on the UI thread, so getCount and getItem always index shown. A picked row puts the item's name
 * into the text box through convertResultToString.
 */
package com.vellenor.bloodbank.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.vellenor.bloodbank.models.HospitalData;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Drop-down of search results by name. The filter keeps, in the server's order, the items whose
 * name contains the typed text (any case), as the server matches; callers index their own list by
 * position.
 */
public class AutoCompleteSearchADapter extends ArrayAdapter<HospitalData> implements Filterable {

    private ArrayList<HospitalData> items;
    /**
     * Positions change with each filter pass; position 0 is the first match, not the first item.
     */
    private ArrayList<HospitalData> shown;

    /**
     * The resource is not used (the caller passes 0); rows are plain one-line text views.
     */
    public AutoCompleteSearchADapter(Context context, int resource, ArrayList<HospitalData> items) {
        super(context, resource, items);
        this.items = items;
        this.shown = items;
    }

    @Override
    public int getCount() {
        return shown.size();
    }

    @Override
    public HospitalData getItem(int position) {
        return shown.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are reused when the list hands one back; only the text is set again.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext())
                    .inflate(android.R.layout.simple_dropdown_item_1line, parent, false);
        }
        ((TextView) convertView).setText(getItem(position).getName());
        return convertView;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // A null constraint becomes "", which every name contains, so all items are kept.
                // For example, " City " becomes "city" and keeps "Central City Hospital".
                String typed = constraint == null ? "" : constraint.toString().trim().toLowerCase(Locale.US);
                ArrayList<HospitalData> kept = new ArrayList<HospitalData>();
                for (HospitalData item : items) {
                    if (item.getName().toLowerCase(Locale.US).contains(typed)) {
                        kept.add(item);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = kept;
                results.count = kept.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // shown is replaced even by an empty list; a count of 0 invalidates the drop-down
                // instead of refreshing it.
                shown = (ArrayList<HospitalData>) results.values;
                if (results.count > 0) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }

            @Override
            public CharSequence convertResultToString(Object resultValue) {
                return ((HospitalData) resultValue).getName();
            }
        };
    }
}
