/*
 * Runs a search screen where the user picks a category in a spinner and types into an autocomplete
 * field; each edit of two or more characters sends a search request through the inherited network
 * controller. handleNetworkEvent receives each reply. A search reply installs a new suggestion
 * adapter and pick listeners. A pick stores the chosen HospitalData, its id and its name in
 * fields, then sends a rating check. Any reply to that check opens a hospital or blood bank detail
 * screen with those fields, so a pick must precede the check and the search reply must precede the
 * pick.
 */
package com.vellenor.bloodbank;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Spinner;

import com.vellenor.bloodbank.SharedPref.SessionManager;
import com.vellenor.bloodbank.adapters.AutoCompleteSearchADapter;
import com.vellenor.bloodbank.communication.ESLoginRequest;
import com.vellenor.bloodbank.communication.ESNetworkRequest.NetworkEventType;
import com.vellenor.bloodbank.communication.ESNetworkResponse;
import com.vellenor.bloodbank.communication.ESNetworkResponse.ResponseCode;
import com.vellenor.bloodbank.models.HospitalData;

import java.util.ArrayList;
import java.util.HashMap;

public class SearchBarActivity extends BaseActivity {

    Spinner spHomeSpinner;
    ImageButton ibCross;
    ListView searchListView;
    /**
     * Starts as the string stored under "SPHBB" in default preferences, or empty if none, and is
     * replaced by the spinner's item text on each selection; it is compared case-insensitively
     * with "hospital" and "Blood Bank".
     */
    String  searchSpinnerValue;
    AutoCompleteTextView searchEditText;
    ArrayList<HospitalData> hospitalDataArrayList;
    HospitalData hospitalData;
    HashMap<String, String> loginHashMap;
    /**
     * typeValue holds "HOS" or "BANK", recomputed from the spinner text on every search reply and
     * rating reply; hospitalID and titlehosName are set on each pick and read when the rating
     * reply opens a detail screen.
     */
    String titlehosName,userID,typeValue,hospitalID;
    boolean isUserRating;
    double latitude=0;
    double longitude=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_bar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setElevation(0);
        sessionManager = new SessionManager(getApplicationContext());
        // The "id" entry of the session's user details is the user id sent with every search and
        // rating check.
        loginHashMap = sessionManager.getUserDetails();
        userID=loginHashMap.get("id");
        Log.e("uuu",userID);
        final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        searchSpinnerValue=sp.getString("SPHBB", "");
        ibCross=findViewById(R.id.ibCross);
        spHomeSpinner=findViewById(R.id.spHomeSpinner);
        // Spinner items come from the string array resource, and their text is what
        // searchSpinnerValue is matched against.
        ArrayAdapter<CharSequence> searchTypeAdapter = ArrayAdapter.createFromResource(this, R.array.array_name, R.layout.spinner_layout);
        searchTypeAdapter.setDropDownViewResource(R.layout.spinner_layout);
        spHomeSpinner.setAdapter(searchTypeAdapter);
        spHomeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                searchSpinnerValue = spHomeSpinner.getSelectedItem().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        searchEditText=findViewById(R.id.searcheditText);
        searchEditText.requestFocus();
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // While the view writes a chosen suggestion's text in, isPerformingCompletion is
                // true, so that text change sends no search.
                if (!searchEditText.isPerformingCompletion()){
                    // Typing "a" sends nothing; "ab" sends a search for "ab", and each later edit
                    // that leaves two or more characters sends another request.
                    if(s.length()>=2){
                        searchServiceCall(s.toString());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        ibCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing to empty gives a length of 0, which is under the two-character
                // threshold, so the reset sends no search.
                searchEditText.clearListSelection();
                searchEditText.setText("");
            }
        });


    }

    /**
     * Maps the spinner text to a type code: "Blood bank" matches "Blood Bank" ignoring case,
     * giving "BANK". The type, keyword and user id go into the request map, and the reply arrives
     * in handleNetworkEvent under SEARCH_HOS_BLOODBANK.
     */
    private void searchServiceCall(String keyword) {
        // The controller hands back the request object for this event type, and it is cast to
        // ESLoginRequest.
        ESLoginRequest esLoginRequest= (ESLoginRequest) networkController.getNetworkRequestInstance(NetworkEventType.SEARCH_HOS_BLOODBANK);

        HashMap<String, String> hashMap = new HashMap<String, String>();
        String value= null;
        if(searchSpinnerValue.equalsIgnoreCase("hospital")){
            value="HOS";
        }else if(searchSpinnerValue.equalsIgnoreCase("Blood Bank")){
            value="BANK";
        }
        hashMap.put("type",value);
        hashMap.put("keys", keyword);
        hashMap.put("userID", userID);

        // The map must be attached before sending, because the request carries only what
        // requestMap holds when sendNetworkRequest runs.
        esLoginRequest.requestMap =hashMap;
        networkController.sendNetworkRequest(esLoginRequest);
    }

    @Override
    public void handleNetworkEvent(int requestID, ESNetworkResponse networkResponse) {
        switch (requestID) {
            case NetworkEventType.SEARCH_HOS_BLOODBANK:
                if(networkResponse.responseCode == ResponseCode.SUCCESS) {
                    hospitalDataArrayList=networkResponse.bloodBankArrayList;
                    // An empty list installs an empty adapter, so the old suggestions go from the
                    // dropdown.
                    if(hospitalDataArrayList.size()!=0){
                        // A new adapter is installed on every reply. The listeners below take the
                        // picked item from the adapter, which may show only part of this reply's
                        // list while the typed text narrows it.
                        searchEditText.setAdapter(new AutoCompleteSearchADapter(SearchBarActivity.this,0, hospitalDataArrayList));
                        // Fixing typeValue here ties the rating check sent on a later pick to the
                        // category chosen when this reply arrived.
                        if(searchSpinnerValue.equalsIgnoreCase("hospital")){
                            typeValue="HOS";
                        }else if(searchSpinnerValue.equalsIgnoreCase("Blood Bank")){
                            typeValue="BANK";
                        }
                        searchEditText.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                // Selection by keyboard or trackball only highlights the item;
                                // picking it (a click or Enter) goes through onItemClick.
                                hospitalData = (HospitalData) adapterView.getItemAtPosition(i);
                                // hospitalID is the typeID that checkUserRate sends.
                                hospitalID = hospitalData.getId();
                                titlehosName = hospitalData.getName();
                                Log.e("xxxx", titlehosName);
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> adapterView) {

                            }
                        });
                        searchEditText.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                hospitalData = (HospitalData) adapterView.getItemAtPosition(i);
                                hospitalID = hospitalData.getId();
                                // Puts the picked name in the field; the rating check is then sent
                                // with the id stored just above.
                                searchEditText.setText(hospitalData.getName());
                                titlehosName = hospitalData.getName();
                                Log.e("xxxx", titlehosName);
                                // Only a click or Enter on a suggestion sends the rating check,
                                // and its reply is what opens a detail screen.
                                checkUserRate(typeValue);
                            }
                        });
                    } else {
                        searchEditText.setAdapter(new AutoCompleteSearchADapter(SearchBarActivity.this, 0, hospitalDataArrayList));
                    }
                } else if(networkResponse.responseCode == ResponseCode.NODATA) {
                    // On NODATA the dropdown keeps whatever adapter it had; only the list view,
                    // when present, is hidden.
                    if (searchListView != null) {
                        searchListView.setVisibility(View.GONE);
                    }
                }
                break;

            // All three response branches do the same thing: they recompute typeValue from the
            // spinner and open a detail screen for the last picked item. The response code does
            // not change the target screen.
            case NetworkEventType.CHECK_USER_RATE: {
                if (networkResponse.responseCode == ResponseCode.SUCCESS) {
                    if(searchSpinnerValue.equalsIgnoreCase("hospital")){
                        typeValue="HOS";
                    }else if(searchSpinnerValue.equalsIgnoreCase("Blood Bank")){
                        typeValue="BANK";
                    }
                    // "HOS" opens the hospital screen with ratingFlag true; any other value opens
                    // the blood bank screen with ratingFlag false and Type "BANK". Both receive
                    // the picked object as "Data" and its name as "TTT".
                    if (typeValue.equals("HOS")) {
                        isUserRating = true;
                        Intent hospitalIntent = new Intent(SearchBarActivity.this, HospitalDetailActivity.class);
                        hospitalIntent.putExtra("ratingFlag", isUserRating);
                        hospitalIntent.putExtra("Data", hospitalData);
                        hospitalIntent.putExtra("TTT", titlehosName);
                        startActivity(hospitalIntent);
                    } else {
                        isUserRating = false;
                        Intent bloodIntent = new Intent(SearchBarActivity.this, BloodBankDetailActivity.class);
                        bloodIntent.putExtra("ratingFlag", isUserRating);
                        bloodIntent.putExtra("Type", "BANK");
                        bloodIntent.putExtra("Data", hospitalData);
                        bloodIntent.putExtra("TTT", titlehosName);
                        startActivity(bloodIntent);
                    }
                } else if (networkResponse.responseCode == ResponseCode.FAILURE) {
                    if(searchSpinnerValue.equalsIgnoreCase("hospital")){
                        typeValue="HOS";
                    }else if(searchSpinnerValue.equalsIgnoreCase("Blood Bank")){
                        typeValue="BANK";
                    }
                    if (typeValue.equals("HOS")) {
                        isUserRating = true;
                        Intent hospitalIntent = new Intent(SearchBarActivity.this, HospitalDetailActivity.class);
                        hospitalIntent.putExtra("ratingFlag", isUserRating);
                        hospitalIntent.putExtra("Data", hospitalData);
                        hospitalIntent.putExtra("TTT", titlehosName);
                        startActivity(hospitalIntent);
                    } else {
                        isUserRating = false;
                        Intent bloodIntent = new Intent(SearchBarActivity.this, BloodBankDetailActivity.class);
                        bloodIntent.putExtra("ratingFlag", isUserRating);
                        bloodIntent.putExtra("Type", "BANK");
                        bloodIntent.putExtra("Data", hospitalData);
                        bloodIntent.putExtra("TTT", titlehosName);
                        startActivity(bloodIntent);
                    }

                } else {
                    if(searchSpinnerValue.equalsIgnoreCase("hospital")){
                        typeValue="HOS";
                    }else if(searchSpinnerValue.equalsIgnoreCase("Blood Bank")){
                        typeValue="BANK";
                    }
                    if (typeValue.equals("HOS")) {
                        isUserRating = true;
                        Intent hospitalIntent = new Intent(SearchBarActivity.this, HospitalDetailActivity.class);
                        hospitalIntent.putExtra("ratingFlag", isUserRating);
                        hospitalIntent.putExtra("Data", hospitalData);
                        hospitalIntent.putExtra("TTT", titlehosName);
                        startActivity(hospitalIntent);
                    } else {
                        isUserRating = false;
                        Intent bloodIntent = new Intent(SearchBarActivity.this, BloodBankDetailActivity.class);
                        bloodIntent.putExtra("ratingFlag", isUserRating);
                        bloodIntent.putExtra("Type", "BANK");
                        bloodIntent.putExtra("Data", hospitalData);
                        bloodIntent.putExtra("TTT", titlehosName);
                        startActivity(bloodIntent);
                    }
                }
            }
            break;
        }
    }

    /**
     * Sends the picked item's id as typeID, the session user id and the type code; the reply
     * returns to handleNetworkEvent as CHECK_USER_RATE.
     */
    private void checkUserRate( String type) {
        ESLoginRequest checkRateRequest = (ESLoginRequest) networkController.getNetworkRequestInstance(NetworkEventType.CHECK_USER_RATE);
        final HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("typeID",hospitalID);
        hashMap.put("userID", loginHashMap.get("id"));
        hashMap.put("type",type);
        checkRateRequest.requestMap=hashMap;
        networkController.sendNetworkRequest(checkRateRequest);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's up arrow behaves as Back, then finishes this screen.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
