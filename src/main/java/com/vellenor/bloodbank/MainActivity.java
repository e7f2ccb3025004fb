/*
 * Start screen with two actions. A button requests hospital data and, when a non-empty list comes
 * back, opens HospitalListActivity. A layout opens a blood bank web page in whatever app handles
 * ACTION_VIEW. Replies arrive in handleNetworkEvent, and the event type decides which Type the
 * list screen gets.
 */
package com.vellenor.bloodbank;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.vellenor.bloodbank.communication.ESLoginRequest;
import com.vellenor.bloodbank.communication.ESNetworkRequest.NetworkEventType;
import com.vellenor.bloodbank.communication.ESNetworkResponse;
import com.vellenor.bloodbank.communication.ESNetworkResponse.ResponseCode;
import com.vellenor.bloodbank.models.HospitalData;

import java.util.ArrayList;

public class MainActivity extends BaseActivity {

    LinearLayout llBloodBank;
    /**
     * The last list received, handed on to HospitalListActivity as a parcelable extra.
     */
    ArrayList<HospitalData> hospitalDataArrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        llBloodBank = (LinearLayout)findViewById(R.id.llBloodBank);

        Button hospitalBtn = (Button)findViewById(R.id.hospitalData);
        hospitalBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing opens on the click itself; navigation waits for the HOSPITAL_DATA reply.
                fetchAllHospitaldata();
            }
        });

        llBloodBank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("https://www.eraktkosh.in/BLDAHIMS/bloodbank/transactions/bbpublicindex.html");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });

    }

    private void fetchAllHospitaldata() {
        ESLoginRequest hospitalDataRequest = (ESLoginRequest) networkController.getNetworkRequestInstance(NetworkEventType.HOSPITAL_DATA);
        networkController.sendNetworkRequest(hospitalDataRequest);
    }

    /**
     * Same as fetchAllHospitaldata but for BLOOD_BANK_DATA; its reply opens the list with Type
     * "BANK".
     */
    private void fetchAllBloodBankdata() {
        ESLoginRequest bloodBankDataRequest = (ESLoginRequest) networkController.getNetworkRequestInstance(NetworkEventType.BLOOD_BANK_DATA);
        networkController.sendNetworkRequest(bloodBankDataRequest);
    }

    @Override
    public void handleNetworkEvent(int eventType, ESNetworkResponse networkResponse) {
        // A failed reply or an empty list opens nothing and shows no message, so the user stays on
        // this screen.
        switch (eventType) {
            case NetworkEventType.HOSPITAL_DATA:
                if (networkResponse.responseCode == ResponseCode.SUCCESS) {
                    hospitalDataArrayList = networkResponse.bloodBankArrayList;
                   if (hospitalDataArrayList.size() != 0)
                    {
                        Intent intent = new Intent(MainActivity.this, HospitalListActivity.class);
                        // Type "HOS" marks a hospital list, and HospitalListActivity forwards this
                        // extra to its detail screen.
                        intent.putParcelableArrayListExtra("DATA", hospitalDataArrayList);
                        intent.putExtra("Type", "HOS");
                        startActivity(intent);
                    }
                }
                break;

            case NetworkEventType.BLOOD_BANK_DATA:
                if (networkResponse.responseCode == ResponseCode.SUCCESS) {
                    hospitalDataArrayList = networkResponse.bloodBankArrayList;
                    if (hospitalDataArrayList.size() != 0)
                    {
                        Intent intent = new Intent(MainActivity.this, HospitalListActivity.class);
                        intent.putParcelableArrayListExtra("DATA", hospitalDataArrayList);
                        intent.putExtra("Type", "BANK");
                        startActivity(intent);
                    }
                }
                break;
        }
    }


}
