/*
 * Walks the user through three picks, city, then hospital, then speciality, before opening
 * BookappointmentDoclistActivity. Each step sends a request through the inherited
 * networkController, and handleNetworkEvent receives the reply. For each list it receives, it puts
 * a prompt entry at index 0, sets the next spinner's adapter and installs a listener that starts
 * the following request. The hospital and speciality spinners are switched on and off in step, so
 * each becomes usable only after its list has arrived. Picking an earlier step clears the IDs and
 * names of later ones. Proceed sends whatever IDs and names are set at that moment.
 */
package com.vellenor.bloodbank.bookappointment;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;

import com.vellenor.bloodbank.BaseActivity;
import com.vellenor.bloodbank.ConnectionDetector;
import com.vellenor.bloodbank.R;
import com.vellenor.bloodbank.Utils;
import com.vellenor.bloodbank.adapters.CitySpinnerAdapter;
import com.vellenor.bloodbank.adapters.HospitalSpinnerAdapter;
import com.vellenor.bloodbank.adapters.SpecialitySpinnerAdapter;
import com.vellenor.bloodbank.communication.ESLoginRequest;
import com.vellenor.bloodbank.communication.ESNetworkRequest.NetworkEventType;
import com.vellenor.bloodbank.communication.ESNetworkResponse;
import com.vellenor.bloodbank.communication.ESNetworkResponse.ResponseCode;
import com.vellenor.bloodbank.models.CityModel;
import com.vellenor.bloodbank.models.HospitalModel;
import com.vellenor.bloodbank.models.SpecialitiesModel;
import com.vellenor.bloodbank.thirdparty.controls.avlIndicatorLoding.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.HashMap;

public class BookappointmentActivity extends BaseActivity {

    Spinner spinnerHospital,spinnerSpeciality,spinnerCity;
    ArrayList<HospitalModel> hospitalDataArrayList,filterHospitalArrayList;
    ArrayList<SpecialitiesModel> specialitiesModelArrayList,filterSpecialitiesModelArrayList;
    /**
     * The ID and name of the current pick at each step. They are null until chosen and are set
     * back to null when an earlier step changes.
     */
    String cityID,hospitalID,specialityID;
    ArrayList<CityModel> cityModelArrayList,filterdCityList;
    Button btProceed;
    String cityName,hospitalName,specialityName;
    AVLoadingIndicatorView progressIndicatorView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bookappointment_screen);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        btProceed = (Button)findViewById(R.id.btProceed);
        spinnerHospital = (Spinner)findViewById(R.id.spHospital);
        spinnerSpeciality=(Spinner)findViewById(R.id.spDepartment);
        spinnerCity=(Spinner)findViewById(R.id.spCity);
        progressIndicatorView = (AVLoadingIndicatorView)findViewById(R.id.progressLoading);
        progressIndicatorView.setType(16,getResources().getColor(R.color.colorPrimary));
        // Both later spinners start locked; only successful replies in handleNetworkEvent unlock
        // them, so nothing can be picked before its list exists.
        spinnerHospital.setEnabled(false);
        spinnerSpeciality.setEnabled(false);
        // checkConnectivity runs only from onCreate, so nothing on this screen retries after a
        // failed check.
        checkConnectivity();
    }

    private void checkConnectivity() {
        if(ConnectionDetector.checkConnection(this))
        {
            fetchCityList();
        }
        else
        {
            failureSweetDialgForNoConnection("No Internet Connection","Please check your Internet Connection");
            Utils.hideProgressBar(progressIndicatorView);
        }
    }
    private void fetchCityList()
    {
        // The indicator stays on until handleNetworkEvent hides it when a reply arrives.
        Utils.showProgressBar(progressIndicatorView);
        // 331: city list request
        ESLoginRequest request = (ESLoginRequest) networkController.getNetworkRequestInstance(NetworkEventType.GET_ALL_CITIES);
        networkController.sendNetworkRequest(request);
    }
    private void fetchHospitalDataUsingCityID(String cityid){
        Utils.showProgressBar(progressIndicatorView);
        // Both later spinners are locked while the request runs. A successful 332 reply
        // re-enables the hospital spinner with the new city's list.
        spinnerHospital.setEnabled(false);
        spinnerSpeciality.setEnabled(false);
        // 332: hospitals of a city
        ESLoginRequest request = (ESLoginRequest) networkController.getNetworkRequestInstance(NetworkEventType.GET_HOSPITAL_BY_CITY);
        //pass to post params
        HashMap<String,String> hashMap = new HashMap<>();
        hashMap.put("cityID",cityid);
        // The parameters are set on the request instance before it is sent, since the request goes
        // out as it stands.
        request.requestMap = hashMap;
        networkController.sendNetworkRequest(request);

    }
    private void fetchSpecialityUsingHospitalID(String hospitalid) {
        Utils.showProgressBar(progressIndicatorView);
        // Both spinners are locked while the request runs. A successful reply unlocks both; a
        // failed one unlocks only the hospital spinner so another hospital can be tried.
        spinnerHospital.setEnabled(false);
        spinnerSpeciality.setEnabled(false);
        // 333: specialities of a hospital
        ESLoginRequest request=(ESLoginRequest)networkController.getNetworkRequestInstance(NetworkEventType.GET_SPECIALITY_BY_HOSPITAL);
        HashMap<String,String> hashMap = new HashMap<>();
        hashMap.put("hosID",hospitalid);
        request.requestMap=hashMap;
        networkController.sendNetworkRequest(request);
    }
    @Override
    public void handleNetworkEvent(int eventType, ESNetworkResponse networkResponse) {
        // The indicator is hidden first for every reply, whatever its event type or result.
        Utils.hideProgressBar(progressIndicatorView);
        // a response code of -100 carries the requested list
        switch (eventType) {
            case NetworkEventType.GET_ALL_CITIES:
                if (networkResponse.responseCode == ResponseCode.SUCCESS) {
                    cityModelArrayList = networkResponse.cityModelArrayList;
                    // The returned list gets an empty-ID prompt at index 0, so real cities shift
                    // up by one. For example, three returned cities sit at positions 1 to 3 and
                    // the spinner shows four rows.
                    cityModelArrayList.add(0,new CityModel("","Select City Name"));
                    spinnerCity.setAdapter(new CitySpinnerAdapter(BookappointmentActivity.this, cityModelArrayList));
                    spinnerCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                // Position 0 is the prompt. This guard also skips the first-item
                                // selection a spinner reports after an adapter is set, so no
                                // request starts on its own.
                                if(position>0){
                                    CityModel model=cityModelArrayList.get(position);
                                    cityID=model.getCityId();
                                    cityName=model.getCityName();
                                    // The hospital and speciality picked for the earlier city no longer apply.
                                    hospitalID=hospitalName=specialityID=specialityName=null;
                                    Utils.showProgressBar(progressIndicatorView);
                                    fetchHospitalDataUsingCityID(cityID);
                                }

                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {
                        }
                    });
                }

                break;
            case NetworkEventType.GET_HOSPITAL_BY_CITY:
                if (networkResponse.responseCode == ResponseCode.SUCCESS) {
                    spinnerHospital.setEnabled(true);
                    spinnerSpeciality.setEnabled(false);
                    // A new city's hospital list replaces the old one; hospitalID and the
                    // speciality values were cleared when the city was picked.
                    hospitalDataArrayList = networkResponse.hospitalModelArrayList;
                    // Same prompt trick as for cities: index 0 has an empty ID and real hospitals
                    // start at 1.
                    hospitalDataArrayList.add(0,new HospitalModel("","Select Hospital Name"));
                    // A new adapter and listener replace those of the earlier city, so old
                    // hospital positions are never read against the new list.
                    spinnerHospital.setAdapter(new HospitalSpinnerAdapter(BookappointmentActivity.this, hospitalDataArrayList));
                    spinnerHospital.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            // Skips the prompt and the first-item selection reported after the
                            // adapter is set.
                            if(position>0){
                                HospitalModel hospitalModel = hospitalDataArrayList.get(position);
                                hospitalID=hospitalModel.getHospitalId();
                                hospitalName=hospitalModel.getHospitalName();
                                // The speciality picked for the earlier hospital no longer applies.
                                specialityID=specialityName=null;
                                // Sends the ID just read from the model, which is also stored in
                                // hospitalID.
                                fetchSpecialityUsingHospitalID(hospitalModel.getHospitalId());
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {
                        }
                    });

                }
                else{
                    // The hospital spinner still holds the earlier city's list, so it stays locked.
                    spinnerHospital.setEnabled(false);
                    spinnerSpeciality.setEnabled(false);
                }
                break;
            case NetworkEventType.GET_SPECIALITY_BY_HOSPITAL:
                // If this fails, the speciality spinner keeps its previous adapter and listener, so
                // it stays locked.
                if(networkResponse.responseCode==ResponseCode.SUCCESS){
                    spinnerHospital.setEnabled(true);
                    // Hospital is unlocked again as well, since fetchSpecialityUsingHospitalID
                    // locked both.
                    spinnerSpeciality.setEnabled(true);
                    specialitiesModelArrayList = networkResponse.specialitiesModelArrayList;
                    // The prompt goes at index 0 again, so the first real speciality is at
                    // position 1.
                    specialitiesModelArrayList.add(0,new SpecialitiesModel("","Select Speciality Name"));
                    spinnerSpeciality.setAdapter(new SpecialitySpinnerAdapter(BookappointmentActivity.this,specialitiesModelArrayList));
                    spinnerSpeciality.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            // Position 0 leaves specialityID as it was, which is null after any
                            // hospital pick.
                            if(position>0){
                                SpecialitiesModel specialitiesModel=specialitiesModelArrayList.get(position);
                                specialityID=specialitiesModel.getSpecialityId();
                                specialityName=specialitiesModel.getSpecialityName();
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });
                }
                else{
                    // Hospital stays usable so another hospital can be picked and its specialities
                    // requested again.
                    spinnerHospital.setEnabled(true);
                    spinnerSpeciality.setEnabled(false);
                }
                break;
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Starts as true and is replaced by the superclass result for any item other than home.
        boolean isHandled = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                finish();
                break;
            default:
                isHandled = super.onOptionsItemSelected(item);
                break;
        }
        return isHandled;
    }

    @Override
    public void onBackPressed(){
        super.onBackPressed();
        finish();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Set on every resume. setOnClickListener replaces the earlier listener, so repeated
        // resumes do not add extra click handlers.
        btProceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The extras are sent as they stand; any of them can be null if that step was
                // never chosen, or was cleared by a later pick of an earlier step.
                Intent intent=new Intent(BookappointmentActivity.this,BookappointmentDoclistActivity.class);
                intent.putExtra("CityID",cityID);
                intent.putExtra("HospitalID",hospitalID);
                intent.putExtra("SpecialityID",specialityID);
                intent.putExtra("CityName",cityName);
                intent.putExtra("HospitalName",hospitalName);
                intent.putExtra("SpecialityName",specialityName);
                // This screen stays on the back stack, so returning to it keeps the spinners and
                // the chosen values.
                startActivity(intent);
            }
        });
    }
}
