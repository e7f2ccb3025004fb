// Stand-in for Google Play services maps (com.google.android.gms.maps.SupportMapFragment, support
// library flavour), written for this project; it keeps only the members this project calls.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A fragment holding one GoogleMap. Its view is an empty FrameLayout.
 */
public class SupportMapFragment extends Fragment {

    private final GoogleMap map = new GoogleMap();

    public SupportMapFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    /**
     * Hands this fragment's map to callback later, on the main looper.
     */
    public void getMapAsync(final OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(map);
            }
        });
    }
}
