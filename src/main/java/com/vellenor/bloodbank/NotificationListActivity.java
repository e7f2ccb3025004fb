/*
 * Fetches the logged-in user's notifications and shows them in a list, or shows an empty-state
 * card when there are none. onCreate binds the two views and sends one NOTIFICATION_LIST request
 * through the networkController and loginHashMap inherited from BaseActivity. The reply arrives in
 * handleNetworkEvent, which picks which of the two views is visible.
 */
package com.vellenor.bloodbank;

import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import com.vellenor.bloodbank.adapters.NotificationDataAdapter;
import com.vellenor.bloodbank.communication.ESLoginRequest;
import com.vellenor.bloodbank.communication.ESNetworkRequest.NetworkEventType;
import com.vellenor.bloodbank.communication.ESNetworkResponse;
import com.vellenor.bloodbank.communication.ESNetworkResponse.ResponseCode;
import com.vellenor.bloodbank.models.NotificationAPIModel;

import java.util.ArrayList;
import java.util.HashMap;

public class NotificationListActivity extends BaseActivity {

    private CardView noDataCard;
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_list);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        listView = findViewById(R.id.listView);
        noDataCard = findViewById(R.id.noDataCard);
        fetchNotificationListData();
    }

    /**
     * With no connection, no request is sent and only the dialog appears, so neither the list nor
     * the card changes its visibility.
     */
    private void fetchNotificationListData() {
        boolean isConnected = ConnectionDetector.checkConnection(this);
        if (isConnected) {
            ESLoginRequest request = (ESLoginRequest) networkController
                    .getNetworkRequestInstance(NetworkEventType.NOTIFICATION_LIST);
            HashMap<String, String> reqMap = new HashMap<>();
            reqMap.put("userID", loginHashMap.get("id"));
            request.requestMap = reqMap;
            networkController.sendNetworkRequest(request);
        } else {
            failureSweetDialgForNoConnection("No Internet Connection", "Please check your Internet Connection");
        }
    }

    @Override
    public void handleNetworkEvent(int eventType, ESNetworkResponse response) {
        switch (eventType) {
            case NetworkEventType.NOTIFICATION_LIST:
                if (response.responseCode == ResponseCode.SUCCESS) {
                    ArrayList<NotificationAPIModel> notifications = response.notificationAPIModelArrayList;
                    // A null list and an empty list are both treated as no data: the list hides
                    // and the card shows.
                    if (notifications == null || notifications.size() == 0) {
                        listView.setVisibility(View.GONE);
                        noDataCard.setVisibility(View.VISIBLE);
                    } else {
                        listView.setVisibility(View.VISIBLE);
                        noDataCard.setVisibility(View.GONE);
                        // A new adapter is built for each reply, replacing whatever the list
                        // showed before.
                        NotificationDataAdapter adapter = new NotificationDataAdapter(this, notifications);
                        listView.setAdapter(adapter);
                    }
                }
                // Only FAILURE shows a dialog; a code that is neither SUCCESS nor FAILURE changes
                // nothing on screen.
                if (response.responseCode == ResponseCode.FAILURE) {
                    failureSweetDialg("Failure", response.responseMessage);
                }

                break;
            default:
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // handle arrow click here
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
