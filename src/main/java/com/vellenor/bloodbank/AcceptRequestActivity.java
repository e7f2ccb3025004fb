package com.vellenor.bloodbank;

import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import com.vellenor.bloodbank.adapters.AcceptRequestAdapter;
import com.vellenor.bloodbank.communication.ESLoginRequest;
import com.vellenor.bloodbank.communication.ESNetworkRequest.NetworkEventType;
import com.vellenor.bloodbank.communication.ESNetworkResponse;
import com.vellenor.bloodbank.communication.ESNetworkResponse.ResponseCode;
import com.vellenor.bloodbank.models.AcceptRequestModel;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * @desc Activity give data in jobrequest list layout
 */

public class AcceptRequestActivity extends BaseActivity {

    /**
     * Holds the accept-request rows; hidden while the empty card is shown and shown once rows
     * arrive.
     */
    private ListView listView;
    /**
     * Empty-state card; shown only when the server answers 338 with code -300.
     */
    private CardView noDataText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base class must run first because this class uses networkController and
        // loginHashMap, which it does not set itself.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accept_request);

// initialisation of view
        listView = (ListView) findViewById(R.id.listView);
        noDataText = (CardView) findViewById(R.id.noDataText);

// show back arrow in the action bar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Starts the request straight away, so the list fills in as soon as the screen opens. The
        // result comes back later through handleNetworkEvent with id 338.
        fetchAcceptRequestListData();
    }

    /**
     * Fetch job request list from server for donor
     */
    private void fetchAcceptRequestListData() {

        // check internet connectivity in device
        if (ConnectionDetector.checkConnection(this)) {

            // request id of the job request list
            ESLoginRequest esLoginRequest = (ESLoginRequest) networkController.getNetworkRequestInstance(NetworkEventType.ACCEPT_REQUEST);
            // The body carries only the logged-in user's id, read from the session map under "id".
            HashMap<String, String> hashMap = new HashMap<>();

            // put all values in hashmap for the request
            hashMap.put("userID", loginHashMap.get("id"));

            // assign hashmap to esloginrequest
            esLoginRequest.requestMap = hashMap;

            // send hashmap to esnetworrequest for request purpose
            networkController.sendNetworkRequest(esLoginRequest);
        } else {
            // Without a connection nothing is sent, so the list and the empty card stay in their
            // layout default states.
            failureSweetDialgForNoConnection("No Internet Connection",
                    "Please check your Internet Connection");
        }
    }

    /**
     * assign constant of apis for handling action after receiving or sending data from and to server
     *
     * @param requestId       constant of api
     * @param networkResponse response from server
     */
    @Override
    public void handleNetworkEvent(int requestId, ESNetworkResponse networkResponse) {
        // Only id 338 is handled here. Answers to other request ids are ignored by this screen.
        switch (requestId) {
            // Code -100 means rows came back, -300 means no rows, and any other code shows the
            // server message in a failure dialog.
            case NetworkEventType.ACCEPT_REQUEST:
                // if response received from server then parse the response coming in Json
                if (networkResponse.responseCode == ResponseCode.SUCCESS) {
                    //arraylist of jobrequest data coming from server
                    ArrayList<AcceptRequestModel> acceptRequestModelArrayList = networkResponse.acceptRequestModelArrayList;

                    // check null arraylist object or not
                    if (acceptRequestModelArrayList != null) {

                        // check size of an object
                        if (acceptRequestModelArrayList.size() != 0) {
                            // The card is hidden before the list is shown so that only one of the
                            // two is visible.
                            noDataText.setVisibility(View.GONE);
                            listView.setVisibility(View.VISIBLE);
                            // A new adapter is built for every successful answer, replacing any
                            // rows already shown. A null or empty list leaves the views as they
                            // are.
                            AcceptRequestAdapter acceptRequestAdapter = new AcceptRequestAdapter(this, acceptRequestModelArrayList);
                            listView.setAdapter(acceptRequestAdapter);
                        }
                    }
                }
                // no data: show the empty card
                else if (networkResponse.responseCode == ResponseCode.NODATA) {
                    // Shows the card and hides the list, the reverse of the success branch.
                    noDataText.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                } else {
                    failureSweetDialg("Failure", networkResponse.responseMessage);
                }
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the action-bar Up arrow is handled here; other items go to the superclass.
        int id = item.getItemId();

        if (id == android.R.id.home) {
            // Up behaves like the back key, and onBackPressed below also calls finish.
            onBackPressed();
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // finish runs after the default back handling so the activity closes even if the default
        // does not close it.
        super.onBackPressed();
        finish();
    }
}
