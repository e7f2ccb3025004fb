package com.vellenor.bloodbank;

import android.support.v4.app.Fragment;

import com.vellenor.bloodbank.communication.ESNetworkController;
import com.vellenor.bloodbank.communication.ESNetworkResponse;

/**
 * @desc  base fragment for common method used for all global class of Blood bank app
 */

public class BaseFragment extends Fragment {

    // initialisation of network request class for response handling
    public ESNetworkController networkController;
    /**
     * Empty hook that subclasses override to receive network results.
     */
    public void updateDataonOnNetworkResponse(int event,ESNetworkResponse response){ }

    // defining type of fragment
    public int type;

    /**
     * Used to define type of fragment
     */
    public interface FragemntType {
        /**
         * Constants stored in the public type field to tell fragment kinds apart.
         */
        int DASHBOARD_FRAGMENT = 100;
        int FAVOIRATE_FRAGMENT = 101;
    }

    public BaseFragment() {
        // Every fragment uses the shared controller instance from getInstance rather than creating
        // its own.
        networkController = ESNetworkController.getInstance();
    }
}
