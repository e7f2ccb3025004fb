/*
 * Drives the hospital and blood bank screens end to end under Robolectric, against the server
 * fixture and helpers inherited from ServerTestCase. Each test logs in, then either sets the
 * device location or seeds data with post calls. It builds each screen with Robolectric and
 * follows the intent a screen starts into the next screen, building that one from the captured
 * intent. Results that load asynchronously are checked through Callable conditions passed to
 * waitUntil, built by the small factories near the end. A screen that hands off is paused before
 * the next one is set up and resumed afterwards, the same order a device would give.
 */
package com.vellenor.bloodbank;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.vellenor.bloodbank.models.HospitalData;
import com.vellenor.bloodbank.utils.AppConstant;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Every test relies on the login, location, intent-capture and waiting helpers inherited from
 * ServerTestCase.
 */
public class HospitalsTest extends ServerTestCase {

    /**
     * Follows the full list flow: empty at the default radius, filled once the radius widens to 10
     * km, narrowed by the two category buttons and by search text, then reloaded for a picked
     * place and again for the device's own address.
     */
    @Test
    public void hospitalTileListsNearbyHospitalsWithRadiusFiltersSearchAndPickedPlace() throws Exception {
        logInRavi();
        setLocation(17.35, 78.42);  // 5.95 km from Charminar (G), 7.46 km from Banjara Hills (P)
        AppConstant.user_current_location = "Attapur, Hyderabad";  // the phone's address, as LocationAddress keeps it
        // Tapping the dashboard tile only records the intent it starts, so the list activity is
        // built from that captured intent.
        DashBoardActivity dashboard = Robolectric.buildActivity(DashBoardActivity.class).setup().get();
        dashboard.findViewById(R.id.llHospital).performClick();
        ActivityController<HospitalListActivity> controller = Robolectric.buildActivity(HospitalListActivity.class,
                started(dashboard, HospitalListActivity.class)).setup();
        HospitalListActivity list = controller.get();
        ListView listView = (ListView) list.findViewById(R.id.hospital_list);

        // The list must first show its empty state; the search text typed after that is not
        // applied to the rows loaded later, as the count of 2 with a non-matching first row shows.
        waitUntil(visible(list.findViewById(R.id.noDataText)));
        list.findViewById(R.id.action_search).performClick();
        ((TextView) list.findViewById(R.id.search_src_text)).setText("ban");  // nothing listed yet to search
        ((Spinner) list.findViewById(R.id.distanceSpinner)).setSelection(1);  // 10 km
        waitUntil(firstRow(listView, "Charminar General Hospital"));
        // Both rows arrive, with the nearer one first: 5.95 km ahead of 7.46 km.
        assertEquals(2, listView.getAdapter().getCount());
        assertEquals("5.95 KM", rowText(listView, 0, R.id.latLong));
        assertEquals("7.46 KM", rowText(listView, 1, R.id.latLong));

        // The green button keeps only the category G row.
        list.findViewById(R.id.greenfab).performClick();
        assertEquals(1, listView.getAdapter().getCount());
        assertEquals("G", rowText(listView, 0, R.id.hospitalCategory));
        // The blue button replaces that filter instead of adding to it, leaving the P hospital.
        list.findViewById(R.id.bluefab).performClick();
        assertEquals("Banjara Hills Care Hospital", rowText(listView, 0, R.id.hospitalName));
        // Search looks through all loaded rows, not only the current category: the G hospital is
        // found while the blue filter is active. The assertion comes straight after setText, so
        // filtering happens without a wait.
        list.findViewById(R.id.action_search).performClick();
        ((TextView) list.findViewById(R.id.search_src_text)).setText("charminar");
        assertEquals(1, listView.getAdapter().getCount());
        assertEquals("Charminar General Hospital", rowText(listView, 0, R.id.hospitalName));

        // A picked place reloads the list around that place, and the location row shows the picked
        // place's full description.
        pickPlace(controller, "Koramangala");
        waitUntil(firstRow(listView, "Koramangala Multispeciality Hospital"));
        assertEquals("Koramangala, Bengaluru, Karnataka, India", text(list, R.id.currentLocation));
        // Tapping the row hands that hospital to the detail screen as the Data extra.
        assertEquals("Koramangala Multispeciality Hospital", tapFirst(list, HospitalDetailActivity.class).getName());
        // With no query, pickPlace presses the use-current button, and the row goes back to the
        // address held in AppConstant.user_current_location.
        pickPlace(controller, null);  // "Use current location"
        assertEquals("Attapur, Hyderabad", text(list, R.id.currentLocation));
    }

    @Test
    public void bloodBankListDoesTheSameForBloodBanks() throws Exception {
        logInRavi();
        setLocation(17.35, 78.42);  // 8.08 km from Koti (G), 9.29 km from Jubilee Hills (P)
        // Launched directly with Type BANK instead of from the dashboard, so the same list
        // mechanics run over blood banks.
        ActivityController<BloodBankListActivity> controller = Robolectric.buildActivity(BloodBankListActivity.class,
                new Intent(app(), BloodBankListActivity.class).putExtra("Type", "BANK")).setup();
        BloodBankListActivity list = controller.get();
        ListView listView = (ListView) list.findViewById(R.id.hospital_list);

        waitUntil(visible(list.findViewById(R.id.noDataText)));
        list.findViewById(R.id.action_search).performClick();
        ((TextView) list.findViewById(R.id.search_src_text)).setText("koti");  // nothing listed yet to search
        ((Spinner) list.findViewById(R.id.distanceSpinner)).setSelection(1);  // 10 km
        waitUntil(firstRow(listView, "Koti Government Blood Bank"));
        assertEquals("8.08 KM", rowText(listView, 0, R.id.latLong));
        assertEquals("9.29 KM", rowText(listView, 1, R.id.latLong));
        // Blue then green shows that each button switches category rather than stacking filters:
        // green after blue brings the G row back.
        list.findViewById(R.id.bluefab).performClick();
        assertEquals("Jubilee Hills Blood Centre", rowText(listView, 0, R.id.hospitalName));
        list.findViewById(R.id.greenfab).performClick();
        assertEquals("Koti Government Blood Bank", rowText(listView, 0, R.id.hospitalName));
        // As with hospitals, search reaches a P row while the green filter is on.
        list.findViewById(R.id.action_search).performClick();
        ((TextView) list.findViewById(R.id.search_src_text)).setText("jubilee");
        assertEquals("Jubilee Hills Blood Centre", rowText(listView, 0, R.id.hospitalName));

        pickPlace(controller, "T. Nagar");
        waitUntil(firstRow(listView, "T. Nagar Blood Centre"));
        assertEquals("T. Nagar Blood Centre", tapFirst(list, BloodBankDetailActivity.class).getName());
    }

    @Test
    public void tappedHospitalShowsDetailMapFavouriteShareAndRatesOnLeaving() throws Exception {
        logInRavi();
        setLocation(17.3850, 78.4867);  // Koti: only Charminar General Hospital within 5 km
        // Type HOS selects hospitals. The 5 km default radius holds a single row here, so
        // openDetail's tap on row 0 reaches it.
        ActivityController<HospitalListActivity> controller = Robolectric.buildActivity(HospitalListActivity.class,
                new Intent(app(), HospitalListActivity.class).putExtra("Type", "HOS")).setup();
        HospitalDetailActivity detail = openDetail(controller, HospitalDetailActivity.class, "Charminar General Hospital");
        // The detail layout shows the address in the view called hospitalName. The name itself
        // sits in headerHospitalName, which openDetail already waited on.
        assertEquals("Afzal Gunj, Hyderabad, Telangana 500012", text(detail, R.id.hospitalName));
        assertEquals("040-2460-0101", text(detail, R.id.telephone));
        assertEquals("info@charminar-general.example", text(detail, R.id.emailAddress));
        assertEquals("https://charminar-general.example", text(detail, R.id.hospitalWebsite));
        // The map centres on the hospital's coordinates, not on the device location set above.
        assertEquals(new LatLng(17.3616, 78.4747), map(detail).getCameraPosition().target);
        // The user's own rating line stays hidden until that user has rated.
        assertEquals(View.GONE, detail.findViewById(R.id.myRatingLayout).getVisibility());
        addToFavourites(detail);
        // The share intent's text starts with name, address and phone in that order; startsWith
        // leaves any later fields unchecked.
        detail.findViewById(R.id.llShare).performClick();
        Intent share = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Name :-Charminar General Hospital "
                + "Address:-Afzal Gunj, Hyderabad, Telangana 500012 Phone:-040-2460-0101"));

        // Rating on Back closes the screen. Reopening from the paused list loads the detail again,
        // so the stored rating comes from the server.
        rateOnLeaving(detail, 4);
        HospitalDetailActivity again = openDetail(controller, HospitalDetailActivity.class, "Charminar General Hospital");
        // A single rating of 4, so the shared bar and the user's own line both read 4.
        assertEquals(4f, ((RatingBar) again.findViewById(R.id.ratingBar)).getRating(), 0f);
        assertEquals("My Rating : 4.0", text(again, R.id.myRating));
        // Editing the rating updates the line in place, without leaving the screen.
        editRating(again, 3, "3.0");
    }

    @Test
    public void tappedBloodBankShowsDetailMapFavouriteAndRatesOnLeaving() throws Exception {
        logInRavi();
        setLocation(17.3850, 78.4867);  // Koti: only Koti Government Blood Bank within 5 km
        // User 2 is not the logged-in user, who adds favourites as user 1. This seeds a 3-star
        // rating for blood bank 1 so the bar later shows a mean.
        post("/api/userRate", "userID=2&type=BANK&typeID=1&rate=3.0&comment=");
        ActivityController<BloodBankListActivity> controller = Robolectric.buildActivity(BloodBankListActivity.class,
                new Intent(app(), BloodBankListActivity.class).putExtra("Type", "BANK")).setup();
        BloodBankDetailActivity detail = openDetail(controller, BloodBankDetailActivity.class, "Koti Government Blood Bank");
        assertEquals("Koti Main Road, Hyderabad, Telangana 500095", text(detail, R.id.hospitalName));
        assertEquals("040-2465-0201", text(detail, R.id.telephone));
        assertEquals("https://bloodbank-koti.example", text(detail, R.id.hospitalWebsite));
        // Here the camera target equals the device location, because the device was placed at the
        // blood bank's own coordinates.
        assertEquals(new LatLng(17.3850, 78.4867), map(detail).getCameraPosition().target);
        addToFavourites(detail);
        detail.findViewById(R.id.llShare).performClick();
        assertTrue(shadowOf(detail).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT)
                .startsWith("Name :-Koti Government Blood Bank Address:-Koti Main Road"));

        rateOnLeaving(detail, 4);  // Priya gave 3 stars: 70 %
        BloodBankDetailActivity again = openDetail(controller, BloodBankDetailActivity.class, "Koti Government Blood Bank");
        // (3 + 4) / 2 = 3.5: the bar shows the mean of both users' ratings, while myRating shows
        // only the logged-in user's 4.0.
        assertEquals(3.5f, ((RatingBar) again.findViewById(R.id.ratingBar)).getRating(), 0f);
        assertEquals("My Rating : 4.0", text(again, R.id.myRating));
        editRating(again, 5, "5.0");
    }

    @Test
    public void searchBarQueriesTheKindPickedAndOpensItsDetail() throws Exception {
        logInRavi();
        DashBoardActivity dashboard = Robolectric.buildActivity(DashBoardActivity.class).setup().get();
        // The dashboard's search button starts SearchBarActivity, built here from the captured
        // intent.
        dashboard.findViewById(R.id.btSearchLikeAmezon).performClick();
        SearchBarActivity search = Robolectric.buildActivity(SearchBarActivity.class,
                started(dashboard, SearchBarActivity.class)).setup().get();
        final AutoCompleteTextView box = (AutoCompleteTextView) search.findViewById(R.id.searcheditText);
        // Runs queued main-looper tasks so the screen has finished its setup before the first
        // keystrokes.
        shadowOf(Looper.getMainLooper()).idle();
        // With the default kind, spinner position 0, "ja" matches exactly one hospital name.
        suggest(box, "ja", "Banjara Hills Care Hospital");
        assertEquals("Banjara Hills Care Hospital", pickFirst(box, search, HospitalDetailActivity.class).getName());
        ((Spinner) search.findViewById(R.id.spHomeSpinner)).setSelection(1);  // Blood Bank
        shadowOf(Looper.getMainLooper()).idle();
        suggest(box, "ja", "Jayanagar Blood Bank");
        // The adapter reference is kept so the wait below can tell when a new query has replaced
        // it.
        final ListAdapter suggested = box.getAdapter();
        assertEquals("Jayanagar Blood Bank", pickFirst(box, search, BloodBankDetailActivity.class).getName());
        // Completing a suggestion writes its name into the box, which starts another query.
        // Waiting for that result keeps it from arriving in the middle of the next steps.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return box.getAdapter() != suggested;  // the picked name is searched too
            }
        });
        ((Spinner) search.findViewById(R.id.spHomeSpinner)).setSelection(0);  // Hospital
        shadowOf(Looper.getMainLooper()).idle();
        // Captured after switching kinds, so the wait below detects the hospital query's own
        // result.
        final ListAdapter banks = box.getAdapter();
        box.setText("jayanagar");  // no such hospital: the blood bank suggestion goes
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return box.getAdapter() != banks;
            }
        });
        // The new adapter holds no rows, so the blood bank suggestion is not carried over to the
        // hospital kind.
        assertEquals(0, box.getAdapter().getCount());
        box.setText("zzzz");  // matches nothing: the earlier suggestion goes
        // This waits on the count rather than on a new adapter, so it passes whether the empty
        // result comes as a fresh adapter or the same one emptied.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return box.getAdapter().getCount() == 0;
            }
        });
    }

    @Test
    public void drawerFavouritesListOpenAndDeleteFavouriteHospitals() throws Exception {
        logInRavi();
        // Two hospital favourites are seeded for user 1 in this order; the list shows them in the
        // same order.
        post("/api/add_fav", "userID=1&type=HOS&typeID=1");
        post("/api/add_fav", "userID=1&type=HOS&typeID=2");
        DashBoardActivity dashboard = Robolectric.buildActivity(DashBoardActivity.class).setup().get();
        ((NavigationView) dashboard.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_Fav, 0);
        FavoirateActivity tabs = Robolectric.buildActivity(FavoirateActivity.class,
                started(dashboard, FavoirateActivity.class)).setup().get();
        // Robolectric's TabHost keeps a tab's intent instead of starting it: start it here.
        ActivityController<FavourateHospitalActivity> controller = Robolectric.buildActivity(FavourateHospitalActivity.class,
                shadowOf(shadowOf(tabs.getTabHost()).getCurrentTabSpec()).getContentAsIntent()).setup();
        FavourateHospitalActivity tab = controller.get();
        ListView listView = (ListView) tab.findViewById(R.id.lvFavourite);
        // The list loads asynchronously, so the first row is awaited before the second is read.
        waitUntil(firstRow(listView, "Charminar General Hospital"));
        assertEquals("Banjara Hills Care Hospital", rowText(listView, 1, R.id.hospitalName));

        // Tapping row 1 starts the favourite detail. The tab is paused before the detail is set up
        // and resumed only after the detail finishes.
        shadowOf(listView).performItemClick(1);
        controller.pause();
        FavouriteHospitalDetailActivity detail = Robolectric.buildActivity(FavouriteHospitalDetailActivity.class,
                started(tab, FavouriteHospitalDetailActivity.class)).setup().get();
        // The detail fetches its data after setup, so the header name is awaited before other
        // views are read.
        waitUntil(shows(detail, R.id.headerHospitalName, "Banjara Hills Care Hospital"));
        assertEquals("040-2335-0102", text(detail, R.id.telephone));
        assertEquals(new LatLng(17.4156, 78.4347), map(detail).getCameraPosition().target);
        rateFavouriteOnLeaving(detail, "Quick admission");

        controller.resume();
        // The long-press listener is invoked directly, with a null view and row 0, to ask for
        // deletion of the first favourite.
        listView.getOnItemLongClickListener().onItemLongClick(listView, null, 0, 0);
        waitForDialog("Are you sure?").findViewById(R.id.confirm_button).performClick();
        // After the first favourite is deleted, the remaining one moves to row 0 and the count
        // drops from 2 to 1.
        waitUntil(firstRow(listView, "Banjara Hills Care Hospital"));
        assertEquals(1, listView.getAdapter().getCount());
    }

    @Test
    public void favouriteBloodBankDetailShowsIt() throws Exception {
        logInRavi();
        post("/api/add_fav", "userID=1&type=BANK&typeID=2");
        // Only the id is set on the HospitalData passed in; the header wait shows that the screen
        // fetches the remaining fields itself.
        HospitalData favourite = new HospitalData();
        favourite.setId("2");
        FavouriteBBDetailActivity detail = Robolectric.buildActivity(FavouriteBBDetailActivity.class,
                new Intent(app(), FavouriteBBDetailActivity.class).putExtra("Data", favourite)).setup().get();
        waitUntil(shows(detail, R.id.headerHospitalName, "Jubilee Hills Blood Centre"));
        assertEquals("Road No. 36, Jubilee Hills, Hyderabad, Telangana 500033", text(detail, R.id.hospitalName));
        assertEquals(new LatLng(17.4326, 78.4071), map(detail).getCameraPosition().target);
        // The heart is not clickable, since this blood bank is already a favourite.
        assertFalse(detail.findViewById(R.id.fav).isClickable());
        rateFavouriteOnLeaving(detail, "Friendly staff");
    }

    @Test
    public void favouriteBloodBankSendsTheStarsTheUserSets() throws Exception {
        logInRavi();
        // Another user's 3-star rating of blood bank 2, which the bar shows on opening.
        post("/api/userRate", "userID=2&type=BANK&typeID=2&rate=3.0&comment=");
        HospitalData favourite = new HospitalData();
        favourite.setId("2");
        FavouriteBBDetailActivity detail = Robolectric.buildActivity(FavouriteBBDetailActivity.class,
                new Intent(app(), FavouriteBBDetailActivity.class).putExtra("Data", favourite)).setup().get();
        waitUntil(shows(detail, R.id.headerHospitalName, "Jubilee Hills Blood Centre"));
        RatingBar stars = (RatingBar) detail.findViewById(R.id.ratingBar);
        assertEquals(3f, stars.getRating(), 0f);  // Priya's
        detail.findViewById(R.id.submitRating).performClick();  // Priya's stars are not Ravi's rating
        // Submitting without the logged-in user's own stars gives an error dialog, even though the
        // bar shows 3.
        assertEquals("You have not selected any Rating", dialogText(waitForDialog("Error"), R.id.content_text));
        ShadowDialog.getLatestDialog().dismiss();
        for (int i = 0; i < 2; i++) {  // half a star a press
            // Two presses from 3.0 give 3.0 + 2 × 0.5 = 4.0 stars.
            stars.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        }
        detail.findViewById(R.id.submitRating).performClick();
        waitUntil(finishing(detail));
        // Entry 0 is the rating seeded at the start of the test, so the user's submission is entry
        // 1, sent as "4.0".
        assertEquals("4.0", server.received("/api/userRate").get(1).get("rate"));
    }

    @Test
    public void mainButtonLoadsAllHospitalsIntoTheList() throws Exception {
        logInRavi();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The button starts HospitalListActivity with Type HOS and the loaded hospitals in DATA,
        // read from the captured intent without building the list.
        main.findViewById(R.id.hospitalData).performClick();
        Intent intent = started(main, HospitalListActivity.class);
        assertEquals("HOS", intent.getStringExtra("Type"));
        ArrayList<HospitalData> all = intent.getParcelableArrayListExtra("DATA");
        // All six hospitals come through, the first being the first one the server returns.
        assertEquals(6, all.size());
        assertEquals("Charminar General Hospital", all.get(0).getName());
    }

    /**
     * Picks, in GPEditableActivity opened from the location row, the first suggestion for the query,
     * or with none "Use current location".
     */
    private static void pickPlace(ActivityController<? extends Activity> controller, String query) throws Exception {
        Activity list = controller.get();
        list.findViewById(R.id.llLocation).performClick();
        // The location row starts the picker for a result. The same intent is handed back to
        // receiveResult so the result matches that request.
        Intent pick = shadowOf(list).getNextStartedActivity();
        // The list is paused while the picker is in front and resumed only after the result is
        // delivered.
        controller.pause();
        final GPEditableActivity places = Robolectric.buildActivity(GPEditableActivity.class, pick).setup().get();
        final AutoCompleteTextView place = (AutoCompleteTextView) places.findViewById(R.id.actvPlace);
        shadowOf(Looper.getMainLooper()).idle();  // connects the places client
        if (query == null) {
            places.findViewById(R.id.btUseCurrent).performClick();
        } else {
            place.setText(query);
            // Suggestions come back asynchronously, so the wait holds until at least one row is
            // present before picking.
            waitUntil(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return place.getAdapter().getCount() > 0;
                }
            });
            pickFirstSuggestion(place);
        }
        // The picker sets its result and finishes when a place or current location is chosen. Its
        // result intent is then delivered to the list as RESULT_OK.
        waitUntil(finishing(places));
        shadowOf(list).receiveResult(pick, Activity.RESULT_OK, shadowOf(places).getResultIntent());
        // Resuming returns the list to the front, after which the callers wait for its reloaded
        // rows.
        controller.resume();
    }

    /** Taps the first row and returns the place its rating check hands to the detail screen. */
    private static HospitalData tapFirst(Activity list, Class<? extends Activity> detail) throws Exception {
        // Clicks row 0 through the shadow; the detail screen is never built here.
        shadowOf((ListView) list.findViewById(R.id.hospital_list)).performItemClick(0);
        // Reads the Parcelable under Data from the intent the tap started.
        return started(list, detail).getParcelableExtra("Data");
    }

    /** Types the text and waits for the server's suggestions, the first of which is given. */
    private static void suggest(final AutoCompleteTextView box, String text, final String first) throws Exception {
        box.setText(text);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Matching the first item's name, not merely a non-null adapter, keeps an adapter
                // left over from an earlier query or kind from passing the wait.
                return box.getAdapter() != null && first.equals(((HospitalData) box.getAdapter().getItem(0)).getName());
            }
        });
        // Exactly one suggestion must match the typed text.
        assertEquals(1, box.getAdapter().getCount());
    }

    /**
     * Completes the first suggestion and returns the Data the search screen passed to the detail
     * screen it started.
     */
    private static HospitalData pickFirst(AutoCompleteTextView box, Activity search, Class<? extends Activity> detail)
            throws Exception {
        pickFirstSuggestion(box);
        return started(search, detail).getParcelableExtra("Data");
    }

    private static void pickFirstSuggestion(AutoCompleteTextView box) {
        // performCompletion acts on the popup's selected row, so the popup is shown, laid out and
        // given row 0 as its selection first.
        box.showDropDown();
        shadowOf(Looper.getMainLooper()).idle();  // lays out the suggestions
        box.setListSelection(0);
        box.performCompletion();
    }

    /** Resumes the list, taps its first row and sets up the detail screen the rating check opens. */
    private static <T extends Activity> T openDetail(ActivityController<? extends Activity> controller,
            Class<T> detailClass, String name) throws Exception {
        // Handles both a freshly set up list and one paused by an earlier openDetail, which is how
        // the rating tests reopen the same place.
        Activity list = controller.resume().get();
        // Row 0 must already be the named place before it is tapped, or the tap would open
        // whatever was listed first.
        waitUntil(firstRow((ListView) list.findViewById(R.id.hospital_list), name));
        shadowOf((ListView) list.findViewById(R.id.hospital_list)).performItemClick(0);
        Intent intent = started(list, detailClass);
        controller.pause();
        // The detail is built from the captured intent while the list stays paused.
        T detail = Robolectric.buildActivity(detailClass, intent).setup().get();
        waitUntil(shows(detail, R.id.headerHospitalName, name));
        return detail;
    }

    private static void addToFavourites(Activity detail) throws Exception {
        // The heart stops being clickable once the add succeeds, and that change is the only
        // signal the wait uses.
        final View heart = detail.findViewById(R.id.fav);
        heart.performClick();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !heart.isClickable();
            }
        });
    }

    /** Back asks for a rating, which refuses zero stars, then sends the stars and closes the screen. */
    private static void rateOnLeaving(Activity detail, float stars) throws Exception {
        detail.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Back first opens the rating dialog instead of closing the screen.
        Dialog rating = waitForRatingDialog();
        // Submitting at zero stars shows an error dialog. That dialog is now the latest one, while
        // rating still refers to the rating dialog.
        rating.findViewById(R.id.rank_dialog_button).performClick();
        assertEquals("You have not selected any Rating", dialogText(ShadowDialog.getLatestDialog(), R.id.tvDialogTitle));
        // The error is dismissed, and then the same rating dialog is given stars and submitted
        // again.
        ShadowDialog.getLatestDialog().dismiss();
        ((RatingBar) rating.findViewById(R.id.dialog_ratingbar)).setRating(stars);
        rating.findViewById(R.id.rank_dialog_button).performClick();
        waitUntil(finishing(detail));
    }

    /** Back asks for a rating; the stars and the comment reach the server, and the screen closes. */
    private void rateFavouriteOnLeaving(Activity detail, String comment) throws Exception {
        detail.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog rating = waitForRatingDialog();
        ((RatingBar) rating.findViewById(R.id.dialog_ratingbar)).setRating(4);
        ((TextView) rating.findViewById(R.id.ratingText)).setText(comment);
        rating.findViewById(R.id.rank_dialog_button).performClick();
        waitUntil(finishing(detail));
        assertEquals(comment, server.received("/api/userRate").get(0).get("comment"));
    }

    /**
     * The edit button reopens the rating dialog without leaving the screen; the wait ends when
     * myRating shows the expected text.
     */
    private static void editRating(Activity detail, float stars, String shown) throws Exception {
        detail.findViewById(R.id.editRating).performClick();
        Dialog rating = waitForRatingDialog();
        ((RatingBar) rating.findViewById(R.id.dialog_ratingbar)).setRating(stars);
        rating.findViewById(R.id.rank_dialog_button).performClick();
        waitUntil(shows(detail, R.id.myRating, shown));
    }

    private static Dialog waitForRatingDialog() throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog dialog = ShadowDialog.getLatestDialog();
                // Recognises the rating dialog by its submit button, so an error dialog shown last
                // does not satisfy the wait.
                return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.rank_dialog_button) != null;
            }
        });
        return ShadowDialog.getLatestDialog();
    }

    /** The map of the screen's map fragment (the stand-in hands out one map per fragment). */
    private static GoogleMap map(Activity activity) {
        // A one-element array lets the anonymous callback hand the map out. Idling the main looper
        // lets a posted onMapReady run before map[0] is read.
        final GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.map))
                .getMapAsync(new OnMapReadyCallback() {
                    @Override
                    public void onMapReady(GoogleMap googleMap) {
                        map[0] = googleMap;
                    }
                });
        shadowOf(Looper.getMainLooper()).idle();
        return map[0];
    }

    /**
     * True once the view's text equals value. The text is read again on every check, so later
     * loads are seen.
     */
    private static Callable<Boolean> shows(final Activity activity, final int id, final String value) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return value.equals(text(activity, id));
            }
        };
    }

    private static Callable<Boolean> finishing(final Activity activity) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // True once finish has been called, which is how the tests detect that a screen
                // closed after a rating or a pick.
                return activity.isFinishing();
            }
        };
    }

    private static Callable<Boolean> visible(final View view) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Used to confirm the empty state is showing before the tests change the search or
                // the radius.
                return view.getVisibility() == View.VISIBLE;
            }
        };
    }

    private static Callable<Boolean> firstRow(final ListView listView, final String name) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Visibility and a bound adapter are checked before row 0 is read, so the
                // condition stays false while the list is hidden or not yet bound instead of
                // failing.
                return listView.getVisibility() == View.VISIBLE && listView.getAdapter() != null
                        && name.equals(rowText(listView, 0, R.id.hospitalName));
            }
        };
    }

    private static String rowText(ListView listView, int position, int id) {
        // The adapter builds the row with no recycled view, so any position can be read, including
        // rows not laid out on screen.
        View row = listView.getAdapter().getView(position, null, listView);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

}
