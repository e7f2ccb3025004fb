package com.vellenor.bloodbank.SwipeLayout;

/**
 * The menu a SwipeMenuCreator fills; no member is used yet.
 */
public class SwipeMenu {
}
