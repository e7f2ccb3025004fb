/*
 * Common base for the app's screens. onCreate points the shared network controller at this screen,
 * loads the stored login details and builds a Places client. The screen is registered for the
 * client's connection callbacks only if it implements those interfaces. The client connects in
 * onStart and disconnects in onStop, and onResume points the controller at this screen again so
 * that answers reach the screen in front. All four dialog helpers go through showSweetDialog and
 * differ only in the alert kind.
 */
package com.vellenor.bloodbank;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.places.Places;
import com.vellenor.bloodbank.AlertView.SweetAlertDialog;
import com.vellenor.bloodbank.SharedPref.SessionManager;
import com.vellenor.bloodbank.communication.ESNetworkController;
import com.vellenor.bloodbank.communication.ESNetworkResponse;

import java.util.HashMap;

/**
 * Base of the app's screens: the shared network controller, the session, the places client and
 * the common dialogs. While a screen is in front, network answers reach its handleNetworkEvent.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * One shared instance, so every screen uses the same controller, which delivers to whichever
     * screen called setActivity last.
     */
    public ESNetworkController networkController = ESNetworkController.getInstance();
    public SessionManager sessionManager;
    public HashMap<String, String> loginHashMap;
    public Context context;
    public GoogleApiClient googleApiClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        networkController.setActivity(this);
        sessionManager = new SessionManager(getApplicationContext());
        // Subclasses read the signed-in user's id from this map under "id", as
        // FavourateHospitalActivity does.
        loginHashMap = sessionManager.getUserDetails();
        GoogleApiClient.Builder builder = new GoogleApiClient.Builder(this).addApi(Places.GEO_DATA_API);
        // Only subclasses that implement the callback interfaces, such as GPEditableActivity, are
        // registered. Other screens get a client with no callbacks.
        if (this instanceof GoogleApiClient.ConnectionCallbacks) {
            builder.addConnectionCallbacks((GoogleApiClient.ConnectionCallbacks) this);
        }
        if (this instanceof GoogleApiClient.OnConnectionFailedListener) {
            builder.addOnConnectionFailedListener((GoogleApiClient.OnConnectionFailedListener) this);
        }
        googleApiClient = builder.build();
    }

    @Override
    protected void onStart() {
        super.onStart();
        googleApiClient.connect();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Needed because another screen's onCreate or onResume may have taken the controller while
        // this one was behind.
        networkController.setActivity(this);
    }

    @Override
    protected void onStop() {
        googleApiClient.disconnect();
        super.onStop();
    }

    /**
     * Receives the parsed answer of every request sent while this screen is in front; screens
     * that send requests override it.
     */
    public void handleNetworkEvent(int eventType, ESNetworkResponse response) {
    }

    public void failureSweetDialg(String title, String message) {
        showSweetDialog(1, title, message);
    }

    public void failureSweetDialgForNoConnection(String title, String message) {
        showSweetDialog(3, title, message);
    }

    public void failureNotifySweetDialg(String title, String message) {
        showSweetDialog(1, title, message);
    }

    public void suuccessSweetDialgofForSuccess(String title, String message) {
        showSweetDialog(2, title, message);
    }

    /**
     * Kind 1 (error) serves both failure helpers, 3 (warning) the no-connection helper and 2
     * (success) the success helper. Each call creates a new dialog.
     */
    private void showSweetDialog(int type, String title, String message) {
        new SweetAlertDialog(this, type)
                .setTitleText(title)
                .setContentText(message)
                .setConfirmText("OK")
                .show();
    }
}
