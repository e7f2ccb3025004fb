package com.vellenor.bloodbank;

import android.content.Intent;
import android.widget.EditText;

import com.vellenor.bloodbank.SharedPref.SessionManager;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class AccountTest extends ServerTestCase {

    @Test
    public void loginWithKnownMobileOpensDashboard() throws Exception {
        final WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        ((EditText) welcome.findViewById(R.id.etLoginMobile)).setText("9000000002");
        welcome.findViewById(R.id.btLogin).performClick();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return welcome.isFinishing();
            }
        });
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(DashBoardActivity.class.getName(), next.getComponent().getClassName());
        SessionManager session = new SessionManager(app());
        assertEquals("Priya Sharma", session.getUserDetails().get("name"));
    }

    @Test
    public void loginWithUnknownMobileShowsServerMessage() throws Exception {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        ((EditText) welcome.findViewById(R.id.etLoginMobile)).setText("9999999999");
        welcome.findViewById(R.id.btLogin).performClick();
        waitForDialog("Failure");
        assertNull(shadowOf(welcome).getNextStartedActivity());
    }
}
