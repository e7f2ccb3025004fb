package com.vellenor.bloodbank;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.location.places.AutocompletePrediction;
import com.google.android.gms.location.places.AutocompletePredictionBuffer;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Place suggestions for an AutoCompleteTextView, asked from the Places API for the typed text
 * while a connected client is attached. Each row shows the place's full description.
 */
public class PlaceArrayAdapter extends ArrayAdapter<PlaceArrayAdapter.PlaceAutocomplete> implements Filterable {

    private GoogleApiClient mGoogleApiClient;
    private LatLngBounds mBounds;
    private AutocompleteFilter mPlaceFilter;
    private ArrayList<PlaceAutocomplete> mResultList = new ArrayList<PlaceAutocomplete>();

    /**
     * The filter may be null (no restriction on the kind of place).
     */
    public PlaceArrayAdapter(Context context, int resource, LatLngBounds bounds, AutocompleteFilter filter) {
        super(context, resource);
        mBounds = bounds;
        mPlaceFilter = filter;
    }

    /**
     * Null detaches the client; no suggestions are asked for until a connected one is set.
     */
    public void setGoogleApiClient(GoogleApiClient googleApiClient) {
        mGoogleApiClient = googleApiClient;
    }

    @Override
    public int getCount() {
        return mResultList.size();
    }

    @Override
    public PlaceAutocomplete getItem(int position) {
        return mResultList.get(position);
    }

    /**
     * Runs on the filter's worker thread and waits for the answer; null when there is no
     * connected client or the query failed.
     */
    private ArrayList<PlaceAutocomplete> getPredictions(CharSequence constraint) {
        if (mGoogleApiClient == null || !mGoogleApiClient.isConnected()) {
            return null;
        }
        AutocompletePredictionBuffer autocompletePredictions = Places.GeoDataApi
                .getAutocompletePredictions(mGoogleApiClient, constraint.toString(), mBounds, mPlaceFilter)
                .await(60, TimeUnit.SECONDS);
        if (!autocompletePredictions.getStatus().isSuccess()) {
            autocompletePredictions.release();
            return null;
        }
        ArrayList<PlaceAutocomplete> resultList = new ArrayList<PlaceAutocomplete>(autocompletePredictions.getCount());
        for (AutocompletePrediction prediction : autocompletePredictions) {
            resultList.add(new PlaceAutocomplete(prediction.getPlaceId(), prediction.getFullText(null)));
        }
        autocompletePredictions.release();
        return resultList;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                if (constraint != null) {
                    ArrayList<PlaceAutocomplete> resultList = getPredictions(constraint);
                    if (resultList != null) {
                        results.values = resultList;
                        results.count = resultList.size();
                    }
                }
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                if (results != null && results.count > 0) {
                    mResultList = (ArrayList<PlaceAutocomplete>) results.values;
                    notifyDataSetChanged();
                } else {
                    mResultList = new ArrayList<PlaceAutocomplete>();
                    notifyDataSetInvalidated();
                }
            }
        };
    }

    /**
     * One suggestion: the place id to look up and the text shown for it.
     */
    public static class PlaceAutocomplete {

        public CharSequence placeId;
        public CharSequence description;

        PlaceAutocomplete(CharSequence placeId, CharSequence description) {
            this.placeId = placeId;
            this.description = description;
        }

        @Override
        public String toString() {
            return description.toString();
        }
    }
}
