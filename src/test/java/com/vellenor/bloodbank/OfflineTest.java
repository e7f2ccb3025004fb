/*
 * Checks the offline path from the dashboard for a logged-in seeded user: with no active network,
 * the hospital and blood bank tiles bring up a "No Network" dialog, and confirming it opens lists
 * of bundled entries. confirmOffline handles the dialog and builds the offline screen, and tapRow
 * waits for a list row, checks its name and taps it. A hospital row shows its details in a dialog,
 * while a blood bank row opens a detail screen whose fields are compared one by one.
 */
package com.vellenor.bloodbank;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.vellenor.bloodbank.Offline.BloodBankListOffActivity;
import com.vellenor.bloodbank.Offline.BloodbankofflineDetailActivity;
import com.vellenor.bloodbank.Offline.HospitalListOffActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OfflineTest extends ServerTestCase {

    @Test
    public void offlineListsShowBundledHospitalsAndBloodBanks() throws Exception {
        logInRavi();
        DashBoardActivity dashboard = Robolectric.buildActivity(DashBoardActivity.class).setup().get();
        // The network is cleared only after the dashboard is set up, so the tile clicks below are
        // the first actions to see no connection.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        dashboard.findViewById(R.id.llHospital).performClick();
        HospitalListOffActivity hospitals = confirmOffline(dashboard, HospitalListOffActivity.class);
        tapRow(hospitals, 1, "Sunrise Private Hospital");
        // A hospital's details come up as a dialog, not a new screen, so they are read from the
        // latest dialog's message view.
        AlertDialog detail = (AlertDialog) ShadowDialog.getLatestDialog();
        String message = ((TextView) detail.findViewById(android.R.id.message)).getText().toString();
        assertTrue(message, message.contains("27 Park Street, North District") && message.contains("care@sunrise.example.com"));

        dashboard.findViewById(R.id.llBloodBank).performClick();
        BloodBankListOffActivity banks = confirmOffline(dashboard, BloodBankListOffActivity.class);
        tapRow(banks, 3, "LifeLine Private Blood Centre");
        // A blood bank row starts a detail activity instead, so next waits for that start and
        // builds the screen.
        BloodbankofflineDetailActivity bank = next(banks, BloodbankofflineDetailActivity.class);
        assertEquals("LifeLine Private Blood Centre", text(bank, R.id.tvHosName));
        assertEquals("88 Lake View Avenue, East District", text(bank, R.id.tvHosAddress));
        assertEquals("0471 2000104", text(bank, R.id.tvHosContact));
        assertEquals("www.lifeline.example.com", text(bank, R.id.tvHosWebsite));
        assertEquals("help@lifeline.example.com", text(bank, R.id.tvHosEmail));
    }

    /** Presses OK on the No Network dialog and builds the offline screen it opens. */
    private static <T extends Activity> T confirmOffline(DashBoardActivity dashboard, Class<T> type) throws Exception {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("No Network", ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        // Pressing OK is what starts the offline screen; next then asserts it is of the expected
        // class.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return next(dashboard, type);
    }

    /** Waits for the bundled list, checks the row's name and taps it. */
    private static void tapRow(Activity list, final int position, String name) throws Exception {
        final RecyclerView recycler = (RecyclerView) list.findViewById(R.id.myrecycler);
        // The list may fill only after the looper runs. Scrolling to the position makes the row
        // laid out, since findViewHolderForAdapterPosition returns null for rows not laid out, and
        // the scroll is skipped while no adapter is set.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                if (recycler.getAdapter() != null) {
                    recycler.scrollToPosition(position);
                }
                return recycler.findViewHolderForAdapterPosition(position) != null;
            }
        });
        // Both bundled lists hold four entries, so positions 1 and 3 are in range.
        assertEquals(4, recycler.getAdapter().getItemCount());
        View row = recycler.findViewHolderForAdapterPosition(position).itemView;
        assertEquals(name, ((TextView) row.findViewById(R.id.tvHosName)).getText().toString());
        // The tap goes through the parent's touch handling, as a finger's would, rather than
        // clicking the row directly.
        tap(row);
    }

}
