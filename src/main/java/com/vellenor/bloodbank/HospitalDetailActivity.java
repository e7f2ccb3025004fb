/*
 * Shows one hospital's details from a server reply, lets the user share, call, add it as a
 * favourite and rate it, and marks it on a map. onCreate sends a detail request, and each request
 * method shows the progress indicator before handing a key/value map to the inherited
 * networkController. All replies come back through handleNetworkEvent, which branches on the event
 * type. The map and the detail reply arrive separately, so mMap and model are shared state that
 * both handleNetworkEvent and onMapReady check. Back and Up first ask the server whether the user
 * has rated the hospital, and that reply decides between closing and showing the rating dialog.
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
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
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
import com.vellenor.bloodbank.communication.ESLoginRequest;
import com.vellenor.bloodbank.communication.ESNetworkRequest.NetworkEventType;
import com.vellenor.bloodbank.communication.ESNetworkResponse;
import com.vellenor.bloodbank.communication.ESNetworkResponse.ResponseCode;
import com.vellenor.bloodbank.mapmodule.DirectionFinderListener;
import com.vellenor.bloodbank.mapmodule.Route;
import com.vellenor.bloodbank.models.HospitalData;
import com.vellenor.bloodbank.thirdparty.controls.avlIndicatorLoding.AVLoadingIndicatorView;

import java.util.HashMap;
import java.util.List;

public class HospitalDetailActivity extends  BaseActivity implements OnMapReadyCallback, DirectionFinderListener,View.OnClickListener {
    /**
     * Hospital passed in the launching intent under "Data"; its id keys the detail, rate, edit and
     * check requests.
     */
    HospitalData hospitalData;
    /**
     * Hospital as returned by the detail request; null until a successful detail reply, and read
     * later by onMapReady and addFavoirate.
     */
    HospitalData model;
    /**
     * Null until onMapReady runs, which is why the detail handler checks it before placing a
     * marker.
     */
    private GoogleMap mMap;
    ImageView backButton;
    ImageView favButton;
    TextView headerHospitalName;
    ImageButton editRating;
    LinearLayout llAddressLinear, llEmailLinear, llContactLinear, llWebLinear,myRatingLayout;
    TextView addressTV, telephoneTV, emailTV, latiTV, longiTV, websiteTV,myRating;
    ImageView location, mobileEdit, mail,ivShareIcon, web;
    LinearLayout rrShare;
    Button submitRate;
    AVLoadingIndicatorView progressIndicatorView;
    RatingBar ratingBar;
    /**
     * isEditFlag becomes true only when the edit-rating button is tapped, and the EDIT_USER_RATE
     * reply reads it to decide whether to stay open; ratingFlag comes from the intent extra of
     * that name, defaulting to false.
     */
    boolean isEditFlag, isRatingDone, ratingFlag;
    /**
     * Last value picked in the rating dialog, stored as String.valueOf(float), so 3.5 stars
     * becomes "3.5"; sendUserRate and editUserRate send it as "rate".
     */
    String ratingValue;
    public static final String MY_PREFS_NAME = "MyPrefsFile";
    String type;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView, so this call has
        // to come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_hospital_detail);
        Utils.addGoogleAnalytics(HospitalDetailActivity.this, "Hospital Detail screen");
        ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        hospitalData = getIntent().getParcelableExtra("Data");
        ratingFlag = getIntent().getBooleanExtra("ratingFlag", false);
        // Action bar title comes from the "TTT" extra rather than from the hospital data.
        String title = getIntent().getStringExtra("TTT");
        getSupportActionBar().setTitle(title);


        progressIndicatorView = (AVLoadingIndicatorView) findViewById(R.id.progressLoading);
        progressIndicatorView.setType(0, getResources().getColor(R.color.colorPrimary));
	    rrShare = (LinearLayout) findViewById(R.id.llShare);
        ivShareIcon = (ImageView) findViewById(R.id.ivShareIcon);
        location = (ImageView) findViewById(R.id.location);
        mobileEdit = (ImageView) findViewById(R.id.mobileEdit);
        mail = (ImageView) findViewById(R.id.mail);
        web = (ImageView) findViewById(R.id.web);
        emailTV = (TextView) findViewById(R.id.emailAddress);
        telephoneTV = (TextView) findViewById(R.id.telephone);
        addressTV = (TextView) findViewById(R.id.hospitalName);
        websiteTV = (TextView) findViewById(R.id.hospitalWebsite);
        llAddressLinear = (LinearLayout) findViewById(R.id.llAddressLinear);
        llContactLinear = (LinearLayout) findViewById(R.id.llContactLinear);
        llEmailLinear = (LinearLayout) findViewById(R.id.llEmailLinear);
        llWebLinear = (LinearLayout) findViewById(R.id.llWebLinear);
        myRating = (TextView) findViewById(R.id.myRating);
        editRating = (ImageButton) findViewById(R.id.editRating);
        myRatingLayout = (LinearLayout) findViewById(R.id.myRatingLayout);

        // The activity itself handles this click; see onClick at the end of the class.
        editRating.setOnClickListener(this);

        favButton = (ImageView) findViewById(R.id.fav);
        headerHospitalName = (TextView) findViewById(R.id.headerHospitalName);
        ratingBar = (RatingBar) findViewById(R.id.ratingBar);
	
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // The map loads asynchronously and the detail request below runs in parallel, so neither
        // can assume the other has finished.
        mapFragment.getMapAsync(this);
        checkConnectivity();

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Listeners are attached on every resume, and each new one replaces the previous listener
        // on the same view.
        rrShare.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The shared text is built from whatever the views currently show, so a row hidden
                // for an empty field still contributes its existing TextView text.
                String name = headerHospitalName.getText().toString();
                String address = addressTV.getText().toString();
                String phone = telephoneTV.getText().toString();
                String email = emailTV.getText().toString();
                String web = websiteTV.getText().toString();

                Intent sendIntent = new Intent();
                String msgString = "Name :-" + name + " " + "Address:-" + address + " " + "Phone:-" +
                        phone + " " + "Email:-" + email + " " + "Web Site:-" + web;
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, msgString);
                sendIntent.setType("text/plain");
                startActivity(sendIntent);
            }
        });


        telephoneTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent callIntent = new Intent(Intent.ACTION_CALL);
                callIntent.setData(Uri.parse("tel:" + telephoneTV.getText().toString().trim()));
                // The call starts only if CALL_PHONE is already granted; otherwise the tap does
                // nothing, because no permission request is made here.
                if (ActivityCompat.checkSelfPermission(HospitalDetailActivity.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                    startActivity(callIntent);
                }

            }
        });
    }

    /**
     * With no connection the detail request is never sent, so only the dialog appears and the
     * details stay unfilled.
     */
    private void checkConnectivity() {
        if (ConnectionDetector.checkConnection(this)) {
            fetchHospitalDetails();

        } else {
            failureSweetDialgForNoConnection("No Internet Connection", "Please check your Internet Connection");
            Utils.hideProgressBar(progressIndicatorView);
        }
    }

    /**
     * The reply arrives in handleNetworkEvent under HOSPITAL_DETAIL; "userID" comes from the
     * inherited login map so the server can report this user's rating and favourite state.
     */
    private void fetchHospitalDetails() {
        Utils.showProgressBar(progressIndicatorView);
        ESLoginRequest hospitalDetailRequest = (ESLoginRequest) networkController.getNetworkRequestInstance(NetworkEventType.HOSPITAL_DETAIL);
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("hosID", hospitalData.getId());
        hashMap.put("userID", loginHashMap.get("id"));
        hospitalDetailRequest.requestMap = hashMap;
        networkController.sendNetworkRequest(hospitalDetailRequest);
    }

    /**
     * Sends a first rating for this hospital with type "HOS"; the rate is taken from the
     * ratingValue field and the comment from the argument.
     */
    private void sendUserRate(String ratingText) {
        Utils.showProgressBar(progressIndicatorView);
        ESLoginRequest rateRequest = (ESLoginRequest) networkController.getNetworkRequestInstance(NetworkEventType.USER_RATE);
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("typeID", hospitalData.getId());
        hashMap.put("userID", loginHashMap.get("id"));
        hashMap.put("type", "HOS");
        hashMap.put("rate", ratingValue);
        hashMap.put("comment", ratingText);
        rateRequest.requestMap = hashMap;
        networkController.sendNetworkRequest(rateRequest);
    }

    /**
     * Same fields as sendUserRate, but sent as an edit of an existing rating, so the reply comes
     * back under EDIT_USER_RATE.
     */
    private void editUserRate(String ratingText) {
        Utils.showProgressBar(progressIndicatorView);
        ESLoginRequest editRateRequest = (ESLoginRequest) networkController.getNetworkRequestInstance(NetworkEventType.EDIT_USER_RATE);
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("typeID", hospitalData.getId());
        hashMap.put("userID", loginHashMap.get("id"));
        hashMap.put("type", "HOS");
        hashMap.put("rate", ratingValue);
        hashMap.put("comment", ratingText);
        editRateRequest.requestMap = hashMap;
        networkController.sendNetworkRequest(editRateRequest);
    }

    @Override
    public void handleNetworkEvent(int eventType, ESNetworkResponse networkResponse) {
        // Every request method shows the indicator, so every reply hides it first, whatever its
        // type or result.
        Utils.hideProgressBar(progressIndicatorView);
        switch (eventType) {
            case NetworkEventType.HOSPITAL_DETAIL: {
                if (networkResponse.responseCode == ResponseCode.SUCCESS) {
                    model = networkResponse.hospitalData;
                    String name = model.getName();
                    // An empty name shows "NA", while the other empty fields below hide their
                    // whole row instead.
                    if (!TextUtils.isEmpty(name)) {
                        headerHospitalName.setText(name);
                    } else {
                        headerHospitalName.setText("NA");
                    }
                    // A rate of "0" means the user has not rated this hospital, so the "My Rating"
                    // row is hidden.
                    if (model.getMyRate().equals("0")) {
                        myRatingLayout.setVisibility(View.GONE);
                    } else {
                        myRatingLayout.setVisibility(View.VISIBLE);
                        myRating.setText("My Rating : "+model.getMyRate());
                    }
                    String address = model.getAddress();
                    if (!TextUtils.isEmpty(address)) {
                        addressTV.setText(address);
                    } else {
                        llAddressLinear.setVisibility(View.GONE);
                    }
                    String website = model.getWebsite();
                    if (!TextUtils.isEmpty(website)) {
                        websiteTV.setText(website);
                    } else {
                        llWebLinear.setVisibility(View.GONE);
                    }
                    String email = model.getEmail();
                    if (!TextUtils.isEmpty(email)) {
                        emailTV.setText(email);
                    } else {
                        llEmailLinear.setVisibility(View.GONE);
                    }
                    String mobile = model.getContact();
                    if (!TextUtils.isEmpty(mobile)) {
                        telephoneTV.setText(mobile);
                    } else {
                        llContactLinear.setVisibility(View.GONE);
                    }
                    int rating = model.getRatings();
                    // server rating is a percentage; convert to 0-5 stars
                    float stars = rating * 5 / 100f;
                    ratingBar.setRating(stars);
                    if (ratingFlag) {
                        ratingBar.setClickable(false);
                    } else {
                        ratingBar.setClickable(false);
                    }
                    // A fav of "0" means not yet a favourite, so the button is made clickable and
                    // wired to addFavoirate; otherwise it shows the active icon and ignores taps.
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
                    // Double.parseDouble throws if either coordinate is null or not numeric. Until
                    // onMapReady has set mMap the marker waits, and onMapReady places it from model.
                    LatLng latLng = new LatLng(Double.parseDouble(model.getLatitude()), Double.parseDouble(model.getLongitude()));
                    if (mMap != null) {
                        mMap.addMarker(new MarkerOptions()
                                .position(latLng));
                        // The camera is centred first and then zoomed to level 15 with an
                        // animation.
                        mMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
                        mMap.animateCamera(CameraUpdateFactory.zoomTo(15));
                    }
                } else {
                    failureSweetDialg("Unsuccessfull", networkResponse.responseMessage);
                }
            }
			break;
			
			// A stored rating ends the screen; a failure shows the error and keeps the screen
			// open.
			case NetworkEventType.USER_RATE: {
                if (networkResponse.responseCode == ResponseCode.SUCCESS) {
                    finish();
                } else {
                    failureSweetDialg("UnSucessFull", networkResponse.responseMessage);
                }
            }
			break;
            // isEditFlag is true only after the edit button was used; on success the rating row
            // shows the new raw value and the screen stays open, and without the flag both success
            // and failure close the screen.
            case NetworkEventType.EDIT_USER_RATE: {
                if (networkResponse.responseCode == ResponseCode.SUCCESS) {
                    if (!isEditFlag)
                        finish();
                    else {
                        myRating.setText(ratingValue);
                    }
                } else {
                    failureSweetDialg("UnSucessFull", networkResponse.responseMessage);
                    if (!isEditFlag)
                        finish();
                }
            }
            break;
            // On failure the button is restored to its not-favourite state with a fresh listener,
            // so the user can retry.
            case NetworkEventType.ADD_FAVOURITE: {
                if (networkResponse.responseCode == ResponseCode.SUCCESS) {
                    favButton.setBackgroundResource(R.drawable.fav_ac);
                    favButton.setClickable(false);
                } else {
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
            }
			break;
			
			// Reply to the back-navigation rating check. -99 opens the rating dialog in "new
			// rating" mode (isEdit false), so leaving waits on that dialog. Any other code, success
			// or failure, closes the screen at once.
			case NetworkEventType.CHECK_USER_RATE: {
                if (networkResponse.responseCode == ResponseCode.SUCCESS) {
                    finish();
                } else if (networkResponse.responseCode == ResponseCode.FAILURE) {
                    showRatingDialog(false);
                } else {
                    finish();
                }
            }
            break;
        }
    }

    /**
     * Uses model rather than hospitalData for the id; this listener is attached only after a
     * successful detail reply, so model is set by then.
     */
    private void addFavoirate() {
        Utils.showProgressBar(progressIndicatorView);
        ESLoginRequest esLoginRequest = (ESLoginRequest) networkController.getNetworkRequestInstance(NetworkEventType.ADD_FAVOURITE);
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("userID", loginHashMap.get("id"));
        hashMap.put("type", "HOS");
        hashMap.put("typeID", model.getId());
        esLoginRequest.requestMap = hashMap;
        networkController.sendNetworkRequest(esLoginRequest);


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean pressed = false;
        // Back is consumed here and turned into a rating check, so the screen closes only when the
        // CHECK_USER_RATE reply, or the dialog it opens, calls finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            pressed = true;
            checkUserRate();
        } else {
            pressed = super.onKeyDown(keyCode, event);
        }

        return pressed;
    }

    /**
     * Sends only the ids and type "HOS"; the reply's response code alone decides the outcome in
     * handleNetworkEvent.
     */
    private void checkUserRate() {
        Utils.showProgressBar(progressIndicatorView);
        ESLoginRequest checkRateRequest = (ESLoginRequest) networkController.getNetworkRequestInstance(NetworkEventType.CHECK_USER_RATE);
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("typeID", hospitalData.getId());
        hashMap.put("userID", loginHashMap.get("id"));
        hashMap.put("type", "HOS");
        checkRateRequest.requestMap = hashMap;
        networkController.sendNetworkRequest(checkRateRequest);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean pressed = false;
        // The Up arrow goes through the same rating check as the back key.
        if (item.getItemId() == android.R.id.home) {
            pressed = true;
            checkUserRate();
        } else {
            pressed = super.onOptionsItemSelected(item);
        }
        return pressed;

    }


    /**
     * Shows the rating dialog in one of two modes. isEdit true edits an existing rating via request
     * 330 and keeps the screen open. isEdit false submits a new rating via request 312, and "Not
     * now" also closes the screen.
     */
    private void showRatingDialog(final boolean isEdit) {
        final Dialog rankDialog;
        rankDialog = new Dialog(this, R.style.FullHeightDialog);
        rankDialog.setContentView(R.layout.rating);
        rankDialog.setCancelable(true);
        // The Done action only hides the keyboard; other editor actions return false, so they keep
        // their default handling.
        final EditText ratingEditText = (EditText) rankDialog.findViewById(R.id.ratingText);
        ratingEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    hideKeyboard();
                    handled = true;
                }
                return handled;
            }
        });
        // This local rating bar belongs to the dialog and hides the screen's ratingBar field
        // inside this method.
        final RatingBar ratingBar = (RatingBar) rankDialog.findViewById(R.id.dialog_ratingbar);
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating,
                                        boolean fromUser) {
                // The listener also copies each change into the ratingValue field, which is how
                // the chosen value reaches the request methods.
                ratingBar.setRating(rating);
                ratingValue = String.valueOf(rating);

            }
        });
        Button updateButton = (Button) rankDialog.findViewById(R.id.rank_dialog_button);
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A zero rating keeps the dialog open and shows an error; any non-zero rating
                // sends a request and dismisses the dialog.
                if (ratingBar.getRating() == 0) {
                    ratingDailog("error", "You have not selected any Rating");

                } else {
                    if (isEdit) {
                        editUserRate(ratingEditText.getText().toString());
                    } else {
                        sendUserRate(ratingEditText.getText().toString());
                    }
                    rankDialog.dismiss();
                }
            }
        });
        Button notNowBtn = (Button) rankDialog.findViewById(R.id.not_now_button);
        notNowBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rankDialog.dismiss();
                // In new-rating mode the dialog was opened from the back-navigation check, so "Not
                // now" completes that exit; in edit mode it only closes the dialog.
                if (!isEdit)
                    finish();
            }
        });
        rankDialog.show();
    }

    private void hideKeyboard() {
        // Check if no view has focus:
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }


    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Stored so that a detail reply arriving later can add its marker directly.
        mMap = googleMap;
        // If the 303 response came first, its marker is placed now.
        if (model != null) {
            LatLng latLng = new LatLng(Double.parseDouble(model.getLatitude()), Double.parseDouble(model.getLongitude()));
            mMap.addMarker(new MarkerOptions().position(latLng));
            mMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
            mMap.animateCamera(CameraUpdateFactory.zoomTo(15));
        }
    }

    @Override
    public void onDirectionFinderStart() {


    }

    @Override
    public void onDirectionFinderSuccess(List<Route> route) {

    }

    /**
     * Simple message dialog with an OK button; only msg is shown, in the title view, and a touch
     * outside does not close it.
     */
    public void ratingDailog(String title, String msg) {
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
        // Keeps the dialog open until OK is tapped, even when the user touches outside it.
        dialog.setCanceledOnTouchOutside(false);

        dialog.show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.editRating:
                // The flag stays true for the rest of this screen's life, so later EDIT_USER_RATE
                // replies keep the screen open.
                isEditFlag = true;
                showRatingDialog(isEditFlag);
                break;
            default:
                break;
        }
    }
}
