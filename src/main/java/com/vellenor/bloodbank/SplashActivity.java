/*
 * Shows the splash layout, then waits 2.5 seconds on a background thread and opens the dashboard
 * when the session reports a logged-in user, or the welcome screen otherwise, finishing the splash
 * either way. A helper builds a confirmation dialog and is not called from the code shown.
 */
package com.vellenor.bloodbank;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.vellenor.bloodbank.AlertView.SweetAlertDialog;
import com.vellenor.bloodbank.SharedPref.SessionManager;

public class SplashActivity extends AppCompatActivity {


    final Context context = this;
    SessionManager sessionManager;
    private static SplashActivity parent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        openNextScreenAfterDelay();
    }

    private void openNextScreenAfterDelay() {


        // The session manager is created before the thread starts so that the thread can read the
        // login flag from it.
        sessionManager = new SessionManager(getApplicationContext());
        Thread timerThread = new Thread() {
            @Override
            public void run() {
                try {
                    // An interruption is only printed, and the finally block still runs, so an
                    // interrupted wait moves on to the next screen early.
                    sleep(2500);

                } catch (InterruptedException e) {
                    e.printStackTrace();

                }
                finally {
                    // A splash the user has left (Back) opens nothing.
                    if (isFinishing()) {
                        return;
                    }
                    boolean isLoggedIn = sessionManager.getLoggedIn();
                    if (isLoggedIn) {
                        Intent dashboardIntent = new Intent(SplashActivity.this, DashBoardActivity.class);
                        startActivity(dashboardIntent);
                        // Finishing the splash removes it from the back stack, so Back from the
                        // next screen does not return to it.
                        finish();
                    } else {
                        Intent welcomeIntent = new Intent(SplashActivity.this, WelcomeActivity.class);
                        startActivity(welcomeIntent);
                        finish();
                    }
                }
            }
        };
        timerThread.start();
    }

    private void openUmbrellaAPpConfirmation(String URI) {
        // Builds and shows a dialog with OK and cancel buttons; the second constructor argument is
        // passed to SweetAlertDialog as given.
        new SweetAlertDialog(this, 3)
                .setTitleText("Are you sure?")
                .setContentText("You have to download NHP-MoHFW Mobile App before installing NHP-Directory Services App.\n By clicking OK you agree to download MoHFW Mobile App")
                .setConfirmText("OK")
                .showCancelButton(true)
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {

                    }
                })
                .show();
    }
}
