/*
 * Shows one appointment passed in as a serialized MyAppointmentModel and lets the user modify or
 * cancel it. onCreate fills the labels from the model, hides the button bar when the model says
 * the appointment is cancelled, and wires both buttons to send a request through the inherited
 * networkController. The reply arrives in handleNetworkEvent, matched by event type, and a success
 * opens a confirmation dialog. Its confirm button either closes the screen (cancel) or opens the
 * booking screen with the returned id (modify). handleNetworkEvent writes appID before the
 * dialog's listener reads it, so that order matters.
 */
package com.vellenor.bloodbank;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vellenor.bloodbank.AlertView.SweetAlertDialog;
import com.vellenor.bloodbank.bookappointment.BookappointmentDocdetailActivity;
import com.vellenor.bloodbank.communication.ESLoginRequest;
import com.vellenor.bloodbank.communication.ESNetworkRequest.NetworkEventType;
import com.vellenor.bloodbank.communication.ESNetworkResponse;
import com.vellenor.bloodbank.communication.ESNetworkResponse.ResponseCode;
import com.vellenor.bloodbank.models.MyAppointmentModel;

import java.util.HashMap;

public class MyAppointmentDetailActivity extends BaseActivity {

    /**
     * mob holds the number shown as the patient's mobile. appID holds the string returned by a
     * successful modify or cancel reply and is read when the success dialog is confirmed.
     */
    String mob, appointmentId, comments, slot, time, date, appID;
    /**
     * The appointment being shown, read from the "MyAppointmentData" extra. The labels, both
     * requests and the modify hand-off all dereference it, so the extra must be present.
     */
    MyAppointmentModel myAppointmentModel;
    TextView hospitalName, doctorName, department, doa, toa, pName, pMobile;
    TextView appointmentID;
    TextView cancelAppointmentText;
    LinearLayout bottomLayout;
    Button btnModify, btnCancel;
    private String patientMobileNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_appointment_detail);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        myAppointmentModel = (MyAppointmentModel) getIntent().getSerializableExtra("MyAppointmentData");
        patientMobileNumber = getIntent().getStringExtra("PatientMobile");
        hospitalName = (TextView) findViewById(R.id.tvHospitalName);
        doctorName = (TextView) findViewById(R.id.tvDoctorName);
        department = (TextView) findViewById(R.id.tvRDepartment);
        doa = (TextView) findViewById(R.id.tvDOA);
        toa = (TextView) findViewById(R.id.tvTOA);
        pName = (TextView) findViewById(R.id.tvPName);
        pMobile = (TextView) findViewById(R.id.tvPMobile);
        appointmentID = (TextView) findViewById(R.id.tvAppoitmentID);
        bottomLayout = (LinearLayout) findViewById(R.id.bottomLayout);
        cancelAppointmentText = (TextView) findViewById(R.id.noExistAppointment);
        date = getIntent().getStringExtra("Date");
        slot = getIntent().getStringExtra("Slot");
        time = getIntent().getStringExtra("Time");
        // The displayed mobile number comes from the default shared preferences key "MMM", not
        // from the "PatientMobile" extra. When that key is missing or empty, mob keeps its field
        // value, which is null on a fresh activity.
        SharedPreferences getPref = PreferenceManager.getDefaultSharedPreferences(this);
        String mob_no = getPref.getString("MMM", "");
        if (!mob_no.equalsIgnoreCase("")) {
            mob = mob_no;
        }
        networkController.getImageLoader();
        hospitalName.setText(myAppointmentModel.getHospitalName());
        doctorName.setText(myAppointmentModel.getDoctorName());
        department.setText(myAppointmentModel.getSpeciality());
        doa.setText(myAppointmentModel.getAppointmentDate());
        toa.setText(myAppointmentModel.getSlotTime());
        pName.setText(myAppointmentModel.getPatientName());
        appointmentID.setText(myAppointmentModel.getAppointmentId());
        pMobile.setText(mob);
        // A cancelled appointment cannot be modified or cancelled again from here, because the
        // layout holding the buttons is hidden and the notice is shown instead. Otherwise the
        // visibility is reversed.
        boolean isCanceled = myAppointmentModel.getIsCancelled();
        if (isCanceled) {
            bottomLayout.setVisibility(View.GONE);
            cancelAppointmentText.setVisibility(View.VISIBLE);
            cancelAppointmentText.setText("This appointment has been canceled.");
        } else {
            bottomLayout.setVisibility(View.VISIBLE);
            cancelAppointmentText.setVisibility(View.GONE);
        }
        btnModify = (Button) findViewById(R.id.btnModify);
        btnCancel = (Button) findViewById(R.id.btnCancel);
        // The click only sends the request, and the result is handled later in handleNetworkEvent
        // under MODIFY_APPOINTMENT. Without a connection nothing is sent and a dialog explains
        // why.
        btnModify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ConnectionDetector.checkConnection(MyAppointmentDetailActivity.this)) {
                    // 341: modify appointment request
                    ESLoginRequest loginRequest = (ESLoginRequest) networkController.getNetworkRequestInstance(NetworkEventType.MODIFY_APPOINTMENT);
                    // The request is keyed by the existing appointment id and carries the model's
                    // current date, slot time and slot id. modifiedIp is always sent empty.
                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("appointmentId", myAppointmentModel.getAppointmentId());
                    hashMap.put("appointmentDate", myAppointmentModel.getAppointmentDate());
                    hashMap.put("slotTime", myAppointmentModel.getSlotTime());
                    hashMap.put("slotId", myAppointmentModel.getSlotId());
                    hashMap.put("modifiedIp", "");
                    loginRequest.requestMap = hashMap;
                    networkController.sendNetworkRequest(loginRequest);
                } else {
                    failureSweetDialgForNoConnection("No Internet Connection", "Please check your Internet Connection");
                }
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ConnectionDetector.checkConnection(MyAppointmentDetailActivity.this)) {
                    // 342: cancel appointment request
                    ESLoginRequest loginRequest = (ESLoginRequest) networkController.getNetworkRequestInstance(NetworkEventType.CANCEL_APPOINTMENT);
                    // Cancel sends only the id, a fixed "Cancel" comment and an empty modifiedIp.
                    // The activity's comments field is not used.
                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("appointmentId", myAppointmentModel.getAppointmentId());
                    hashMap.put("comments", "Cancel");
                    hashMap.put("modifiedIp", "");
                    loginRequest.requestMap = hashMap;
                    networkController.sendNetworkRequest(loginRequest);
                } else {
                    failureSweetDialgForNoConnection("No Internet Connection", "Please check your Internet Connection");
                }
            }
        });
    }

    /**
     * Dispatches replies by the event type the request was created with. On SUCCESS, both branches
     * store stringResponse in appID before showing the dialog, because the dialog's confirm
     * listener reads appID later. Any other code shows the server message in a failure dialog and
     * leaves the screen open. Event types other than these two are ignored.
     */
    @Override
    public void handleNetworkEvent(int which, ESNetworkResponse esNetworkResponse) {
        switch (which) {
            case NetworkEventType.MODIFY_APPOINTMENT:
                if (esNetworkResponse.responseCode == ResponseCode.SUCCESS) {
                    appID = esNetworkResponse.stringResponse;
                    suuccessSweetDialgofForSuccess("Success", esNetworkResponse.responseMessage, "Modify");
                } else {
                    failureSweetDialg("Failure", esNetworkResponse.responseMessage);
                }
                break;
            case NetworkEventType.CANCEL_APPOINTMENT:
                if (esNetworkResponse.responseCode == ResponseCode.SUCCESS) {
                    appID = esNetworkResponse.stringResponse;
                    suuccessSweetDialgofForSuccess("Success", esNetworkResponse.responseMessage, "Cancel");
                } else {
                    failureSweetDialg("Failure", esNetworkResponse.responseMessage);
                }
                break;
        }
    }

    /**
     * Builds the success dialog, where type decides what confirm does. Only "Cancel"
     * (case-insensitive) just dismisses and finishes. Any other value, "Modify" included, starts
     * BookappointmentDocdetailActivity with the returned id and the original model, then finishes
     * so that going back does not return to this detail screen.
     */
    public void suuccessSweetDialgofForSuccess(String title, String msg, final String type) {
        new SweetAlertDialog(MyAppointmentDetailActivity.this, 2)
                .setTitleText(title)
                .setContentText(msg)
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        if (type.equalsIgnoreCase("Cancel")) {
                            sweetAlertDialog.dismiss();
                            MyAppointmentDetailActivity.this.finish();
                        } else {
                            sweetAlertDialog.dismiss();
                            Intent modifyIntent = new Intent(MyAppointmentDetailActivity.this, BookappointmentDocdetailActivity.class);
                            modifyIntent.putExtra("AppointmentID", appID);
                            modifyIntent.putExtra("AppointmentData", myAppointmentModel);
                            startActivity(modifyIntent);
                            MyAppointmentDetailActivity.this.finish();
                        }
                    }
                }).show();
    }

    /**
     * Treats the toolbar up arrow like the back key and reports it as handled. Every other item
     * goes to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean goback = false;
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            finish();
            goback = true;
        }
        return goback ? goback : super.onOptionsItemSelected(item);
    }

    /**
     * finish() follows the default back handling, so pressing back closes this screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
