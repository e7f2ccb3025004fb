/*
 * Shows the signed-in user's appointments from the server and fetches them again on every resume.
 * onCreate binds the views and reads the stored user id. onResume then either sends the request
 * or, when there is no usable id, shows an error dialog and the no-data card. handleNetworkEvent
 * fills the list from the reply. A row click opens MyAppointmentDetailActivity with the matching
 * model.
 */
package com.vellenor.bloodbank;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.toolbox.ImageLoader;
import com.vellenor.bloodbank.adapters.MyAppointmentAdapter;
import com.vellenor.bloodbank.communication.ESLoginRequest;
import com.vellenor.bloodbank.communication.ESNetworkRequest.NetworkEventType;
import com.vellenor.bloodbank.communication.ESNetworkResponse;
import com.vellenor.bloodbank.communication.ESNetworkResponse.ResponseCode;
import com.vellenor.bloodbank.models.MyAppointmentModel;

import java.util.ArrayList;
import java.util.HashMap;

public class MyAppointmentActivity extends BaseActivity
{

    ImageLoader imageLoader;
    CardView noDataText;
    ListView lvAppointmentList;
    ArrayList<MyAppointmentModel> myAppointmentModelArrayList;
    /**
     * User id for the appointment request, read from sessionManager in onCreate. An empty value or
     * "0" counts as no id.
     */
    String appoloUserId;

    @Override
    protected void onResume()
    {
        super.onResume();
        // onCreate runs before the first onResume, so appoloUserId is already read when this check
        // runs.
        if (!TextUtils.isEmpty(appoloUserId) && !appoloUserId.equals("0"))
        {
            // Fetching here rather than in onCreate refreshes the list each time the screen comes
            // back into view.
            fetchMyAppointmentData();
            lvAppointmentList.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                {
                    // The position indexes the list given to the adapter. Rows exist only after a
                    // successful reply has set myAppointmentModelArrayList.
                    MyAppointmentModel myAppointmentModel = myAppointmentModelArrayList.get(position);
                    Intent intent = new Intent(MyAppointmentActivity.this, MyAppointmentDetailActivity.class);
                    intent.putExtra("MyAppointmentData", myAppointmentModel);
                    startActivity(intent);
                }
            });
        }
        else
        {
            failureSweetDialg("Error", "You don't take any appointment from Appollo");
            lvAppointmentList.setVisibility(View.GONE);
            noDataText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_appointment);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        lvAppointmentList = (ListView) findViewById(R.id.lvNewsList);
        noDataText = (CardView) findViewById(R.id.noDataText);

        imageLoader = networkController.getImageLoader();
        appoloUserId = sessionManager.getAppoloUserId();
    }

    /**
     * Sends the user id as "userId"; the reply arrives in handleNetworkEvent as MY_APPOINTMENT.
     */
    private void fetchMyAppointmentData() {

        ESLoginRequest esLoginRequest = (ESLoginRequest) networkController.getNetworkRequestInstance(NetworkEventType.MY_APPOINTMENT);
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("userId", appoloUserId);
        esLoginRequest.requestMap = hashMap;
        networkController.sendNetworkRequest(esLoginRequest);
    }

    @Override
    public void handleNetworkEvent(int eventType, ESNetworkResponse networkResponse) {

        switch (eventType) {

            case NetworkEventType.MY_APPOINTMENT:
                // On success, a null or empty list shows the no-data card instead of the list.
                if (networkResponse.responseCode == ResponseCode.SUCCESS) {
                    myAppointmentModelArrayList = networkResponse.myAppointmentModelArrayList;
                    if(myAppointmentModelArrayList != null && myAppointmentModelArrayList.size()!= 0){
                        lvAppointmentList.setVisibility(View.VISIBLE);
                        noDataText.setVisibility(View.GONE);
                        lvAppointmentList.setAdapter(new MyAppointmentAdapter(this, myAppointmentModelArrayList, imageLoader));
                    }
                    else{
                        lvAppointmentList.setVisibility(View.GONE);
                        noDataText.setVisibility(View.VISIBLE);
                    }
                } if (networkResponse.responseCode == ResponseCode.FAILURE) {
                    // FAILURE shows the server's message; other codes change nothing.
                    failureSweetDialg("Failure", networkResponse.responseMessage);
                }
                break;
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean result;
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up navigation goes through onBackPressed, which also finishes this screen.
                onBackPressed();
                finish();
                result = true;
                break;

            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
