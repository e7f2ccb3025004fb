/*
 * Runs the main dashboard shown after login: a five-tab TabHost (home, profile, news, add
 * hospital, feedback) inside a navigation drawer, plus tiles that open other screens. onCreate
 * finds every view, sends the counter and news requests and builds the tabs. Each server request
 * built here goes out through networkController, and its reply comes back in handleNetworkEvent,
 * which switches on the event type. The flags isCurrentTab and isProfileEdit and the counter count
 * are shared by the tab listener, the profile buttons, the confirmation dialogs and onKeyDown.
 * Together they decide whether a tab change or a back press returns home, asks about unsaved
 * profile edits or offers to exit. Exiting while online goes through a CHECK_RATE request, which
 * either finishes the activity or shows a rating dialog that can send APP_RATE.
 */
package com.vellenor.bloodbank;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.PlaceBuffer;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.vellenor.bloodbank.AlertView.SweetAlertDialog;
import com.vellenor.bloodbank.Offline.BloodBankListOffActivity;
import com.vellenor.bloodbank.Offline.HospitalListOffActivity;
import com.vellenor.bloodbank.SharedPref.SessionManager;
import com.vellenor.bloodbank.adapters.NewsDataAdapter;
import com.vellenor.bloodbank.bookappointment.BookappointmentActivity;
import com.vellenor.bloodbank.communication.ESLoginRequest;
import com.vellenor.bloodbank.communication.ESNetworkRequest.NetworkEventType;
import com.vellenor.bloodbank.communication.ESNetworkResponse;
import com.vellenor.bloodbank.communication.ESNetworkResponse.ResponseCode;
import com.vellenor.bloodbank.models.BloodBankData;
import com.vellenor.bloodbank.models.CounterModel;
import com.vellenor.bloodbank.models.HospitalData;
import com.vellenor.bloodbank.models.NewsModel;
import com.vellenor.bloodbank.thirdparty.controls.avlIndicatorLoding.AVLoadingIndicatorView;
import com.vellenor.bloodbank.utils.AppConstant;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Registers itself as the drawer's item listener and as the GoogleApiClient connection callbacks.
 * Its own spinner callbacks stay empty, because each spinner gets an anonymous listener instead.
 * networkController and googleApiClient, used throughout, are not declared here and come from
 * BaseActivity.
 */
public class DashBoardActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener, AdapterView.OnItemSelectedListener, GoogleApiClient.OnConnectionFailedListener, GoogleApiClient.ConnectionCallbacks {
    Spinner typeSpinner, spHomeSpinner;
    /**
     * spinnerValue holds the type spinner's choice and searchSpinnerValue holds the home spinner's
     * choice, which is also saved under "SPHBB". ratingValue is the last rating bar value, sent by
     * appRateRequest. typeValue is the "HOS" or "BANK" code derived in the CHECK_USER_RATE branch.
     * locationAddress is the geocoder result shown on the profile tab.
     */
    String spinnerValue, ratingValue, typeValue, searchSpinnerValue, locationAddress;
    LinearLayout llHospital, llBloodBank, llBookAppointment, llRequestBlood, bottomLayout;
    LinearLayout submitProfile, editProfile;
    TextView locationTextView, profileLocTextView;
    Button requestBtn, btFeedSubmit, clearButton, searchBtn, btSearchLikeAmezon;
    AutoCompleteTextView etlocation;
    EditText etDescription, etFeedDes;
    /**
     * progressIndicatorView1 is the one indicator shown by the add-hospital, profile and feedback
     * requests. myFeedbackDataSetUp makes progressIndicatorViewFeed point at the same view, so
     * hiding either one hides both.
     */
    AVLoadingIndicatorView progressIndicatorView1,progressIndicatorViewFeed,progressIndicatorViewAddHos;
    TabHost host;
    EditText userName,etMfName,etMfEmail;
    TextView email, mobileNumber, dob, tvBGProfile,tvHomeLocation;
    /**
     * Session user details, read once in onCreate. The keys read here are id, name, email, mobile,
     * dob and bloodGroup, and id is sent as userID in every request that carries one.
     */
    HashMap<String, String> loginHashMap;
    SessionManager sessionManager;
    String location, description, feed_description, feedtype;
    EditText spFeedType,searchEditText;
    DrawerLayout drawer;
    private ArrayList<NewsModel> newsDatas;
    ListView lvNewList;
    ImageLoader imageLoader;
    ArrayList<NewsModel> newsList;
    final Context context = this;
    TabHost.TabSpec spec;
    /**
     * When isCurrentTab is set, the tab listener and the back key treat the profile tab as needing
     * attention: leaving it either asks to save (when isProfileEdit is also set) or sends the user
     * back to home. isProfileEdit is set by the Edit button and cleared when the save dialog is
     * confirmed or a profile update succeeds. isUserRating is only forwarded as the ratingFlag
     * extra.
     */
    boolean isCurrentTab, isUserRating, isProfileEdit;
    /**
     * Counts trips back to the home tab from the tab listener, the profile submit, the discard
     * dialog and the back key. onKeyDown opens the exit dialog when it reaches exactly 2 while the
     * home tab is showing, then resets it to 0.
     */
    int count = 0;
    ListView searchListView;
    LinearLayout imageLayout;
    public Fragment currentFragment;
    ImageView ivMenu;
    LinearLayout llBack, llMenu;
    /* Getting Current Location's LatLng */
    double latitude, longitude;
    /**
     * Set by setUpCurrentLocation, which reads one position from it to start the geocoder lookup.
     */
    GPSTracker gps;
    ArrayList<HospitalData> hospitalDataArrayList;
    ArrayList<BloodBankData> bloddBankDataArrayList;
    /**
     * Passed as the "Data" extra to whichever detail screen the CHECK_USER_RATE branch opens.
     */
    HospitalData hospitalData;
    String hospitalID;
    /**
     * Filled from the COUNTERS reply in handleNetworkEvent; each falls back to "N/A".
     */
    TextView hosText, bankText, userText, appointmentText;
    /**
     * Both corners are the same coordinate pair. The box is handed to PlaceArrayAdapter as the
     * bounds for autocomplete queries.
     */
    private static final LatLngBounds BOUNDS_INDIA = new LatLngBounds(
            new LatLng(20.5937, 78.9629), new LatLng(20.5937, 78.9629));
    /**
     * Suggestion source for the add-hospital location field. onConnected hands it the Places
     * client and onConnectionSuspended takes the client away.
     */
    private PlaceArrayAdapter mPlaceArrayAdapter;

    /**
     * Builds the whole screen in one pass, and the order matters in places. The counter TextViews
     * are found before fetchCounterDate sends COUNTERS, and imageLoader is read before
     * fetchNewsData sends NEWS_LIST. When onCreate ends, isCurrentTab is false, because
     * fetchNewsData is the last setup step to touch it and it clears the flag.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dash_board);
        Utils.addGoogleAnalytics(DashBoardActivity.this, "Dashboard screen");
        // Starts the geocoder lookup before any view is found. GeocoderHandler writes into
        // profileLocTextView, which myProfileDataSetUp assigns later in this method, so this
        // relies on the result being handled after onCreate has finished.
        setUpCurrentLocation();
        Toolbar toolbar = (Toolbar) findViewById(R.id.mytoolbar);
        setSupportActionBar(toolbar);
        // Hides the toolbar title; the toolbar's own layout supplies the menu area found below.
        getSupportActionBar().setTitle(null);

        sessionManager = new SessionManager(getApplicationContext());
        /* Get user details */
        loginHashMap = sessionManager.getUserDetails();
        llHospital = (LinearLayout) findViewById(R.id.llHospital);
        llBloodBank = (LinearLayout) findViewById(R.id.llBloodBank);
        llBookAppointment = (LinearLayout) findViewById(R.id.llBookAppointment);
        llRequestBlood = (LinearLayout) findViewById(R.id.llRequestBlood);

        etMfName=(EditText)findViewById(R.id.etmfName);
        etMfEmail=(EditText)findViewById(R.id.etmfEmail);

        // Prefills the two fields with the session name and email. A field is left empty when the
        // session lacks that key.
        String userMfName=loginHashMap.get("name");
        String userMfEmail=loginHashMap.get("email");
        etMfName.setText(userMfName);
        etMfEmail.setText(userMfEmail);

        tvHomeLocation=(TextView)findViewById(R.id.tvHomeLocation);
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // The toggle keeps the drawer and the toolbar in step, but its icon is removed just below.
        // The llMenu click listener opens the drawer instead.
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        toolbar.setNavigationIcon(null);
        ivMenu = (ImageView) toolbar.findViewById(R.id.ivMenu);
        llMenu = (LinearLayout) toolbar.findViewById(R.id.llMenu);
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        progressIndicatorView1 = (AVLoadingIndicatorView) findViewById(R.id.progressLoading1);
        progressIndicatorView1.setType(0, getResources().getColor(R.color.colorPrimary));
        searchListView = (ListView) findViewById(R.id.searchListView);
        imageLayout = (LinearLayout) findViewById(R.id.imageLayout);
        bottomLayout = (LinearLayout) findViewById(R.id.bottomLayout);
        clearButton = (Button) findViewById(R.id.clearButton);
        btSearchLikeAmezon = (Button) findViewById(R.id.btSearchLikeAmezon);
        spHomeSpinner = (Spinner) findViewById(R.id.spHomeSpinner);
        // The home search-type spinner lists the entries of R.array.array_name. Its selection
        // later decides between HOS and BANK in the CHECK_USER_RATE branch.
        ArrayAdapter<CharSequence> searchTypeAdapter = ArrayAdapter.createFromResource(this,
                R.array.array_name, R.layout.spinner_layout);
        // Specify the layout to use when the list of choices appears
        searchTypeAdapter.setDropDownViewResource(R.layout.spinner_layout);
        // Apply the adapter to the spinner
        spHomeSpinner.setAdapter(searchTypeAdapter);
        searchEditText = (EditText) findViewById(R.id.searcheditText);
        searchBtn = (Button) findViewById(R.id.searchButton);
        hosText = (TextView) findViewById(R.id.hosText);
        bankText = (TextView) findViewById(R.id.bankText);
        userText = (TextView) findViewById(R.id.userText);
        appointmentText = (TextView) findViewById(R.id.appointmentText);
        // Sends COUNTERS with no parameters; the reply fills the four counter TextViews found just
        // above.
        fetchCounterDate();

        // Opens the search screen with a slide-in animation.
        btSearchLikeAmezon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent isearch = new Intent(DashBoardActivity.this, SearchBarActivity.class);
                startActivity(isearch);
                overridePendingTransition(R.anim.right_to_left, R.anim.left_to_right);

            }
        });
        // Each selection is stored in searchSpinnerValue and also in the default SharedPreferences
        // under "SPHBB", using commit, which writes synchronously. A Spinner also reports its
        // initial selection, so the value is set once the spinner is first laid out, even before
        // the user picks anything.
        spHomeSpinner.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> arg0, View arg1, int pos, long arg3) {
                        searchSpinnerValue = spHomeSpinner.getSelectedItem().toString();
                        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putString("SPHBB", searchSpinnerValue);
                        editor.commit();
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {

                    }
                }
        );
        // With the toggle's icon removed, this custom toolbar area is the toolbar's way to open
        // the drawer.
        llMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer.openDrawer(GravityCompat.START);
            }
        });
        // Hospital tile: when online it opens HospitalListActivity with Type "HOS"; when offline
        // it offers the offline hospital list through showOfflineDialog.
        llHospital.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ConnectionDetector.checkConnection(DashBoardActivity.this)) {
                    Intent ihos = new Intent(DashBoardActivity.this, HospitalListActivity.class);
                    ihos.putExtra("Type", "HOS");
                    startActivity(ihos);
                } else {
                    showOfflineDialog("No Network", "Network is disconnected,please procees with Offline.", "Hospital");
                }
            }
        });
        // Opens the blood request screen with Type "BANK", without a connection check.
        llRequestBlood.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent iblood = new Intent(DashBoardActivity.this, RequestBloodActivity.class);
                iblood.putExtra("Type", "BANK");
                startActivity(iblood);
            }
        });
        // Opens the booking screen, without a connection check.
        llBookAppointment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent iba = new Intent(DashBoardActivity.this, BookappointmentActivity.class);
                startActivity(iba);
            }
        });
        // A second way into the hospital list; unlike the tile, it does not check the connection
        // first.
        Button hospitalBtn = (Button) findViewById(R.id.hospitalData);

        hospitalBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent ihos = new Intent(DashBoardActivity.this, HospitalListActivity.class);
                ihos.putExtra("Type", "HOS");
                startActivity(ihos);
            }
        });

        llBloodBank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no connection, the user is offered the offline blood bank list instead.
                if (ConnectionDetector.checkConnection(DashBoardActivity.this)) {
                    // Opens the public blood bank web page in whatever app handles web links.
                    Uri uri = Uri.parse("https://www.eraktkosh.in/BLDAHIMS/bloodbank/transactions/bbpublicindex.html");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } else {
                    showOfflineDialog("No Network", "Network is disconnected,please procees with Offline.", "BloodBank");
                }
            }

        });
        // A TabHost found by id needs setup before any tab can be added.
        host = (TabHost) findViewById(R.id.tabHost);
        //setup tabhost
        host.setup();
        // Tags and content ids are not in the same order. Index 2 (tag "tab3") shows the news
        // content R.id.tab5, index 3 shows R.id.tab3 and index 4 shows R.id.tab4. The drawer and
        // the back key switch tabs by these indices.
        setNewTab(this, host, "tab1", R.string.textTabTitle1, R.drawable.home, R.id.tab1);
        setNewTab(this, host, "tab2", R.string.textTabTitle2, R.drawable.profile, R.id.tab2);
        setNewTab(this, host, "tab3", R.string.textTabTitle5, R.drawable.news_w, R.id.tab5);
        setNewTab(this, host, "tab4", R.string.textTabTitle3, R.drawable.add, R.id.tab3);
        setNewTab(this, host, "tab5", R.string.textTabTitle4, R.drawable.feedback, R.id.tab4);

        // Each setup method finds the views of its own tab, and the listeners registered below
        // rely on those views.
        addHospitalDataSetUp();
        myProfileDataSetUp();
        myFeedbackDataSetUp();


        // Runs on every tab change. Moving to any tab other than the profile tab while
        // isCurrentTab is set either opens the save dialog (when edits are open) or sends the user
        // back to home and counts the trip. Example: after Edit, tapping News (index 2) opens the
        // save dialog; after a submit, isCurrentTab is false and News opens normally.
        host.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                switch (host.getCurrentTab()) {
                    case 0:
                    case 2:
                    case 3:
                    case 4:
                        Log.i("FIRST TAB", "FIRSTTAB");

                        // etFeedDes is found in myFeedbackDataSetUp, which runs before this
                        // listener is registered, so it is never null here.
                        etFeedDes.invalidate();
                        if (isCurrentTab) {
                            if (isProfileEdit) {
                                changeProfileTab();
                            } else {
                                // Going home from inside the listener fires the listener again for
                                // index 0. With the flags unchanged, that pass asks for index 0
                                // again, TabHost ignores it because the tab is already current,
                                // and the nesting stops. Both passes run count++, so one trip back
                                // home adds 2 to count.
                                switchTab(0);
                                count++;
                            }
                        }
                        break;
                    case 1:
                        Log.i("Second TAB", "Second Tab");
                        break;
                    default:
                        break;
                }
            }
        });
        // Offers a single "Hospital" entry. The selection is kept in spinnerValue and logged.
        typeSpinner = (Spinner) findViewById(R.id.spinner);

        List<String> typeItems = new ArrayList<String>();
        typeItems.add("Hospital");

        // Creating adapter for spinner
        ArrayAdapter<String> typeAdapter = new ArrayAdapter<String>(this, R.layout.signup_spinner_text_color, typeItems);

        // Drop down layout style
        typeAdapter.setDropDownViewResource(R.layout.signup_spinner_text_color);

        // attaching data adapter to spinner
        typeSpinner.setAdapter(typeAdapter);

        typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {

                spinnerValue = parent.getSelectedItem().toString();
                Log.e("spp", spinnerValue);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {


            }
        });
        // Builds a two-line label: the lblasin string in white at 15dp, then lblSin at 6dp. The
        // size spans use dip units because their second argument is true.
        Button btReqBlood = (Button) findViewById(R.id.btRequestBlood);
        SpannableStringBuilder spanSin = new SpannableStringBuilder();
        SpannableString itemasin = new SpannableString(getResources().getString(R.string.lblasin) + "\n");
        itemasin.setSpan(new AbsoluteSizeSpan(15, true), 0, itemasin.length(), 0);
        itemasin.setSpan(new ForegroundColorSpan(Color.WHITE), 0, itemasin.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanSin.append(itemasin);
        SpannableString itemsin = new SpannableString(getResources().getString(R.string.lblSin));
        itemsin.setSpan(new AbsoluteSizeSpan(6, true), 0, itemsin.length(), 0);
        spanSin.append(itemsin);
        btReqBlood.setText(spanSin, TextView.BufferType.SPANNABLE);
        lvNewList = (ListView) findViewById(R.id.lvNewsList);
        // imageLoader must be set before the NEWS_LIST reply arrives, because handleNetworkEvent
        // passes it to NewsDataAdapter.
        imageLoader = networkController.getImageLoader();
        fetchNewsData();
        // newsList is only set by a successful NEWS_LIST reply, and that same reply sets the
        // adapter, so a row can only be clicked once newsList is filled. The chosen NewsModel goes
        // to the detail screen as the "NewsData" extra.
        lvNewList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NewsModel newsModel = newsList.get(position);
                Intent intent = new Intent(DashBoardActivity.this, NewsDeatilDataActivity.class);
                intent.putExtra("NewsData", newsModel);
                startActivity(intent);

            }
        });
    }

    /**
     * This dialog is shown when the user leaves the profile tab with edits open. "No" goes back to
     * the profile tab (index 1), as "Yes" does when the edits fail validation. Otherwise "Yes" sends
     * the edits (308), locks the fields again and clears both flags. The app then reselects the
     * current tab so the listener runs once more with isCurrentTab false and does not loop.
     */
    private void changeProfileTab() {
        new SweetAlertDialog(DashBoardActivity.this, 3)
                .setTitleText("Are you sure?")
                .setContentText("Do you want to continue with saving details.")
                .setCancelText("No")
                .setConfirmText("Yes")
                .showCancelButton(true)
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismiss();
                        switchTab(1);
                    }
                })
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        // The edits are saved as the submit button saves them, then the fields lock.
                        if (!validate()) {
                            sDialog.dismiss();
                            switchTab(1);
                            return;
                        }
                        // Sends UPDATE_PROFILE when online and shows a no-connection dialog
                        // otherwise. Either way, the lines below lock the fields without waiting
                        // for the server.
                        checkConnectivityForProfile();
                        editProfile.setVisibility(View.VISIBLE);
                        submitProfile.setVisibility(View.GONE);
                        userName.setClickable(false);
                        userName.setEnabled(false);
                        dob.setClickable(false);
                        dob.setEnabled(false);
                        email.setClickable(false);
                        email.setEnabled(false);
                        isProfileEdit = false;
                        sDialog.dismiss();

                        isCurrentTab = false;
                        switchTab(host.getCurrentTab());
                        count++;

                    }
                })
                .show();
    }

    /**
     * Sends NEWS_LIST with fixed newsType and newsApp values; the reply fills lvNewList. Clearing
     * isCurrentTab here is the last change made to that flag during onCreate.
     */
    private void fetchNewsData() {
        isCurrentTab = false;

        ESLoginRequest esLoginRequest = (ESLoginRequest) networkController.getNetworkRequestInstance(NetworkEventType.NEWS_LIST);
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("newsType", "NEWS");
        hashMap.put("newsApp", "NHP");

        // Every request built in this class follows the same steps. It takes an instance for the
        // event type from networkController, attaches the parameter map and sends it. The reply
        // comes back through handleNetworkEvent under that event type.
        esLoginRequest.requestMap = hashMap;
        networkController.sendNetworkRequest(esLoginRequest);
    }

    /**
     * Changes the visible tab. TabHost calls the tab listener only when the index differs from the
     * current one.
     */
    public void switchTab(int tab) {
        host.setCurrentTab(tab);
    }

    /**
     * Sets up the add-hospital tab. The location field suggests places through PlaceArrayAdapter.
     * The request button checks that location and description are both filled, then checks the
     * connection and sends ADD_HOSPITAL_BANK.
     */
    private void addHospitalDataSetUp() {
        isCurrentTab = false;
        locationTextView = (TextView) findViewById(R.id.locationTextView);
        requestBtn = (Button) findViewById(R.id.requestHospital);
        etlocation = (AutoCompleteTextView) findViewById(R.id.locText);
        etDescription = (EditText) findViewById(R.id.descText);

        // Picking a suggestion starts a place-details lookup through mAutocompleteClickListener.
        etlocation.setOnItemClickListener(mAutocompleteClickListener);
        mPlaceArrayAdapter = new PlaceArrayAdapter(this, android.R.layout.simple_list_item_1,
                BOUNDS_INDIA, null);
        etlocation.setAdapter(mPlaceArrayAdapter);

        requestBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String loc = etlocation.getText().toString();
                String desc = etDescription.getText().toString();
                // TextUtils.isEmpty does not trim, so a field holding only spaces passes this
                // check.
                if (TextUtils.isEmpty(loc) || TextUtils.isEmpty(desc)) {
                    failureSweetDialg("Error", "Please fill all required fields");
                } else {
                    checkConnectivity();
                }
            }
        });


    }

    /**
     * Sends the add-hospital request only when there is a connection; otherwise it shows a dialog
     * and hides the shared indicator.
     */
    private void checkConnectivity() {
        if (ConnectionDetector.checkConnection(DashBoardActivity.this)) {
            requestForHospital();
        } else {
            failureSweetDialgForNoConnection("No Internet Connection", "Please check your Internet Connection");
            Utils.hideProgressBar(progressIndicatorView1);
        }
    }

    private void fetchCounterDate() {

        ESLoginRequest esLoginRequest = (ESLoginRequest) networkController.getNetworkRequestInstance(NetworkEventType.COUNTERS);
        networkController.sendNetworkRequest(esLoginRequest);
    }

    /**
     * Required by AdapterView.OnItemSelectedListener. Both spinners use their own listeners, so
     * this method and onNothingSelected stay empty.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * Looks up the full place for the picked suggestion by its place ID through googleApiClient,
     * and the reply goes to mUpdatePlaceDetailsCallback. The adapter position maps straight to the
     * suggestion because the field's adapter is mPlaceArrayAdapter.
     */
    private AdapterView.OnItemClickListener mAutocompleteClickListener
            = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(final AdapterView<?> parent, View view, int position, long id) {
            /*
             Retrieve the place ID of the selected item from the Adapter.
             The adapter stores each Place suggestion in a PlaceAutocomplete object from which we
             read the place ID.
              */
            final PlaceArrayAdapter.PlaceAutocomplete item = mPlaceArrayAdapter.getItem(position);
            final String placeId = String.valueOf(item.placeId);
            PendingResult<PlaceBuffer> placeResult = Places.GeoDataApi
                    .getPlaceById(googleApiClient, placeId);
            placeResult.setResultCallback(mUpdatePlaceDetailsCallback);
        }
    };

    private ResultCallback<PlaceBuffer> mUpdatePlaceDetailsCallback
            = new ResultCallback<PlaceBuffer>() {
        @Override
        public void onResult(PlaceBuffer places) {

            // The PlaceBuffer is released on both paths, because Places buffers hold resources
            // until they are released.
            if (!places.getStatus().isSuccess()) {
                places.release();
                return;
            } else {
                final Place place = places.get(0);
                place.getLatLng();
                etlocation.getText().toString();
                places.release();
            }
        }
    };

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    /*
     * Google Places
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {
        // Once the Places client connects, the adapter gets it for its autocomplete queries; on
        // suspension the adapter's client is set back to null.
        mPlaceArrayAdapter.setGoogleApiClient(googleApiClient);
    }

    @Override
    public void onConnectionSuspended(int cause) {
        mPlaceArrayAdapter.setGoogleApiClient(null);
    }

    /**
     * Sets up the profile tab. It fills and locks the fields, then wires Edit, which unlocks name,
     * date of birth and email, and Submit, which validates and saves. Nothing in this class
     * unlocks mobile, location or blood group.
     */
    private void myProfileDataSetUp() {
        isCurrentTab = true;
        userName = (EditText) findViewById(R.id.userNameProfile);
        email = (EditText) findViewById(R.id.emailProfile);
        mobileNumber = (TextView) findViewById(R.id.mobileNumberProfile);
        profileLocTextView = (TextView) findViewById(R.id.profileLoc);
        dob = (TextView) findViewById(R.id.dobProfile);
        tvBGProfile = (TextView) findViewById(R.id.tvBGProfile);
        editProfile = (LinearLayout) findViewById(R.id.editProfile);
        submitProfile = (LinearLayout) findViewById(R.id.submitProfile);

        setUpProfileData();
        editProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets both flags so the tab listener and the back key guard the open edits, then
                // swaps Edit for Submit.
                isProfileEdit = true;
                isCurrentTab = true;
                submitProfile.setVisibility(View.VISIBLE);
                editProfile.setVisibility(View.GONE);
                userName.setClickable(true);
                userName.setEnabled(true);
                dob.setClickable(true);
                dob.setEnabled(true);
                email.setClickable(true);
                email.setEnabled(true);
            }
        });

        // On valid input, sends the update (or shows the no-connection dialog). It writes name,
        // mobile, location and date of birth to the default SharedPreferences before any reply
        // comes back, then clears isCurrentTab. switchTab with the current index does not fire the
        // listener. This handler leaves isProfileEdit set; a successful UPDATE_PROFILE reply
        // clears it.
        submitProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validate()) {
                    checkConnectivityForProfile();
                    String rb_user_name = userName.getText().toString();
                    String phone = mobileNumber.getText().toString();
                    String rb_user_location = profileLocTextView.getText().toString();
                    String dob_user = dob.getText().toString();
                    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("RBName", rb_user_name);
                    editor.putString("Contact", phone);
                    editor.putString("RBLOC", rb_user_location);
                    editor.putString("RBDob", dob_user);
                    editor.commit();
                    isCurrentTab = false;
                    switchTab(host.getCurrentTab());
                    count++;
                }

            }
        });
    }

    /**
     * Checks name and email separately, so both can show errors in one call. A name that is blank
     * after trimming gets "Required field"; otherwise the untrimmed text must pass isValidName.
     * Email is checked the same way with isValidEmail. Returns false if either check fails.
     */
    public boolean validate() {
        boolean valid = true;

        if (userName.getText().toString().trim().equals("")) {
            userName.setError("Required field");
            valid = false;
        }
        else if (!isValidName(userName.getText().toString())) {
            userName.setError("Please Enter Only Alphabets");
            valid = false;
        }
        if (email.getText().toString().trim().equals("")) {
            email.setError("Required field");
            valid = false;
        } else {
            String user_email = email.getText().toString();
            if (!isValidEmail(user_email)) {
                email.setError("Please enter valid email id.Like abc@gmail.com");
                valid = false;
            }
        }
        return valid;
    }

    /**
     * Same connection guard as checkConnectivity, used for the profile update.
     */
    private void checkConnectivityForProfile() {
        if (ConnectionDetector.checkConnection(DashBoardActivity.this)) {
            updateProfileRequest();
        } else {
            failureSweetDialgForNoConnection("No Internet Connection", "Please check your Internet Connection");
            Utils.hideProgressBar(progressIndicatorView1);

        }
    }

    /**
     * Asks GPSTracker for one position and starts a reverse-geocoding lookup, with GeocoderHandler
     * receiving the result. When the tracker cannot get a location, nothing happens and
     * profileLocTextView keeps its layout text.
     */
    private void setUpCurrentLocation() {

        /* Get Current Location's LatLng */
        gps = new GPSTracker(DashBoardActivity.this);
        if (gps.canGetLocation()) {
            // These locals shadow the latitude and longitude fields, which this method leaves
            // unchanged.
            double latitude = gps.getLatitude();
            double longitude = gps.getLongitude();
            LocationAddress.getAddressFromLocation(latitude,
                    longitude, getApplicationContext(), new GeocoderHandler());

        }

    }

    /**
     * Created on the main thread in onCreate, so its messages are handled on that thread. A
     * message whose what is 1 carries the address in its data under "address". Any other value
     * clears locationAddress, and setText(null) then leaves the location view empty.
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
            profileLocTextView.setText(locationAddress);

        }
    }

    /**
     * Copies the session details into the profile views and locks all of them. Clicking the date
     * of birth field opens a date picker, which is only possible after Edit enables the field.
     */
    private void setUpProfileData() {
        userName.setText(loginHashMap.get("name"));
        email.setText(loginHashMap.get("email"));
        mobileNumber.setText(loginHashMap.get("mobile"));
        dob.setText(loginHashMap.get("dob"));
        tvBGProfile.setText(loginHashMap.get("bloodGroup"));

        dob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on today's date.
                Calendar currentDate = Calendar.getInstance();
                Date d = new Date();

                currentDate.setTime(d);

                int mDay = currentDate.get(Calendar.DATE);
                int mYaer = currentDate.get(Calendar.YEAR);
                int mMonth = currentDate.get(Calendar.MONTH);
                DatePickerDialog mDatePickerDialog =
                        new DatePickerDialog(DashBoardActivity.this, R.style.AlertDialog, new DatePickerDialog.OnDateSetListener() {

                            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                                // The picker's month is zero-based
                                String date = dayOfMonth + "-" + (month + 1) + "-" + year;
                                // Parsing and formatting again pads day and month to two digits.
                                // Example: the 5th with month index 2 gives "5-3-2001", which
                                // becomes "05-03-2001". If parsing fails, the unpadded string is
                                // kept.
                                SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
                                try {
                                    date = df.format(df.parse(date));
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                dob.setText(date);
                            }
                        }, mYaer, mMonth, mDay);
                mDatePickerDialog.setTitle("Select Date");
                Calendar minDate = Calendar.getInstance();
                // The earliest selectable date is 1 February 1970, at the current time of day.
                minDate.set(1970, Calendar.FEBRUARY, 1);
                // Future dates cannot be picked.
                mDatePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                mDatePickerDialog.getDatePicker().setMinDate(minDate.getTimeInMillis());
                mDatePickerDialog.show();
            }
        });
        // Every profile view starts locked; Edit later unlocks only name, email and date of birth.
        email.setEnabled(false);
        email.setClickable(false);
        mobileNumber.setEnabled(false);
        mobileNumber.setClickable(false);
        profileLocTextView.setClickable(false);
        profileLocTextView.setEnabled(false);
        tvBGProfile.setClickable(false);
        tvBGProfile.setEnabled(false);

        userName.setClickable(false);
        userName.setEnabled(false);
        dob.setClickable(false);
        dob.setEnabled(false);
    }

    /**
     * Sends ADD_HOSPITAL_BANK with type "HOS". The coordinates come from AppConstant.latitude and
     * AppConstant.longitude, not from the selected place. Location and description are the raw
     * field texts, which are also kept in the location and description fields.
     */
    private void requestForHospital() {
        Utils.showProgressBar(progressIndicatorView1, requestBtn);
        ESLoginRequest esLoginRequest = (ESLoginRequest) networkController.getNetworkRequestInstance(NetworkEventType.ADD_HOSPITAL_BANK);
        location = etlocation.getText().toString();
        description = etDescription.getText().toString();
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("userID", loginHashMap.get("id"));
        hashMap.put("type", "HOS");
        hashMap.put("lat", String.valueOf(AppConstant.latitude));
        hashMap.put("lon", String.valueOf(AppConstant.longitude));
        hashMap.put("description", description);
        hashMap.put("location", location);
        esLoginRequest.requestMap = hashMap;
        networkController.sendNetworkRequest(esLoginRequest);
    }

    /**
     * Sends MY_FEEDBACK with the user id, the text of spFeedType as feedType, and the description.
     * The progress indicator is tied to the feedback button.
     */
    private void myFeedbackRequest() {
        Utils.showProgressBar(progressIndicatorViewFeed, btFeedSubmit);
        ESLoginRequest esLoginRequest = (ESLoginRequest) networkController.getNetworkRequestInstance(NetworkEventType.MY_FEEDBACK);
        feed_description = etFeedDes.getText().toString();
        feedtype = spFeedType.getText().toString();

        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("userID", loginHashMap.get("id"));
        hashMap.put("feedType", feedtype);
        hashMap.put("description", feed_description);

        esLoginRequest.requestMap = hashMap;
        networkController.sendNetworkRequest(esLoginRequest);
    }

    /**
     * Sends UPDATE_PROFILE with the current name, date of birth and email texts; mobile and blood
     * group are not sent.
     */
    private void updateProfileRequest() {
        Utils.showProgressBar(progressIndicatorView1);
        ESLoginRequest esLoginRequest = (ESLoginRequest) networkController.getNetworkRequestInstance(NetworkEventType.UPDATE_PROFILE);
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("userID", loginHashMap.get("id"));
        hashMap.put("name", userName.getText().toString());
        hashMap.put("dob", dob.getText().toString());
        hashMap.put("email", email.getText().toString());

        esLoginRequest.requestMap = hashMap;
        networkController.sendNetworkRequest(esLoginRequest);
    }

    /**
     * Sets up the feedback tab. Submitting requires both the type and the description to be
     * filled, then goes through checkConnectivityForFeedback.
     */
    private void myFeedbackDataSetUp() {
        isCurrentTab = false;
        spFeedType = (EditText) findViewById(R.id.spFeedType);
        etFeedDes = (EditText) findViewById(R.id.etFeedDes);
        btFeedSubmit = (Button) findViewById(R.id.btFeedSubmit);
        // Shares the one indicator, so the feedback, profile and add-hospital forms all show the
        // same view.
        progressIndicatorViewFeed = progressIndicatorView1;
        btFeedSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // As with the add-hospital form, text made only of spaces counts as filled here.
                if (TextUtils.isEmpty(etFeedDes.getText().toString()) || TextUtils.isEmpty(spFeedType.getText().toString())) {
                    failureSweetDialg("Error", "Please fill all required fields");

                } else {
                    checkConnectivityForFeedback();
                }

            }
        });
    }

    /**
     * Same connection guard as checkConnectivity, used for feedback.
     */
    private void checkConnectivityForFeedback() {
        if (ConnectionDetector.checkConnection(DashBoardActivity.this)) {

            myFeedbackRequest();
        } else {
            failureSweetDialgForNoConnection("No Internet Connection", "Please check your Internet Connection");
            Utils.hideProgressBar(progressIndicatorViewFeed, btFeedSubmit);

        }
    }

    /**
     * Adds one tab whose indicator is the inflated tab_layout view. The spec field is overwritten
     * on each call.
     */
    private void setNewTab(Context context, TabHost tabHost, String tag, int title, int icon, int contentID) {

        spec = host.newTabSpec(tag);
        spec.setIndicator(getTabIndicator(tabHost.getContext(), title, icon));
        spec.setContent(contentID);
        tabHost.addTab(spec);

    }

    /**
     * Inflates without a parent, because the TabHost attaches the returned view as the tab's
     * indicator.
     */
    private View getTabIndicator(Context context, int title, int icon) {
        View view = LayoutInflater.from(context).inflate(R.layout.tab_layout, null);
        ImageView iv = (ImageView) view.findViewById(R.id.imageView);
        iv.setImageResource(icon);

        TextView tv = (TextView) view.findViewById(R.id.textView);
        tv.setText(title);

        return view;
    }


    /**
     * Closes the drawer first if it is open; otherwise the default back behaviour applies.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();

        }
    }


    /**
     * Drawer items either start another screen or switch tabs by index: 2 for news, 3 for add
     * hospital and 4 for feedback, matching the order in setNewTab. A tab switch passes through
     * the tab listener, so while isCurrentTab is set it may be redirected. Sign out clears the
     * session and finishes this task's activities. The drawer closes for every item, and returning
     * true marks the item as handled.
     */
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.nav_Notification) {
            Intent imyrequests = new Intent(this, MyRequestListActivity.class);
            startActivity(imyrequests);
        } else if (id == R.id.nav_Accept_Request) {
            Intent iaccept = new Intent(this, AcceptRequestActivity.class);
            startActivity(iaccept);
        } else if (id == R.id.nav_News) {
            host.setCurrentTab(2);
        } else if (id == R.id.nav_Fav) {
            Intent ifav = new Intent(this, FavoirateActivity.class);
            startActivity(ifav);
        } else if (id == R.id.nav_add_hos) {
            host.setCurrentTab(3);
        } else if (id == R.id.nav_feedback) {
            host.setCurrentTab(4);
        } else if (id == R.id.nav_donor_list) {
            Intent idonor = new Intent(this, DonorActivity.class);
            startActivity(idonor);
        } else if (id == R.id.nav_appointment) {
            Intent iappointment = new Intent(this, MyAppointmentActivity.class);
            startActivity(iappointment);
        } else if (id == R.id.nav_Share) {
            // Shares the app's store page as plain text through any app that accepts it.
            String app_share = "https://play.google.com/store/apps/details?id=com.nhptestproject";
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, app_share);
            sendIntent.setType("text/plain");
            startActivity(sendIntent);
        } else if (id == R.id.nav_SignOut) {
            sessionManager.logoutUser();
            sessionManager.setLoggedIn(false);
            finishAffinity();
        }
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Receives every reply to requests sent from this screen, keyed by event type. The shared
     * indicator is hidden first, for every event. Most branches act only on SUCCESS; a failed
     * add-hospital, profile, feedback or counter request shows nothing here.
     */
    @Override
    public void handleNetworkEvent(int eventType, ESNetworkResponse networkResponse) {
        Utils.hideProgressBar(progressIndicatorView1, requestBtn);

        switch (eventType) {
            case NetworkEventType.ADD_HOSPITAL_BANK:
                if (networkResponse.responseCode == ResponseCode.SUCCESS) {
                    Utils.hideProgressBar(progressIndicatorView1);
                    suuccessSweetDialgofForAddRequest("Success", networkResponse.responseMessage,"Request");
                }

                break;
            case NetworkEventType.UPDATE_PROFILE:
                if (networkResponse.responseCode == ResponseCode.SUCCESS) {
                    Utils.hideProgressBar(progressIndicatorView1);
                    isProfileEdit = false;
                    suuccessSweetDialgofForAddRequest("Success", networkResponse.responseMessage,"Profile");
                    // Rewrites the session with the edited name, email and date of birth, and
                    // keeps id, mobile and blood group from loginHashMap.
                    sessionManager.createLoginSession(userName.getText().toString(), loginHashMap.get("id"), email.getText().toString(), loginHashMap.get("mobile"), dob.getText().toString(), loginHashMap.get("bloodGroup"));
                    submitProfile.setVisibility(View.GONE);
                    editProfile.setVisibility(View.VISIBLE);
                    email.setEnabled(false);
                    email.setClickable(false);
                    mobileNumber.setEnabled(false);
                    mobileNumber.setClickable(false);
                    tvBGProfile.setEnabled(false);
                    tvBGProfile.setClickable(false);
                    profileLocTextView.setClickable(false);
                    profileLocTextView.setEnabled(false);
                    userName.setClickable(false);
                    userName.setEnabled(false);
                    dob.setClickable(false);
                    dob.setEnabled(false);
                }

                break;
            case NetworkEventType.MY_FEEDBACK:
                Utils.hideProgressBar(progressIndicatorViewFeed, btFeedSubmit);
                if (networkResponse.responseCode == ResponseCode.SUCCESS) {
                    suuccessSweetDialgofForAddRequest("Success", networkResponse.responseMessage,"Feedback");

                }
                break;
            case NetworkEventType.NEWS_LIST:
                if (networkResponse.responseCode == ResponseCode.SUCCESS) {
                    // Each successful reply replaces newsList and sets a new adapter; the click
                    // listener reads its rows from newsList.
                    newsList = networkResponse.newsDataModelArrayList;
                    lvNewList.setAdapter(new NewsDataAdapter(this,newsList,imageLoader));
                }
                if (networkResponse.responseCode == ResponseCode.FAILURE) {
                    failureSweetDialg("Failure", networkResponse.responseMessage);
                }
                break;

            case NetworkEventType.COUNTERS:
                if (networkResponse.responseCode == ResponseCode.SUCCESS) {
                    CounterModel counterModel = networkResponse.counterModel;
                    String hospitalCounter = counterModel.getHOS();
                    // TextUtils.isEmpty is true for null as well as for empty text, so a missing
                    // count also shows "N/A".
                    if (!TextUtils.isEmpty(hospitalCounter)) {
                        hosText.setText(hospitalCounter);
                    } else {
                        hosText.setText("N/A");
                    }
                    String bankCounter = counterModel.getBANK();
                    if (!TextUtils.isEmpty(bankCounter)) {
                        bankText.setText(bankCounter);
                    } else {
                        bankText.setText("N/A");
                    }
                    String userCounter = counterModel.getUSER();
                    if (!TextUtils.isEmpty(userCounter)) {
                        userText.setText(userCounter);
                    } else {
                        userText.setText("N/A");
                    }
                    String appointmentCounter = counterModel.getAPPOINTMENT();
                    if (!TextUtils.isEmpty(appointmentCounter)) {
                        appointmentText.setText(appointmentCounter);
                    } else {
                        appointmentText.setText("N/A");
                    }

                }
                break;

            // Part of the exit flow started in exitByBackKey. SUCCESS finishes only this activity,
            // FAILURE shows the rating dialog, and any other code does nothing.
            case NetworkEventType.CHECK_RATE:
                if (networkResponse.responseCode == ResponseCode.SUCCESS) {
                    finish();
                }
                if (networkResponse.responseCode == ResponseCode.FAILURE) {
                    showRatingDialog();
                }
                break;
            // Reply to the rating sent from showRatingDialog. SUCCESS shows a success dialog and
            // finishes the task's activities; FAILURE finishes this activity.
            case NetworkEventType.APP_RATE:
                if (networkResponse.responseCode == ResponseCode.SUCCESS) {
                    suuccessSweetDialgofForSuccess("Success", networkResponse.responseMessage);
                    finishAffinity();
                }
                if (networkResponse.responseCode == ResponseCode.FAILURE) {
                    finish();
                }
                break;
            // All three response branches do the same thing. searchSpinnerValue maps, ignoring
            // case, to "HOS" for hospital or "BANK" for blood bank; when it matches neither,
            // typeValue keeps its earlier value. "HOS" opens the hospital detail screen with
            // ratingFlag true. Any other value opens the blood bank detail screen with ratingFlag
            // false and Type "BANK". Both screens get hospitalData as "Data".
            case NetworkEventType.CHECK_USER_RATE:
                if (networkResponse.responseCode == ResponseCode.SUCCESS) {
                    if (searchSpinnerValue.equalsIgnoreCase("hospital"))
                        typeValue = "HOS";
                    else if (searchSpinnerValue.equalsIgnoreCase("Blood Bank"))
                        typeValue = "BANK";
                    if (typeValue.equals("HOS")) {
                        isUserRating = true;
                        Intent intent = new Intent(DashBoardActivity.this, HospitalDetailActivity.class);
                        intent.putExtra("ratingFlag", isUserRating);
                        intent.putExtra("Data", hospitalData);
                        startActivity(intent);
                    } else {
                        isUserRating = false;
                        Intent intent = new Intent(DashBoardActivity.this, BloodBankDetailActivity.class);
                        intent.putExtra("ratingFlag", isUserRating);
                        intent.putExtra("Type", "BANK");
                        intent.putExtra("Data", hospitalData);
                        startActivity(intent);
                    }

                } else if (networkResponse.responseCode == ResponseCode.FAILURE) {
                    if (searchSpinnerValue.equalsIgnoreCase("hospital"))
                        typeValue = "HOS";
                    else if (searchSpinnerValue.equalsIgnoreCase("Blood Bank"))
                        typeValue = "BANK";
                    if (typeValue.equals("HOS")) {
                        isUserRating = true;
                        Intent intent = new Intent(DashBoardActivity.this, HospitalDetailActivity.class);
                        intent.putExtra("ratingFlag", isUserRating);
                        intent.putExtra("Data", hospitalData);
                        startActivity(intent);
                    } else {
                        isUserRating = false;
                        Intent intent = new Intent(DashBoardActivity.this, BloodBankDetailActivity.class);
                        intent.putExtra("ratingFlag", isUserRating);
                        intent.putExtra("Type", "BANK");
                        intent.putExtra("Data", hospitalData);
                        startActivity(intent);
                    }

                } else {
                    if (searchSpinnerValue.equalsIgnoreCase("hospital"))
                        typeValue = "HOS";
                    else if (searchSpinnerValue.equalsIgnoreCase("Blood Bank"))
                        typeValue = "BANK";
                    if (typeValue.equals("HOS")) {
                        isUserRating = true;
                        Intent intent = new Intent(DashBoardActivity.this, HospitalDetailActivity.class);
                        intent.putExtra("ratingFlag", isUserRating);
                        intent.putExtra("Data", hospitalData);
                        startActivity(intent);
                    } else {
                        isUserRating = false;
                        Intent intent = new Intent(DashBoardActivity.this, BloodBankDetailActivity.class);
                        intent.putExtra("ratingFlag", isUserRating);
                        intent.putExtra("Type", "BANK");
                        intent.putExtra("Data", hospitalData);
                        startActivity(intent);
                    }
                }
                break;
        }
    }

    /**
     * Modal dialog with a single OK button. Type "Hospital" in any case opens the offline hospital
     * list, and any other type opens the offline blood bank list, both without a transition
     * animation.
     */
    public void showOfflineDialog(String title, String msg, final String type) {

        new AlertDialog.Builder(DashBoardActivity.this)
                .setTitle(title)
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (type.equalsIgnoreCase("Hospital")) {
                            Intent ihos = new Intent(DashBoardActivity.this, HospitalListOffActivity.class);
                            startActivity(ihos);
                            overridePendingTransition(0, 0);
                        } else {
                            Intent ibb = new Intent(DashBoardActivity.this, BloodBankListOffActivity.class);
                            startActivity(ibb);
                            overridePendingTransition(0, 0);
                        }
                        dialog.dismiss();
                    }
                })
                .create().show();

    }

    /**
     * Consumes every back press and passes other keys to the default handling. With edits open it
     * asks about discarding them; otherwise it goes home and counts the trip. Then, if the home
     * tab is showing and count is exactly 2, it shows the exit dialog and resets count to 0.
     * Example: from count 0 on home, the first press makes 1 and nothing shows; the second makes 2
     * and the exit dialog opens.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (DashBoardActivity.this.isCurrentTab) {
                if (isProfileEdit) {
                    editProfileData("Do you want to continue without saving details?");
                } else {
                    switchTab(0);
                    count++;
                }

            } else {
                switchTab(0);
                count++;
            }
            if (host.getCurrentTab() == 0) {
                // The increment before exitByBackKey is overwritten at once. Showing the dialog
                // does not block, so count goes back to 0 while the dialog is still open.
                if (count == 2 ) {
                    count++;
                    exitByBackKey();
                    count = 0;
                }

            }
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    /**
     * Asks before discarding open profile edits. Yes clears isCurrentTab first, so the switch to
     * home passes through the tab listener without a redirect, and it counts the trip; it changes
     * neither isProfileEdit nor the enabled fields. No returns to the profile tab.
     */
    protected void editProfileData(String message) {
        new AlertDialog.Builder(DashBoardActivity.this)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {
                        arg0.dismiss();
                        isCurrentTab = false;
                        switchTab(0);
                        count++;
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {
                        arg0.dismiss();
                        switchTab(1);
                    }
                }).show();
    }

    /**
     * Asks before leaving the app. Yes while online sends CHECK_RATE and leaves the outcome to
     * that reply; offline, it finishes the task's activities at once. No only closes the dialog.
     */
    protected void exitByBackKey() {
        new AlertDialog.Builder(DashBoardActivity.this)
                .setMessage("Do you want to exit application?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {
                        if (ConnectionDetector.checkConnection(DashBoardActivity.this)) {
                            checkRateRequest();
                        } else {
                            finishAffinity();
                        }


                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {
                        arg0.dismiss();
                    }
                }).show();
    }

    /**
     * CHECK_RATE carries only the user id.
     */
    private void checkRateRequest() {
        ESLoginRequest esLoginRequest = (ESLoginRequest) networkController.getNetworkRequestInstance(NetworkEventType.CHECK_RATE);
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("userID", loginHashMap.get("id"));
        esLoginRequest.requestMap = hashMap;
        networkController.sendNetworkRequest(esLoginRequest);
    }

    /**
     * The rate is the float from the rating bar as text, so four stars is sent as "4.0";
     * ratingValue comes from the bar's change listener.
     */
    private void appRateRequest() {
        ESLoginRequest esLoginRequest = (ESLoginRequest) networkController.getNetworkRequestInstance(NetworkEventType.APP_RATE);
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("userID", loginHashMap.get("id"));
        hashMap.put("rate", ratingValue);
        esLoginRequest.requestMap = hashMap;
        networkController.sendNetworkRequest(esLoginRequest);
    }

    /**
     * Non-cancellable dialog shown when CHECK_RATE fails. Submit refuses a zero rating; otherwise
     * it sends APP_RATE and finishes the task's activities straight away, without waiting for the
     * reply. Not now finishes them too.
     */
    private void showRatingDialog() {
        final Dialog rankDialog = new Dialog(DashBoardActivity.this, R.style.FullHeightDialog);
        rankDialog.setContentView(R.layout.rating_app);
        rankDialog.setCancelable(false);
        final RatingBar ratingBar = (RatingBar) rankDialog.findViewById(R.id.dialog_ratingbar);

        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                ratingBar.setRating(rating);
                ratingValue = String.valueOf(rating);
            }
        });
        final Button updateButton = (Button) rankDialog.findViewById(R.id.rank_dialog_button);
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A zero rating blocks sending, and the rating dialog stays open for another try.
                if (ratingBar.getRating() == 0) {
                    failureSweetDialg("error", "You have not selected any Rating");
                } else {
                    appRateRequest();
                    rankDialog.dismiss();
                    finishAffinity();
                }
            }
        });
        Button notNowBtn = (Button) rankDialog.findViewById(R.id.not_now_button);
        notNowBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rankDialog.dismiss();
                finishAffinity();
            }
        });
        rankDialog.show();
    }

    private void checkUserRate(String type) {
        ESLoginRequest checkRateRequest = (ESLoginRequest) networkController.getNetworkRequestInstance(NetworkEventType.CHECK_USER_RATE);
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("typeID", hospitalID);
        hashMap.put("userID", loginHashMap.get("id"));
        hashMap.put("type", type);
        checkRateRequest.requestMap = hashMap;
        networkController.sendNetworkRequest(checkRateRequest);

    }

    /**
     * On OK, empties the add-hospital location and description fields.
     */
    public void addRequestSuccessDialog(String title, String msg) {

        new AlertDialog.Builder(DashBoardActivity.this)
                .setTitle(title)
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        etlocation.getText().clear();
                        etDescription.getText().clear();
                        dialog.dismiss();
                    }
                })
                .create().show();

    }

    /**
     * Success dialog whose confirm button clears the form named by type. "Request" clears the
     * add-hospital fields, "Feedback" clears the feedback fields and "Profile" clears nothing.
     * Each of these dismisses the dialog, while an unmatched type neither clears nor dismisses.
     */
    private void suuccessSweetDialgofForAddRequest(String title, String msg, final String type) {

        new SweetAlertDialog(DashBoardActivity.this, 2)
                .setTitleText(title)
                .setContentText(msg)
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        if (type.equalsIgnoreCase("Request")) {
                            etlocation.getText().clear();
                            etDescription.getText().clear();
                            sweetAlertDialog.dismiss();
                        } else if (type.equalsIgnoreCase("Feedback")) {
                            etFeedDes.getText().clear();
                            spFeedType.getText().clear();
                            sweetAlertDialog.dismiss();
                        } else if (type.equalsIgnoreCase("Profile")) {
                            sweetAlertDialog.dismiss();
                        }
                    }
                })
                .show();

    }

    /**
     * On OK, empties the feedback description and type fields.
     */
    public void addFeedbackSuccessDialog(String title, String msg) {
        new AlertDialog.Builder(DashBoardActivity.this)
                .setTitle(title)
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        etFeedDes.getText().clear();
                        spFeedType.getText().clear();
                        dialog.dismiss();
                    }
                })
                .create().show();
    }


    /**
     * Checks only the feedback description; text made only of spaces counts as blank.
     */
    public boolean validateDescription() {
        boolean valid = true;

        if (etFeedDes.getText().toString().trim().equals("")) {
            etFeedDes.setError("Required field");
            valid = false;
        }
        return valid;
    }

    /**
     * The whole string must be 2 to 40 characters, each an ASCII letter or a space. Example: "Ann
     * Lee" passes, "J" is too short, and a hyphen or apostrophe fails the match.
     */
    private boolean isValidName(String name) {
        Pattern pattern = Pattern.compile("[a-zA-Z ]{2,40}");
        Matcher matcher = pattern.matcher(name);
        return matcher.matches();
    }

    /**
     * Before the @ come letters, digits, underscore, hyphen or plus, optionally followed by
     * dot-separated groups that allow the same characters except plus. After the @ come labels of
     * letters, digits or hyphens joined by dots. The text must end in a dot plus two or more
     * letters, so a domain with no dot fails.
     */
    private boolean isValidEmail(String email) {
        final String EMAIL_PATTERN =
                "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
        Pattern pattern = Pattern.compile(EMAIL_PATTERN);
        Matcher matcher = pattern.matcher(email);
        return matcher.matches();
    }
}
