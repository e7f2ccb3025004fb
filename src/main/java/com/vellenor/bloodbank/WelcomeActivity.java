/*
 * Runs one screen for a logged-out user with three flows: login by mobile number, sign-up, and OTP
 * check or resend after sign-up. Each button checks its fields, where it has any, and
 * connectivity, then shows the loading indicator and sends a parameter map through
 * networkController. handleNetworkEvent hides the indicator and acts by event type. Sign-up also
 * sends the GPS position read in onCreate and the address GeocoderHandler fills in later. A
 * successful login or OTP check writes the session, sets the logged-in flag and replaces this
 * screen with the dashboard.
 */
package com.vellenor.bloodbank;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.vellenor.bloodbank.communication.ESLoginRequest;
import com.vellenor.bloodbank.communication.ESNetworkRequest.NetworkEventType;
import com.vellenor.bloodbank.communication.ESNetworkResponse;
import com.vellenor.bloodbank.communication.ESNetworkResponse.ResponseCode;
import com.vellenor.bloodbank.models.UserModel;
import com.vellenor.bloodbank.thirdparty.controls.avlIndicatorLoding.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * First screen of a logged-out user: log in with a mobile number (304), or sign up (305) and
 * confirm the OTP the server sends (306, resent by 320). A successful 304 or 306 stores the
 * session and opens the dashboard.
 */
public class WelcomeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Views are bound once in onCreate; the sign-up and OTP parts share the screen, and
     * handleNetworkEvent switches which one is visible.
     */
    EditText etLoginMobile, etSignName, etSignEmail, etSignMobile, etSignDob, etOtp;
    Spinner spSignBloodGroup;
    Button btLogin, btSignUp, btVerifyOtp, btResendOtp;
    LinearLayout llSignUp, llOtp;
    AVLoadingIndicatorView progressIndicatorView;
    GPSTracker gps;
    /**
     * These stay 0.0 when there is no location fix, so sign-up then sends "0.0" for both.
     */
    double latitude, longitude;
    /**
     * Starts as "" and is overwritten by GeocoderHandler once the address lookup answers; a
     * sign-up sent before that carries "".
     */
    String locationAddress = "";
    // Mobile number of the last successful sign-up; the OTP resend is sent for it.
    String signMobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);

        etLoginMobile = (EditText) findViewById(R.id.etLoginMobile);
        btLogin = (Button) findViewById(R.id.btLogin);
        llSignUp = (LinearLayout) findViewById(R.id.llSignUp);
        etSignName = (EditText) findViewById(R.id.etSignName);
        etSignEmail = (EditText) findViewById(R.id.etSignEmail);
        etSignMobile = (EditText) findViewById(R.id.etSignMobile);
        etSignDob = (EditText) findViewById(R.id.etSignDob);
        spSignBloodGroup = (Spinner) findViewById(R.id.spSignBloodGroup);
        btSignUp = (Button) findViewById(R.id.btSignUp);
        llOtp = (LinearLayout) findViewById(R.id.llOtp);
        etOtp = (EditText) findViewById(R.id.etOtp);
        btVerifyOtp = (Button) findViewById(R.id.btVerifyOtp);
        btResendOtp = (Button) findViewById(R.id.btResendOtp);
        progressIndicatorView = (AVLoadingIndicatorView) findViewById(R.id.progressLoading);
        progressIndicatorView.setType(0, getResources().getColor(R.color.colorPrimary));

        // The order here is the spinner's order, and the chosen text, for example "AB-", is sent
        // unchanged as bloodGroup. With a non-empty adapter the spinner starts on the first entry,
        // so getSelectedItem in signUpRequest has a value.
        List<String> bloodGroups = new ArrayList<String>();
        bloodGroups.add("O+");
        bloodGroups.add("O-");
        bloodGroups.add("A+");
        bloodGroups.add("A-");
        bloodGroups.add("B+");
        bloodGroups.add("B-");
        bloodGroups.add("AB+");
        bloodGroups.add("AB-");
        ArrayAdapter<String> bloodGroupAdapter = new ArrayAdapter<String>(this, R.layout.signup_spinner_text_color, bloodGroups);
        bloodGroupAdapter.setDropDownViewResource(R.layout.signup_spinner_text_color);
        spSignBloodGroup.setAdapter(bloodGroupAdapter);

        btLogin.setOnClickListener(this);
        btSignUp.setOnClickListener(this);
        btVerifyOtp.setOnClickListener(this);
        btResendOtp.setOnClickListener(this);

        // The position is read once, at creation; a fix gained later is not picked up.
        setUpCurrentLocation();
    }

    /**
     * The position and its address are sent with the sign-up; without a fix they stay 0 and "".
     */
    private void setUpCurrentLocation() {
        gps = new GPSTracker(this);
        // When canGetLocation is false nothing is read and no address lookup starts.
        if (gps.canGetLocation()) {
            latitude = gps.getLatitude();
            longitude = gps.getLongitude();
            // The handler is created here on the main thread, so its messages, and the write to
            // locationAddress, run on the same thread as the click handlers.
            LocationAddress.getAddressFromLocation(latitude, longitude,
                    getApplicationContext(), new GeocoderHandler());
        }
    }

    @Override
    public void onClick(View v) {
        // Every field is trimmed before the empty check, so input of only spaces counts as missing
        // and shows the same error dialog; no request is sent then.
        switch (v.getId()) {
            case R.id.btLogin:
                if (TextUtils.isEmpty(etLoginMobile.getText().toString().trim())) {
                    failureSweetDialg("Error", "Please fill all required fields");
                } else if (checkConnectivity()) {
                    loginRequest(etLoginMobile.getText().toString().trim());
                }
                break;
            case R.id.btSignUp:
                // Only presence is checked for name, email, mobile and date of birth; their
                // formats go to the server as typed, trimmed.
                if (TextUtils.isEmpty(etSignName.getText().toString().trim())
                        || TextUtils.isEmpty(etSignEmail.getText().toString().trim())
                        || TextUtils.isEmpty(etSignMobile.getText().toString().trim())
                        || TextUtils.isEmpty(etSignDob.getText().toString().trim())) {
                    failureSweetDialg("Error", "Please fill all required fields");
                } else if (checkConnectivity()) {
                    signUpRequest();
                }
                break;
            case R.id.btVerifyOtp:
                if (TextUtils.isEmpty(etOtp.getText().toString().trim())) {
                    failureSweetDialg("Error", "Please fill all required fields");
                } else if (checkConnectivity()) {
                    verifyOtpRequest(etOtp.getText().toString().trim());
                }
                break;
            case R.id.btResendOtp:
                // Resend has no field of its own; it reuses signMobile.
                if (checkConnectivity()) {
                    resendOtpRequest();
                }
                break;
        }
    }

    /**
     * Shows the no-connection dialog and returns false when offline.
     */
    private boolean checkConnectivity() {
        // Each request path reaches this check only after its field check, so an offline user with
        // empty fields sees the field error first.
        if (ConnectionDetector.checkConnection(WelcomeActivity.this)) {
            return true;
        }
        failureSweetDialgForNoConnection("No Internet Connection", "Please check your Internet Connection");
        return false;
    }

    /**
     * The FCM token saved under "regId" in the "ah_firebase" preferences, or "" before one has
     * arrived (the form encoder takes no null values).
     */
    private String getFcmId() {
        SharedPreferences pref = getApplicationContext().getSharedPreferences("ah_firebase", Context.MODE_PRIVATE);
        return pref.getString("regId", "");
    }

    private void loginRequest(String mobile) {
        Utils.showProgressBar(progressIndicatorView);
        // The cast holds because getNetworkRequestInstance builds an ESLoginRequest for every
        // event type; the event type alone picks the call.
        ESLoginRequest request = (ESLoginRequest) networkController.getNetworkRequestInstance(NetworkEventType.LOGIN);
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("mobile", mobile);
        hashMap.put("fcmID", getFcmId());
        hashMap.put("userType", "user");
        // The map becomes the request's parameters; the answer arrives later in
        // handleNetworkEvent.
        request.requestMap = hashMap;
        networkController.sendNetworkRequest(request);
    }

    private void signUpRequest() {
        Utils.showProgressBar(progressIndicatorView);
        // Stored before the request goes out, so it holds the number even when the sign-up fails,
        // and a resend then uses it.
        signMobile = etSignMobile.getText().toString().trim();
        ESLoginRequest request = (ESLoginRequest) networkController.getNetworkRequestInstance(NetworkEventType.SIGN_UP);
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("name", etSignName.getText().toString().trim());
        hashMap.put("email", etSignEmail.getText().toString().trim());
        hashMap.put("mobile", signMobile);
        hashMap.put("dob", etSignDob.getText().toString().trim());
        // String.valueOf gives the plain decimal text, for example 12.9716 becomes "12.9716".
        hashMap.put("lat", String.valueOf(latitude));
        hashMap.put("lon", String.valueOf(longitude));
        hashMap.put("location", locationAddress);
        hashMap.put("bloodGroup", spSignBloodGroup.getSelectedItem().toString());
        hashMap.put("fcmID", getFcmId());
        request.requestMap = hashMap;
        networkController.sendNetworkRequest(request);
    }

    private void verifyOtpRequest(String otp) {
        Utils.showProgressBar(progressIndicatorView);
        ESLoginRequest request = (ESLoginRequest) networkController.getNetworkRequestInstance(NetworkEventType.OTP_VERIFY);
        HashMap<String, String> hashMap = new HashMap<>();
        // Only the code is sent; the mobile number it belongs to is not in the map.
        hashMap.put("otp", otp);
        request.requestMap = hashMap;
        networkController.sendNetworkRequest(request);
    }

    private void resendOtpRequest() {
        Utils.showProgressBar(progressIndicatorView);
        ESLoginRequest request = (ESLoginRequest) networkController.getNetworkRequestInstance(NetworkEventType.OTP_RESEND);
        HashMap<String, String> hashMap = new HashMap<>();
        // The number from the last sign-up sent from this screen instance; only signUpRequest sets
        // it.
        hashMap.put("mobile", signMobile);
        request.requestMap = hashMap;
        networkController.sendNetworkRequest(request);
    }

    @Override
    public void handleNetworkEvent(int eventType, ESNetworkResponse response) {
        // Hidden first for every event, unknown ones included, so the indicator does not stay up
        // after an answer.
        Utils.hideProgressBar(progressIndicatorView);
        switch (eventType) {
            // Login and OTP check share one outcome: on success the user model in the answer
            // becomes the session.
            case NetworkEventType.LOGIN:
            case NetworkEventType.OTP_VERIFY:
                if (response.responseCode == ResponseCode.SUCCESS) {
                    openDashboard(response.userModel);
                } else {
                    failureSweetDialg("Failure", response.responseMessage);
                }
                break;
            case NetworkEventType.SIGN_UP:
                // The OTP part replaces the sign-up part on the same screen.
                if (response.responseCode == ResponseCode.SUCCESS) {
                    llSignUp.setVisibility(View.GONE);
                    llOtp.setVisibility(View.VISIBLE);
                } else {
                    failureSweetDialg("Failure", response.responseMessage);
                }
                break;
            case NetworkEventType.OTP_RESEND:
                if (response.responseCode == ResponseCode.SUCCESS) {
                    // A successful resend shows the server's message briefly instead of a dialog.
                    Toast.makeText(this, response.responseMessage, Toast.LENGTH_SHORT).show();
                } else {
                    failureSweetDialg("Failure", response.responseMessage);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Stores the user the server answered with as the logged-in session and leaves for the
     * dashboard.
     */
    private void openDashboard(UserModel user) {
        // The six profile values are written before the flag; apply() updates the in-memory
        // preferences at once, so the dashboard can read them as it starts.
        sessionManager.createLoginSession(user.getName(), user.getId(), user.getEmail(), user.getMobile(), user.getDob(), user.getBG());
        sessionManager.setLoggedIn(true);
        Intent intent = new Intent(WelcomeActivity.this, DashBoardActivity.class);
        startActivity(intent);
        // Finishing removes this screen from the back stack, so Back from the dashboard does not
        // return to the login form.
        finish();
    }

    /**
     * what == 1 carries the "address" text; anything else leaves the address empty.
     */
    private class GeocoderHandler extends Handler {
        @Override
        public void handleMessage(Message message) {
            // Any other message leaves the address as "", so sign-up sends an empty location.
            switch (message.what) {
                case 1:
                    Bundle bundle = message.getData();
                    locationAddress = bundle.getString("address");
                    break;
                default:
                    locationAddress = "";
            }
        }
    }
}
