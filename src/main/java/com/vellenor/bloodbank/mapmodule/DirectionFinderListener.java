package com.vellenor.bloodbank.mapmodule;

import java.util.List;

/**
 * Receives the start and the result of a direction search.
 */
public interface DirectionFinderListener {
    void onDirectionFinderStart();

    void onDirectionFinderSuccess(List<Route> routes);
}
