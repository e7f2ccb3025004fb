/*
 * Shows one blood bank's details to the user whose id is in the session details, lets them mark
 * the bank as a favourite and rate it, and asks for a rating when they leave with the back key.
 * onCreate reads the HospitalData and ratingFlag extras, starts the map load and, if a connection
 * exists, sends BLOOD_DETAIL. Every reply returns through handleNetworkEvent, which switches on
 * the event type. The detail reply fills the text views, the star bar and the favourite button,
 * and stores the result in model, which addFavoirate and onMapReady read later. Back sends
 * CHECK_USER_RATE; its reply either closes the screen or opens the rating dialog, whose submit
 * goes out as USER_RATE.
 */
package com.vellenor.bloodbank;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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

public class FavouriteBBDetailActivity extends BaseActivity implements OnMapReadyCallback {

    TextView emailTV, telephoneTV, addressTV, websiteTV;
    /**
     * Session details from SessionManager. Its "id" entry goes as userID into all four requests
     * this screen sends.
     */
    HashMap<String, String> loginHashMap;
    String type;
    TextView latiTV, longiTV;
    SessionManager sessionManager;
    AVLoadingIndicatorView progressIndicatorView;
    ImageView favButton;
    TextView headerHospitalName;
    RatingBar ratingBar;
    /**
     * Null until a successful BLOOD_DETAIL reply sets it. onMapReady checks it before placing the
     * marker, and the favourite listener that uses it is attached only after it is set.
     */
    HospitalData model;
    boolean isRatingDone;
    Button submitRate;
    HospitalData hospitalData;
    /**
     * Star count as text from String.valueOf(float), such as "3.5" or "4.0", and null until
     * something sets it. Two bars write it: the screen's bar only on user changes, and the
     * dialog's bar on any change. sendUserRate sends it as rate.
     */
    String ratingValue;
    boolean ratingFlag;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bloodbank_detail);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        sessionManager = new SessionManager(getApplicationContext());
        loginHashMap = sessionManager.getUserDetails();
        // The caller must put a HospitalData under "Data". Its id keys the fetch, rate and
        // rating-check requests, so a missing extra fails in fetchBloodBankDetails on the first
        // call.
        hospitalData = getIntent().getParcelableExtra("Data");
        // Defaults to false when absent. True (already rated) locks the rating bar; false leaves
        // it for the user to set and send with submitRate.
        ratingFlag = getIntent().getBooleanExtra("ratingFlag", false);
        progressIndicatorView = (AVLoadingIndicatorView) findViewById(R.id.progressLoading);
        progressIndicatorView.setType(0, getResources().getColor(R.color.colorPrimary));

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // The map arrives later through onMapReady. The marker goes on in whichever of onMapReady
        // and the 315 reply comes second.
        mapFragment.getMapAsync(this);
        emailTV = (TextView) findViewById(R.id.emailAddress);
        telephoneTV = (TextView) findViewById(R.id.telephone);
        addressTV = (TextView) findViewById(R.id.hospitalName);
        websiteTV = (TextView) findViewById(R.id.hospitalWebsite);
        favButton = (ImageView) findViewById(R.id.fav);
        headerHospitalName = (TextView) findViewById(R.id.headerHospitalName);
        ratingBar = (RatingBar) findViewById(R.id.ratingBar);
        checkConnectivity();

        // Only stores the value the user chose; the average shown from the 315 reply is not the
        // user's rating. Nothing is sent until submitRate is tapped, which refuses a rating the
        // user never set.
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                ratingBar.setRating(rating);
                if (fromUser)
                    ratingValue  = String.valueOf(rating);
            }
        });
        submitRate = (Button) findViewById(R.id.submitRating);
        submitRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ratingValue == null) {
                    failureSweetDialg("Error", "You have not selected any Rating");
                } else {
                    // Sends an empty comment; only the dialog passes typed text as the comment.
                    sendUserRate("");
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set again on each resume, replacing the earlier listener. The call uses the displayed
        // number, trimmed, with ACTION_CALL. It starts only if CALL_PHONE is already granted;
        // otherwise the tap does nothing.
        telephoneTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent callIntent = new Intent(Intent.ACTION_CALL);
                callIntent.setData(Uri.parse("tel:" + telephoneTV.getText().toString().trim()));
                if (ActivityCompat.checkSelfPermission(FavouriteBBDetailActivity.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                    startActivity(callIntent);
                }

            }
        });

    }

    /**
     * With no connection it shows a dialog and sends nothing. model then stays null, so no marker
     * is placed and the favourite button never gets a listener.
     */
    private void checkConnectivity() {
        if (ConnectionDetector.checkConnection(this)) {
            fetchBloodBankDetails();
        } else {
            failureSweetDialgForNoConnection("No Internet Connection", "Please check your Internet Connection");
            Utils.hideProgressBar(progressIndicatorView);
        }
    }


    /**
     * Shows the spinner that handleNetworkEvent hides on the reply. The bank is keyed as bankID
     * from the intent's HospitalData, because model is not set until this reply comes back.
     */
    private void fetchBloodBankDetails() {
        Utils.showProgressBar(progressIndicatorView);
        ESLoginRequest bloodBankDetailRequest =
                (ESLoginRequest) networkController.getNetworkRequestInstance(NetworkEventType.BLOOD_DETAIL);
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("bankID", hospitalData.getId());
        hashMap.put("userID", loginHashMap.get("id"));
        bloodBankDetailRequest.requestMap = hashMap;
        networkController.sendNetworkRequest(bloodBankDetailRequest);
    }


    /**
     * Request 312 sends the rating for this bank as type "BANK". A successful reply closes the
     * screen; a failed one shows an error and keeps the screen open.
     */
    private void sendUserRate(String ratingText) {
        Utils.showProgressBar(progressIndicatorView);
        ESLoginRequest rateRequest =
                (ESLoginRequest) networkController.getNetworkRequestInstance(NetworkEventType.USER_RATE);
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("typeID", hospitalData.getId());
        hashMap.put("userID", loginHashMap.get("id"));
        hashMap.put("type", "BANK");
        hashMap.put("rate", ratingValue);
        hashMap.put("comment", ratingText);
        rateRequest.requestMap = hashMap;
        networkController.sendNetworkRequest(rateRequest);
    }

    /**
     * Runs for each reply to this screen's requests. It hides the spinner first whatever the type,
     * so an event type not listed below only hides the spinner.
     */
    @Override
    public void handleNetworkEvent(int messageType, ESNetworkResponse network_response) {
        Utils.hideProgressBar(progressIndicatorView);
        switch (messageType) {

            case NetworkEventType.BLOOD_DETAIL:
                if (network_response.responseCode == ResponseCode.SUCCESS) {
                    // Kept after this reply so addFavoirate and onMapReady can read the fetched id
                    // and coordinates.
                    model = network_response.hospitalData;
                    String name = model.getName();
                    // Each text field falls back to "NA" when the value is null or empty, as
                    // TextUtils.isEmpty treats both the same.
                    if (!TextUtils.isEmpty(name)) {
                        headerHospitalName.setText(name);
                    } else {
                        headerHospitalName.setText("NA");
                    }
                    String address = model.getAddress();
                    if (!TextUtils.isEmpty(address)) {
                        addressTV.setText(address);
                    } else {
                        addressTV.setText("NA");
                    }
                    String website = model.getWebsite();
                    if (!TextUtils.isEmpty(website)) {
                        websiteTV.setText(website);
                    } else {
                        websiteTV.setText("NA");
                    }
                    String email = model.getEmail();
                    if (!TextUtils.isEmpty(email)) {
                        emailTV.setText(email);
                    } else {
                        emailTV.setText("NA");
                    }
                    String mobile = model.getContact();
                    if (!TextUtils.isEmpty(mobile)) {
                        telephoneTV.setText(mobile);
                    } else {
                        telephoneTV.setText("NA");
                    }

                    // scale the 0-100 rating to five stars
                    int rating = model.getRatings();
                    // The multiply is in int and the divide in float. For example, 73 gives 365 /
                    // 100f = 3.65 stars, and 100 gives 5.0.
                    float stars = (rating * 5) / (100f);
                    ratingBar.setRating(stars);
                    if (ratingFlag) {
                        ratingBar.setClickable(false);
                        ratingBar.setEnabled(false);
                    } else {
                        ratingBar.setClickable(true);
                        ratingBar.setEnabled(true);
                    }
                    // Only the text "0" counts as not yet a favourite. The button then shows the
                    // empty icon and sends ADD_FAVOURITE on a tap. Any other value shows the
                    // filled icon and ignores taps.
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

                    // Latitude and longitude arrive as strings. A non-numeric or null value throws
                    // before the marker is added. Until onMapReady has set mMap the marker waits,
                    // and onMapReady places it from model.
                    LatLng latLng = new LatLng(Double.parseDouble(model.getLatitude()), Double.parseDouble(model.getLongitude()));
                    if (mMap != null) {
                        mMap.addMarker(new MarkerOptions().position(latLng));
                        mMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
                        mMap.animateCamera(CameraUpdateFactory.zoomTo(15));
                    }

                } else {
                    // model keeps its earlier value here, null on the first load, so no marker is
                    // placed and no favourite listener is attached.
                    failureSweetDialg("Unsuccessfull", network_response.responseMessage);
                }
                break;

            case NetworkEventType.USER_RATE:
                if (network_response.responseCode == ResponseCode.SUCCESS) {
                    // A stored rating closes the screen. On failure the screen stays open under
                    // the dialog.
                    finish();
                } else {
                    failureSweetDialg("UnSucessFull", network_response.responseMessage);
                }
                break;

            case NetworkEventType.ADD_FAVOURITE:
                if (network_response.responseCode == ResponseCode.SUCCESS) {
                    // The filled icon and a non-clickable button stop the favourite from being
                    // sent again.
                    favButton.setBackgroundResource(R.drawable.fav_ac);
                    favButton.setClickable(false);
                } else {
                    // Restores the empty icon and a fresh tap listener so the user can send the
                    // favourite again.
                    failureSweetDialg("UnSucessFull", network_response.responseMessage);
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

            // Reply to the check sent by the back key. Only FAILURE keeps the user here, by
            // opening the rating dialog; SUCCESS and any other code close the screen.
            case NetworkEventType.CHECK_USER_RATE:
                if (network_response.responseCode == ResponseCode.SUCCESS) {
                    finish();

                } else if (network_response.responseCode == ResponseCode.FAILURE) {
                    exitByBackKey();

                } else {
                    finish();
                }

                break;

        }
    }

    /**
     * Uses model's id rather than hospitalData's. It is reached only from the favourite button's
     * listener, which is attached after the detail reply has set model. Type "BANK" matches the
     * rating requests.
     */
    private void addFavoirate() {
        Utils.showProgressBar(progressIndicatorView);
        ESLoginRequest esLoginRequest =
                (ESLoginRequest) networkController.getNetworkRequestInstance(NetworkEventType.ADD_FAVOURITE);
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("userID", loginHashMap.get("id"));
        hashMap.put("type", "BANK");
        hashMap.put("typeID", model.getId());
        esLoginRequest.requestMap = hashMap;
        networkController.sendNetworkRequest(esLoginRequest);
    }

    /**
     * Back is consumed by returning true and replaced by the CHECK_USER_RATE request. The screen
     * closes, or the dialog opens, only when that reply arrives. Other keys get the default
     * handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            checkUserRate();

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Sends the same typeID, userID and type keys as sendUserRate, without rate or comment.
     * handleNetworkEvent then chooses, from the reply's code, whether to close the screen or to
     * prompt.
     */
    private void checkUserRate() {
        Utils.showProgressBar(progressIndicatorView);
        ESLoginRequest checkRateRequest =
                (ESLoginRequest) networkController.getNetworkRequestInstance(NetworkEventType.CHECK_USER_RATE);
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("typeID", hospitalData.getId());
        hashMap.put("userID", loginHashMap.get("id"));
        hashMap.put("type", "BANK");

        checkRateRequest.requestMap = hashMap;
        networkController.sendNetworkRequest(checkRateRequest);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Calls onBackPressed directly, so this path skips onKeyDown and its CHECK_USER_RATE
            // request.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * The rating prompt. Submit refuses zero stars, else sends 312, whose successful reply
     * finishes the screen. "Not now" finishes at once. Cancelling with back only dismisses the
     * dialog and keeps the screen open.
     */
    private void exitByBackKey() {

        // A new dialog is built for each FAILURE reply. Its bar is a separate RatingBar from the
        // screen's bar, but both write ratingValue.
        final Dialog rankDialog = new Dialog(this, R.style.FullHeightDialog);
        rankDialog.setContentView(R.layout.rating);
        rankDialog.setCancelable(true);
        final RatingBar ratingBar = (RatingBar) rankDialog.findViewById(R.id.dialog_ratingbar);
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                ratingBar.setRating(rating);
                // Records every change, not only user changes, so ratingValue matches this bar
                // when submit reads it. This also overwrites any value left by the screen's bar.
                ratingValue = String.valueOf(rating);
            }
        });
        final EditText ratingEditText = (EditText) rankDialog.findViewById(R.id.ratingText);
        Button updateButton = (Button) rankDialog.findViewById(R.id.rank_dialog_button);
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks the dialog's bar itself rather than ratingValue, so a value left over
                // from the screen's bar does not count.
                if (ratingBar.getRating() == 0) {
                    failureSweetDialg("Error", "You have not selected any Rating");
                } else {
                    // The typed text becomes the comment. The dialog closes at once, before the
                    // reply arrives.
                    sendUserRate(ratingEditText.getText().toString());
                    rankDialog.dismiss();
                }
            }
        });
        Button notNowBtn = (Button) rankDialog.findViewById(R.id.not_now_button);
        notNowBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rankDialog.dismiss();
                finish();
            }
        });
        rankDialog.show();
    }

    /**
     * Null until onMapReady runs. While it is null, the detail reply skips the marker and leaves
     * it for onMapReady.
     */
    private GoogleMap mMap;

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        // If the 315 reply came first, its marker is placed now.
        if (model != null) {
            LatLng latLng = new LatLng(Double.parseDouble(model.getLatitude()), Double.parseDouble(model.getLongitude()));
            mMap.addMarker(new MarkerOptions().position(latLng));
            mMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
            mMap.animateCamera(CameraUpdateFactory.zoomTo(15));
        }
    }
}
