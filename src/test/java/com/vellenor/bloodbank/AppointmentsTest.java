/*
 * Drives the appointment screens under Robolectric and follows each screen change through the
 * intent it starts, checking what the server sends back as the user sees it. Most tests log Ravi
 * in first, build an activity, work its spinners and buttons, and let waitUntil poll a condition
 * until asynchronous loads land. pick waits for a spinner to be enabled and to hold the wanted
 * position, then selects it and idles the main looper so its listener runs before the next pick.
 * bookOnServer posts a booking straight to the server so that a later screen finds an existing
 * appointment, a taken slot or a stored partner user id in SessionManager.
 */
package com.vellenor.bloodbank;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.vellenor.bloodbank.SharedPref.SessionManager;
import com.vellenor.bloodbank.adapters.DoctorListAdapter;
import com.vellenor.bloodbank.bookappointment.BookappointmentActivity;
import com.vellenor.bloodbank.bookappointment.BookappointmentConfirmActivity;
import com.vellenor.bloodbank.bookappointment.BookappointmentDocdetailActivity;
import com.vellenor.bloodbank.bookappointment.BookappointmentDoclistActivity;
import com.vellenor.bloodbank.bookappointment.BookappointmentPatientdetailActivity;
import com.vellenor.bloodbank.bookappointment.FinalAppointmentDetail;
import com.vellenor.bloodbank.models.DoctorModel;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AppointmentsTest extends ServerTestCase {

    @Test
    public void bookFromDashboardTileToFinalScreen() throws Exception {
        logInRavi();
        DashBoardActivity dashboard = Robolectric.buildActivity(DashBoardActivity.class).setup().get();
        // The tile click starts the booking screen, and next turns that started screen into the
        // activity the test works with from here on.
        dashboard.findViewById(R.id.llBookAppointment).performClick();
        BookappointmentActivity book = next(dashboard, BookappointmentActivity.class);
        pick(book, R.id.spCity, 1);          // Hyderabad
        pick(book, R.id.spHospital, 2);      // Banjara Hills Care Hospital
        pick(book, R.id.spDepartment, 1);    // Cardiology
        book.findViewById(R.id.btProceed).performClick();

        final BookappointmentDoclistActivity doctors = next(book, BookappointmentDoclistActivity.class);
        final RecyclerView list = (RecyclerView) doctors.findViewById(R.id.recycler_view);
        // Each poll moves the paused clock on by 50 ms, so a batch due 200 ms later arrives after
        // about four polls rather than never.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Picasso hands its photos over in batches, 200 ms later on the (paused) clock.
                ShadowSystemClock.advanceBy(Duration.ofMillis(50));
                // Waiting for exactly one row with its photo drawn means the tap below hits a
                // fully bound row and not an empty or half-loaded list.
                return list.getChildCount() == 1
                        && ((ImageView) list.getChildAt(0).findViewById(R.id.doctorImage)).getDrawable() != null;
            }
        });
        assertEquals("Anil Reddy", ((TextView) list.getChildAt(0).findViewById(R.id.doctorName)).getText().toString());
        tap(list.getChildAt(0));

        BookappointmentDocdetailActivity slots = next(doctors, BookappointmentDocdetailActivity.class);
        final Spinner times = (Spinner) slots.findViewById(R.id.timeSpinner);
        // The time spinner fills only after the doctor's slots load, and the Next button passes on
        // whatever slot is selected, so both the adapter and a selection must exist before
        // clicking.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return times.getAdapter() != null && times.getSelectedItem() != null;
            }
        });
        // The chosen date is kept so the final screen's date of appointment can be compared with
        // exactly what the date spinner showed.
        String date = ((Spinner) slots.findViewById(R.id.dateSpinner)).getSelectedItem().toString();
        slots.findViewById(R.id.btNext).performClick();

        BookappointmentPatientdetailActivity patient = next(slots, BookappointmentPatientdetailActivity.class);
        assertEquals("Ravi Kumar", text(patient, R.id.patientName));
        // Booking while the details are still open for editing brings up a confirmation, and even
        // after it is confirmed no next screen starts, which the null check proves.
        patient.findViewById(R.id.editDetail).performClick();
        patient.findViewById(R.id.btBookAppointment).performClick();
        waitForDialog("Are you sure?").findViewById(R.id.confirm_button).performClick();
        assertNull(shadowOf(patient).getNextStartedActivity());
        patient.findViewById(R.id.pateientDOB).performClick();
        // DatePicker months count from zero, so updateDate(1990, 2, 5) is 5 March 1990, which the
        // field shows as "05-03-1990".
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(1990, 2, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the date-set callback write the field before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("05-03-1990", text(patient, R.id.pateientDOB));
        // Only after the edited details are submitted does the same booking button move on to the
        // confirmation screen.
        patient.findViewById(R.id.submitDetail).performClick();
        patient.findViewById(R.id.btBookAppointment).performClick();

        final BookappointmentConfirmActivity confirm = next(patient, BookappointmentConfirmActivity.class);
        confirm.findViewById(R.id.btBookAppointment).performClick();
        // Booking answers asynchronously; peek leaves the started intent in place so that next can
        // still take it below, where a get would consume it.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(confirm).peekNextStartedActivity() != null;
            }
        });
        FinalAppointmentDetail done = next(confirm, FinalAppointmentDetail.class);
        // The appointment id and the partner user id are the server's answers to this booking, and
        // the booking stores the user id in the session.
        assertEquals("9001", text(done, R.id.tvAppoitmentID));
        assertEquals(date, text(done, R.id.tvDOA));
        assertEquals("Anil Reddy", text(done, R.id.tvDoctorName));
        assertEquals("7001", new SessionManager(app()).getAppoloUserId());
        // Done leads back to the dashboard rather than to any earlier booking screen.
        done.findViewById(R.id.btnDone).performClick();
        assertEquals(DashBoardActivity.class.getName(),
                shadowOf(done).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Changing a city or hospital must clear the picks that depended on it, so stale ids never
     * reach the doctor list.
     */
    @Test
    public void anotherCityOrHospitalDropsTheLaterPicks() throws Exception {
        logInRavi();
        BookappointmentActivity book = Robolectric.buildActivity(BookappointmentActivity.class).setup().get();
        pick(book, R.id.spCity, 1);          // Hyderabad
        pick(book, R.id.spHospital, 2);      // Banjara Hills Care Hospital
        pick(book, R.id.spDepartment, 1);    // Cardiology
        // Re-picking the hospital after a department was chosen must drop that department, since
        // the new hospital's departments are loaded anew.
        pick(book, R.id.spHospital, 1);      // Charminar General Hospital, which has no cardiology
        book.findViewById(R.id.btProceed).performClick();
        Intent proceed = started(book, BookappointmentDoclistActivity.class);
        // The newly chosen hospital's id is sent, while the null speciality extras show that the
        // earlier department pick was dropped rather than carried over.
        assertEquals("1", proceed.getStringExtra("HospitalID"));
        assertNull(proceed.getStringExtra("SpecialityID"));
        assertNull(proceed.getStringExtra("SpecialityName"));

        pick(book, R.id.spDepartment, 1);    // General Medicine
        // A new city clears both the hospital and the department; the doctor list then gets only
        // CityID "2" with no hospital or speciality extras.
        pick(book, R.id.spCity, 2);          // Bengaluru
        book.findViewById(R.id.btProceed).performClick();
        proceed = started(book, BookappointmentDoclistActivity.class);
        assertEquals("2", proceed.getStringExtra("CityID"));
        assertNull(proceed.getStringExtra("HospitalID"));
        assertNull(proceed.getStringExtra("HospitalName"));
        assertNull(proceed.getStringExtra("SpecialityID"));
    }

    @Test
    public void aDateWithNoFreeSlotsKeepsNoSlotOfAnotherDate() throws Exception {
        logInRavi();
        DoctorModel anil = new DoctorModel();
        anil.setFirstName("Anil");
        anil.setLastName("Reddy");
        anil.setHospitalName("Banjara Hills Care Hospital");
        // The doctor detail screen is opened directly with the extras it reads, skipping the
        // doctor list screen.
        Intent open = new Intent(app(), BookappointmentDocdetailActivity.class).putExtra("DoctorProfileData", anil)
                .putExtra("HospitalID", "2").putExtra("DoctorID", "101");
        final BookappointmentDocdetailActivity slots =
                Robolectric.buildActivity(BookappointmentDocdetailActivity.class, open).setup().get();
        final Spinner dates = (Spinner) slots.findViewById(R.id.dateSpinner);
        final Spinner times = (Spinner) slots.findViewById(R.id.timeSpinner);
        // The wait needs both a selected slot for the first date and a second date to switch to.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return times.getSelectedItem() != null && dates.getCount() > 1;
            }
        });
        // The second date's text is sent to the server as appointmentDate, so the spinner's
        // entries are in the format the server accepts.
        String fullDate = dates.getItemAtPosition(1).toString();
        // The loop books S1, S2, S3 and S4 for that date on the server, so reloading it finds
        // those slots taken.
        for (int slot = 1; slot <= 4; slot++) {
            bookOnServer(fullDate, "S" + slot);
        }
        // Selecting the second date makes the screen reload its slots; idling runs the selection
        // listener before waiting on the load.
        dates.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        // The loading indicator going away marks the end of the reload, after which the time
        // spinner's content is final.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return slots.findViewById(R.id.progressLoading).getVisibility() != View.VISIBLE;
            }
        });
        // No selection survives, so the slot picked for the first date is not kept for the second.
        assertNull(times.getSelectedItem());
        // Next still passes the date on, but with no Slot or Time extras, since none is selected.
        slots.findViewById(R.id.btNext).performClick();
        Intent next = shadowOf(slots).getNextStartedActivity();
        assertEquals(fullDate, next.getStringExtra("Date"));
        assertNull(next.getStringExtra("Slot"));
        assertNull(next.getStringExtra("Time"));
    }

    @Test
    public void aDoctorWithoutAPhotoClearsTheRowsEarlierPhoto() throws Exception {
        // Two doctors are bound in turn into one holder to check how a recycled row is rebound.
        DoctorModel withPhoto = new DoctorModel(), withoutPhoto = new DoctorModel();
        withPhoto.setPhotoUrl("images/doctor/101.png");
        withoutPhoto.setPhotoUrl("");
        ArrayList<DoctorModel> doctors = new ArrayList<>(Arrays.asList(withPhoto, withoutPhoto));
        DoctorListAdapter adapter = new DoctorListAdapter(app(), doctors, null);
        // The holder is created on a bare FrameLayout parent with view type 0, so no RecyclerView
        // is needed to test binding.
        DoctorListAdapter.DoctorRowHolder row = adapter.onCreateViewHolder(new FrameLayout(app()), 0);
        final ImageView photo = (ImageView) row.itemView.findViewById(R.id.doctorImage);
        // Binding position 0 starts loading the photo from its relative path; the clock is
        // advanced in each poll so the load can be delivered.
        adapter.onBindViewHolder(row, 0);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ShadowSystemClock.advanceBy(Duration.ofMillis(50));
                return photo.getDrawable() != null;
            }
        });
        // Rebinding the same holder to a doctor with an empty photo path must clear the drawable,
        // or the recycled row would keep showing the first doctor's photo.
        adapter.onBindViewHolder(row, 1);
        assertNull(photo.getDrawable());
    }

    @Test
    public void myAppointmentsFromDrawerModifyAndCancel() throws Exception {
        logInRavi();
        DashBoardActivity dashboard = Robolectric.buildActivity(DashBoardActivity.class).setup().get();
        Menu drawer = ((NavigationView) dashboard.findViewById(R.id.nav_view)).getMenu();
        // The drawer item is triggered through its menu, which starts the my-appointments screen
        // as a real tap would.
        drawer.performIdentifierAction(R.id.nav_appointment, 0);
        MyAppointmentActivity none = next(dashboard, MyAppointmentActivity.class);
        // Before any booking the list screen shows an error dialog and its no-data text.
        assertEquals("You don't take any appointment from Appollo",
                dialogText(waitForDialog("Error"), R.id.content_text));
        assertEquals(View.VISIBLE, none.findViewById(R.id.noDataText).getVisibility());

        // Booking on the server and storing the user id it returns gives the session an
        // appointment to list.
        new SessionManager(app()).setAppoloUserId(bookOnServer());
        drawer.performIdentifierAction(R.id.nav_appointment, 0);
        // Only create and start are run, so resumeAndOpen controls the resume that reloads the
        // list.
        ActivityController<MyAppointmentActivity> mine = Robolectric.buildActivity(MyAppointmentActivity.class,
                shadowOf(dashboard).getNextStartedActivity()).create().start();
        // The appointment id shown is the one the server issued for the booking made just above.
        MyAppointmentDetailActivity detail = resumeAndOpen(mine);
        assertEquals("9001", text(detail, R.id.tvAppoitmentID));
        detail.findViewById(R.id.btnModify).performClick();
        waitForDialog("Success").findViewById(R.id.confirm_button).performClick();
        // Modify, once its success dialog is confirmed, reopens the slot screen for the same
        // hospital so a new time can be picked.
        BookappointmentDocdetailActivity slots = next(detail, BookappointmentDocdetailActivity.class);
        assertEquals("Banjara Hills Care Hospital", text(slots, R.id.hospitalNameText));

        // Pausing and resuming the list screen reloads it before the appointment is opened again.
        detail = resumeAndOpen(mine.pause());
        detail.findViewById(R.id.btnCancel).performClick();
        waitForDialog("Success").findViewById(R.id.confirm_button).performClick();
        // A confirmed cancel closes the detail screen.
        assertTrue(detail.isFinishing());
        // Opened again after the cancel, the appointment shows the cancelled message and its
        // bottom action layout is hidden.
        detail = resumeAndOpen(mine.pause());
        assertEquals("This appointment has been canceled.", text(detail, R.id.noExistAppointment));
        assertEquals(View.GONE, detail.findViewById(R.id.bottomLayout).getVisibility());
    }

    @Test
    public void bookingATakenSlotFailsAndKeepsMyPartnerId() throws Exception {
        logInRavi();
        // The earlier booking both stores partner id 7001 in the session and takes slot S1 on
        // 2030-01-07.
        new SessionManager(app()).setAppoloUserId(bookOnServer());
        Intent taken = new Intent(app(), BookappointmentConfirmActivity.class);
        // Extras the request does not depend on are filled with "-" so the confirmation screen can
        // build its fields.
        for (String key : new String[]{"CityID", "CityName", "HospitalName", "SpecialityID", "SpecialityName",
                "DoctorName", "Time", "PatientName", "PatientEmail"}) {
            taken.putExtra(key, "-");
        }
        // Doctor, hospital, date and slot match those of bookOnServer, so this booking asks for
        // the slot already taken.
        taken.putExtra("DoctorID", "101").putExtra("HospitalID", "2").putExtra("Date", "2030-01-07")
                .putExtra("Slot", "S1").putExtra("PatientMobile", "9000000001");
        BookappointmentConfirmActivity confirm =
                Robolectric.buildActivity(BookappointmentConfirmActivity.class, taken).setup().get();
        confirm.findViewById(R.id.btBookAppointment).performClick();
        // The failed booking shows a Failure dialog, starts no screen and leaves the stored
        // partner id as it was.
        waitForDialog("Failure");
        assertNull(shadowOf(confirm).getNextStartedActivity());
        assertEquals("7001", new SessionManager(app()).getAppoloUserId());
    }

    /** Books a slot of Anil Reddy straight on the stand-in, as an earlier booking did; the partner user id. */
    private String bookOnServer() throws Exception {
        // The fixed date and slot here are the ones the taken-slot test books again.
        return bookOnServer("2030-01-07", "S1");
    }

    /**
     * The form body is URL-encoded, so "+" stands for a space and "%3A" for a colon, giving
     * slotTime "09:00 AM"; the userId field of the JSON answer is returned.
     */
    private String bookOnServer(String date, String slotId) throws Exception {
        return new JSONObject(post("/edocapiservice/api/eDocHospital/BookConsultationAppintmentIneDocUsingAskApolloReferenceId/KEY",
                "userFirstName=Ravi+Kumar&userLastName=&patientFirstName=Ravi+Kumar"
                + "&patientLastName=&mobileNo=9000000001&appointmentDate=" + date + "&slotTime=09%3A00+AM&slotId=" + slotId
                + "&hospitalId=2&hospitalName=Banjara+Hills+Care+Hospital&cityId=1&cityName=Hyderabad"
                + "&doctorId=101&specialityId=1&speciality=Cardiology")).getString("userId");
    }

    /** Brings my appointments to the front (which lists them anew), taps mine and builds the detail it opens. */
    private static MyAppointmentDetailActivity resumeAndOpen(ActivityController<MyAppointmentActivity> mine)
            throws Exception {
        // The adapter is captured before resume so the wait below can tell a freshly loaded list
        // from the stale one.
        final ListView list = (ListView) mine.get().findViewById(R.id.lvNewsList);
        final ListAdapter before = list.getAdapter();
        mine.resume();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Only a new non-null adapter proves the resume reloaded the list; tapping the old
                // one would open outdated data.
                return list.getAdapter() != null && list.getAdapter() != before;
            }
        });
        // Row 0 is tapped without a row view, since the screen acts on the position.
        list.performItemClick(null, 0, 0);
        return next(mine.get(), MyAppointmentDetailActivity.class);
    }

    /** Waits for the spinner to hold an entry at this position, and selects it. */
    private static void pick(Activity activity, int id, final int position) throws Exception {
        // Later spinners may be disabled or empty while their options load after an earlier pick.
        final Spinner spinner = (Spinner) activity.findViewById(id);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Count must exceed the position, for example position 2 needs at least three
                // entries, or setSelection would have nothing to select.
                return spinner.isEnabled() && spinner.getAdapter() != null
                        && spinner.getAdapter().getCount() > position;
            }
        });
        spinner.setSelection(position);
        // Idling runs the spinner's selection listener, which can load the next spinner or clear
        // later picks before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

}
