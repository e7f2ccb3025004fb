/*
 * Shows one pushed notification message and lets the user approve or reject a blood request, while
 * also listing the user's past notifications. onCreate reads the message, requester id and title
 * from the launching intent. It starts the list fetch, and the server's replies come back through
 * handleNetworkEvent keyed by event type. A local broadcast receiver, registered only between
 * onResume and onPause, reacts to Firebase registration and push broadcasts. It refreshes the
 * registration-id label or posts a system notification. The approve and reject buttons send the
 * same three-key request map and differ only in event type and the userResponse value.
 */
package com.vellenor.bloodbank;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.messaging.FirebaseMessaging;
import com.vellenor.bloodbank.SharedPref.SessionManager;
import com.vellenor.bloodbank.adapters.NotificationAdapter;
import com.vellenor.bloodbank.adapters.NotificationDataAdapter;
import com.vellenor.bloodbank.communication.ESLoginRequest;
import com.vellenor.bloodbank.communication.ESNetworkController;
import com.vellenor.bloodbank.communication.ESNetworkRequest.NetworkEventType;
import com.vellenor.bloodbank.communication.ESNetworkResponse;
import com.vellenor.bloodbank.communication.ESNetworkResponse.ResponseCode;
import com.vellenor.bloodbank.models.NotificationData;
import com.vellenor.bloodbank.thirdparty.controls.avlIndicatorLoding.AVLoadingIndicatorView;
import com.vellenor.bloodbank.utils.NotificationUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class NotificationActivity extends BaseActivity {
    private static final String TAG = MainActivity.class.getSimpleName();
    private TextView txtRegId, txtMessage;
    ListView lvNotificationList;
    LinearLayout approvalLayout;
    private Button acceptButton;
    private Button rejectButton;
    SessionManager sessionManager;
    Context mContext;
    String notificationTitle;
    HashMap<String, String> loginHashMap;
    /**
     * requestBy_userID comes from the launching intent's "RequestUserId" extra; requestTo_userID
     * is refilled from the session's "id" on every approve or reject click.
     */
    String requestBy_userID, requestTo_userID;
    NotificationAdapter notificationAdapter;
    AVLoadingIndicatorView progressIndicatorView;
    public ESNetworkController networkController = ESNetworkController.getInstance();
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    int icon = R.mipmap.ic_launcher;
    ArrayList<NotificationData> notificationDataArrayList;
    /**
     * Starts at 1 and is pre-incremented before each post, so the first push uses id 2, the next
     * 3, and so on; each post gets its own id and does not replace one already shown.
     */
    int mNotificationId = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        txtRegId = findViewById(R.id.txt_reg_id);
        txtMessage = findViewById(R.id.txt_push_message);
        sessionManager = new SessionManager(getApplicationContext());
        loginHashMap = sessionManager.getUserDetails();
        lvNotificationList = findViewById(R.id.lvNotificationList);
        approvalLayout = findViewById(R.id.approvalLayout);
        String message = getIntent().getStringExtra("message");
        requestBy_userID = getIntent().getStringExtra("RequestUserId");
        notificationTitle = getIntent().getStringExtra("title");
        // The comparison ignores case, so "blood request" shows the approve/reject row while any
        // other title, such as "Donor Found", hides it.
        if (notificationTitle.equalsIgnoreCase("Blood Request")){
            approvalLayout.setVisibility(View.VISIBLE);
        } else {
            approvalLayout.setVisibility(View.GONE);
        }
        if (message != null) {
            txtMessage.setText(message);
        }
        // One receiver serves both actions registered in onResume; onReceive branches on the
        // intent's action string.
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // checking for type intent filter
                if (intent.getAction().equals("registrationComplete")) {
                    // Once registration completes, the device joins the "global" topic and the
                    // label is refreshed from the newly stored registration id.
                    FirebaseMessaging.getInstance().subscribeToTopic("global");
                    displayFirebaseRegId();
                } else if (intent.getAction().equals("pushNotification")) {
                    String message = intent.getStringExtra("message");
                    Log.e("mmmm", message);
                    // The received broadcast intent itself becomes the tap target;
                    // FLAG_CANCEL_CURRENT cancels any existing pending intent with request code 0
                    // before this one is created.
                    PendingIntent resultPendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
                    Notification notification;
                    NotificationCompat.Builder mBuilder =
                            new NotificationCompat.Builder(getApplicationContext());
                    notification = mBuilder.setSmallIcon(icon).setTicker("Title").setWhen(0)
                            .setAutoCancel(true)
                            .setContentTitle("eurys")
                            .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                            .setContentIntent(resultPendingIntent)
                            .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                            .setLargeIcon(BitmapFactory.decodeResource(getApplicationContext().getResources(),
                                    R.mipmap.ic_launcher))
                            .setContentText(intent.getStringExtra("message")).build();

                    NotificationManager notificationManager = (NotificationManager) getApplicationContext()
                            .getSystemService(NOTIFICATION_SERVICE);
                    notificationManager.notify(++mNotificationId, notification);
                    // Besides posting the system notification, the on-screen message is replaced
                    // with the newest push text.
                    txtMessage.setText(message);
                }
            }
        };
        // Shows whatever id is already stored, before any registration broadcast can arrive.
        displayFirebaseRegId();
        // The reply is handled in the NOTIFICATION_LIST case of handleNetworkEvent.
        callNotificationList();
        acceptButton = findViewById(R.id.approveRequest);
        rejectButton = findViewById(R.id.rejectRequest);
        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isConnected = ConnectionDetector.checkConnection(NotificationActivity.this);
                if (isConnected) {
                    HashMap<String, String> userDetails = sessionManager.getUserDetails();
                    requestTo_userID = userDetails.get("id");
                    ESLoginRequest acptRequest = (ESLoginRequest) networkController
                            .getNetworkRequestInstance(NetworkEventType.APPROVE_REQUEST);
                    HashMap<String, String> reqMap = new HashMap<>();
                    // "1" marks approval; the reject handler sends "0" with the same requester and
                    // responder keys.
                    reqMap.put("userResponse", "1");
                    reqMap.put("requestBy_userID", requestBy_userID);
                    reqMap.put("requestTo_userID", requestTo_userID);
                    acptRequest.requestMap = reqMap;
                    networkController.sendNetworkRequest(acptRequest);
                } else {
                    failureSweetDialgForNoConnection("No Internet Connection", "Please check your Internet Connection");
                }
            }
        });
        rejectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isConnected = ConnectionDetector.checkConnection(NotificationActivity.this);
                if (isConnected) {
                    requestTo_userID = sessionManager.getUserDetails().get("id");
                    ESLoginRequest rejectRequest = (ESLoginRequest) networkController
                            .getNetworkRequestInstance(NetworkEventType.REJECT_REQUEST);
                    HashMap<String, String> reqMap = new HashMap<>();
                    // "0" marks rejection, mirroring the "1" sent by the approve button.
                    reqMap.put("userResponse", "0");
                    reqMap.put("requestBy_userID", requestBy_userID);
                    reqMap.put("requestTo_userID", requestTo_userID);
                    rejectRequest.requestMap = reqMap;
                    networkController.sendNetworkRequest(rejectRequest);
                } else {
                    failureSweetDialgForNoConnection("No Internet Connection", "Please check your Internet Connection");
                }
            }
        });
    }

    @Override
    public void handleNetworkEvent(int eventType, ESNetworkResponse response) {
        switch (eventType) {

            // Only a SUCCESS reply fills the list; any other code leaves it unchanged and shows no
            // message.
            case NetworkEventType.NOTIFICATION_LIST:
                if (response.responseCode == ResponseCode.SUCCESS) {
                    lvNotificationList.setAdapter(new NotificationDataAdapter(this, response.notificationAPIModelArrayList));
                }
                break;
            // Approve and reject replies are handled the same way: a success or failure dialog
            // carrying the server's message.
            case NetworkEventType.APPROVE_REQUEST:
                if (response.responseCode == ResponseCode.SUCCESS) {
                    suuccessSweetDialgofForSuccess("Success", response.responseMessage);
                } else {
                    failureNotifySweetDialg("Failure", response.responseMessage);
                }
                break;
            case NetworkEventType.REJECT_REQUEST:
                if (response.responseCode == ResponseCode.SUCCESS) {
                    suuccessSweetDialgofForSuccess("Success", response.responseMessage);
                } else {
                    failureNotifySweetDialg("Failure", response.responseMessage);
                }
                break;
            default:
                break;
        }
    }

    private void callNotificationList() {
        boolean isConnected = ConnectionDetector.checkConnection(NotificationActivity.this);
        if (isConnected) {
            ESLoginRequest request = ((ESLoginRequest) networkController
                    .getNetworkRequestInstance(NetworkEventType.NOTIFICATION_LIST));
            HashMap<String, String> reqMap = new HashMap<>();
            // The list is requested for the logged-in user, taken from the session map loaded in
            // onCreate.
            reqMap.put("userID", loginHashMap.get("id"));
            request.requestMap = reqMap;
            networkController.sendNetworkRequest(request);
        } else {
            failureSweetDialgForNoConnection("No Internet Connection", "Please check your Internet Connection");
        }
    }

    private void displayFirebaseRegId() {
        // The registration id is read from the private "ah_firebase" preferences under the key
        // "regId".
        SharedPreferences pref = getApplicationContext().getSharedPreferences("ah_firebase", Context.MODE_PRIVATE);
        String regId = pref.getString("regId", null);
        // TextUtils.isEmpty is true for both null and "", so a missing id and an empty one both
        // show the not-received text.
        if (!TextUtils.isEmpty(regId)) {
            txtRegId.setText("Firebase Reg Id: " + regId);
            Log.e(TAG, "Firebase reg id: " + regId);
            Log.e("fff", regId);
        } else
            txtRegId.setText("Firebase Reg Id is not received yet!");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The same receiver is registered under two filters, so it gets both registration and push
        // broadcasts while the activity is in the foreground.
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("registrationComplete"));
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("pushNotification"));
        // Clears notifications already posted through NotificationUtils whenever the screen comes
        // back into view.
        NotificationUtils.clearNotifications(getApplicationContext());
    }

    @Override
    protected void onPause() {
        // unregisterReceiver drops the receiver from both filters at once, so broadcasts sent
        // while paused never reach this activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
        super.onPause();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // handle arrow click here
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            finish(); // close this activity and return to preview activity (if there is any)
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
