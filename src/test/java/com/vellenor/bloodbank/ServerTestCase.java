package com.vellenor.bloodbank;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.TextView;

import com.vellenor.bloodbank.SharedPref.SessionManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import server.BloodBankServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the job tests: starts the stand-in server on a free port of 127.0.0.1 for each test and
 * points the app at it through the bloodbank.server setting.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestCase {

    protected BloodBankServer server;

    @Before
    public void startServer() {
        server = new BloodBankServer(0).start();
        System.setProperty("bloodbank.server", server.getBaseUrl());
    }

    @After
    public void stopServer() {
        System.clearProperty("bloodbank.server");
        server.stop();
    }

    protected static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Logs in a seeded user of the stand-in server, as a finished sign-in leaves the session. */
    protected static void logIn(String id, String name, String mobile, String bloodGroup) {
        SessionManager session = new SessionManager(app());
        session.createLoginSession(name, id, name.toLowerCase().replace(' ', '.') + "@mail.example", mobile, "01/01/1990", bloodGroup);
        session.setLoggedIn(true);
    }

    protected static void logInRavi() {
        logIn("1", "Ravi Kumar", "9000000001", "B+");
    }

    /** Gives the device a GPS fix, as the location service would. */
    protected static void setLocation(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        LocationManager manager = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    /** Starts the app at its launcher, the splash, and returns the intent of the screen it goes on to. */
    protected static Intent launch() throws Exception {
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(splash).peekNextStartedActivity() != null;
            }
        });
        return shadowOf(splash).getNextStartedActivity();
    }

    /** Runs the main looper until the condition holds, as Volley's answers arrive on it. */
    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Waits for the activity to start another one, and builds that one from its intent. */
    protected static Activity nextActivity(final Activity activity) throws Exception {
        final Intent[] started = new Intent[1];
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                started[0] = shadowOf(activity).getNextStartedActivity();
                return started[0] != null;
            }
        });
        Class<? extends Activity> type = Class.forName(started[0].getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, started[0]).setup().get();
    }

    /** Waits for a dialog whose title reads the given text, and returns it. */
    protected static Dialog waitForDialog(final String title) throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return title.equals(dialogText(ShadowDialog.getLatestDialog(), R.id.title_text));
            }
        });
        return ShadowDialog.getLatestDialog();
    }

    protected static String dialogText(Dialog dialog, int id) {
        TextView view = dialog == null || !dialog.isShowing() ? null : (TextView) dialog.findViewById(id);
        return view == null ? null : view.getText().toString();
    }
}
