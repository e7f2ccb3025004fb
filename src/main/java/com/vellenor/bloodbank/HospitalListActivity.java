/*
 * Lists hospitals near a searched location, lets the user narrow them by radius, category or name,
 * and opens a hospital's detail screen. Every fetch goes through fetchAllHospitaldata, which sends
 * a nearby request with the current coordinates and a radius. handleNetworkEvent receives the
 * reply, replaces hospitalDataArrayList and builds a new adapter over it. The category buttons and
 * the search box fill filteredArrayList from that full list and hand it to the adapter. A row
 * click reads from filteredArrayList when it has entries and from the full list otherwise, then
 * sends a rating check whose reply sets the rating flag passed to the detail screen. Picking
 * another location in GPEditableActivity changes the coordinates and fetches again.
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
import android.support.v7.app.ActionBar;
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

public class HospitalListActivity extends BaseActivity {

    String titlehosName;
    private ListView listView;
    private FloatingActionButton bluefab;
    /**
     * Rows shown by a category or name filter. The row click reads an empty list as no filter and
     * indexes the full list instead.
     */
    private ArrayList<HospitalData> filteredArrayList;
    private FloatingActionButton greenfab;
    /**
     * The caller's "Type" extra, read once in onCreate and only forwarded to the detail screen.
     */
    private String type;
    HospitalData hospitalData;
    HospitalAdapter hospitalAdapter;
    /**
     * Full result of the last nearby fetch that returned data. It is null until then, and every
     * filter copies from it.
     */
    ArrayList<HospitalData> hospitalDataArrayList;
    private LinearLayout footerLayout;
    /**
     * Last address delivered by GeocoderHandler. onActivityResult restores the location label to
     * it when no new location comes back.
     */
    String locationAddress;
    /**
     * Coordinates sent with every nearby fetch. They start from AppConstant, are replaced by a GPS
     * fix when one is available, and change again when a location is picked.
     */
    private double userLatitude;
    private double userLongitude;
    Spinner distanceSpinner;
    TextView currentLocation;
    /**
     * Scratch copy of the full list, rebuilt by each filterData call.
     */
    private ArrayList<HospitalData> arraylist;
    Animation fabCW, fabACW;
    AVLoadingIndicatorView progressIndicatorView;
    TextView noDataText;
    boolean isUserRating;
    double latitude, longitude;
    GPSTracker gps;
    LinearLayout llLocation;
    boolean isOpen = false;
    SearchView searchView;
    String spinnerValue;
    /**
     * Set by the row click and sent as typeID in the rating check.
     */
    String hospitalID;
    ImageView backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        Utils.addGoogleAnalytics(HospitalListActivity.this, "Hospital List screen");

        ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setElevation(0);

        type = getIntent().getStringExtra("Type");
        // Starting values for when GPS yields nothing; setUpCurrentLocation below may overwrite
        // them.
        userLatitude = AppConstant.latitude;
        userLongitude = AppConstant.longitude;
        fabCW = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_clockwise);
        fabACW = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_anticolockwise);
        listView = (ListView) findViewById(R.id.hospital_list);
        distanceSpinner = (Spinner) findViewById(R.id.distanceSpinner);
        currentLocation = (TextView) findViewById(R.id.currentLocation);
        progressIndicatorView = (AVLoadingIndicatorView) findViewById(R.id.progressLoading);
        progressIndicatorView.setType(0, getResources().getColor(R.color.colorPrimary));
        noDataText = (TextView)findViewById(R.id.noDataText);
        llLocation = (LinearLayout)findViewById(R.id.llLocation);
        filteredArrayList = new ArrayList<HospitalData>();
        footerLayout = (LinearLayout)findViewById(R.id.llFooter);

        setUpSpinnerData();
        // Runs before checkConnectivity, so the first fetch already uses a GPS fix when one
        // exists. The address label is filled in later by GeocoderHandler.
        setUpCurrentLocation();

        // The first fetch uses a radius of "5", the same value as the spinner's first entry.
        checkConnectivity();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Positions refer to the list the adapter shows: filteredArrayList while a filter
                // has entries, otherwise the full list.
                if (filteredArrayList.size() != 0)
                {
                    hospitalData = filteredArrayList.get(position);
                }
                else
                {
                    hospitalData = hospitalDataArrayList.get(position);
                }
                // Kept in fields because the detail screen opens only when the rating check reply
                // reaches handleNetworkEvent.
                hospitalID = hospitalData.getId();
                titlehosName = hospitalData.getName();
                Log.e("tthhnn",titlehosName);
                checkUserRate();
            }
        });

        bluefab = (FloatingActionButton) findViewById(R.id.bluefab);
        bluefab.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#3598db")));
        bluefab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pressed button turns clockwise and the other one turns anticlockwise.
                greenfab.startAnimation(fabACW);
                bluefab.startAnimation(fabCW);
                // Cleared first because the filter methods only append. Without it, a second press
                // would list each match twice or mix both categories.
                filteredArrayList.clear();
                filterPrivateData();
            }
        });

        greenfab = (FloatingActionButton) findViewById(R.id.greenfab);
        greenfab.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#ff669900")));
        greenfab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bluefab.startAnimation(fabACW);
                greenfab.startAnimation(fabCW);
                filteredArrayList.clear();
                filterGovermentData();
            }
        });

        // Both filters read hospitalDataArrayList and hospitalAdapter, which exist only after a
        // 317 reply with data; that reply enables both.
        bluefab.setEnabled(false);
        greenfab.setEnabled(false);
    }

    @Override
    protected void onResume() {
        super.onResume();

        llLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent locationIntent = new Intent(HospitalListActivity.this, GPEditableActivity.class);
                // The current label goes to the picker under "CLOC". Its result returns to
                // onActivityResult under request code 1000.
                locationIntent.putExtra("CLOC", currentLocation.getText().toString());
                startActivityForResult(locationIntent, 1000);
            }
        });
    }

    /**
     * Appends each hospital whose category equals "Government", ignoring case, to
     * filteredArrayList and shows that list. The caller clears the list first.
     */
    private void filterGovermentData() {
        for (HospitalData hospitalData : hospitalDataArrayList)
        {
            if (hospitalData.getCategory().equalsIgnoreCase("Government"))
            {
                filteredArrayList.add(hospitalData);
            }
        }
        hospitalAdapter.filteredData(filteredArrayList);
    }

    /**
     * Same as filterGovermentData, but it keeps hospitals whose category equals "Private",
     * ignoring case.
     */
    private void filterPrivateData() {
        for (HospitalData hospitalData : hospitalDataArrayList)
        {
            if (hospitalData.getCategory().equalsIgnoreCase("Private"))
            {
                filteredArrayList.add(hospitalData);
            }
        }
        hospitalAdapter.filteredData(filteredArrayList);
    }

    private void checkConnectivity() {
        fetchAllHospitaldata("5");
    }

    /**
     * When GPSTracker has no location, the AppConstant coordinates stay and no address lookup
     * runs.
     */
    private void setUpCurrentLocation() {
        gps = new GPSTracker(this);
        if (gps.canGetLocation())
        {
            userLatitude = gps.getLatitude();
            userLongitude = gps.getLongitude();
            // The looked-up address comes back as a Message to GeocoderHandler. It was created
            // here on the main thread, so it handles the message on that thread.
            LocationAddress.getAddressFromLocation(userLatitude, userLongitude, getApplicationContext(), new GeocoderHandler());
        }
    }

    private void setUpSpinnerData() {

        // Radius values sent as the "km" parameter. They are kept as strings so the selection goes
        // into the request map unchanged.
        List<String> list = new ArrayList<String>();
        list.add("5");
        list.add("10");
        list.add("15");
        list.add("20");
        list.add("25");
        list.add("30");
        list.add("50");
        list.add("100");
        list.add("200");

        ArrayAdapter<String> distanceAdapter = new ArrayAdapter<String>(HospitalListActivity.this, R.layout.spinner_text_color, list);
        distanceAdapter.setDropDownViewResource(R.layout.spinner_text_color);
        distanceSpinner.setAdapter(distanceAdapter);

        distanceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Each selection fetches again with the new radius. The adapter and any filter are
                // rebuilt from that reply.
                spinnerValue = distanceSpinner.getSelectedItem().toString();
                fetchAllHospitaldata(spinnerValue);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Shows the progress indicator and sends a nearby request with the current coordinates, type
     * "HOS" and the given radius; handleNetworkEvent hides the indicator and handles the reply
     * under NEAR_BY_LOCATION. Coordinates are sent as decimal strings, so 12.97 becomes "12.97".
     */
    private void fetchAllHospitaldata(String value) {
        Utils.showProgressBar(progressIndicatorView);
        ESLoginRequest nearbyRequest = (ESLoginRequest) networkController.getNetworkRequestInstance(NetworkEventType.NEAR_BY_LOCATION);
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("lat", String.valueOf(userLatitude));
        hashMap.put("lon", String.valueOf(userLongitude));
        hashMap.put("type", "HOS");
        hashMap.put("km", value);
        nearbyRequest.requestMap = hashMap;
        networkController.sendNetworkRequest(nearbyRequest);
    }

    /**
     * Asks whether the logged-in user has already rated the clicked hospital. It needs hospitalID,
     * which the row click sets.
     */
    private void checkUserRate() {
        Utils.showProgressBar(progressIndicatorView);
        ESLoginRequest checkRateRequest = (ESLoginRequest) networkController.getNetworkRequestInstance(NetworkEventType.CHECK_USER_RATE);
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("typeID", hospitalID);
        // userID comes from loginHashMap, which BaseActivity keeps.
        hashMap.put("userID", loginHashMap.get("id"));
        hashMap.put("type", "HOS");
        checkRateRequest.requestMap = hashMap;
        networkController.sendNetworkRequest(checkRateRequest);
    }

    @Override
    public void handleNetworkEvent(int eventType, ESNetworkResponse networkResponse) {
        // Hidden for every reply, because both request paths showed it.
        Utils.hideProgressBar(progressIndicatorView);
        switch (eventType) {
            case NetworkEventType.NEAR_BY_LOCATION:
                // -100 is success. An empty list on success shows the no-data text in place of
                // the previous results, as -300 does.
                if (networkResponse.responseCode == ResponseCode.SUCCESS) {
                    hospitalDataArrayList = networkResponse.bloodBankArrayList;
                    if (hospitalDataArrayList.size() != 0)
                    {
                        listView.setVisibility(View.VISIBLE);
                        noDataText.setVisibility(View.GONE);
                        footerLayout.setVisibility(View.VISIBLE);
                        // Reset so that row clicks index the new full list and no stale filter
                        // rows remain.
                        filteredArrayList.clear();
                        // The adapter measures rows without a server distance from the searched
                        // location (userLatitude/userLongitude), as the server does.
                        hospitalAdapter = new HospitalAdapter(HospitalListActivity.this, hospitalDataArrayList, userLatitude, userLongitude);
                        listView.setAdapter(hospitalAdapter);
                        bluefab.setEnabled(true);
                        greenfab.setEnabled(true);
                    }
                    else
                    {
                        listView.setVisibility(View.GONE);
                        noDataText.setVisibility(View.VISIBLE);
                        footerLayout.setVisibility(View.GONE);
                    }
                }
                // Other response codes change nothing but the progress indicator, so the previous
                // results stay on screen.
                if (networkResponse.responseCode == ResponseCode.NODATA) {
                    listView.setVisibility(View.GONE);
                    noDataText.setVisibility(View.VISIBLE);
                    footerLayout.setVisibility(View.GONE);
                }
                break;
            case NetworkEventType.CHECK_USER_RATE:
                // The outcome only sets ratingFlag: SUCCESS gives true, and FAILURE or any other
                // code gives false. All three branches open the detail screen with the same
                // extras.
                if (networkResponse.responseCode == ResponseCode.SUCCESS)
                {
                    isUserRating = true;
                    Intent intent = new Intent(HospitalListActivity.this, HospitalDetailActivity.class);
                    intent.putExtra("Type", type);
                    intent.putExtra("ratingFlag", isUserRating);
                    // hospitalData and titlehosName were set by the row click that started this
                    // check.
                    intent.putExtra("Data", hospitalData);
                    intent.putExtra("TTT", titlehosName);
                    startActivity(intent);
                }
                else if (networkResponse.responseCode == ResponseCode.FAILURE)
                {
                    isUserRating = false;
                    Intent intent = new Intent(HospitalListActivity.this, HospitalDetailActivity.class);
                    intent.putExtra("Type", type);
                    intent.putExtra("ratingFlag", isUserRating);
                    intent.putExtra("Data", hospitalData);
                    intent.putExtra("TTT", titlehosName);
                    startActivity(intent);
                }
                else
                {
                    isUserRating = false;
                    Intent intent = new Intent(HospitalListActivity.this, HospitalDetailActivity.class);
                    intent.putExtra("Type", type);
                    intent.putExtra("ratingFlag", isUserRating);
                    intent.putExtra("Data", hospitalData);
                    intent.putExtra("TTT", titlehosName);
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));

        // Set a custom cursor drawable on the search text field
        AutoCompleteTextView searchTextView = (AutoCompleteTextView) searchView.findViewById(R.id.search_src_text);

        // Sets a private TextView field through reflection. Any exception is swallowed, so on
        // failure the default cursor stays.
        try {
            Field mCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
            mCursorDrawableRes.setAccessible(true);
            mCursorDrawableRes.set(searchTextView, R.drawable.cursor);
        } catch (Exception e) {
        }

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Before the first list with data there is nothing to filter. filterData fills
                // filteredArrayList, and the adapter is then pointed at it.
                if (hospitalAdapter != null) {
                    filterData(query);
                    hospitalAdapter.filteredData(filteredArrayList);
                }
                // Returning false lets SearchView run its default submit action after the list is
                // filtered.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                if (hospitalAdapter != null) {
                    filterData(newText);
                    hospitalAdapter.filteredData(filteredArrayList);
                }
                // Returning true marks the text change as handled by this listener.
                return true;
            }
        });

        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                // Clearing makes row clicks use the full list again, matching the adapter reset
                // below.
                filteredArrayList.clear();
                if (hospitalAdapter != null)
                    hospitalAdapter.filteredData(hospitalDataArrayList);
                // Returning false keeps SearchView's default close behaviour, which clears the
                // text and collapses the view.
                return false;
            }
        });

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up navigation behaves like the back button and also ends this screen.
                onBackPressed();
                finish();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    /**
     * Rebuilds filteredArrayList from a copy of the full list by a case-insensitive substring
     * match on the name, using the default locale. An empty query copies every hospital. A
     * hospital with a null or empty name never matches a non-empty query. For example, "city"
     * keeps "City Care" and "Mercy City Hospital" but not "General". The callers first check
     * hospitalAdapter, and that check ensures hospitalDataArrayList is set.
     */
    public void filterData(String filterStr) {
        arraylist = new ArrayList<HospitalData>();
        arraylist.addAll(hospitalDataArrayList);
        String charText = filterStr.toLowerCase(Locale.getDefault());
        this.filteredArrayList.clear();
        if (charText.length() == 0) {
            this.filteredArrayList.addAll(arraylist);
        } else {
            for (HospitalData hospital : arraylist) {
                String name = hospital.getName();
                if (!TextUtils.isEmpty(name) && name.toLowerCase(Locale.getDefault()).contains(charText) ) {
                    this.filteredArrayList.add(hospital);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every outcome fetches again with the radius the spinner shows. Only when no bundle is
        // returned does it fall back to the geocoded address.
        if (requestCode == 1000)
        {
            if (data != null)
            {
                Bundle bundle = data.getBundleExtra("Data");
                if (bundle != null)
                {
                    // A true flag means the picker chose the current position, so the label takes
                    // "currentLocation" and the coordinates come from AppConstant. Otherwise the
                    // picked place's name and coordinates come from the bundle.
                    boolean flag = bundle.getBoolean("flag");
                    if (flag)
                    {
                        String locationvalue = bundle.getString("currentLocation");
                        currentLocation.setText(locationvalue);
                        userLatitude = AppConstant.latitude;
                        userLongitude = AppConstant.longitude;
                    }
                    else
                    {
                        String locationvalue = bundle.getString("location");
                        currentLocation.setText(locationvalue);
                        userLatitude = bundle.getDouble("Latitude");
                        userLongitude = bundle.getDouble("Longitude");
                    }
                    fetchAllHospitaldata(distanceSpinner.getSelectedItem().toString());
                }
                else
                {
                    // Coordinates stay as they were; only the label goes back to the geocoded
                    // address.
                    currentLocation.setText(locationAddress);
                    fetchAllHospitaldata(distanceSpinner.getSelectedItem().toString());
                }
            }
            else
            {
                currentLocation.setText(locationAddress);
                fetchAllHospitaldata(distanceSpinner.getSelectedItem().toString());
            }
        }
    }

    /**
     * Receives the address lookup result. what 1 carries the address under "address". Any other
     * what sets both the stored address and the label to null.
     */
    private class GeocoderHandler extends Handler {
        @Override
        public void handleMessage(Message message) {
            String locationAddress;
            switch (message.what) {
                case 1:
                    Bundle bundle = message.getData();
                    locationAddress = bundle.getString("address");
                    break;
                default:
                    locationAddress = null;
            }
            HospitalListActivity.this.locationAddress = locationAddress;
            currentLocation.setText(locationAddress);
        }
    }
}
