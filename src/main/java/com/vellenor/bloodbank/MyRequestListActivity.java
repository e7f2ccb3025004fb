/*
 * Fetches the logged-in user's blood requests as soon as the screen opens and lists them.
 * fetchMyRequestListData sends a MY_REQUEST request with the user id taken from the inherited
 * loginHashMap. handleNetworkEvent receives the reply and switches between the list and an
 * empty-state card. Nothing reloads the list after onCreate.
 */
package com.vellenor.bloodbank;

import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import com.vellenor.bloodbank.adapters.MyRequestDataAdapter;
import com.vellenor.bloodbank.communication.ESLoginRequest;
import com.vellenor.bloodbank.communication.ESNetworkRequest.NetworkEventType;
import com.vellenor.bloodbank.communication.ESNetworkResponse;
import com.vellenor.bloodbank.communication.ESNetworkResponse.ResponseCode;
import com.vellenor.bloodbank.models.MyRequestModel;

import java.util.ArrayList;
import java.util.HashMap;

public class MyRequestListActivity extends BaseActivity {
    private ListView listView;
    /**
     * Card shown in place of the list when there is nothing to show. After a SUCCESS or NODATA
     * reply, exactly one of it and listView is visible.
     */
    private CardView noDataText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_request_list);
        listView = (ListView) findViewById(R.id.listView);
        noDataText = (CardView) findViewById(R.id.noDataText);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        fetchMyRequestListData();
    }

    /**
     * loginHashMap must hold an "id" entry, which is sent as userID. Without a connection no
     * request goes out and both views stay in their layout-default state.
     */
    private void fetchMyRequestListData() {
        if (ConnectionDetector.checkConnection(this)) {
            // 337: my request list
            ESLoginRequest esLoginRequest = (ESLoginRequest) networkController.getNetworkRequestInstance(NetworkEventType.MY_REQUEST);
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("userID", this.loginHashMap.get("id"));
            esLoginRequest.requestMap = hashMap;
            networkController.sendNetworkRequest(esLoginRequest);
        } else {
            failureSweetDialgForNoConnection("No Internet Connection", "Please check your Internet Connection");
        }
    }

    @Override
    public void handleNetworkEvent(int which, ESNetworkResponse esNetworkResponse) {
        switch (which) {
            case NetworkEventType.MY_REQUEST:
                if (esNetworkResponse.responseCode == ResponseCode.SUCCESS) {
                    ArrayList<MyRequestModel> myRequestModelArrayList = esNetworkResponse.myRequestModelArrayList;
                    if (myRequestModelArrayList != null && myRequestModelArrayList.size() != 0) {
                        noDataText.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        listView.setAdapter(new MyRequestDataAdapter(this,myRequestModelArrayList));
                    } else {
                        noDataText.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                    }
                } else if (esNetworkResponse.responseCode == ResponseCode.NODATA) {
                    noDataText.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                } else {
                    failureSweetDialg("Failure", esNetworkResponse.responseMessage);
                }
                break;
        }
    }

    /**
     * The up arrow behaves like back and is reported as handled. Other items fall through to the
     * superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean goback = false;
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            finish();
            goback = true;
        }
        return goback ? goback :  super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
