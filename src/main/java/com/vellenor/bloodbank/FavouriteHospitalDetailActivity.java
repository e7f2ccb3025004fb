/*
 * Shows one hospital's details, lets the user mark it as a favourite, and asks for a rating when
 * they leave with the back key. onCreate reads the HospitalData extra, starts the map load and, if
 * a connection exists, sends HOSPITAL_DETAIL. Replies return through handleNetworkEvent by event
 * type. The detail reply fills the text views, the star bar and the favourite button, and keeps
 * the result in model for addFavoirate and onMapReady. Back sends CHECK_USER_RATE; a FAILURE reply
 * opens the rating dialog, whose submit goes out as USER_RATE with type "HOS".
 */
package com.vellenor.bloodbank;

import android.app.Dialog;
import android.os.Bundle;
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

public class FavouriteHospitalDetailActivity extends BaseActivity implements OnMapReadyCallback, DirectionFinderListener {

    TextView emailTV, telephoneTV, nameTV, websiteTV;
    String type;
    TextView latiTV, longiTV;
    AVLoadingIndicatorView progressIndicatorView;
    ImageView favButton;
    TextView headerHospitalName;
    RatingBar ratingBar;
    /**
     * Null until a successful HOSPITAL_DETAIL reply. onMapReady checks it, and the favourite
     * listener that reads it is attached only after it is set.
     */
    HospitalData model;
    boolean isRatingDone;
    Button submitRate;
    HospitalData hospitalData;
    /**
     * Written only by the dialog's bar, as String.valueOf(float) text such as "4.0", and read by
     * sendUserRate as the rate.
     */
    String ratingValue;
    boolean ratingFlag;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hospital_detail);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The caller must put a HospitalData under "Data". Its id keys the detail, rate and
        // rating-check requests, so the first of these fails if the extra is missing.
        hospitalData = getIntent().getParcelableExtra("Data");
        // False when the extra is absent.
        ratingFlag = getIntent().getBooleanExtra("ratingFlag", false);
        progressIndicatorView = (AVLoadingIndicatorView) findViewById(R.id.progressLoading);
        progressIndicatorView.setType(0, getResources().getColor(R.color.colorPrimary));

        emailTV = (TextView) findViewById(R.id.emailAddress);
        telephoneTV = (TextView) findViewById(R.id.telephone);
        nameTV = (TextView) findViewById(R.id.hospitalName);
        websiteTV = (TextView) findViewById(R.id.hospitalWebsite);
        favButton = (ImageView) findViewById(R.id.fav);
        headerHospitalName = (TextView) findViewById(R.id.headerHospitalName);
        ratingBar = (RatingBar) findViewById(R.id.ratingBar);
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // The map is set asynchronously. The marker goes on in whichever of onMapReady and the
        // 303 reply comes second.
        mapFragment.getMapAsync(this);
        checkConnectivity();

    }

    /**
     * Offline, it shows a dialog and sends nothing. model stays null, so no marker is placed and
     * the favourite button gets no listener.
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
     * Keyed as hosID from the intent's HospitalData, since model is set only by this request's
     * reply. The spinner shown here is hidden in handleNetworkEvent.
     */
    private void fetchHospitalDetails() {
        Utils.showProgressBar(progressIndicatorView);
        ESLoginRequest hospitalDetailRequest =
                (ESLoginRequest) networkController.getNetworkRequestInstance(NetworkEventType.HOSPITAL_DETAIL);
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("hosID", hospitalData.getId());
        hashMap.put("userID", loginHashMap.get("id"));
        hospitalDetailRequest.requestMap = hashMap;
        networkController.sendNetworkRequest(hospitalDetailRequest);
    }

    /**
     * Sends the dialog's comment with ratingValue as the rate and type "HOS". ratingValue is
     * already set because the dialog's submit runs this only when its bar is non-zero, and any
     * change to that bar writes the field.
     */
    private void sendUserRate(String ratingText) {
        Utils.showProgressBar(progressIndicatorView);
        ESLoginRequest rateRequest =
                (ESLoginRequest) networkController.getNetworkRequestInstance(NetworkEventType.USER_RATE);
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
     * Runs for each reply to this screen's requests. The spinner is hidden first whatever the
     * type; a type not listed only hides it.
     */
    @Override
    public void handleNetworkEvent(int messageType, ESNetworkResponse network_response) {
        Utils.hideProgressBar(progressIndicatorView);
        switch (messageType) {

            case NetworkEventType.HOSPITAL_DETAIL:
                if (network_response.responseCode == ResponseCode.SUCCESS) {
                    // Kept so addFavoirate and onMapReady can read the fetched id and coordinates
                    // after this reply.
                    model = network_response.hospitalData;
                    String name = model.getName();
                    if (!TextUtils.isEmpty(name)) {
                        nameTV.setText(name);
                        headerHospitalName.setText(name);
                    } else {
                        nameTV.setText("NA");
                    }

                    // Each text field falls back to "NA" when the value is null or empty.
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
                    // The multiply is in int before the float divide. For example, 40 gives 200 /
                    // 100f = 2.0 stars, and 90 gives 4.5.
                    float stars = (rating * 5) / (100f);
                    ratingBar.setRating(stars);
                    if (ratingFlag) {
                        ratingBar.setClickable(false);
                    } else {
                        ratingBar.setClickable(false);
                    }


                    // Only the text "0" means not yet a favourite, giving the empty icon and a tap
                    // that sends ADD_FAVOURITE. Any other value shows the filled icon with taps
                    // ignored.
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

                    // Throws if either coordinate string is not a parsable number. Until onMapReady
                    // has set mMap the marker waits, and onMapReady places it from model.
                    LatLng latLng = new LatLng(Double.parseDouble(model.getLatitude()), Double.parseDouble(model.getLongitude()));
                    if (mMap != null) {
                        mMap.addMarker(new MarkerOptions().position(latLng));
                        mMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
                        mMap.animateCamera(CameraUpdateFactory.zoomTo(15));
                    }

                } else {
                    // model is left as it was, null on the first load, so neither the marker nor
                    // the favourite listener appears.
                    failureSweetDialg("Unsuccessfull", network_response.responseMessage);
                }
                break;

            case NetworkEventType.USER_RATE:
                // Closes the screen once the rating is stored. On failure the dialog is shown and
                // the screen stays open.
                if (network_response.responseCode == ResponseCode.SUCCESS) {
                    finish();
                } else {
                    failureSweetDialg("UnSucessFull", network_response.responseMessage);
                }
                break;

            case NetworkEventType.ADD_FAVOURITE:
                if (network_response.responseCode == ResponseCode.SUCCESS) {
                    // The filled icon and a non-clickable button stop the favourite from being
                    // sent twice.
                    favButton.setBackgroundResource(R.drawable.fav_ac);
                    favButton.setClickable(false);
                } else {
                    // Puts back the empty icon and a tap listener so the user can send the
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

            // Reply to the back-key check. Only FAILURE keeps the screen, by opening the rating
            // dialog; SUCCESS and every other code close it.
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
     * Reads model's id, which is safe to reach only through the favourite listener attached after
     * the detail reply. Type "HOS" matches sendUserRate and checkUserRate.
     */
    private void addFavoirate() {
        Utils.showProgressBar(progressIndicatorView);
        ESLoginRequest esLoginRequest =
                (ESLoginRequest) networkController.getNetworkRequestInstance(NetworkEventType.ADD_FAVOURITE);
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("userID", loginHashMap.get("id"));
        hashMap.put("type", "HOS");
        hashMap.put("typeID", model.getId());
        esLoginRequest.requestMap = hashMap;
        networkController.sendNetworkRequest(esLoginRequest);
    }

    /**
     * Consumes back by returning true; the close or the dialog waits for the CHECK_USER_RATE
     * reply. Other keys take the default path.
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
     * Same typeID, userID and type keys as sendUserRate but without rate or comment. The reply's
     * code decides between closing the screen and prompting for a rating.
     */
    private void checkUserRate() {
        Utils.showProgressBar(progressIndicatorView);
        ESLoginRequest checkRateRequest =
                (ESLoginRequest) networkController.getNetworkRequestInstance(NetworkEventType.CHECK_USER_RATE);
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("typeID", hospitalData.getId());
        hashMap.put("userID", loginHashMap.get("id"));
        hashMap.put("type", "HOS");

        checkRateRequest.requestMap = hashMap;
        networkController.sendNetworkRequest(checkRateRequest);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Calls onBackPressed directly, so the rating check in onKeyDown is not sent on this
            // path.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Submit refuses zero stars, else sends 312, whose successful reply finishes the screen. "Not
     * now" finishes at once. Cancelling the dialog leaves the screen open.
     */
    private void exitByBackKey() {

        // A new dialog is built on each FAILURE reply to the check. Its own bar, not the screen's,
        // feeds ratingValue.
        final Dialog rankDialog = new Dialog(this, R.style.FullHeightDialog);
        rankDialog.setContentView(R.layout.rating);
        rankDialog.setCancelable(true);
        final RatingBar ratingBar = (RatingBar) rankDialog.findViewById(R.id.dialog_ratingbar);
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                ratingBar.setRating(rating);
                // Records every change, so ratingValue always matches this bar when submit reads
                // it.
                ratingValue = String.valueOf(rating);
            }
        });
        final EditText ratingEditText = (EditText) rankDialog.findViewById(R.id.ratingText);
        Button updateButton = (Button) rankDialog.findViewById(R.id.rank_dialog_button);
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A zero bar is refused before anything is sent, so sendUserRate never runs with
                // ratingValue unset.
                if (ratingBar.getRating() == 0) {
                    failureSweetDialg("Error", "You have not selected any Rating");
                } else {
                    sendUserRate(ratingEditText.getText().toString());
                    // The dialog closes at once; the screen closes later, only if the USER_RATE
                    // reply is a success.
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
     * Null until onMapReady runs. The detail reply places the marker only once it is set, and
     * otherwise leaves it for onMapReady.
     */
    private GoogleMap mMap;

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        // If the 303 reply came first, its marker is placed now.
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
}
