/*
 * Shows the signed-in user's name, email, mobile number and date of birth, prefilled from the
 * inherited loginHashMap and read-only at first. Edit unlocks the fields and the date-of-birth
 * picker, and Save locks them again. The boolean isEdit is the state the three buttons share.
 * Booking is allowed only while isEdit is false. It forwards every value this screen received,
 * plus the current name, email and mobile text, to the confirm screen.
 */
package com.vellenor.bloodbank.bookappointment;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.vellenor.bloodbank.AlertView.SweetAlertDialog;
import com.vellenor.bloodbank.BaseActivity;
import com.vellenor.bloodbank.R;
import com.vellenor.bloodbank.models.DoctorModel;
import com.vellenor.bloodbank.thirdparty.controls.avlIndicatorLoding.AVLoadingIndicatorView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/*
 * This screen enables the user to view , edit and book appointment for themselves or other
 * */

public class BookappointmentPatientdetailActivity extends BaseActivity {
    // views
    EditText patientName, patientEmail, pateintMobileNumber;

    /**
     * editDetail and submitDetail are toggled so that only one of them is visible at a time.
     */
    Button btBookAppointment, editDetail, submitDetail;

    /**
     * Holds the date of birth as dd-MM-yyyy text; it is filled either from login data or by the
     * date picker.
     */
    TextView patientDOB;

    AVLoadingIndicatorView progressIndicatorView;

    // other variables
    boolean isEdit; //true - edit selected

    //
    String time, date, slotVal;

    /**
     * Received from the previous screen and forwarded unchanged to the confirm screen.
     */
    String docID, docName;  //doc user id and name
    /**
     * Carried through this screen only so the confirm screen gets them too.
     */
    String cityID, cityName, hosID, hospitalName, specialityID, specialityName;

    /**
     * Read with getSerializableExtra and cast, so DoctorModel must be Serializable.
     */
    DoctorModel doctorModel;

    //Datepicker variables
    DatePickerDialog mDatePickerDialog; //dob


    /**
     * This method is executed while creating the activity
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.bookappointment_patientdetail_screen);

        ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);

        //---------------------
        //get values form previous activity
        // DoctorData, Date, Time, Slot, HospitalID, CityID, SpecialityID, CityName, HospitalName, SpecialityName
        doctorModel = (DoctorModel) getIntent().getSerializableExtra("DoctorData");
        // Date, time and slot are not shown here; they are only passed along.
        time = getIntent().getStringExtra("Time");
        date = getIntent().getStringExtra("Date");
        slotVal = getIntent().getStringExtra("Slot");
        //
        hosID = getIntent().getStringExtra("HospitalID");
        docID = getIntent().getStringExtra("DoctorID");
        docName = getIntent().getStringExtra("DoctorName");
        //
        cityID = getIntent().getStringExtra("CityID");
        specialityID = getIntent().getStringExtra("SpecialityID");
        //
        cityName = getIntent().getStringExtra("CityName");
        hospitalName = getIntent().getStringExtra("HospitalName");
        specialityName = getIntent().getStringExtra("SpecialityName");

        //---------------------

        //initialize items
        patientName = findViewById(R.id.patientName);
        patientEmail = findViewById(R.id.patientEmail);
        pateintMobileNumber = findViewById(R.id.patientContact);
        patientDOB = findViewById(R.id.pateientDOB);

        // All four fields start disabled, so the profile is view-only until Edit is pressed.
        patientName.setEnabled(false);
        patientEmail.setEnabled(false);
        pateintMobileNumber.setEnabled(false);
        patientDOB.setEnabled(false);


        //settig values from login data to local variables
        patientName.setText(loginHashMap.get("name"));
        patientEmail.setText(loginHashMap.get("email"));
        pateintMobileNumber.setText(loginHashMap.get("mobile"));
        patientDOB.setText(loginHashMap.get("dob"));


        //----------------
        btBookAppointment = findViewById(R.id.btBookAppointment);
        editDetail = findViewById(R.id.editDetail);
        submitDetail = findViewById(R.id.submitDetail);
        // Besides unlocking the fields, Edit attaches the date-of-birth click listener. Before the
        // first Edit, tapping the date does nothing, and each later Edit replaces the listener
        // with an identical one.
        editDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //settig edit flag to true
                isEdit = true;
                submitDetail.setVisibility(View.VISIBLE);
                editDetail.setVisibility(View.GONE);
                //making edittext to edit enabled mode
                patientName.setEnabled(true);
                patientEmail.setEnabled(true);
                pateintMobileNumber.setEnabled(true);
                patientDOB.setEnabled(true);

                patientDOB.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dateOfBirthAlert();
                    }
                });


            }
        });


        // Save only switches back to view mode. Nothing is sent or stored; the edited values stay
        // in the widgets until booking reads them.
        submitDetail.setOnClickListener(new View.OnClickListener()

        {
            @Override
            public void onClick(View v) {
                //settig edit flag to false
                isEdit = false;
                submitDetail.setVisibility(View.GONE);
                editDetail.setVisibility(View.VISIBLE);
                //disabling editbox only to view mode
                patientName.setEnabled(false);
                patientEmail.setEnabled(false);
                pateintMobileNumber.setEnabled(false);
                patientDOB.setEnabled(false);
            }
        });


        btBookAppointment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // In edit mode booking is blocked and a warning is shown, so unsaved edits cannot
                // be submitted half-finished.
                if (isEdit) {
                    showSaveDetailsWarning();

                } else {
                    Intent intent = new Intent(BookappointmentPatientdetailActivity.this, BookappointmentConfirmActivity.class);

                    //pushing values to next activity
                    // Doctor Object
                    intent.putExtra("DoctorData", doctorModel);
                    // Date, Time, Slot
                    intent.putExtra("Time", time);
                    intent.putExtra("Date", date);
                    intent.putExtra("Slot", slotVal);

                    // DoctorID, DoctorName
                    intent.putExtra("DoctorID", docID);
                    intent.putExtra("DoctorName", docName);

                    // CityID, HospitalID&name,SpecialityID&name
                    intent.putExtra("CityID", cityID);
                    intent.putExtra("HospitalID", hosID);
                    intent.putExtra("SpecialityID", specialityID);

                    //CityName, HospitalName, SpecialityName
                    intent.putExtra("CityName", cityName);
                    intent.putExtra("HospitalName", hospitalName);
                    intent.putExtra("SpecialityName", specialityName);

                    // patient detail
                    intent.putExtra("PatientName", patientName.getText().toString());
                    intent.putExtra("PatientEmail", patientEmail.getText().toString());
                    intent.putExtra("PatientMobile", pateintMobileNumber.getText().toString());

                    startActivity(intent);
                }
            }
        });


    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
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


    /*
     * Date picker for date of birth
     */
    private void dateOfBirthAlert() {

        // Clears any error icon from an earlier attempt before the picker opens.
        patientDOB.setError(null);
        Calendar currentDate = Calendar.getInstance();

        // For example, 5 March 1990 is formatted as 05-03-1990.
        String dateFormat = "dd-MM-yyyy";
        final SimpleDateFormat dateFormatter = new SimpleDateFormat(dateFormat);
        Date d = new Date();
        dateFormatter.format(d);

        currentDate.setTime(d);
        int mDay = currentDate.get(Calendar.DAY_OF_MONTH); //1,...31
        // Calendar months are zero-based, as DatePickerDialog expects, so the value is passed on
        // without adjustment.
        int mMonth = currentDate.get(Calendar.MONTH);  //0,..11
        int mYaer = currentDate.get(Calendar.YEAR);
        // The picker opens on today's date.
        mDatePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                // The month from the picker is already zero-based and can go straight into
                // Calendar.set; only the date part is formatted afterwards.
                newDate.set(year, month, dayOfMonth);

                System.out.print(dateFormatter.format(newDate.getTime()));
                patientDOB.setText(dateFormatter.format(newDate.getTime()));

            }

        }, mYaer, mMonth, mDay);
        mDatePickerDialog.setTitle("Select Date");

        Calendar newDate = Calendar.getInstance();
        // The earliest date allowed is 1 January 1970. The time of day is taken from now.
        newDate.set(1970, Calendar.JANUARY, 1);
        // A maximum of now keeps future dates of birth out of the picker.
        mDatePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        mDatePickerDialog.getDatePicker().setMinDate(newDate.getTimeInMillis());
        mDatePickerDialog.show();
    }


    /**
     * Warns the user to save the edited details before booking
     */
    private void showSaveDetailsWarning() {

        // The confirm button only dismisses the dialog; it does not save or book.
        new SweetAlertDialog(BookappointmentPatientdetailActivity.this, 3).

                setTitleText("Are you sure?").

                setContentText("Please save your edited details!!").

                setConfirmText("OK").showCancelButton(true).

                setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

                    @Override

                    public void onClick(SweetAlertDialog sDialog) {

                            // Confirming leaves edit mode on, so booking stays blocked until the
                            // user presses Save.
                            isEdit=true;
                        sDialog.dismiss();

                    }
                }).

                show();
    }

}
