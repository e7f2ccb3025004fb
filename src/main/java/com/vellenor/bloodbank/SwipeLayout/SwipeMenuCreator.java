package com.vellenor.bloodbank.SwipeLayout;

/**
 * Object that sets MenuItems on a {@link SwipeMenu}.
 * 
 */
public interface SwipeMenuCreator {

    /**
     * Called with the menu to fill; implementations add their items to the given menu rather than
     * returning one.
     */
    void create(SwipeMenu menu);
}
