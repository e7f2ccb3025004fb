/*
 * Lets the logged-in user send a blood request for either their own profile blood group or one
 * picked from a spinner. onCreate first shows a note dialog that cannot be cancelled. It then
 * fills the name, contact and group views from the session map, and the location view from
 * AppConstant. Clicks go through onClick: sendData sends the profile group directly, notSend swaps
 * the visible layouts, and btRBSubmit checks connectivity and validates the spinner before sending
 * its choice. Both send paths go through myRequestBlood. The server's REQUEST_BLOOD reply returns
 * in handleNetworkEvent, and a success dialog finishes the activity when confirmed.
 */
package com.vellenor.bloodbank;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.vellenor.bloodbank.AlertView.SweetAlertDialog;
import com.vellenor.bloodbank.SharedPref.SessionManager;
import com.vellenor.bloodbank.communication.ESLoginRequest;
import com.vellenor.bloodbank.communication.ESNetworkController;
import com.vellenor.bloodbank.communication.ESNetworkRequest.NetworkEventType;
import com.vellenor.bloodbank.communication.ESNetworkResponse;
import com.vellenor.bloodbank.communication.ESNetworkResponse.ResponseCode;
import com.vellenor.bloodbank.utils.AppConstant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RequestBloodActivity extends BaseActivity implements AdapterView.OnItemSelectedListener, View.OnClickListener {
    TextView tvRBBloodGroup, tvRBName, tvRBContact, tvRBLocation;
    Spinner spBGSpinner;
    Button btRBSubmit, sendData, notSend;
    /**
     * userBloodGroup is the profile value from the session, while spinnerBloodGroup holds the
     * spinner's latest choice; they feed the two different send paths.
     */
    String userBloodGroup, spinnerBloodGroup, locationAddress;
    RelativeLayout relativeLayout;
    LinearLayout requestLayout;
    HashMap<String, String> loginHashMap;
    final Context context = this;
    SessionManager sessionManager;
    GPSTracker gps;
    public ESNetworkController networkController = ESNetworkController.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request_blood);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The dialog is modal: "Proceed" only dismisses it, and "Back" finishes the activity
        // before any request can be made.
        showAlertBox();
        sessionManager = new SessionManager(getApplicationContext());
        loginHashMap = sessionManager.getUserDetails();
        String userName = loginHashMap.get("name");
        String contactNo = loginHashMap.get("mobile");
        userBloodGroup = loginHashMap.get("bloodGroup");
        tvRBBloodGroup = findViewById(R.id.tvRBBloodGroup);
        tvRBName = findViewById(R.id.tvRBName);
        tvRBContact = findViewById(R.id.tvRBContact);
        tvRBLocation = findViewById(R.id.tvRBLocation);
        btRBSubmit = findViewById(R.id.btRBSubmit);
        btRBSubmit.setOnClickListener(this);
        relativeLayout = findViewById(R.id.relativeLayout);
        sendData = findViewById(R.id.sendData);
        notSend = findViewById(R.id.notSend);
        requestLayout = findViewById(R.id.requestLayout);
        sendData.setOnClickListener(this);
        notSend.setOnClickListener(this);
        tvRBName.setText(userName);
        tvRBContact.setText(contactNo);
        tvRBBloodGroup.setText(userBloodGroup);
        // The location shown here is the value already held in AppConstant when the screen opens.
        tvRBLocation.setText(AppConstant.user_current_location);
        spBGSpinner = findViewById(R.id.spBGSpinner);
        spBGSpinner.setOnItemSelectedListener(this);
        // Spinner Drop down elements
        List<String> bloodGroups = new ArrayList<String>();
        // The placeholder sits at index 0, so it is the initial selection, and validate() rejects
        // it by its exact text.
        bloodGroups.add("Blood Group.");
        bloodGroups.add("O+");
        bloodGroups.add("O-");
        bloodGroups.add("A+");
        bloodGroups.add("A-");
        bloodGroups.add("B+");
        bloodGroups.add("B-");
        bloodGroups.add("AB+");
        bloodGroups.add("AB-");
        // Creating adapter for spinner
        ArrayAdapter<String> bloodGroupAdapter = new ArrayAdapter<String>(this, R.layout.signup_spinner_text_color, bloodGroups);
        // Drop down layout style
        bloodGroupAdapter.setDropDownViewResource(R.layout.signup_spinner_text_color);
        spBGSpinner.setAdapter(bloodGroupAdapter);
        // A spinner keeps only one item-selected listener, so this one replaces the activity set
        // earlier and is the one that records the choice.
        spBGSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Fires for the initial selection too, so spinnerBloodGroup holds "Blood Group."
                // until the user picks a real group.
                spinnerBloodGroup = parent.getSelectedItem().toString();
                Log.e("spp",spinnerBloodGroup);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void setUpCurrentLocation() {
        gps = new GPSTracker(this);
        // Nothing happens when no location is available; otherwise the coordinates are turned into
        // an address, which reaches GeocoderHandler and is written into tvRBLocation.
        if (gps.canGetLocation()) {
            double latitude = gps.getLatitude();
            double longitude = gps.getLongitude();
            LocationAddress.getAddressFromLocation(latitude, longitude,
                    getApplicationContext(), new GeocoderHandler());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sendData:
                // This path sends the profile blood group as-is, with no spinner validation.
                myRequestBlood(userBloodGroup);
                break;
            case R.id.notSend:
                // Hides relativeLayout and shows requestLayout, where the spinner and submit
                // button are used instead.
                relativeLayout.setVisibility(View.GONE);
                requestLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.btRBSubmit:
                checkConnectivity();
                break;
        }
    }

    private void showAlertBox() {
        new AlertDialog.Builder(this)
                .setMessage("The request for blood will be send to active app users only near by your location.\nDonor " +
                        "information will be shown only after accepting the request by any donor.")
                .setTitle("Note")
                .setCancelable(false)
                .setPositiveButton("Proceed", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("Back", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).show();
    }

    private void checkConnectivity() {
        boolean isConnected = ConnectionDetector.checkConnection(RequestBloodActivity.this);
        if (isConnected) {
            // Sends what the spinner last reported once validate() has refused the placeholder.
            if (validate()) {
                myRequestBlood(spinnerBloodGroup);
            }
        } else {
            failureSweetDialgForNoConnection("No Internet Connection", "Please check your Internet Connection");
        }
    }

    private void myRequestBlood(String bloodgroup) {
        // Both send paths build the same two-key map; only the bloodGroup value differs by caller.
        ESLoginRequest request = ((ESLoginRequest) networkController
                .getNetworkRequestInstance(NetworkEventType.REQUEST_BLOOD));
        HashMap<String, String> reqMap = new HashMap<>();
        reqMap.put("userID", loginHashMap.get("id"));
        reqMap.put("bloodGroup", bloodgroup);
        request.requestMap = reqMap;
        networkController.sendNetworkRequest(request);
    }

    @Override
    public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long id) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // handle arrow click here
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            finish(); // close this activity and return to preview activity (if there is any)
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void handleNetworkEvent(int eventType, ESNetworkResponse response) {
        switch (eventType) {
            case NetworkEventType.REQUEST_BLOOD:
                if (response.responseCode == ResponseCode.SUCCESS) {
                    // On success the dialog's confirm button also closes this screen, and on
                    // failure the user stays here to try again.
                    suuccessSweetDialgofForRequestBlood("Success", response.responseMessage);
                } else {
                    failureSweetDialg("Failure", response.responseMessage);
                }
                break;
            default:
                break;
        }
    }

    public void suuccessSweetDialgofForRequestBlood(String title, String message) {
        new SweetAlertDialog(this, 2)
                .setTitleText(title)
                .setContentText(message)
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                        // Dismissing and then finishing returns the user to the previous screen
                        // once they acknowledge the success message.
                        finish();
                    }
                }).show();
    }

    public boolean validate() {
        boolean valid = true;
        // Child 0 of the spinner is the view showing the current selection, so the error icon
        // appears on the visible item.
        TextView errorText = (TextView) spBGSpinner.getChildAt(0);
        String selectedBloodGroup = spBGSpinner.getSelectedItem().toString().trim();
        // The text is trimmed and compared exactly: "Blood Group." fails with an error, while "A+"
        // passes and leaves the view unmarked.
        if (selectedBloodGroup.equals("Blood Group.")) {
            valid = false;
            errorText.setError("Select blood group.");
        }
        return valid;
    }

    private class GeocoderHandler extends Handler {
        @Override
        public void handleMessage(Message message) {
            // what == 1 carries the address in the bundle under "address"; any other value clears
            // the stored address.
            switch (message.what) {
                case 1:
                    Bundle bundle = message.getData();
                    locationAddress = bundle.getString("address");
                    break;
                default:
                    locationAddress = null;
            }
            // Runs for both cases, so a failed lookup blanks the location text.
            tvRBLocation.setText(locationAddress);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
