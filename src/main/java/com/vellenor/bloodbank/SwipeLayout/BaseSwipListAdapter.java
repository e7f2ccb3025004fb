/*
 * List adapter base class that lets every position swipe by default.
 */
package com.vellenor.bloodbank.SwipeLayout;

import android.widget.BaseAdapter;

public abstract class BaseSwipListAdapter extends BaseAdapter {
    public boolean getSwipEnableByPosition(int position){
        return true;
    }
}
