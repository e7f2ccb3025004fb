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

/**
 * Drop-down of search results by name. The server has already matched the typed text, so the
 * filter keeps every item in the server's order; callers index their own list by position.
 */
public class AutoCompleteSearchADapter extends ArrayAdapter<HospitalData> implements Filterable {

    private ArrayList<HospitalData> items;

    /**
     * The resource is not used (the caller passes 0); rows are plain one-line text views.
     */
    public AutoCompleteSearchADapter(Context context, int resource, ArrayList<HospitalData> items) {
        super(context, resource, items);
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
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
                FilterResults results = new FilterResults();
                results.values = items;
                results.count = items.size();
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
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
