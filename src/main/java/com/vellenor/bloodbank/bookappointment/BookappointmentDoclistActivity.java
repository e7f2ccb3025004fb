/*
 * Reads the city, hospital and speciality IDs and names from the launching intent, asks the server
 * for the doctors matching that combination, and shows them in a vertical list or, when there are
 * none, a "no doctor" card. The reply arrives in handleNetworkEvent, which stores the list in
 * doctorModelArrayList and builds the adapter from it. The click listener then reads that same
 * list by position. A tapped doctor is sent on to the detail screen together with all six incoming
 * extras.
 */
package com.vellenor.bloodbank.bookappointment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;

import com.android.volley.toolbox.ImageLoader;
import com.vellenor.bloodbank.BaseActivity;
import com.vellenor.bloodbank.R;
import com.vellenor.bloodbank.Utils;
import com.vellenor.bloodbank.adapters.DoctorListAdapter;
import com.vellenor.bloodbank.communication.ESLoginRequest;
import com.vellenor.bloodbank.communication.ESNetworkRequest.NetworkEventType;
import com.vellenor.bloodbank.communication.ESNetworkResponse;
import com.vellenor.bloodbank.communication.ESNetworkResponse.ResponseCode;
import com.vellenor.bloodbank.models.DoctorModel;
import com.vellenor.bloodbank.thirdparty.controls.avlIndicatorLoding.AVLoadingIndicatorView;
import com.vellenor.bloodbank.utils.RecyclerItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * <p>
 * This activity is used to show the list of Doctors , who are available
 * for a particular hospital under a perticular speciality
 * </p>
 */
public class BookappointmentDoclistActivity extends BaseActivity {

    //views
    RecyclerView recyclerView;
    /**
     * Shown while the doctor list request is in flight and hidden in handleNetworkEvent whatever
     * the event type.
     */
    AVLoadingIndicatorView progressIndicatorView;

    //imageloader
    ImageLoader imageLoader;

    //bundle items
    String hospitalID, cityID, specialityID, hospitalName, cityName, specialityName;

    /**
     * Made visible instead of the list when the server reports no data or returns an empty or null
     * list.
     */
    CardView noDoctorCard;

    /**
     * Latest list received from the server; the adapter is built from this same list, so a clicked
     * position indexes the row the user actually sees.
     */
    ArrayList<DoctorModel> doctorModelArrayList;
    /**
     * Reused on every tap; after a click it holds the last doctor selected.
     */
    DoctorModel doctorModel;

    /**
     * This method is executed while creating the activity
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bookappointment_doclist_screen);

        progressIndicatorView = findViewById(R.id.progressLoading);
        progressIndicatorView.setType(0, getResources().getColor(R.color.colorPrimary));

        //views
        noDoctorCard = findViewById(R.id.noDoctorCard);

        ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);


        // Passed to DoctorListAdapter so rows can load doctor images through the shared network
        // controller.
        imageLoader = networkController.getImageLoader();

        //--------------------------------------------
        cityID = getIntent().getStringExtra("CityID");
        // These extras must be read before fetchDoctorData runs, because it copies the three IDs
        // into the request map.
        hospitalID = getIntent().getStringExtra("HospitalID");
        specialityID = getIntent().getStringExtra("SpecialityID");

        cityName = getIntent().getStringExtra("CityName");
        hospitalName = getIntent().getStringExtra("HospitalName");
        specialityName = getIntent().getStringExtra("SpecialityName");

        //--------------------------------------------

        fetchDoctorData();


        //recyclerview
        recyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager mLayoutManager;
        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        // Tells the RecyclerView its own size does not depend on adapter contents, so changing the
        // data does not force a relayout of the view itself.
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        //on recycler item click

        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                /*droping doctor model  object to view detail screen*/
                doctorModel = doctorModelArrayList.get(position);

                Intent intent = new Intent(BookappointmentDoclistActivity.this, BookappointmentDocdetailActivity.class);
                //
                intent.putExtra("DoctorID", doctorModel.getUserId());
                // The display name is the first and last name joined by a single space.
                intent.putExtra("DoctorName", doctorModel.getFirstName() + " " + doctorModel.getLastName());
                //
                intent.putExtra("CityID", cityID);
                intent.putExtra("HospitalID", hospitalID);
                intent.putExtra("SpecialityID", specialityID);
                //
                intent.putExtra("CityName", cityName);
                intent.putExtra("HospitalName", hospitalName);
                intent.putExtra("SpecialityName", specialityName);

                // sending doctor object to detail screen
                intent.putExtra("DoctorProfileData", doctorModel);
                startActivity(intent);
            }
        }));


    }

    /**
     * this method sends a request to server to fetch all doctor data
     * for a particular hospital under particular speciality
     */
    private void fetchDoctorData() {
        Utils.showProgressBar(progressIndicatorView);
        ESLoginRequest esLoginRequest = (ESLoginRequest) networkController.getNetworkRequestInstance(NetworkEventType.GET_DOCTOR_LIST);

        // The server expects the keys cityID, hosID and spID; an intent extra that was missing is
        // stored as a null value under its key.
        final HashMap<String, String> hashMap = new HashMap<>();

        hashMap.put("cityID", cityID);

        hashMap.put("hosID", hospitalID);

        hashMap.put("spID", specialityID);

        esLoginRequest.requestMap = hashMap;

        networkController.sendNetworkRequest(esLoginRequest);
    }

    /**
     * this method handles the server response with the doctor data
     * for a particular hospital under particular speciality
     *
     */
    @Override
    public void handleNetworkEvent(int eventType, ESNetworkResponse networkResponse) {
        Utils.hideProgressBar(progressIndicatorView);
        switch (eventType) {

            //fetch doctor for hospital
            case NetworkEventType.GET_DOCTOR_LIST:

                // Three outcomes: SUCCESS shows the list, or the empty card if the list is null or
                // empty; NODATA shows the empty card; any other code shows a failure dialog and
                // leaves both views as they were.
                if (networkResponse.responseCode == ResponseCode.SUCCESS) {
                    doctorModelArrayList = networkResponse.doctorModelArrayList;

                    if (doctorModelArrayList != null && doctorModelArrayList.size() != 0) {
                        recyclerView.setVisibility(View.VISIBLE);
                        noDoctorCard.setVisibility(View.GONE);
                        recyclerView.setAdapter(new DoctorListAdapter(this, doctorModelArrayList, imageLoader));
                    } else {
                        recyclerView.setVisibility(View.GONE);
                        noDoctorCard.setVisibility(View.VISIBLE);
                    }
                } else if (networkResponse.responseCode == ResponseCode.NODATA) {

                    recyclerView.setVisibility(View.GONE);
                    noDoctorCard.setVisibility(View.VISIBLE);

                } else {
                    failureSweetDialg("Failure", "Server Error");

                }

                break;
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow is handled the same way as the system back button.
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
