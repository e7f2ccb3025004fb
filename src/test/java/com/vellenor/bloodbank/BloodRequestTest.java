/*
 * Tests blood requests across two users: the requester logs in and sends a request, then the test
 * logs in as a donor, fetches the pushes the server queued for that donor's token and hands them
 * to the messaging service. The posted notification is tapped to open NotificationActivity, where
 * the donor accepts or declines, and the request, accept, donor and notification lists are then
 * checked from each side. A donor's token must reach the server first: logInWithToken gives the
 * messaging service a token and then logs in, so the log-in carries it. firstRow, waitUntilShown
 * and the inherited waitUntil poll until asynchronous loads have filled the screen.
 */
package com.vellenor.bloodbank;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.vellenor.bloodbank.utils.MyFirebaseMessagingService;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BloodRequestTest extends ServerTestCase {

    /** Job 13: I request my own group from the dashboard, a donor accepts, and both sides see it. */
    @Test
    public void ownGroupRequestIsAcceptedAndListedOnBothSides() throws Exception {
        // Priya logs in with her token first so the server knows where to queue the push when
        // Ravi's request is sent.
        logInWithToken("token-priya", "9000000002");
        logInRavi();
        DashBoardActivity dashboard = Robolectric.buildActivity(DashBoardActivity.class).setup().get();
        dashboard.findViewById(R.id.llRequestBlood).performClick();
        RequestBloodActivity request = next(dashboard, RequestBloodActivity.class);
        // The request screen opens with a note dialog that must be answered before its buttons are
        // reached.
        proceedPastNote();
        request.findViewById(R.id.sendData).performClick();
        waitForDialog("Success").findViewById(R.id.confirm_button).performClick();
        // A confirmed success closes the request screen.
        assertTrue(request.isFinishing());

        // Switching the session to Priya, with group B+, makes the following screens act as the
        // donor.
        logIn("2", "Priya Sharma", "9000000002", "B+");
        deliverPushes("token-priya");
        NotificationActivity push = tapNotification();
        assertEquals("Ravi Kumar", text(firstRow(push, R.id.lvNotificationList), R.id.notificationUserName));
        push.findViewById(R.id.approveRequest).performClick();
        waitForDialog("Success");
        // After accepting, the donor's accept list shows the requester's mobile.
        View accepted = firstRow(Robolectric.buildActivity(AcceptRequestActivity.class).setup().get(), R.id.listView);
        assertEquals("Mobile : 9000000001", text(accepted, R.id.donorMobile));

        logInRavi();
        View mine = firstRow(Robolectric.buildActivity(MyRequestListActivity.class).setup().get(), R.id.listView);
        assertEquals("B+", text(mine, R.id.bloodGroupVal));
        // The request time begins with today's date in yyyy-MM-dd form, since the request was sent
        // during this test.
        assertTrue(text(mine, R.id.notificationTime).startsWith(new SimpleDateFormat("yyyy-MM-dd").format(new Date())));
        assertEquals("Accepted", text(mine, R.id.requestStatus));
        // The requester's donor list shows the mobile of the donor who accepted.
        View donor = firstRow(Robolectric.buildActivity(DonorActivity.class).setup().get(), R.id.listView);
        assertEquals("Mobile : 9000000002", text(donor, R.id.donorMobile));
    }

    /**
     * Job 14: a request for a picked group reaches that group's user as a push; the screen lists it
     * and records a rejection; the notification list shows it too.
     */
    @Test
    public void pushForPickedGroupIsListedAndRejected() throws Exception {
        logInWithToken("token-arjun", "9000000003");
        logInRavi();
        RequestBloodActivity request = Robolectric.buildActivity(RequestBloodActivity.class).setup().get();
        proceedPastNote();
        request.findViewById(R.id.notSend).performClick();
        // The form appears only after the choice; idling lays it out so its views can be found.
        shadowOf(request.getMainLooper()).idle();  // lays out the form
        Spinner groups = (Spinner) request.findViewById(R.id.spBGSpinner);
        request.findViewById(R.id.btRBSubmit).performClick();  // no group picked yet
        // The error is set on the spinner's first child, its selected-item TextView, since a
        // Spinner has no error of its own.
        assertEquals("Select blood group.", ((TextView) groups.getChildAt(0)).getError().toString());
        // Position 2 is the group that the push later names as O-.
        groups.setSelection(2);
        shadowOf(request.getMainLooper()).idle();
        request.findViewById(R.id.btRBSubmit).performClick();
        waitForDialog("Success").findViewById(R.id.confirm_button).performClick();

        logIn("3", "Arjun Rao", "9000000003", "O-");
        deliverPushes("token-arjun");
        NotificationActivity push = tapNotification();
        // The push text joins the requester's name and the group asked for.
        assertEquals("Ravi Kumar needs O- blood", ((TextView) push.findViewById(R.id.txt_push_message)).getText().toString());
        // The approval buttons show because this push carries the requester's id; a push with an
        // empty id hides them.
        assertEquals(View.VISIBLE, push.findViewById(R.id.approvalLayout).getVisibility());
        assertEquals("O-", text(firstRow(push, R.id.lvNotificationList), R.id.bloodGroupVal));
        push.findViewById(R.id.rejectRequest).performClick();
        assertEquals("You have declined the blood request", dialogText(waitForDialog("Success"), R.id.content_text));
        // The server's own notification record for user 3 confirms that the decline was stored,
        // not only shown.
        assertTrue(post("/api/notifications", "userID=3").contains("\"status\":\"Rejected\""));

        NotificationListActivity list = Robolectric.buildActivity(NotificationListActivity.class).setup().get();
        assertEquals("Ravi Kumar", text(firstRow(list, R.id.listView), R.id.notificationUserName));
    }

    /** With no requests, the drawer's three lists and the notification list show their no-data cards. */
    @Test
    public void withoutRequestsListsShowNoDataAndOtherPushHasNoButtons() throws Exception {
        // Each of the three drawer items opens its list screen, which shows its no-data text with
        // no requests.
        logInRavi();
        DashBoardActivity dashboard = Robolectric.buildActivity(DashBoardActivity.class).setup().get();
        NavigationView drawer = dashboard.findViewById(R.id.nav_view);
        drawer.getMenu().performIdentifierAction(R.id.nav_Notification, 0);
        waitUntilShown(next(dashboard, MyRequestListActivity.class), R.id.noDataText);
        drawer.getMenu().performIdentifierAction(R.id.nav_Accept_Request, 0);
        waitUntilShown(next(dashboard, AcceptRequestActivity.class), R.id.noDataText);
        drawer.getMenu().performIdentifierAction(R.id.nav_donor_list, 0);
        waitUntilShown(next(dashboard, DonorActivity.class), R.id.noDataText);
        waitUntilShown(Robolectric.buildActivity(NotificationListActivity.class).setup().get(), R.id.noDataCard);

        // An empty RequestUserId makes this a plain news push, with no request to approve.
        deliver("News", "Blood donation camp on Sunday", "");
        NotificationActivity news = tapNotification();
        assertEquals(View.GONE, news.findViewById(R.id.approvalLayout).getVisibility());
        // A second push while the screen is open must update its message without a new tap.
        deliver("News", "The camp starts at 9", "");  // the open screen shows it at once
        shadowOf(news.getMainLooper()).idle();
        assertEquals("The camp starts at 9", ((TextView) news.findViewById(R.id.txt_push_message)).getText().toString());
    }

    /** A phone whose push service hands the app a token, then logs in: the log-in sends it as fcmID. */
    private static void logInWithToken(String token, String mobile) throws Exception {
        // The service is created only to receive the token; the log-in that follows sends it as
        // fcmID.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onNewToken(token);
        logInOnWelcome(mobile);
    }

    /** Plays the phone's push service: hands the app the pushes the server queued for the token. */
    private void deliverPushes(String token) throws Exception {
        // The server returns the queued pushes for the token as a JSON array, each delivered in
        // order below.
        JSONArray pushes = new JSONArray(post("/fcm/pending", "token=" + token));
        for (int i = 0; i < pushes.length(); i++) {
            JSONObject push = pushes.getJSONObject(i);
            deliver(push.getString("title"), push.getString("message"), push.getString("RequestUserId"));
        }
    }

    private static void deliver(String title, String message, String requestUserId) {
        Map<String, String> data = new HashMap<String, String>();
        data.put("title", title);
        data.put("message", message);
        data.put("RequestUserId", requestUserId);
        // The message is built from the data map alone, just as the messaging service receives
        // data pushes.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(data));
    }

    /** Taps the one notification the app has posted and sets up the screen it opens. */
    private static NotificationActivity tapNotification() throws Exception {
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        // Exactly one notification is expected, so a stray extra push fails here instead of
        // opening the wrong screen.
        assertEquals(1, posted.size());
        posted.get(0).contentIntent.send();
        // The sent content intent starts its activity from the application, so it is read there
        // and used to build the screen.
        Intent intent = shadowOf((Application) app()).getNextStartedActivity();
        return Robolectric.buildActivity(NotificationActivity.class, intent).setup().get();
    }

    /** Answers "Proceed" to the note that the blood request screen opens with. */
    private static void proceedPastNote() {
        // The note is the latest dialog, shown as soon as the request screen is set up.
        Dialog note = ShadowDialog.getLatestDialog();
        ((AlertDialog) note).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Waits until the activity's list has rows, and returns its first row. */
    private static View firstRow(Activity activity, int listId) throws Exception {
        final ListView list = activity.findViewById(listId);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() > 0;
            }
        });
        // getView with no recycled view inflates a fresh row from the adapter, so the row is read
        // even before the list lays out its children.
        return list.getAdapter().getView(0, null, list);
    }

    private static void waitUntilShown(Activity activity, int id) throws Exception {
        // Polls until the no-data view becomes visible, which happens only after the empty load
        // finishes.
        final View view = activity.findViewById(id);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return view.getVisibility() == View.VISIBLE;
            }
        });
    }

    /**
     * Reads a TextView inside a row view, where the inherited helper reads one from an activity.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

}
