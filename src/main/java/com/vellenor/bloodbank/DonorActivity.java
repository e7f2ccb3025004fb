/*
 * Lists the donors returned for the logged-in user. onCreate binds the list and the no-data card,
 * then sends one DONOR_LIST request with the session's "id" as userID. The answer arrives in
 * handleNetworkEvent, which either fills the list through DonorDataAdapter or shows the no-data
 * card.
 */
package com.vellenor.bloodbank;

import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import com.vellenor.bloodbank.adapters.DonorDataAdapter;
import com.vellenor.bloodbank.communication.ESLoginRequest;
import com.vellenor.bloodbank.communication.ESNetworkRequest.NetworkEventType;
import com.vellenor.bloodbank.communication.ESNetworkResponse;
import com.vellenor.bloodbank.communication.ESNetworkResponse.ResponseCode;
import com.vellenor.bloodbank.models.NotificationAPIModel;

import java.util.ArrayList;
import java.util.HashMap;

public class DonorActivity extends BaseActivity {
    private ListView listView;
    /**
     * Card shown in place of the list when there are no donors.
     */
    private CardView noDataText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_donor);
        listView = (ListView) findViewById(R.id.listView);
        noDataText = (CardView) findViewById(R.id.noDataText);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        fetchDonorListData();

    }

    /**
     * With no connection, no request is sent and only a dialog is shown, so the screen stays as it
     * was laid out.
     */
    private void fetchDonorListData() {
        if (ConnectionDetector.checkConnection(this)) {
            ESLoginRequest esLoginRequest = (ESLoginRequest) networkController.getNetworkRequestInstance(NetworkEventType.DONOR_LIST);
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("userID", loginHashMap.get("id"));
            esLoginRequest.requestMap = hashMap;
            networkController.sendNetworkRequest(esLoginRequest);
        } else {
            failureSweetDialgForNoConnection("No Internet Connection", "Please check your Internet Connection");
        }
    }

    /**
     * SUCCESS with a null or empty list and NODATA both show the no-data card and hide the list;
     * FAILURE shows the server's message in a dialog. Any other response code changes nothing on
     * screen.
     */
    @Override
    public void handleNetworkEvent(int eventType, ESNetworkResponse networkResponse) {
        switch (eventType) {
            case NetworkEventType.DONOR_LIST:
                if (networkResponse.responseCode == ResponseCode.SUCCESS) {
                    ArrayList<NotificationAPIModel> notificationAPIModelArrayList = networkResponse.notificationAPIModelArrayList;
                    if (notificationAPIModelArrayList == null || notificationAPIModelArrayList.size() == 0) {
                        noDataText.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                    } else {
                        noDataText.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        // A new adapter is built around the returned list for each successful
                        // answer.
                        listView.setAdapter(new DonorDataAdapter(DonorActivity.this, notificationAPIModelArrayList));
                    }
                } else if (networkResponse.responseCode == ResponseCode.NODATA) {
                    noDataText.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                } else if (networkResponse.responseCode == ResponseCode.FAILURE) {
                    failureSweetDialg("Failure", networkResponse.responseMessage);
                }
                break;
        }
    }

    /**
     * The Up button finishes the screen the same way as the back key.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            finish();
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }


    /**
     * Finishes the screen after the default back handling.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
