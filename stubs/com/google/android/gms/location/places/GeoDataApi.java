// Stand-in for Google Play services places (com.google.android.gms.location.places.GeoDataApi), written
// for this project; it keeps only the members this project calls. The places come from the local file
// stubs/places.json (at the root of the class path), not from a network service.
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

/**
 * Place suggestions and place lookups over the places in places.json.
 */
public final class GeoDataApi {

    private static final Status SUCCESS = new Status(0);
    private static final Status FAILURE = new Status(13);

    private static List<Place> places;

    GeoDataApi() {
    }

    /**
     * The places of places.json in file order, read on first use.
     */
    private static synchronized List<Place> places() {
        if (places == null) {
            try (InputStream in = GeoDataApi.class.getResourceAsStream("/places.json")) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    bytes.write(buffer, 0, n);
                }
                JSONArray array = new JSONArray(new String(bytes.toByteArray(), "UTF-8"));
                List<Place> list = new ArrayList<Place>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject o = array.getJSONObject(i);
                    list.add(new Place(o.getString("id"), o.getString("name"), o.getString("address"),
                            new LatLng(o.getDouble("lat"), o.getDouble("lng"))));
                }
                places = Collections.unmodifiableList(list);
            } catch (IOException | JSONException e) {
                throw new RuntimeException("cannot read /places.json", e);
            }
        }
        return places;
    }

    /**
     * The places whose name or address contains query (ignoring case), in file order. The status is
     * a failure, with no suggestions, when the client is not connected at the time of the call.
     * bounds would only bias the order and filter would restrict the kind; both are ignored.
     */
    public PendingResult<AutocompletePredictionBuffer> getAutocompletePredictions(GoogleApiClient client,
            final String query, LatLngBounds bounds, AutocompleteFilter filter) {
        final boolean connected = client.isConnected();
        return new PendingResult<AutocompletePredictionBuffer>(new Callable<AutocompletePredictionBuffer>() {
            @Override
            public AutocompletePredictionBuffer call() {
                List<AutocompletePrediction> predictions = new ArrayList<AutocompletePrediction>();
                if (!connected) {
                    return new AutocompletePredictionBuffer(FAILURE, predictions);
                }
                String needle = query.toLowerCase(Locale.ROOT);
                for (Place place : places()) {
                    if (place.getName().toString().toLowerCase(Locale.ROOT).contains(needle)
                            || place.getAddress().toString().toLowerCase(Locale.ROOT).contains(needle)) {
                        predictions.add(new AutocompletePrediction(place));
                    }
                }
                return new AutocompletePredictionBuffer(SUCCESS, predictions);
            }
        });
    }

    /**
     * The places with the given ids, in the order asked; the status is a failure when none was
     * found.
     */
    public PendingResult<PlaceBuffer> getPlaceById(GoogleApiClient client, final String... placeIds) {
        return new PendingResult<PlaceBuffer>(new Callable<PlaceBuffer>() {
            @Override
            public PlaceBuffer call() {
                List<Place> found = new ArrayList<Place>();
                for (String id : placeIds) {
                    for (Place place : places()) {
                        if (place.getId().equals(id)) {
                            found.add(place);
                        }
                    }
                }
                return new PlaceBuffer(found.isEmpty() ? FAILURE : SUCCESS, found);
            }
        });
    }
}
