/*
 * Shows blood banks near a chosen point, fetched from the server for the radius picked in the
 * distance spinner, and lets the user narrow the list by category or by name and then open one
 * entry. The start point comes from AppConstant, then from GPSTracker when it can get a location,
 * and later from the location picker opened from the location row. Each new point or radius sends
 * a NEAR_BY_LOCATION request, and its answer arrives in handleNetworkEvent, which rebuilds the
 * adapter. hospitalDataArrayList holds the last server list, and filteredArrayList holds the
 * category or search subset that the buttons, the search view and the row click handler share.
 * Tapping a row first sends a CHECK_USER_RATE request, and only that answer opens the detail
 * screen with the tapped entry.
 */
package com.vellenor.bloodbank;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.vellenor.bloodbank.SharedPref.SessionManager;
import com.vellenor.bloodbank.adapters.HospitalAdapter;
import com.vellenor.bloodbank.communication.ESLoginRequest;
import com.vellenor.bloodbank.communication.ESNetworkRequest.NetworkEventType;
import com.vellenor.bloodbank.communication.ESNetworkResponse;
import com.vellenor.bloodbank.communication.ESNetworkResponse.ResponseCode;
import com.vellenor.bloodbank.models.HospitalData;
import com.vellenor.bloodbank.thirdparty.controls.avlIndicatorLoding.AVLoadingIndicatorView;
import com.vellenor.bloodbank.utils.AppConstant;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class BloodBankListActivity extends BaseActivity {
    boolean isOpen = false;
    double latitude, longitude;
    boolean isUserRating;
    Animation fabCW, fabACW;
    private LinearLayout llLocation, footerLayout;
    private FloatingActionButton bluefab, greenfab;
    HashMap<String, String> loginHashMap;
    SessionManager sessionManager;
    TextView noDataText;
    /**
     * Point the nearby search is made from: it starts as the AppConstant values, may be replaced
     * by the GPS fix in setUpCurrentLocation and by the picker result in onActivityResult, and is
     * passed both to the request and to the adapter.
     */
    private double userLatitude, userLongitude;
    Spinner distanceSpinner;
    /**
     * spinnerValue holds the last radius chosen; titleBBName holds the name of the tapped row,
     * which is sent to the detail screen under "TTT".
     */
    String spinnerValue, titleBBName;
    HospitalAdapter hospitalAdapter;
    /**
     * Last list from a successful NEAR_BY_LOCATION answer; it is null until then and is the source
     * that every filter copies from.
     */
    ArrayList<HospitalData> hospitalDataArrayList;
    /**
     * Id of the tapped row, sent as typeID in the rating check.
     */
    String hospitalID;
    /**
     * Last address from the geocoder, or null when geocoding failed; it is shown again when the
     * location picker returns without a choice.
     */
    String locationAddress;
    /**
     * Working copy of hospitalDataArrayList that filterData iterates over.
     */
    private ArrayList<HospitalData> arraylist;
    /**
     * Subset shown after a category tap or a search. Whenever it is non-empty, the row click
     * handler indexes it instead of the full list, so it has to match what the adapter shows.
     */
    private ArrayList<HospitalData> filteredArrayList;
    AVLoadingIndicatorView progressIndicatorView;
    ImageView backButton;
    /**
     * Row tapped last, kept in a field because the detail screen is opened later, from the
     * CHECK_USER_RATE answer.
     */
    HospitalData hospitalData;
    GPSTracker gps;
    private ListView listView;
    private String type;
    TextView currentLocation;

    /**
     * The spinner and the location are set up before checkConnectivity sends the first fetch, so
     * that request already carries the GPS coordinates when GPSTracker could supply them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        Utils.addGoogleAnalytics(this, "Blood Bank List screen");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setElevation(0);
        type = getIntent().getStringExtra("Type");
        userLatitude = AppConstant.latitude;
        userLongitude = AppConstant.longitude;
        sessionManager = new SessionManager(getApplicationContext());
        loginHashMap = sessionManager.getUserDetails();
        // Both buttons use these two rotations: the tapped button turns clockwise and the other
        // one turns anticlockwise.
        fabCW = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_clockwise);
        fabACW = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_anticolockwise);
        listView = (ListView) findViewById(R.id.hospital_list);
        progressIndicatorView = (AVLoadingIndicatorView) findViewById(R.id.progressLoading);
        progressIndicatorView.setType(0, getResources().getColor(R.color.colorPrimary));
        distanceSpinner = (Spinner) findViewById(R.id.distanceSpinner);
        currentLocation = (TextView) findViewById(R.id.currentLocation);
        noDataText = (TextView) findViewById(R.id.noDataText);
        filteredArrayList = new ArrayList<>();
        llLocation = (LinearLayout) findViewById(R.id.llLocation);
        setUpSpinnerData();
        setUpCurrentLocation();
        checkConnectivity();
        bluefab = (FloatingActionButton) findViewById(R.id.bluefab);
        bluefab.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#3598db")));
        bluefab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                greenfab.startAnimation(fabACW);
                bluefab.startAnimation(fabCW);
                // Cleared first because filterPrivateData only appends; without this, a second tap
                // would add each private entry again.
                filteredArrayList.clear();
                filterPrivateData();
            }
        });

        footerLayout = (LinearLayout) findViewById(R.id.llFooter);
        greenfab = (FloatingActionButton) findViewById(R.id.greenfab);
        greenfab.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#ff669900")));
        greenfab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bluefab.startAnimation(fabACW);
                greenfab.startAnimation(fabCW);
                // Cleared in the same way as for the blue button, before only Government entries
                // are kept.
                filteredArrayList.clear();
                filterGovermentData();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i refers to whatever the adapter shows: the filtered subset while it is
                // non-empty, otherwise the full server list. Example: after the green button keeps
                // 3 of 10 entries, i = 2 is the third Government entry.
                if (filteredArrayList.size() != 0) {
                    hospitalData = filteredArrayList.get(i);

                } else {
                    hospitalData = hospitalDataArrayList.get(i);
                }
                // Stored in fields because the next step is asynchronous: checkUserRate reads
                // hospitalID, and handleNetworkEvent later sends hospitalData and titleBBName.
                hospitalID = hospitalData.getId();
                titleBBName = hospitalData.getName();
                Log.e("tthhnn", titleBBName);

                checkUserRate();
            }
        });
    }

    /**
     * Appends each entry whose category equals "Government", ignoring case, to filteredArrayList
     * and hands that list to the adapter; the caller clears the list beforehand.
     */
    private void filterGovermentData() {

        for (HospitalData bloodBank : hospitalDataArrayList) {
            if (bloodBank.getCategory().equalsIgnoreCase("Government")) {
                filteredArrayList.add(bloodBank);
            }
        }
        hospitalAdapter.filteredData(filteredArrayList);

    }

    /**
     * Same as filterGovermentData but for the category "Private"; "PRIVATE" also matches because
     * equalsIgnoreCase is used.
     */
    private void filterPrivateData() {
        for (HospitalData bloodBank : hospitalDataArrayList) {
            if (bloodBank.getCategory().equalsIgnoreCase("Private")) {

                filteredArrayList.add(bloodBank);
            }
        }
        hospitalAdapter.filteredData(filteredArrayList);

    }

    /**
     * Sends the first nearby request with a 5 km radius, which is the spinner's first entry.
     */
    private void checkConnectivity() {
        fetchBloodBankData("5");

    }

    /**
     * Replaces the start point with GPSTracker's coordinates when it can get a location, and asks
     * LocationAddress to reverse-geocode them; the address comes back through GeocoderHandler.
     * With no location, the AppConstant values stay.
     */
    private void setUpCurrentLocation() {
        gps = new GPSTracker(this);
        if (gps.canGetLocation()) {
            userLatitude = gps.getLatitude();
            userLongitude = gps.getLongitude();
            LocationAddress.getAddressFromLocation(userLatitude, userLongitude,
                    getApplicationContext(), new GeocoderHandler());
        }
    }

    /**
     * The click listener on the location row is set on every resume, and setting it again only
     * replaces the previous one. The row opens the picker with its shown text under "CLOC", and
     * request code 1000 routes the answer to onActivityResult.
     */
    @Override
    protected void onResume() {
        super.onResume();
        llLocation.setOnClickListener(new View.OnClickListener() {
                                          @Override
                                          public void onClick(View view) {
                                              Intent locationIntent = new Intent(BloodBankListActivity.this, GPEditableActivity.class);
                                              locationIntent.putExtra("CLOC", currentLocation.getText().toString());
                                              startActivityForResult(locationIntent, 1000);
                                          }
                                      }
        );
    }

    /**
     * Radius choices in km, sent to the server as these same strings. Each selection refetches
     * with the picked value; for example, choosing "50" sends km=50 for the current start point.
     */
    private void setUpSpinnerData() {

        List<String> list = new ArrayList<>();
        list.add("5");
        list.add("10");
        list.add("15");
        list.add("20");
        list.add("25");
        list.add("30");
        list.add("50");
        list.add("100");
        list.add("200");

        ArrayAdapter<String> distanceAdapter = new ArrayAdapter<String>(this,
                R.layout.spinner_text_color, list);

        distanceAdapter.setDropDownViewResource(R.layout.spinner_text_color);
        distanceSpinner.setAdapter(distanceAdapter);
        distanceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                spinnerValue = distanceSpinner.getSelectedItem().toString();
                fetchBloodBankData(spinnerValue);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }

    /**
     * Shows the progress indicator, which handleNetworkEvent hides when any answer arrives, then
     * sends the start point as decimal strings together with type BANK and the radius. Example:
     * lat 12.5, lon 77.25 and value "10" give lat="12.5", lon="77.25", km="10".
     */
    private void fetchBloodBankData(String value) {
        Utils.showProgressBar(progressIndicatorView);
        ESLoginRequest nearbyRequest = (ESLoginRequest) networkController.getNetworkRequestInstance(NetworkEventType.NEAR_BY_LOCATION);
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("lat", String.valueOf(userLatitude));
        hashMap.put("lon", String.valueOf(userLongitude));
        hashMap.put("type", "BANK");
        hashMap.put("km", value);
        nearbyRequest.requestMap = hashMap;
        networkController.sendNetworkRequest(nearbyRequest);
    }

    /**
     * Asks whether the logged-in user, taken from the session's "id", has rated the tapped blood
     * bank; hospitalID must already be set, which the row click handler does.
     */
    private void checkUserRate() {
        Utils.showProgressBar(progressIndicatorView);
        ESLoginRequest checkRateRequest = (ESLoginRequest) networkController.getNetworkRequestInstance(NetworkEventType.CHECK_USER_RATE);
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("typeID", hospitalID);
        hashMap.put("userID", loginHashMap.get("id"));
        hashMap.put("type", "BANK");
        checkRateRequest.requestMap = hashMap;
        networkController.sendNetworkRequest(checkRateRequest);
    }

    /**
     * Every answer first hides the progress indicator. A nearby answer with entries drops any
     * filter and builds a new adapter around the new list, while an empty list or NODATA hides the
     * list and footer and shows the no-data text. Any other response code for a nearby request
     * leaves the screen as it was.
     */
    @Override
    public void handleNetworkEvent(int eventType, ESNetworkResponse networkResponse) {
        Utils.hideProgressBar(progressIndicatorView);
        switch (eventType) {
            case NetworkEventType.NEAR_BY_LOCATION:
                if (networkResponse.responseCode == ResponseCode.SUCCESS) {
                    hospitalDataArrayList = networkResponse.bloodBankArrayList;
                    // When the list comes back empty, the no-data text replaces the previous
                    // entries, as for -300.
                    if (hospitalDataArrayList.size() != 0) {

                        listView.setVisibility(View.VISIBLE);
                        noDataText.setVisibility(View.GONE);
                        footerLayout.setVisibility(View.VISIBLE);
                        // The old subset refers to the previous list, so it is dropped before the
                        // new adapter is built; otherwise row clicks would index stale entries.
                        filteredArrayList.clear();
                        // The adapter measures rows without a server distance from the searched
                        // location, as the server does.
                        hospitalAdapter = new HospitalAdapter(BloodBankListActivity.this, hospitalDataArrayList, userLatitude, userLongitude);
                        listView.setAdapter(hospitalAdapter);
                    } else {
                        listView.setVisibility(View.GONE);
                        noDataText.setVisibility(View.VISIBLE);
                        footerLayout.setVisibility(View.GONE);
                    }
                } else if (networkResponse.responseCode == ResponseCode.NODATA) {
                    listView.setVisibility(View.GONE);
                    noDataText.setVisibility(View.VISIBLE);
                    footerLayout.setVisibility(View.GONE);
                }
                break;

            // Every response code opens the detail screen; only SUCCESS sets ratingFlag to true,
            // while FAILURE and any other code send false.
            case NetworkEventType.CHECK_USER_RATE:
                if (networkResponse.responseCode == ResponseCode.SUCCESS) {

                    isUserRating = true;

                    Intent intent = new Intent(BloodBankListActivity.this, BloodBankDetailActivity.class);
                    intent.putExtra("ratingFlag", isUserRating);
                    intent.putExtra("Type", "BANK");
                    intent.putExtra("Data", hospitalData);
                    intent.putExtra("TTT", titleBBName);
                    startActivity(intent);

                } else if (networkResponse.responseCode == ResponseCode.FAILURE) {

                    isUserRating = false;

                    Intent intent = new Intent(BloodBankListActivity.this, BloodBankDetailActivity.class);
                    intent.putExtra("ratingFlag", isUserRating);
                    intent.putExtra("Type", "BANK");
                    intent.putExtra("Data", hospitalData);
                    intent.putExtra("TTT", titleBBName);
                    startActivity(intent);
                } else {
                    isUserRating = false;
                    Intent intent = new Intent(BloodBankListActivity.this, BloodBankDetailActivity.class);
                    intent.putExtra("ratingFlag", isUserRating);
                    intent.putExtra("Type", "BANK");
                    intent.putExtra("Data", hospitalData);
                    intent.putExtra("TTT", titleBBName);
                    startActivity(intent);
                }
                break;
        }
    }


    //Setup the search functionality
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Links the search view to the adapter filter. The cursor drawable is set by reflection on
        // TextView's private mCursorDrawableRes field, and any exception, such as that field being
        // absent on the running platform, is caught so the search still works with the default
        // cursor.
        getMenuInflater().inflate(R.menu.menu, menu);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        final SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        AutoCompleteTextView searchTextView = (AutoCompleteTextView) searchView.findViewById(R.id.search_src_text);
        try {
            Field mCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
            mCursorDrawableRes.setAccessible(true);
            mCursorDrawableRes.set(searchTextView, R.drawable.cursor); //This sets the cursor resource ID to the custom cursor drawable
        } catch (Exception e) {
        }

        // Both callbacks rebuild filteredArrayList from the query and push it to the adapter.
        // Submit returns false, which leaves the default submit handling to the SearchView; text
        // changes return true, which marks them as handled.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            // Override onQueryTextSubmit method which is call when submit query is searched
            @Override
            public boolean onQueryTextSubmit(String query) {
                // hospitalAdapter is null until a non-empty list has loaded; until then there is
                // nothing to filter.
                if (hospitalAdapter != null) {
                    filterData(query);
                    hospitalAdapter.filteredData(filteredArrayList);
                }
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                if (hospitalAdapter != null) {
                    filterData(newText);
                    hospitalAdapter.filteredData(filteredArrayList);
                }
                return true;
            }
        });
        // Closing the search drops the subset and gives the adapter the full list again, so row
        // clicks index the full list too; returning false lets the SearchView perform its default
        // close.
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {

            @Override
            public boolean onClose() {
                filteredArrayList.clear();
                if (hospitalAdapter != null)
                    hospitalAdapter.filteredData(hospitalDataArrayList);
                return false;
            }
        });

        return true;
    }

    /**
     * Copies the full list, lower-cases the query with the default locale, and keeps each entry
     * whose lower-cased name contains it; entries with a null or empty name never match. An empty
     * query keeps every entry. Example: "city" keeps "Central City Blood Bank" but not "Metro
     * Bank". The search callbacks only call this once the adapter exists, that is, once
     * hospitalDataArrayList is set.
     */
    public void filterData(String filterStr) {
        arraylist = new ArrayList<HospitalData>();
        arraylist.addAll(hospitalDataArrayList);
        filterStr = filterStr.toLowerCase(Locale.getDefault());
        filteredArrayList.clear();
        if (filterStr.length() == 0) {
            filteredArrayList.addAll(arraylist);
        } else {
            for (HospitalData bloodBank : arraylist) {
                String name = bloodBank.getName();
                if (!TextUtils.isEmpty(name)) {
                    if (bloodBank.getName().toLowerCase(Locale.getDefault()).contains(filterStr)) {
                        filteredArrayList.add(bloodBank);
                    }
                }
            }
        }
    }

    /**
     * The Up button goes back the same way as the back key.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            finish();
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }


    /**
     * Finishes the screen after the default back handling.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();

    }

    /**
     * Receives the reverse-geocoding result: what == 1 carries the address under "address", and
     * any other code sets it to null. The value is stored in locationAddress and shown on the
     * location row, where null appears as empty text.
     */
    private class GeocoderHandler extends Handler {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case 1:
                    Bundle bundle = message.getData();
                    locationAddress = bundle.getString("address");
                    break;
                default:
                    locationAddress = null;
            }
            currentLocation.setText(locationAddress);
        }
    }

    /**
     * Handles only the location picker (request code 1000). When a "Data" bundle is returned, flag
     * true selects the AppConstant point and the "currentLocation" text; otherwise the picked
     * "location" text and its "Latitude" and "Longitude" are used. Without the bundle, or without
     * any result intent, the geocoded address is shown again and the start point is kept.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1000) {
            if (data != null) {
                Bundle bundle = data.getBundleExtra("Data");
                if (bundle != null) {
                    boolean flag = bundle.getBoolean("flag");
                    if (flag) {
                        String locationvalue = bundle.getString("currentLocation");
                        currentLocation.setText(locationvalue);
                        userLatitude = AppConstant.latitude;
                        userLongitude = AppConstant.longitude;
                    } else {
                        String locationvalue = bundle.getString("location");
                        currentLocation.setText(locationvalue);
                        userLatitude = bundle.getDouble("Latitude");
                        userLongitude = bundle.getDouble("Longitude");
                    }
                    // Every outcome refetches with the radius the spinner shows.
                    fetchBloodBankData(distanceSpinner.getSelectedItem().toString());
                } else {
                    currentLocation.setText(locationAddress);
                    fetchBloodBankData(distanceSpinner.getSelectedItem().toString());
                }
            } else {
                currentLocation.setText(locationAddress);
                fetchBloodBankData(distanceSpinner.getSelectedItem().toString());
            }

        }
    }
}
