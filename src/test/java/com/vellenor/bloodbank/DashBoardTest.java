/*
 * Checks the dashboard screen: before each test Ravi is logged in and a fresh DashBoardActivity is
 * set up, and the tests then click its tiles, drawer items, tabs and dialogs on that one instance.
 * What the screen sent is read back through server.received, which gives the form fields of each
 * post to a path, and navigation through the intents the dashboard starts. Small helpers read and
 * set text by view id, open drawer items, confirm dialogs and put the profile tab into edit mode.
 */
package com.vellenor.bloodbank;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TabHost;
import android.widget.TextView;

import com.vellenor.bloodbank.SharedPref.SessionManager;
import com.vellenor.bloodbank.bookappointment.BookappointmentActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowListPopupWindow;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DashBoardTest extends ServerTestCase {

    /**
     * Replaced before every test, so no screen state is carried from one test to the next.
     */
    private DashBoardActivity dashboard;

    @Before
    public void openDashboard() {
        logInRavi();
        dashboard = Robolectric.buildActivity(DashBoardActivity.class).setup().get();
    }

    @Test
    public void homeShowsServerCountersAndOpensEachScreen() throws Exception {
        // Only the hospital count is awaited; the other counters are read at once, so they must
        // already be filled by then.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(R.id.hosText).equals("6");
            }
        });
        assertEquals("4", text(R.id.bankText));
        assertEquals("3", text(R.id.userText));
        assertEquals("0", text(R.id.appointmentText));

        assertEquals(HospitalListActivity.class.getName(), clickedOpens(R.id.llHospital).getComponent().getClassName());
        assertEquals(BookappointmentActivity.class.getName(), clickedOpens(R.id.llBookAppointment).getComponent().getClassName());
        assertEquals(RequestBloodActivity.class.getName(), clickedOpens(R.id.llRequestBlood).getComponent().getClassName());
        assertEquals(SearchBarActivity.class.getName(), clickedOpens(R.id.btSearchLikeAmezon).getComponent().getClassName());
        // The blood bank tile opens a web page with ACTION_VIEW instead of starting a screen in
        // the app.
        Intent web = clickedOpens(R.id.llBloodBank);
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertTrue(web.getDataString().startsWith("https://"));
        // Share starts an ACTION_SEND intent whose text carries an https link.
        drawer(R.id.nav_Share);
        Intent share = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("https://"));
    }

    @Test
    public void newsTabAndNewsScreenListServerNewsAndOpenTappedItem() throws Exception {
        drawer(R.id.nav_News);
        // The News drawer item switches the dashboard to tab index 2 rather than starting a
        // screen.
        assertEquals(2, ((TabHost) dashboard.findViewById(R.id.tabHost)).getCurrentTab());
        assertEquals("Who can donate blood?", tapNews(dashboard, 1));
        NewsActivity news = Robolectric.buildActivity(NewsActivity.class).setup().get();
        // The news screen lists the same server news, so row 2 there opens a different headline
        // than row 1 on the tab.
        assertEquals("O negative stocks run low", tapNews(news, 2));
    }

    @Test
    public void profileEditSendsNewDetailsAndKeepsThemInSession() throws Exception {
        editProfile("Ravi Shankar", "ravi.shankar@mail.example");
        dashboard.findViewById(R.id.dobProfile).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so month 4 is May and the saved date reads
        // "20-05-1991".
        picker.updateDate(1991, 4, 20);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        dashboard.findViewById(R.id.submitProfile).performClick();
        waitForDialog("Success");
        HashMap<String, String> user = new SessionManager(app()).getUserDetails();
        assertEquals("Ravi Shankar", user.get("name"));
        assertEquals("ravi.shankar@mail.example", user.get("email"));
        assertEquals("20-05-1991", user.get("dob"));
        // The mobile was not edited, so it stays the logged-in one while the other details change.
        assertEquals("9000000001", user.get("mobile"));
        // The server receives the date in the same dd-MM-yyyy form the session keeps.
        assertEquals("20-05-1991", server.received("/api/updateProfile").get(0).get("dob"));
    }

    @Test
    public void profileWithBadNameOrEmailShowsErrorAndSendsNothing() throws Exception {
        EditText name = (EditText) dashboard.findViewById(R.id.userNameProfile);
        EditText email = (EditText) dashboard.findViewById(R.id.emailProfile);
        // Name checks run first: an empty name gives one error, a name with a digit another; then
        // an email without a full domain fails.
        editProfile("", "ravi.kumar@mail.example");
        dashboard.findViewById(R.id.submitProfile).performClick();
        assertEquals("Required field", name.getError().toString());
        editProfile("Ravi 2", "ravi.kumar@mail.example");
        dashboard.findViewById(R.id.submitProfile).performClick();
        assertEquals("Please Enter Only Alphabets", name.getError().toString());
        editProfile("Ravi Kumar", "ravi.kumar@mail");
        dashboard.findViewById(R.id.submitProfile).performClick();
        assertEquals("Please enter valid email id.Like abc@gmail.com", email.getError().toString());
        // Sending 308 shows the indicator at once, and no answer has been handled since.
        assertEquals(View.GONE, dashboard.findViewById(R.id.progressLoading1).getVisibility());
        // The session keeps the old name, since no invalid form is saved.
        assertEquals("Ravi Kumar", new SessionManager(app()).getUserDetails().get("name"));
    }

    @Test
    public void feedbackAndHospitalRequestSendWhatWasTyped() throws Exception {
        drawer(R.id.nav_feedback);
        dashboard.findViewById(R.id.btFeedSubmit).performClick();
        // Submitting empty feedback shows an error dialog before anything is sent.
        confirm(waitForDialog("Error"), "Please fill all required fields");
        setText(R.id.spFeedType, "Suggestion");
        setText(R.id.etFeedDes, "Please add a night helpline");
        dashboard.findViewById(R.id.btFeedSubmit).performClick();
        // The indicator shows while the feedback is sent, and the button is enabled again after
        // the success dialog.
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.progressLoading1).getVisibility());
        confirm(waitForDialog("Success"), "Thank you for your feedback");
        assertTrue(dashboard.findViewById(R.id.btFeedSubmit).isEnabled());
        Map<String, String> feedback = server.received("/api/feedbacks").get(0);
        // The feedback carries the logged-in user's id with the typed type and description.
        assertEquals("1", feedback.get("userID"));
        assertEquals("Suggestion", feedback.get("feedType"));
        assertEquals("Please add a night helpline", feedback.get("description"));

        drawer(R.id.nav_add_hos);
        dashboard.findViewById(R.id.requestHospital).performClick();
        confirm(waitForDialog("Error"), "Please fill all required fields");
        final AutoCompleteTextView location = (AutoCompleteTextView) dashboard.findViewById(R.id.locText);
        // Typing part of a place name fills the field's suggestions asynchronously, so the wait
        // polls the adapter count.
        location.setText("Banjara");
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return location.getAdapter().getCount() > 0;
            }
        });
        assertEquals("Banjara Hills, Hyderabad, Telangana, India", location.getAdapter().getItem(0).toString());
        location.showDropDown();
        ListView suggestions = ShadowListPopupWindow.getLatestListPopupWindow().getListView();
        // The suggestion is picked through the popup's list, as a tap would pick it, so the chosen
        // full place name is what is sent.
        suggestions.performItemClick(location.getAdapter().getView(0, null, suggestions), 0, 0);
        setText(R.id.descText, "A new hospital near the lake");
        dashboard.findViewById(R.id.requestHospital).performClick();
        confirm(waitForDialog("Success"), "Your request has been submitted");
        Map<String, String> request = server.received("/api/userRequest").get(0);
        assertEquals("Banjara Hills, Hyderabad, Telangana, India", request.get("location"));
        assertEquals("A new hospital near the lake", request.get("description"));
        assertEquals("1", request.get("userID"));
    }

    @Test
    public void profileEditsConfirmedOnLeavingTheTabAreSaved() throws Exception {
        TabHost tabs = (TabHost) dashboard.findViewById(R.id.tabHost);
        // The profile is left in edit mode with an email lacking a full domain.
        editProfile("Ravi Shankar", "ravi.shankar@mail");
        tabs.setCurrentTab(0);
        // Leaving the tab asks for confirmation; confirming with the bad email keeps the profile
        // tab and shows the email error.
        waitForDialog("Are you sure?").findViewById(R.id.confirm_button).performClick();
        assertEquals(1, tabs.getCurrentTab());
        assertEquals("Please enter valid email id.Like abc@gmail.com", ((EditText) dashboard.findViewById(R.id.emailProfile)).getError().toString());
        setText(R.id.emailProfile, "ravi.shankar@mail.example");
        // After the email is corrected, confirming the same tab change saves the profile and
        // updates the session.
        tabs.setCurrentTab(0);
        waitForDialog("Are you sure?").findViewById(R.id.confirm_button).performClick();
        waitForDialog("Success");
        assertEquals("Ravi Shankar", new SessionManager(app()).getUserDetails().get("name"));
        assertEquals("ravi.shankar@mail.example", server.received("/api/updateProfile").get(0).get("email"));
    }

    @Test
    public void backOffersExitAndUnratedUserRatesTheApp() throws Exception {
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The exit dialog is answered after the second back press.
        dashboard.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        dashboard.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ratingbar) != null;
            }
        });
        Dialog rating = ShadowDialog.getLatestDialog();
        // Accepting exit first asks the server whether this user has rated, which leads to the
        // rating dialog.
        assertEquals("1", server.received("/api/checkRate").get(0).get("userID"));
        // Submitting with no rating shows an error dialog while the rating dialog stays open.
        rating.findViewById(R.id.rank_dialog_button).performClick();
        waitForDialog("error").dismiss();
        assertTrue(rating.isShowing());
        ((RatingBar) rating.findViewById(R.id.dialog_ratingbar)).setRating(4);
        rating.findViewById(R.id.rank_dialog_button).performClick();
        // A rating of 4 finishes the dashboard, and its post is sent afterwards, so the wait polls
        // until it arrives.
        assertTrue(dashboard.isFinishing());
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !server.received("/api/appRate").isEmpty();
            }
        });
        // The rating is sent as a float, so 4 arrives as "4.0".
        assertEquals("4.0", server.received("/api/appRate").get(0).get("rate"));
    }

    private String text(int id) {
        return ((TextView) dashboard.findViewById(id)).getText().toString();
    }

    private void setText(int id, String text) {
        ((TextView) dashboard.findViewById(id)).setText(text);
    }

    /**
     * Returns the intent the click started, consuming it so the next check sees only its own.
     */
    private Intent clickedOpens(int id) {
        dashboard.findViewById(id).performClick();
        return shadowOf(dashboard).getNextStartedActivity();
    }

    private void drawer(int item) {
        ((NavigationView) dashboard.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
    }

    /** Opens the profile tab in edit mode with the given name and email. */
    private void editProfile(String name, String email) {
        ((TabHost) dashboard.findViewById(R.id.tabHost)).setCurrentTab(1);
        dashboard.findViewById(R.id.editProfile).performClick();
        setText(R.id.userNameProfile, name);
        setText(R.id.emailProfile, email);
    }

    /**
     * Checks the dialog's message, then confirms it so later dialogs are not hidden behind it.
     */
    private static void confirm(Dialog dialog, String message) {
        assertEquals(message, dialogText(dialog, R.id.content_text));
        dialog.findViewById(R.id.confirm_button).performClick();
    }

    /** Waits for the news list of the screen, taps a row and returns the headline the detail screen shows. */
    private static String tapNews(BaseActivity screen, int position) throws Exception {
        final ListView list = (ListView) screen.findViewById(R.id.lvNewsList);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null;
            }
        });
        // Both news lists hold three items from the server.
        assertEquals(3, list.getAdapter().getCount());
        // The click passes a freshly inflated row view together with its position.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        Intent detail = shadowOf(screen).getNextStartedActivity();
        // The detail screen is built from the intent the tap started, so its headline comes from
        // what the list passed on.
        NewsDeatilDataActivity shown = Robolectric.buildActivity(NewsDeatilDataActivity.class, detail).setup().get();
        return ((TextView) shown.findViewById(R.id.newsname)).getText().toString();
    }
}
