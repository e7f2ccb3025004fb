package com.vellenor.bloodbank;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.PlaceBuffer;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.vellenor.bloodbank.utils.AppConstant;

/**
 * Picks the location the near-by lists search around, started for result (code 1000) with the
 * current location text in "CLOC". It answers with a Bundle under "Data": flag true and
 * "currentLocation", the phone's own address, to search around the phone, or flag false with
 * "location", "Latitude" and "Longitude" of a place picked from the suggestions.
 */
public class GPEditableActivity extends BaseActivity implements GoogleApiClient.OnConnectionFailedListener, GoogleApiClient.ConnectionCallbacks {

    // A single point, as on the dashboard: the suggestions get a bias but no real area.
    private static final LatLngBounds BOUNDS_INDIA = new LatLngBounds(
            new LatLng(20.5937, 78.9629), new LatLng(20.5937, 78.9629));
    TextView tvCurrentLocation;
    Button btUseCurrent;
    AutoCompleteTextView actvPlace;
    String currentLocation;
    private PlaceArrayAdapter mPlaceArrayAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gp_editable);

        currentLocation = getIntent().getStringExtra("CLOC");
        tvCurrentLocation = (TextView) findViewById(R.id.tvCurrentLocation);
        btUseCurrent = (Button) findViewById(R.id.btUseCurrent);
        actvPlace = (AutoCompleteTextView) findViewById(R.id.actvPlace);
        tvCurrentLocation.setText(currentLocation);

        // The API client is attached in onConnected.
        mPlaceArrayAdapter = new PlaceArrayAdapter(this, android.R.layout.simple_list_item_1,
                BOUNDS_INDIA, null);
        actvPlace.setAdapter(mPlaceArrayAdapter);
        actvPlace.setOnItemClickListener(mAutocompleteClickListener);

        btUseCurrent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("flag", true);
                bundle.putString("currentLocation", AppConstant.user_current_location);
                setResult(RESULT_OK, new Intent().putExtra("Data", bundle));
                finish();
            }
        });
    }

    /**
     * Resolves the picked suggestion to its place details; the answer comes to
     * mUpdatePlaceDetailsCallback.
     */
    private AdapterView.OnItemClickListener mAutocompleteClickListener
            = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            PlaceArrayAdapter.PlaceAutocomplete item = mPlaceArrayAdapter.getItem(position);
            String placeId = String.valueOf(item.placeId);
            Places.GeoDataApi.getPlaceById(googleApiClient, placeId)
                    .setResultCallback(mUpdatePlaceDetailsCallback);
        }
    };

    /**
     * A failed lookup keeps the screen open; otherwise the first place is returned to the caller.
     */
    private ResultCallback<PlaceBuffer> mUpdatePlaceDetailsCallback
            = new ResultCallback<PlaceBuffer>() {
        @Override
        public void onResult(PlaceBuffer places) {
            if (!places.getStatus().isSuccess()) {
                places.release();
                return;
            }
            Place place = places.get(0);
            Bundle bundle = new Bundle();
            bundle.putBoolean("flag", false);
            bundle.putString("location", place.getName() + ", " + place.getAddress());
            bundle.putDouble("Latitude", place.getLatLng().latitude);
            bundle.putDouble("Longitude", place.getLatLng().longitude);
            places.release();
            setResult(RESULT_OK, new Intent().putExtra("Data", bundle));
            finish();
        }
    };

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        mPlaceArrayAdapter.setGoogleApiClient(googleApiClient);
    }

    @Override
    public void onConnectionSuspended(int cause) {
        mPlaceArrayAdapter.setGoogleApiClient(null);
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }
}
