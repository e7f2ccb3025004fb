/*
 * Drives the account flows through activities built with Robolectric: log-in with a known and with
 * an unknown mobile number, sign-up through a rejected and then a resent OTP, and sign-out from
 * the drawer. Each test fills and clicks views by id, then uses the helpers inherited from
 * ServerTestCase to wait for the asynchronous answer to appear as a dialog, toast, visible panel
 * or finishing activity. It then checks the next started activity and what SessionManager stored.
 */
package com.vellenor.bloodbank;

import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.vellenor.bloodbank.SharedPref.SessionManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountTest extends ServerTestCase {

    @Test
    public void loginWithKnownMobileOpensDashboard() throws Exception {
        WelcomeActivity welcome = logInOnWelcome("9000000002");
        // getNextStartedActivity hands back the next intent the activity started and consumes it,
        // so it is read only once per test.
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(DashBoardActivity.class.getName(), next.getComponent().getClassName());
        // A fresh SessionManager reads the stored session, so this checks what was persisted and
        // not just what the screen showed.
        SessionManager session = new SessionManager(app());
        assertEquals("Priya Sharma", session.getUserDetails().get("name"));
    }

    @Test
    public void loginWithUnknownMobileShowsServerMessage() throws Exception {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        ((EditText) welcome.findViewById(R.id.etLoginMobile)).setText("9999999999");
        welcome.findViewById(R.id.btLogin).performClick();
        // The test waits for the dialog first because the answer arrives asynchronously; checking
        // at once could pass before any activity had a chance to start.
        waitForDialog("Failure");
        assertNull(shadowOf(welcome).getNextStartedActivity());
    }

    @Test
    public void signUpWithWrongThenResentOtpOpensDashboard() throws Exception {
        // OTPs appear on standard output as lines of the form "OTP for <mobile>: <code>".
        // System.out is redirected into this buffer to read them, and the finally block restores
        // it even if an assertion fails.
        final ByteArrayOutputStream sms = new ByteArrayOutputStream();
        PrintStream out = System.out;
        System.setOut(new PrintStream(sms, true));
        try {
            final WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
            ((EditText) welcome.findViewById(R.id.etSignName)).setText("Meena Iyer");
            ((EditText) welcome.findViewById(R.id.etSignEmail)).setText("meena@mail.example");
            ((EditText) welcome.findViewById(R.id.etSignMobile)).setText("9000000009");
            ((EditText) welcome.findViewById(R.id.etSignDob)).setText("05-03-1995");
            ((Spinner) welcome.findViewById(R.id.spSignBloodGroup)).setSelection(2);
            welcome.findViewById(R.id.btSignUp).performClick();
            waitUntil(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return welcome.findViewById(R.id.llOtp).getVisibility() == View.VISIBLE;
                }
            });

            ((EditText) welcome.findViewById(R.id.etOtp)).setText("0000");
            // "0000" must be rejected with a Failure dialog that reads "Invalid OTP".
            welcome.findViewById(R.id.btVerifyOtp).performClick();
            Dialog failure = waitForDialog("Failure");
            assertEquals("Invalid OTP", dialogText(failure, R.id.content_text));
            failure.dismiss();

            welcome.findViewById(R.id.btResendOtp).performClick();
            waitUntil(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return ShadowToast.getTextOfLatestToast() != null;
                }
            });
            assertEquals("A new OTP has been sent to 9000000009", ShadowToast.getTextOfLatestToast());
            // Two codes were printed, one at sign-up and one on resend; index 1 is the newer one,
            // which verification must accept.
            assertEquals(2, otps(sms).size());
            ((EditText) welcome.findViewById(R.id.etOtp)).setText(otps(sms).get(1));
            welcome.findViewById(R.id.btVerifyOtp).performClick();
            waitUntil(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return welcome.isFinishing();
                }
            });
            assertEquals(DashBoardActivity.class.getName(),
                    shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
            HashMap<String, String> user = new SessionManager(app()).getUserDetails();
            // The form has no id field, so this value comes from the verification response; the A+
            // below is what spinner position 2 must yield.
            assertEquals("4", user.get("id"));
            assertEquals("Meena Iyer", user.get("name"));
            assertEquals("meena@mail.example", user.get("email"));
            assertEquals("9000000009", user.get("mobile"));
            assertEquals("05-03-1995", user.get("dob"));
            assertEquals("A+", user.get("bloodGroup"));
        } finally {
            System.setOut(out);
        }
    }

    @Test
    public void signOutInDrawerShowsWelcomeOnNextLaunch() throws Exception {
        logInRavi();
        DashBoardActivity dashboard = Robolectric.buildActivity(DashBoardActivity.class).setup().get();
        ((NavigationView) dashboard.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_SignOut, 0);
        assertTrue(dashboard.isFinishing());
        // The next launch must route to WelcomeActivity, which checks that sign-out cleared the
        // session rather than only closing the dashboard.
        assertEquals(WelcomeActivity.class.getName(), launch().getComponent().getClassName());
    }

    /** The OTPs the server "sent" to 9000000009, oldest first. */
    private static List<String> otps(ByteArrayOutputStream sms) {
        Matcher matcher = Pattern.compile("OTP for 9000000009: (\\d+)").matcher(sms.toString());
        List<String> otps = new ArrayList<String>();
        // Matches are collected in print order; if none were printed the list is empty and the
        // size check in the sign-up test fails.
        while (matcher.find()) {
            otps.add(matcher.group(1));
        }
        return otps;
    }
}
