package com.vellenor.bloodbank.mapmodule;

/**
 * A route found by a direction search; only used as the element type of DirectionFinderListener's result.
 */
public class Route {
}
