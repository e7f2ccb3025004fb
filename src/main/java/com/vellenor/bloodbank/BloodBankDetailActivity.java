/*
 * Shows one blood bank fetched from the server, with a map marker at its coordinates, and lets the
 * user share, call, favourite and rate it. onCreate reads the passed HospitalData and the session
 * user, asks for the map and sends the detail request. Every server answer arrives in
 * handleNetworkEvent, which hides the spinner first and then switches on the request id. Leaving
 * through back or the up arrow first asks the server whether this user has rated the bank, and the
 * rating dialog opens only when that check fails. The fields model and mMap let the map callback
 * and the detail answer run in either order.
 */
package com.vellenor.bloodbank;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.vellenor.bloodbank.SharedPref.SessionManager;
import com.vellenor.bloodbank.communication.ESLoginRequest;
import com.vellenor.bloodbank.communication.ESNetworkRequest.NetworkEventType;
import com.vellenor.bloodbank.communication.ESNetworkResponse;
import com.vellenor.bloodbank.communication.ESNetworkResponse.ResponseCode;
import com.vellenor.bloodbank.models.HospitalData;
import com.vellenor.bloodbank.thirdparty.controls.avlIndicatorLoding.AVLoadingIndicatorView;

import java.util.HashMap;

public class BloodBankDetailActivity extends BaseActivity implements OnMapReadyCallback, View.OnClickListener {
    /**
     * Null until onMapReady runs; the detail answer checks it before placing a marker.
     */
    private GoogleMap mMap;
    TextView addressTV, latiTV, longiTV, emailTV, websiteTV, telephoneTV, headerHospitalName, myRating;
    /**
     * The server's copy of the bank, set only by a successful detail answer. addFavoirate reads
     * its id and onMapReady reads its coordinates, so both rely on that answer having arrived.
     */
    HospitalData model;

    ImageView favButton, backButton;

    ImageView location, mobileEdit, mail, web;
    LinearLayout rrShare, llAddressLinear, llContactLinear, llEmailLinear, llWebLinear, myRatingLayout;

    /**
     * The last star value picked in the rating dialog, stored as the float's string form, for
     * example "3.5"; it is sent as the rate and shown after a successful edit.
     */
    String type, ratingValue;

    RatingBar ratingBar;
    /**
     * ratingFlag comes from the intent; isEditFlag turns true when the edit-rating button is
     * tapped and decides how the edit answer is handled.
     */
    boolean ratingFlag, isEditFlag, isRatingDone;

    HashMap<String, String> loginHashMap;
    SessionManager sessionManager;
    /**
     * The bank passed in by the caller; its id keys the detail, new-rating, edit-rating and
     * rating-check requests.
     */
    HospitalData hospitalData;

    ImageButton editRating;

    /**
     * Each request method shows this spinner and handleNetworkEvent hides it, so a request that
     * never gets an answer leaves it spinning.
     */
    AVLoadingIndicatorView progressIndicatorView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bloodbank_detail);

        Utils.addGoogleAnalytics(BloodBankDetailActivity.this, "Blood Bank Detail screen");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        sessionManager = new SessionManager(getApplicationContext());
        loginHashMap = sessionManager.getUserDetails();

        //getting data from previous activity
        hospitalData = getIntent().getParcelableExtra("Data");
        // Defaults to false when the caller does not pass the extra.
        ratingFlag = getIntent().getBooleanExtra("ratingFlag", false);

        // The action bar title is whatever string the caller put under "TTT", not the name from
        // the server.
        String title = getIntent().getStringExtra("TTT");
        getSupportActionBar().setTitle(title);

        progressIndicatorView = (AVLoadingIndicatorView) findViewById(R.id.progressLoading);
        progressIndicatorView.setType(0, getResources().getColor(R.color.colorPrimary));

        // setting map for showing address
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // The map is delivered later through onMapReady, so mMap stays null until then; the
        // marker goes on in whichever of onMapReady and the 315 answer comes second.
        mapFragment.getMapAsync(this);

        //initialising all variables
        rrShare = (LinearLayout) findViewById(R.id.llShare);

        emailTV = (TextView) findViewById(R.id.emailAddress);
        telephoneTV = (TextView) findViewById(R.id.telephone);
        addressTV = (TextView) findViewById(R.id.hospitalName);
        websiteTV = (TextView) findViewById(R.id.hospitalWebsite);

        llAddressLinear = (LinearLayout) findViewById(R.id.llAddressLinear);
        llContactLinear = (LinearLayout) findViewById(R.id.llContactLinear);
        llEmailLinear = (LinearLayout) findViewById(R.id.llEmailLinear);
        llWebLinear = (LinearLayout) findViewById(R.id.llWebLinear);

        location = (ImageView) findViewById(R.id.location);
        mobileEdit = (ImageView) findViewById(R.id.mobileEdit);
        mail = (ImageView) findViewById(R.id.mail);
        web = (ImageView) findViewById(R.id.web);
        favButton = (ImageView) findViewById(R.id.fav);

        headerHospitalName = (TextView) findViewById(R.id.headerHospitalName);
        ratingBar = (RatingBar) findViewById(R.id.ratingBar);

        // Sends the detail request, or shows the no-connection dialog when offline.
        checkConnectivity();

        myRating = (TextView) findViewById(R.id.myRating);
        editRating = (ImageButton) findViewById(R.id.editRating);
        myRatingLayout = (LinearLayout) findViewById(R.id.myRatingLayout);

        // Taps on the edit button go to onClick at the bottom, which opens the rating dialog in
        // edit mode.
        editRating.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        // The share and call listeners are set again on every resume; each call replaces the
        // previous listener, so they never stack.
        super.onResume();

        // sending information about a blood bank information to app
        rrShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String name = headerHospitalName.getText().toString();
                String address = addressTV.getText().toString();

                String phone = telephoneTV.getText().toString();
                String email = emailTV.getText().toString();
                String web = websiteTV.getText().toString();

                Intent sendIntent = new Intent();
                // The message is built from the visible text views, so a row that was hidden for
                // an empty value still adds whatever text its view already held.
                String msgString = "Name :-" + name + " Address:-" + address
                        + " Phone:-" + phone + " Email:-" + email
                        + " Web Site:-" + web;
                // ACTION_SEND with plain text lets the system offer any app that accepts shared
                // text.
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, msgString);
                sendIntent.setType("text/plain");
                startActivity(sendIntent);
            }
        });

        // calling directly dy number click
        telephoneTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent callIntent = new Intent(Intent.ACTION_CALL);
                callIntent.setData(Uri.parse("tel:" + telephoneTV.getText().toString().trim()));
                // The call starts only when CALL_PHONE is already granted; otherwise the tap does
                // nothing, because no permission is requested here.
                if (ActivityCompat.checkSelfPermission(BloodBankDetailActivity.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                    startActivity(callIntent);
                }
            }
        });
    }

    /**
     * if device is connected to Internet, blood bank data is fetched from the server.
     * Else Internet connection error is showed.
     */
    private void checkConnectivity() {
// check internet connectivity in device
        if (ConnectionDetector.checkConnection(this)) {
            // The spinner is shown inside fetchBloodBankDetails, so hiding it in the else branch
            // only matters when the spinner was already visible.
            fetchBloodBankDetails();
        } else {
            failureSweetDialgForNoConnection("No Internet Connection", "Please check your Internet Connection");
            Utils.hideProgressBar(progressIndicatorView);
        }
    }

    /**
     * Fetch details of Blood Banks from server
     */
    private void fetchBloodBankDetails() {
        // show progress view
        Utils.showProgressBar(progressIndicatorView);

        // request id of the blood bank details
        ESLoginRequest bloodBankDetailRequest = (ESLoginRequest) networkController.getNetworkRequestInstance(NetworkEventType.BLOOD_DETAIL);

        // send request to server
        HashMap<String, String> hashMap = new HashMap<>();
        // The id comes from the intent data because model is not loaded yet at this point.
        hashMap.put("bankID",  hospitalData.getId());
        hashMap.put("userID", loginHashMap.get("id"));
        // assign hashmap to esloginrequest
        bloodBankDetailRequest.requestMap = hashMap;
        // send hashmap to esnetworrequest for request purpose
        networkController.sendNetworkRequest(bloodBankDetailRequest);

    }

    /**
     * Adding user rating(5 to 1 star) to particular hospital
     *
     * @param ratingText Add comment for particular hospital
     */
    private void sendUserRate(String ratingText) {
        // show progress view
        Utils.showProgressBar(progressIndicatorView);

        // Id 312 adds a new rating. Its answer closes the screen when it succeeds, and shows an
        // error and keeps the screen open when it fails.
        ESLoginRequest rateRequest = (ESLoginRequest) networkController.getNetworkRequestInstance(NetworkEventType.USER_RATE);

        // send request to server
        HashMap<String, String> hashMap = new HashMap<>();
        // The rate value is ratingValue, which the dialog's change listener sets, for example
        // "4.0".
        hashMap.put("typeID", hospitalData.getId());
        hashMap.put("userID", loginHashMap.get("id"));
        hashMap.put("type", "BANK");
        hashMap.put("rate", ratingValue);
        // The comment is added after the map is assigned, but the request holds a reference to
        // this same HashMap object, so the comment is still part of the request.
        rateRequest.requestMap = hashMap;
        hashMap.put("comment", ratingText);
        networkController.sendNetworkRequest(rateRequest);
    }

    /**
     * Sends the same fields as sendUserRate, but as the edit request; its answer goes to the
     * EDIT_USER_RATE case, where isEditFlag decides whether the screen closes.
     */
    private void editUserRate(String ratingText) {
        // show progress view
        Utils.showProgressBar(progressIndicatorView);

        ESLoginRequest editRateRequest = (ESLoginRequest) networkController.getNetworkRequestInstance(NetworkEventType.EDIT_USER_RATE);

        // send request to server
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("typeID", hospitalData.getId());
        hashMap.put("userID", loginHashMap.get("id"));
        hashMap.put("type", "BANK");
        hashMap.put("rate", ratingValue);
        hashMap.put("comment", ratingText);
        editRateRequest.requestMap = hashMap;
        networkController.sendNetworkRequest(editRateRequest);
    }

    /**
     * receiving response from server after sending request and handling according to functions.
     *
     * @param eventType      request id of the answered request
     * @param networkResponse response from server
     */
    @Override
    public void handleNetworkEvent(int eventType, ESNetworkResponse networkResponse) {
        // progressbar is stopped
        Utils.hideProgressBar(progressIndicatorView);
        // Every branch runs after the spinner is hidden, whatever the result.
        switch (eventType) {
            case NetworkEventType.BLOOD_DETAIL:
                if (networkResponse.responseCode == ResponseCode.SUCCESS) {
                    // Kept in a field so onMapReady and addFavoirate can use it later.
                    model = networkResponse.hospitalData;

                    String name = model.getName();
                    if (!TextUtils.isEmpty(name)) {
                        headerHospitalName.setText(name);
                    } else
                        headerHospitalName.setText("NA");

                    // A rate of "0" means the user has not rated this bank, so the row is hidden;
                    // a rate of 4, for example, shows "My Rating : 4".
                    if (model.getMyRate().equals("0")) {
                        myRatingLayout.setVisibility(View.GONE);
                    } else {
                        myRatingLayout.setVisibility(View.VISIBLE);
                        myRating.setText("My Rating : " + model.getMyRate());

                    }

                    String address = model.getAddress();
                    if (!TextUtils.isEmpty(address)) {
                        // An empty address hides its whole row instead of showing blank text.
                        addressTV.setText(address);
                    } else
                        llAddressLinear.setVisibility(View.GONE);

                    // Website, email and contact follow the same rule as the address: an empty
                    // value hides its row.
                    String website = model.getWebsite();
                    if (!TextUtils.isEmpty(website)) {
                        websiteTV.setText(website);
                    } else
                        llWebLinear.setVisibility(View.GONE);

                    String email = model.getEmail();
                    if (!TextUtils.isEmpty(email)) {
                        emailTV.setText(email);
                    } else
                        llEmailLinear.setVisibility(View.GONE);

                    String mobile = model.getContact();
                    if (!TextUtils.isEmpty(mobile)) {
                        telephoneTV.setText(mobile);
                    } else
                        llContactLinear.setVisibility(View.GONE);

                    // The server rating is a 0–100 score turned into 0–5 stars. The multiplication
                    // is done in int and the division in float, so 73 gives 365 / 100f = 3.65
                    // stars and 100 gives 5.0.
                    int rating = model.getRatings();
                    float stars = rating * 5 / 100f;
                    ratingBar.setRating(stars);
                    if (ratingFlag) {
                        ratingBar.setClickable(false);
                    } else {
                        ratingBar.setClickable(false);
                    }

                    // "0" marks a bank that is not a favourite: the outline icon shows and a tap
                    // adds it. Any other value shows the active icon and turns off clicks.
                    if (model.getFav().equals("0")) {
                        favButton.setBackgroundResource(R.drawable.fav);
                        favButton.setClickable(true);
                        favButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                addFavoirate();
                            }
                        });
                    } else {
                        favButton.setBackgroundResource(R.drawable.fav_ac);
                        favButton.setClickable(false);
                    }

                    // Both coordinates must be numeric strings. Until onMapReady has set mMap the
                    // marker waits, and onMapReady places it from model.
                    LatLng latLng = new LatLng(Double.parseDouble(model.getLatitude()), Double.parseDouble(model.getLongitude()));
                    // If the map is not ready yet, the marker is skipped here and onMapReady
                    // places it from model.
                    if (mMap != null) {
                        mMap.addMarker(new MarkerOptions().position(latLng));
                        mMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
                        mMap.animateCamera(CameraUpdateFactory.zoomTo(15));
                    }

                } else {
                    failureSweetDialg("Unsuccessfull", networkResponse.responseMessage);
                }
                break;
            case NetworkEventType.ADD_FAVOURITE:
                // On success the icon switches to active and further taps are ignored, so the same
                // favourite cannot be added twice from this screen.
                if (networkResponse.responseCode == ResponseCode.SUCCESS) {
                    favButton.setBackgroundResource(R.drawable.fav_ac);
                    favButton.setClickable(false);
                } else {
                    // On failure the outline icon and its listener are restored so the user can
                    // try again.
                    failureSweetDialg("UnSucessFull", networkResponse.responseMessage);
                    favButton.setBackgroundResource(R.drawable.fav);
                    favButton.setClickable(true);
                    favButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            addFavoirate();
                        }
                    });
                }
                break;
            case NetworkEventType.USER_RATE:
                if (networkResponse.responseCode == ResponseCode.SUCCESS) {
                    // The user leaves once the rating is stored. A refused rating keeps the screen
                    // open under the error dialog.
                    finish();
                } else {
                    failureSweetDialg("UnSucessFull", networkResponse.responseMessage);
                }
                break;
            case NetworkEventType.EDIT_USER_RATE:
                if (networkResponse.responseCode == ResponseCode.SUCCESS) {
                    // A new rating closes the screen. An edit keeps it open and replaces the
                    // rating text with the bare value, for example "4.0", without the "My Rating :
                    // " prefix set by the detail answer.
                    if (!isEditFlag) {
                        finish();
                    } else {
                        myRating.setText(ratingValue);
                    }
                } else {
                    failureSweetDialg("UnSucessFull", networkResponse.responseMessage);
                    // A failed request closes the screen only when not in edit mode; in edit mode
                    // the user stays with the error dialog.
                    if (!isEditFlag) {
                        finish();
                    }

                }
                break;
            // check whether the user has already rated; if not, show the rating pop up
            case NetworkEventType.CHECK_USER_RATE:
                // Success means a rating already exists and the screen closes. Any code other than
                // SUCCESS or FAILURE also closes it, so only FAILURE leads to the new-rating
                // dialog.
                if (networkResponse.responseCode == ResponseCode.SUCCESS) {
                    finish();
                } else if (networkResponse.responseCode == ResponseCode.FAILURE) {
                    showRatingDialog(false);
                } else {
                    finish();
                }
                break;
        }
    }

    /**
     * send bloodbank id to add it in favourite list
     */
    private void addFavoirate() {
        // show progress view
        Utils.showProgressBar(progressIndicatorView);

        // request id of adding to the favourite list
        ESLoginRequest esLoginRequest = (ESLoginRequest) networkController.getNetworkRequestInstance(NetworkEventType.ADD_FAVOURITE);
        // Reads the id from model rather than hospitalData; the listener that calls this is only
        // set once a detail answer has filled model.
        HashMap<String, String> hashMap = new HashMap<>();

        // put all values in hashmap for the request
        hashMap.put("userID", loginHashMap.get("id"));
        hashMap.put("type", "BANK");
        hashMap.put("typeID", model.getId());
        // assign hashmap to esloginrequest
        esLoginRequest.requestMap = hashMap;

        // send hashmap to esnetworrequest for request purpose
        networkController.sendNetworkRequest(esLoginRequest);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the screen closes only through the answer to
        // the rating check, not right away.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            checkUserRate();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void checkUserRate() {
        // show progress view
        Utils.showProgressBar(progressIndicatorView);

        ESLoginRequest checkRateRequest = (ESLoginRequest) networkController.getNetworkRequestInstance(NetworkEventType.CHECK_USER_RATE);
        // send request to server
        HashMap<String, String> hashMap = new HashMap<>();
        // Asks whether this user has rated this bank; the answer in CHECK_USER_RATE either closes
        // the screen or opens the rating dialog.
        hashMap.put("typeID", hospitalData.getId());
        hashMap.put("userID", loginHashMap.get("id"));
        hashMap.put("type", "BANK");
        checkRateRequest.requestMap = hashMap;
        networkController.sendNetworkRequest(checkRateRequest);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow runs the same rating check as the back key instead of finishing directly.
        if (item.getItemId() == android.R.id.home) {
            checkUserRate();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * isEdit true means editing an existing rating through request 330, and false means a new rating
     * through request 312. "Not now" closes the screen only for a new rating.
     */
    private void showRatingDialog(boolean isEdit) {

        // The dialog can be cancelled; cancelling neither sends a rating nor closes the screen.
        final Dialog rankDialog = new Dialog(this, R.style.FullHeightDialog);
        rankDialog.setContentView(R.layout.rating_bloodbank);
        rankDialog.setCancelable(true);
        // This local RatingBar belongs to the dialog and hides the field of the same name, so star
        // picks here never change the bank's overall rating bar.
        final RatingBar ratingBar = (RatingBar) rankDialog.findViewById(R.id.dialog_ratingbar);
        final EditText ratingEditText = (EditText) rankDialog.findViewById(R.id.ratingText);

        ratingEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The Done key only hides the keyboard. Returning true consumes the action, while
                // other actions keep their default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    hideKeyboard();
                    return true;
                }
                return false;
            }
        });
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                ratingBar.setRating(rating);
                // String.valueOf on the float gives values such as "3.5" or "5.0", which are sent
                // as the rate.
                ratingValue = String.valueOf(rating);
            }
        });
        Button updateButton = (Button) rankDialog.findViewById(R.id.rank_dialog_button);
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Zero stars is refused with a message and the dialog stays open; any non-zero
                // pick sends either the edit or the new-rating request.
                if (ratingBar.getRating() == 0) {
                    ratingDailog("error", "You have not selected any Rating");
                } else {
                    if (isEdit) {
                        editUserRate(ratingEditText.getText().toString());
                    } else {
                        sendUserRate(ratingEditText.getText().toString());
                    }
                    // The dialog closes only after a request has been sent; the screen waits for
                    // the answer.
                    rankDialog.dismiss();
                }
            }
        });
        Button notNowBtn = (Button) rankDialog.findViewById(R.id.not_now_button);
        notNowBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rankDialog.dismiss();
                // Skipping a new rating leaves the screen, since this dialog came from the exit
                // check; skipping an edit only closes the dialog.
                if (!isEdit)
                    BloodBankDetailActivity.this.finish();
            }
        });
        rankDialog.show();
    }

    private void hideKeyboard() {
        // With no focused view there is no window token to use, so nothing is hidden.
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }


    @Override
    public void onMapReady(GoogleMap googleMap) {
        // The map becomes usable here. If the 315 answer came first, its marker is placed now.
        mMap = googleMap;
        // A null model means the detail answer has not arrived; its handler places the marker
        // later once mMap is set.
        if (model != null) {
            LatLng latLng = new LatLng(Double.parseDouble(model.getLatitude()), Double.parseDouble(model.getLongitude()));
            mMap.addMarker(new MarkerOptions().position(latLng));
            mMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
            mMap.animateCamera(CameraUpdateFactory.zoomTo(15));
        }
    }

    /**
     * Shows a simple dialog with the given message.
     *
     * @param title dialog title (not displayed)
     * @param msg   message shown in the dialog
     */
    public void ratingDailog(String title, String msg) {
        // The title argument is ignored; msg goes into the dialog's title view.
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.register_first_custom_dialog);
        TextView tvTitle = (TextView) dialog.findViewById(R.id.tvDialogTitle);
        tvTitle.setText(msg);

        Button dialogOkButton = (Button) dialog.findViewById(R.id.btOk_Dialog_button);

        dialogOkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Touching outside does not close it; only the OK button dismisses it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        // This path ends the screen without the rating check that the back key and up arrow run.
        super.onBackPressed();
        finish();

    }

    @Override
    public void onClick(View v) {
        // Only the edit-rating button is routed here; it sets isEditFlag so the edit answer keeps
        // the screen open.
        switch (v.getId()) {

            case R.id.editRating:
                isEditFlag = true;
                showRatingDialog(isEditFlag);
                break;
        }
    }
}
