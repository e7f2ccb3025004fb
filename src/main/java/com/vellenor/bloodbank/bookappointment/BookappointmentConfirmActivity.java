/*
 * Shows a summary of one appointment choice and books it on request. onCreate copies the doctor,
 * hospital, slot and patient details from the launching intent into fields and text views. The
 * button sends booking request 344, built from those fields and the displayed patient text. The
 * reply arrives in handleNetworkEvent: on success it stores the returned user ID in the session
 * and opens FinalAppointmentDetail with the appointment ID and the same summary, otherwise it
 * shows the server's message in a failure dialog.
 */
package com.vellenor.bloodbank.bookappointment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.vellenor.bloodbank.BaseActivity;
import com.vellenor.bloodbank.R;
import com.vellenor.bloodbank.Utils;
import com.vellenor.bloodbank.communication.ESLoginRequest;
import com.vellenor.bloodbank.communication.ESNetworkRequest.NetworkEventType;
import com.vellenor.bloodbank.communication.ESNetworkResponse;
import com.vellenor.bloodbank.communication.ESNetworkResponse.ResponseCode;
import com.vellenor.bloodbank.models.DoctorModel;
import com.vellenor.bloodbank.thirdparty.controls.avlIndicatorLoding.AVLoadingIndicatorView;

import java.util.HashMap;

public class BookappointmentConfirmActivity extends BaseActivity{
    AVLoadingIndicatorView progressIndicatorView;
    String askApolloReferenceIdForSelf,askApolloReferenceIdForRelation,createdIP;
    TextView doctorName,doctorSpeciality,appointmentDate,patientName,patientEmail,pateintMobileNumber,hospitalName1;
    /**
     * Only the fields assigned in onCreate carry data here; fetchAppointmentDetail and
     * handleNetworkEvent read them later, so they depend on onCreate having run.
     */
    String userLastName,patientLastName,salutation,cityName,
            cityId,doctorId,hospitalId,hospitalName,slotId,slotTime,dep,hosID,docID,slot,City,time,date,DoctorName,Hospital,spID,Speciality,cityID,speciality,specialityId,
    userID,appoloUserID,apollouserID,patientID,relationTypeId,appointmentTypeId,PatientMobile,PatientEmail,PatientName;
    Button btBookAppointment;
    DoctorModel doctorModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bookappointment_confirmation_screen);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Each key must match what the previous screen put; a missing key leaves the field null,
        // and the matching text view then shows empty text.
        time=getIntent().getStringExtra("Time");
        date=getIntent().getStringExtra("Date");
        slot=getIntent().getStringExtra("Slot");
        hosID=getIntent().getStringExtra("HospitalID");
        docID=getIntent().getStringExtra("DoctorID");
        DoctorName=getIntent().getStringExtra("DoctorName");
        cityID=getIntent().getStringExtra("CityID");
        spID=getIntent().getStringExtra("SpecialityID");
        City=getIntent().getStringExtra("CityName");
        Hospital=getIntent().getStringExtra("HospitalName");
        Speciality=getIntent().getStringExtra("SpecialityName");
        PatientMobile=getIntent().getStringExtra("PatientMobile");
        PatientEmail=getIntent().getStringExtra("PatientEmail");
        PatientName=getIntent().getStringExtra("PatientName");
        patientName=(TextView)findViewById(R.id.patientName);
        patientEmail=(TextView)findViewById(R.id.patientEmail);
        pateintMobileNumber=(TextView)findViewById(R.id.patientContact);
        doctorName=(TextView)findViewById(R.id.doctorName);
        doctorSpeciality=(TextView)findViewById(R.id.doctorSpeciality);
        appointmentDate=(TextView)findViewById(R.id.dateOfAppointment);
        hospitalName1=(TextView)findViewById(R.id.hospitalName1);
        progressIndicatorView = (AVLoadingIndicatorView)findViewById(R.id.progressLoading);
        progressIndicatorView.setType(0, getResources().getColor(R.color.colorPrimary));
        doctorName.setText(DoctorName);
        doctorSpeciality.setText(Speciality);
        appointmentDate.setText(date);
        patientName.setText(PatientName);
        patientEmail.setText(PatientEmail);
        pateintMobileNumber.setText(PatientMobile);
        hospitalName1.setText(Hospital);
        // dep is read back from the view rather than from Speciality, so it holds the text as
        // displayed, an empty string if the extra was missing, and is later sent on as Department.
        dep=doctorSpeciality.getText().toString();
        Log.e("dddd",dep);
        btBookAppointment=(Button)findViewById(R.id.btBookAppointment);
        btBookAppointment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fetchAppointmentDetail();
            }
        });

    }

    @Override
    public void handleNetworkEvent(int requestCodeID, ESNetworkResponse response) {
        // The progress bar is hidden before the switch, so it also goes away for responses with
        // other request IDs.
        Utils.hideProgressBar(progressIndicatorView);
        switch (requestCodeID) {

            case NetworkEventType.USER_APPOINTMENT_ID:
                // -100 marks a successful booking
                if (response.responseCode == ResponseCode.SUCCESS) {
                    // This overwrites the userID field with the server's value, which is then kept
                    // in the session manager for later screens.
                    userID = response.userID;
                    String patientID = response.patientID;
                    String appointmentID=response.appointmentID;
                    sessionManager.setAppoloUserId(userID);
                    Intent appointmentDetailIntent=new Intent(this, FinalAppointmentDetail.class);
                    appointmentDetailIntent.putExtra("AppointmentID",appointmentID);
                    appointmentDetailIntent.putExtra("DateOfAppointment",date);
                    appointmentDetailIntent.putExtra("Department",dep);
                    appointmentDetailIntent.putExtra("DoctorName",DoctorName);
                    appointmentDetailIntent.putExtra("HospitalName",Hospital);
                    // The patient details come from the text views, which hold the intent values
                    // set in onCreate.
                    appointmentDetailIntent.putExtra("PatientName",patientName.getText().toString());
                    appointmentDetailIntent.putExtra("PatientEmail",patientEmail.getText().toString());
                    appointmentDetailIntent.putExtra("PatientMobile",pateintMobileNumber.getText().toString());
                    startActivity(appointmentDetailIntent);
                } else
                    failureNotifySweetDialg("Failure",response.stringResponse);
                break;
        }
    }

    private void fetchAppointmentDetail() {
        Utils.showProgressBar(progressIndicatorView);
        // The cast relies on the controller returning an ESLoginRequest for ID 344, the same ID
        // handleNetworkEvent matches on.
        ESLoginRequest request = (ESLoginRequest) networkController.getNetworkRequestInstance(NetworkEventType.USER_APPOINTMENT_ID);
        HashMap<String, String> requestMap = new HashMap<>();
        // The whole displayed name goes into both first-name fields, while last names, salutation
        // and the reference and IP fields are sent empty; relationTypeId and appointmentTypeId are
        // always "1".
        requestMap.put("userFirstName",patientName.getText().toString());
        requestMap.put("userLastName","");
        requestMap.put("patientFirstName",patientName.getText().toString());
        requestMap.put("patientLastName","");
        requestMap.put("salutation","");
        requestMap.put("emailId",patientEmail.getText().toString());
        requestMap.put("mobileNo",pateintMobileNumber.getText().toString());
        requestMap.put("relationTypeId","1");
        requestMap.put("appointmentTypeId","1");
        // Date, slot time and slot ID are the values picked on the doctor-detail screen and passed
        // through unchanged.
        requestMap.put("appointmentDate",date);
        requestMap.put("slotTime",time);
        requestMap.put("slotId",slot);
        requestMap.put("hospitalId",hosID);
        requestMap.put("hospitalName",Hospital);
        requestMap.put("cityId",cityID);
        requestMap.put("cityName",City);
        requestMap.put("doctorId",docID);
        requestMap.put("doctorName",DoctorName);
        requestMap.put("specialityId",spID);
        requestMap.put("speciality",Speciality);
        requestMap.put("askApolloReferenceIdForSelf","");
        requestMap.put("askApolloReferenceIdForRelation","");
        requestMap.put("createdIP","");
        request.requestMap = requestMap;
        // The call returns at once; the result comes back through handleNetworkEvent with ID 344.
        networkController.sendNetworkRequest(request);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home arrow takes the same route as the hardware back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onBackPressed() {

        super.onBackPressed();
        finish();

    }
    }
