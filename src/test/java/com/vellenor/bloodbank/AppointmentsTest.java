package com.vellenor.bloodbank;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.vellenor.bloodbank.SharedPref.SessionManager;
import com.vellenor.bloodbank.bookappointment.BookappointmentActivity;
import com.vellenor.bloodbank.bookappointment.BookappointmentConfirmActivity;
import com.vellenor.bloodbank.bookappointment.BookappointmentDocdetailActivity;
import com.vellenor.bloodbank.bookappointment.BookappointmentDoclistActivity;
import com.vellenor.bloodbank.bookappointment.BookappointmentPatientdetailActivity;
import com.vellenor.bloodbank.bookappointment.FinalAppointmentDetail;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class AppointmentsTest extends ServerTestCase {

    @Test
    public void bookFromDashboardTileToFinalScreen() throws Exception {
        logInRavi();
        DashBoardActivity dashboard = Robolectric.buildActivity(DashBoardActivity.class).setup().get();
        dashboard.findViewById(R.id.llBookAppointment).performClick();
        BookappointmentActivity book = next(dashboard, BookappointmentActivity.class);
        pick(book, R.id.spCity, 1);          // Hyderabad
        pick(book, R.id.spHospital, 2);      // Banjara Hills Care Hospital
        pick(book, R.id.spDepartment, 1);    // Cardiology
        book.findViewById(R.id.btProceed).performClick();

        final BookappointmentDoclistActivity doctors = next(book, BookappointmentDoclistActivity.class);
        final RecyclerView list = (RecyclerView) doctors.findViewById(R.id.recycler_view);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Picasso hands its photos over in batches, 200 ms later on the (paused) clock.
                ShadowSystemClock.advanceBy(Duration.ofMillis(50));
                return list.getChildCount() == 1
                        && ((ImageView) list.getChildAt(0).findViewById(R.id.doctorImage)).getDrawable() != null;
            }
        });
        assertEquals("Anil Reddy", text(list.getChildAt(0), R.id.doctorName));
        tap(list.getChildAt(0));

        BookappointmentDocdetailActivity slots = next(doctors, BookappointmentDocdetailActivity.class);
        final Spinner times = (Spinner) slots.findViewById(R.id.timeSpinner);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return times.getAdapter() != null && times.getSelectedItem() != null;
            }
        });
        String date = ((Spinner) slots.findViewById(R.id.dateSpinner)).getSelectedItem().toString();
        slots.findViewById(R.id.btNext).performClick();

        BookappointmentPatientdetailActivity patient = next(slots, BookappointmentPatientdetailActivity.class);
        assertEquals("Ravi Kumar", text(patient, R.id.patientName));
        patient.findViewById(R.id.editDetail).performClick();
        patient.findViewById(R.id.btBookAppointment).performClick();
        waitForDialog("Are you sure?").findViewById(R.id.confirm_button).performClick();
        assertNull(shadowOf(patient).getNextStartedActivity());
        patient.findViewById(R.id.pateientDOB).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(1990, 2, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("05-03-1990", text(patient, R.id.pateientDOB));
        patient.findViewById(R.id.submitDetail).performClick();
        patient.findViewById(R.id.btBookAppointment).performClick();

        final BookappointmentConfirmActivity confirm = next(patient, BookappointmentConfirmActivity.class);
        confirm.findViewById(R.id.btBookAppointment).performClick();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(confirm).peekNextStartedActivity() != null;
            }
        });
        FinalAppointmentDetail done = next(confirm, FinalAppointmentDetail.class);
        assertEquals("9001", text(done, R.id.tvAppoitmentID));
        assertEquals(date, text(done, R.id.tvDOA));
        assertEquals("7001", new SessionManager(app()).getKeyAppoloUserid());
        done.findViewById(R.id.btnDone).performClick();
        assertEquals(DashBoardActivity.class.getName(),
                shadowOf(done).getNextStartedActivity().getComponent().getClassName());
    }

    /** Builds the activity the given one started last, which must be of the given class. */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Waits for the spinner to hold an entry at this position, and selects it. */
    private static void pick(Activity activity, int id, final int position) throws Exception {
        final Spinner spinner = (Spinner) activity.findViewById(id);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return spinner.isEnabled() && spinner.getAdapter() != null && spinner.getAdapter().getCount() > position;
            }
        });
        spinner.setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger's tap on the middle of a list row. */
    private static void tap(View row) {
        View list = (View) row.getParent();
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static String text(Object holder, int id) {
        View view = holder instanceof Activity ? ((Activity) holder).findViewById(id)
                : holder instanceof android.app.Dialog ? ((android.app.Dialog) holder).findViewById(id)
                : ((View) holder).findViewById(id);
        return ((TextView) view).getText().toString();
    }
}
