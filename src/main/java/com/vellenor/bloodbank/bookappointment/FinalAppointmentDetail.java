/*
 * Shows the summary of a booked appointment from intent extras: doctor, department, date, patient
 * name and mobile, appointment ID and hospital. It also stores the patient's mobile number in the
 * default SharedPreferences under the key "MMM". The Done button opens the dashboard and finishes
 * this activity along with those below it in the task that share its affinity. This stops Back
 * from returning into the booking flow.
 */
package com.vellenor.bloodbank.bookappointment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.vellenor.bloodbank.BaseActivity;
import com.vellenor.bloodbank.DashBoardActivity;
import com.vellenor.bloodbank.R;

public class FinalAppointmentDetail extends BaseActivity {

    TextView tvDoctorName, tvDepartment, tvDOA, tvPName, tvPMobile, tvAppoitmentID, tvHospitalName;
    Button btnDone;

    /**
     * All values come from intent extras; patientEmail is read but not shown in any view.
     */
    private String doctorDepartment, dateOfAppointment, appointmentID, DoctorName, patientMobileNumber, patientEmail, patientName,Hospital;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_final_appointment_detail);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        //getting data from previous screen
        doctorDepartment = getIntent().getStringExtra("Department");
        dateOfAppointment = getIntent().getStringExtra("DateOfAppointment");
        appointmentID = getIntent().getStringExtra("AppointmentID");
        DoctorName = getIntent().getStringExtra("DoctorName");
        patientMobileNumber = getIntent().getStringExtra("PatientMobile");
        patientEmail=getIntent().getStringExtra("PatientEmail");
        patientName=getIntent().getStringExtra("PatientName");
        Hospital=getIntent().getStringExtra("HospitalName");

        tvDoctorName = findViewById(R.id.tvDoctorName);
        tvDepartment = findViewById(R.id.tvRDepartment);
        tvDOA = findViewById(R.id.tvDOA);
        tvPName = findViewById(R.id.tvPName);
        tvPMobile = findViewById(R.id.tvPMobile);
        tvAppoitmentID = findViewById(R.id.tvAppoitmentID);
        tvHospitalName=findViewById(R.id.tvHospitalName);
        btnDone = findViewById(R.id.btnDone);

        tvPMobile.setText(patientMobileNumber);
        tvPName.setText(patientName);
        tvDepartment.setText(doctorDepartment);
        tvDOA.setText(dateOfAppointment);
        tvAppoitmentID.setText(appointmentID);
        tvDoctorName.setText(DoctorName);
        tvHospitalName.setText(Hospital);

        // The number is read back from the TextView after it was set, so it holds the same text as
        // the PatientMobile extra.
        String mobileNumber=tvPMobile.getText().toString();
        Log.e("mmmm",mobileNumber);

        //storing the patient mobile number in default preferences
        SharedPreferences preferences= PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor=preferences.edit();
        editor.putString("MMM",mobileNumber);
        // apply updates the in-memory preferences at once and writes them to disk in the
        // background.
        editor.apply();

        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent doneIntent=new Intent(FinalAppointmentDetail.this,DashBoardActivity.class);
                startActivity(doneIntent);
                // finishAffinity closes the booking screens that are still on the back stack,
                // leaving the dashboard as the screen the user returns to.
                finishAffinity();
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow behaves like the system back button and returns to the previous
        // screen.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            finish(); // close this activity and return to preview activity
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
