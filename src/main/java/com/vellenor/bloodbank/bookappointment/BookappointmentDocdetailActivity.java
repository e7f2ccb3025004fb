/*
 * Lets the user choose a date and time slot for a doctor, then forwards the choice to
 * BookappointmentPatientdetailActivity. There are two entry modes. When a non-empty AppointmentID
 * extra is present, the details come from a MyAppointmentModel and the hospital is shown as fixed
 * text. Otherwise they come from a DoctorModel plus separate extras, with a hospital spinner.
 * onCreate sends date request 335. Its reply fills the date spinner, and each date selection sends
 * timings request 336. That reply fills the time spinner, whose selection sets timeVal and
 * slotVal, and the Next button forwards whatever values are current at that moment.
 */
package com.vellenor.bloodbank.bookappointment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.vellenor.bloodbank.BaseActivity;
import com.vellenor.bloodbank.R;
import com.vellenor.bloodbank.Utils;
import com.vellenor.bloodbank.communication.ESLoginRequest;
import com.vellenor.bloodbank.communication.ESNetworkRequest.NetworkEventType;
import com.vellenor.bloodbank.communication.ESNetworkResponse;
import com.vellenor.bloodbank.communication.ESNetworkResponse.ResponseCode;
import com.vellenor.bloodbank.models.DoctorModel;
import com.vellenor.bloodbank.models.MyAppointmentModel;
import com.vellenor.bloodbank.thirdparty.controls.avlIndicatorLoding.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.HashMap;

public class BookappointmentDocdetailActivity extends BaseActivity {
    Spinner hospitalSpinner,dateSpinner,timeSpinner;
    MyAppointmentModel appointmentModel;
    AVLoadingIndicatorView progressIndicatorView;
    DoctorModel doctorModel;
    Button btNext;
    TextView doctorName,doctorSpeciality,hospitalNameTextView;
    /**
     * dateValue, timeVal and slotVal are set only by the spinner listeners; hosID and docID must
     * be set before either request is sent.
     */
    String dateValue,timeVal,slotVal,hosID,docID,cityID,specialityID,cityName,hospitalName,specialityName,docName,hospitalID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bookappointment_docdetail_screen);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        progressIndicatorView = (AVLoadingIndicatorView)findViewById(R.id.progressLoading);
        progressIndicatorView.setType(0, getResources().getColor(R.color.colorPrimary));
        hospitalSpinner=(Spinner)findViewById(R.id.hospitalSpinner);
        dateSpinner=(Spinner)findViewById(R.id.dateSpinner);
        timeSpinner=(Spinner)findViewById(R.id.timeSpinner);
        doctorName=(TextView)findViewById(R.id.doctorName);
        doctorSpeciality=(TextView)findViewById(R.id.doctorSpeciality);
        hospitalNameTextView=(TextView)findViewById(R.id.hospitalNameText);
        String appointmentID=getIntent().getStringExtra("AppointmentID");
        // TextUtils.isEmpty treats null and "" alike, so an absent AppointmentID selects the
        // second branch.
        if(!TextUtils.isEmpty(appointmentID)){
            hospitalNameTextView.setVisibility(View.VISIBLE);
            hospitalSpinner.setVisibility(View.GONE);
            // This branch assumes an AppointmentData extra is always present whenever
            // AppointmentID is non-empty.
            appointmentModel = (MyAppointmentModel) getIntent().getSerializableExtra("AppointmentData");
            hosID=appointmentModel.getHospitalId();
            docID=appointmentModel.getDoctorId();
            docName=appointmentModel.getDoctorName();
            cityID=appointmentModel.getCityId();
            specialityID=appointmentModel.getSpecialityId();
            cityName=appointmentModel.getCityName();
            hospitalName=appointmentModel.getHospitalName();
            specialityName=appointmentModel.getSpeciality();
            // At most the first two space-separated words are shown: "Dr A Kumar" splits into
            // three parts and displays as "Dr A", while a single word such as "Kumar" is shown as
            // is.
            String[] docNameArray=docName.split(" ");
            if(docNameArray.length>1){
                doctorName.setText(docNameArray[0]+" "+docNameArray[1]);
            }else {
                doctorName.setText(docNameArray[0]);
            }
            doctorSpeciality.setText(specialityName);
            hospitalNameTextView.setText(hospitalName);

        }else {
            hospitalNameTextView.setVisibility(View.GONE);
            hospitalSpinner.setVisibility(View.VISIBLE);
            // doctorModel is only assigned in this branch; in the appointment branch it stays null
            // and is forwarded as null DoctorData.
            doctorModel = (DoctorModel) getIntent().getSerializableExtra("DoctorProfileData");
            hosID=getIntent().getStringExtra("HospitalID");
            docID=getIntent().getStringExtra("DoctorID");
            docName=getIntent().getStringExtra("DoctorName");
            cityID=getIntent().getStringExtra("CityID");
            specialityID=getIntent().getStringExtra("SpecialityID");
            cityName=getIntent().getStringExtra("CityName");
            hospitalName=getIntent().getStringExtra("HospitalName");
            specialityName=getIntent().getStringExtra("SpecialityName");
            doctorName.setText(doctorModel.getFirstName()+" "+doctorModel.getLastName());
            doctorSpeciality.setText(doctorModel.getSpeciality());
            // The model joins hospital names with ", <br>", so "A, <br>B" becomes the two spinner
            // entries "A" and "B".
            String[] hospitalArray=doctorModel.getHospitalName().split(", <br>");
            ArrayAdapter<String> hospitalADapter = new ArrayAdapter<String>(this, R.layout.spinner_text_color, hospitalArray);
            hospitalADapter.setDropDownViewResource(R.layout.spinner_text_color);
            hospitalSpinner.setAdapter(hospitalADapter);
            // The selection listener is empty, so hosID and hospitalName stay the values from the
            // extras whichever hospital is picked.
            hospitalSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
        }
        // This runs after both branches have set hosID and docID, which the request needs.
        fetchDoctorDateList();
        btNext= (Button) findViewById(R.id.btNext);
        btNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent patientDetailIntent=new Intent(BookappointmentDocdetailActivity.this, BookappointmentPatientdetailActivity.class);
                // These keys are the ones BookappointmentConfirmActivity later reads; Time, Date
                // and Slot are null if the user taps Next before any slot has been selected.
                patientDetailIntent.putExtra("DoctorData",doctorModel);
                patientDetailIntent.putExtra("Time",timeVal);
                patientDetailIntent.putExtra("Date",dateValue);
                patientDetailIntent.putExtra("Slot",slotVal);
                patientDetailIntent.putExtra("DoctorID",docID);
                patientDetailIntent.putExtra("DoctorName",docName);
                patientDetailIntent.putExtra("CityID",cityID);
                patientDetailIntent.putExtra("HospitalID",hosID);
                patientDetailIntent.putExtra("SpecialityID",specialityID);
                patientDetailIntent.putExtra("CityName",cityName);
                patientDetailIntent.putExtra("HospitalName",hospitalName);
                patientDetailIntent.putExtra("SpecialityName",specialityName);
                startActivity(patientDetailIntent);
            }
        });
    }

    private void fetchDoctorDateList() {
        Utils.showProgressBar(progressIndicatorView);
        // Request ID 335 is the one matched by the first case in handleNetworkEvent.
        ESLoginRequest request = (ESLoginRequest) networkController.getNetworkRequestInstance(NetworkEventType.GET_DOCTOR_APPOINTMENT_TIME);
        HashMap<String, String> requestMap = new HashMap<>();
        requestMap.put("hosID", hosID);
        requestMap.put("docID", docID);
        request.requestMap = requestMap;
        networkController.sendNetworkRequest(request);
    }

    private void fetchDocterTimings() {
        Utils.showProgressBar(progressIndicatorView);
        ESLoginRequest request = (ESLoginRequest) networkController.getNetworkRequestInstance(NetworkEventType.GET_DOCTOR_TIME);
        HashMap<String, String> requestMap = new HashMap<>();
        requestMap.put("hosID", hosID);
        requestMap.put("docID", docID);
        // dateValue is the date just picked in the date spinner.
        requestMap.put("date", dateValue);
        request.requestMap = requestMap;
        networkController.sendNetworkRequest(request);
    }

    @Override
    public void handleNetworkEvent(int requestCodeID, ESNetworkResponse response) {
        Utils.hideProgressBar(progressIndicatorView);
        switch (requestCodeID) {
            case NetworkEventType.GET_DOCTOR_APPOINTMENT_TIME:
                if (response.responseCode == ResponseCode.SUCCESS) {
                    // available dates arrive as one comma-separated string
                    String[] availableDateArray=response.responseMessage.split(",");
                    ArrayAdapter<String> dateAdapter = new ArrayAdapter<String>(this, R.layout.spinner_text_color, availableDateArray);
                    dateAdapter.setDropDownViewResource(R.layout.spinner_text_color);
                    dateSpinner.setAdapter(dateAdapter);
                    dateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                            // The array captured here stays index-aligned with the adapter, so
                            // position i maps straight to its date string.
                            dateValue=availableDateArray[i];
                            // The slots shown and picked belong to the earlier date.
                            timeVal=slotVal=null;
                            timeSpinner.setAdapter(null);
                            // Every date change sends a fresh 336 request, and its reply replaces
                            // the time spinner's contents.
                            fetchDocterTimings();
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {

                        }
                    });

                }
                break;
            case NetworkEventType.GET_DOCTOR_TIME:
                if (response.responseCode == ResponseCode.SUCCESS) {
                    // Entries look like "S1/10:00": the part after the slash is shown and the part
                    // before it is kept as the slot ID, in two parallel lists that share indices.
                    ArrayList<String> timeArrayList=response.timeArrayList;
                    final ArrayList<String> formattedArrayList=new ArrayList<>();
                    final ArrayList<String> formattedArrayListSlot=new ArrayList<>();
                    if(timeArrayList.size()!=0&&timeArrayList!=null) {
                        for (int i = 0; i < timeArrayList.size(); i++) {
                            String time=timeArrayList.get(i);
                            // Empty entries are skipped and neither list grows, which keeps the
                            // two lists aligned.
                            if(!TextUtils.isEmpty(time)&&time!=null) {
                                // each entry is "slot/time"
                                String[] splitTimeArray = time.split("/");

                                formattedArrayList.add(splitTimeArray[1]);
                                formattedArrayListSlot.add(splitTimeArray[0]);
                                // The adapter and listener are rebuilt after each added entry, so
                                // after the loop the spinner shows the full list.
                                ArrayAdapter<String> timeAdapter = new ArrayAdapter<String>(this, R.layout.spinner_text_color, formattedArrayList);
                                timeAdapter.setDropDownViewResource(R.layout.spinner_text_color);
                                timeSpinner.setAdapter(timeAdapter);
                                timeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                        // If a date returns no usable slots, this listener never
                                        // fires, and timeVal and slotVal stay null.
                                        timeVal = formattedArrayList.get(i);
                                        slotVal = formattedArrayListSlot.get(i);
                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> adapterView) {

                                    }
                                });
                            }

                        }
                    }
                }
                break;
        }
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
