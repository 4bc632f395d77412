/*
 * Opens the Near me screen from the student's main screen and checks both branches of its location
 * check. With a simulated GPS fix the screen stays open, filters category suggestions as text is
 * typed, and starts a maps address for a picked or tapped category. Without a fix it finishes,
 * returns to the main screen and shows a toast. Setup starts the service, signs in and grants
 * location permissions before any activity is built; the service is stopped after each test.
 */
package com.ixdatix.PDMalaviyaCollege.nearme.Activity;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.ixdatix.PDMalaviyaCollege.Device;
import com.ixdatix.PDMalaviyaCollege.R;
import com.ixdatix.PDMalaviyaCollege.activity.AllMainActivity;
import com.ixdatix.PDMalaviyaCollege.nearme.App.CatBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowToast;

import webservice.CollegeWebService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Near me, opened from the link on the student's main screen. */
@RunWith(RobolectricTestRunner.class)
public class NearByCategoryActivityTest {

    /**
     * One service per test, started in start and stopped in stop.
     */
    private CollegeWebService service;
    private Application app;

    @Before
    public void start() throws Exception {
        service = Device.startService();
        app = RuntimeEnvironment.getApplication();
        Device.signIn(app);
        // Granted at the app's start, as it asks.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Called last in setup, after the permissions are granted, before any screen is built.
        Device.drawAsTimeGoesOn();
    }

    @After
    public void stop() {
        service.stop();
    }

    @Test
    public void withALocationTheTypedTextFiltersTheCategoriesAndAPickOpensTheMaps() throws Exception {
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(22.29);
        here.setLongitude(70.80);
        here.setTime(System.currentTimeMillis());
        // The fix is simulated before the screen is built, so the screen's location check finds
        // it.
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(here);
        // A maps app that shows web addresses.
        ComponentName maps = new ComponentName("com.example.maps", "com.example.maps.MapsActivity");
        // Registers an activity that resolves ACTION_VIEW intents with http data, the kind of
        // intent the screen starts for a category.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(maps);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(maps, web);

        NearByCategoryActivity near = nearMe();
        // With a location the screen stays open; compare the test without one, where it finishes.
        assertFalse(near.isFinishing());
        AutoCompleteTextView search = near.findViewById(R.id.etSearch);
        // Opens the search, then confirms with the box still empty, which must set an error
        // instead of starting anything.
        near.findViewById(R.id.ivSearch).performClick();
        near.findViewById(R.id.ivSearchOk).performClick();
        assertEquals("Enter category", search.getError().toString());

        search.setText("station");
        // Filtering finishes later; the list of categories is longer before text is entered, so a
        // count below 10 shows the filter has run.
        Device.waitFor(() -> search.getAdapter().getCount() < 10);
        // All six categories whose names contain station, in this order; names strips the padding
        // around each name.
        assertEquals(Arrays.asList("bus_station", "fire_station", "gas_station", "subway_station", "train_station", "transit_station"),
                names(search.getAdapter()));
        // Robolectric's windows never count as shown, so the suggestions drop down at the test's hand.
        search.showDropDown();
        ListView suggestions = ShadowListPopupWindow.getLatestListPopupWindow().getListView();
        Device.waitFor(() -> suggestions.getChildCount() == 6);
        // Position 2 of the six is gas_station, which is what the maps query below carries.
        suggestions.performItemClick(suggestions.getChildAt(2), 2, 2);
        near.findViewById(R.id.ivSearchOk).performClick();
        // The started address is maps.google.co.in/maps?q= plus the picked name, e.g.
        // q=gas_station.
        assertEquals("http://maps.google.co.in/maps?q=gas_station", shadowOf(near).getNextStartedActivity().getDataString());

        // lnr3 is a fixed category tile that needs no typing; it opens the bank query directly.
        near.findViewById(R.id.lnr3).performClick();
        Intent bank = shadowOf(near).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, bank.getAction());
        assertEquals("http://maps.google.co.in/maps?q=bank", bank.getDataString());
    }

    @Test
    public void withoutALocationItGoesBackToTheMainScreen() throws Exception {
        NearByCategoryActivity near = nearMe();
        // No location was simulated, so the screen has already called finish by the time setup
        // returns.
        assertTrue(near.isFinishing());
        assertEquals(AllMainActivity.class.getName(), shadowOf(near).getNextStartedActivity().getComponent().getClassName());
        assertEquals("GPS not enable", ShadowToast.getTextOfLatestToast());
    }

    /** Taps Near me on the main screen and opens the screen it starts, once its map is ready. */
    private NearByCategoryActivity nearMe() throws InterruptedException {
        AllMainActivity main = Robolectric.buildActivity(AllMainActivity.class).setup().get();
        main.findViewById(R.id.lnrNearme).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(NearByCategoryActivity.class.getName(), opened.getComponent().getClassName());
        // The screen is built from the intent the main screen recorded, so it gets the extras the
        // main screen sends.
        NearByCategoryActivity near = Robolectric.buildActivity(NearByCategoryActivity.class, opened).setup().get();
        Device.waitFor(() -> true);
        return near;
    }

    /** The tab-less names of the suggestions the search box offers. */
    private static List<String> names(ListAdapter suggestions) {
        List<String> names = new ArrayList<String>();
        // Casts each suggestion to CatBean, so the adapter must hold only CatBean items.
        for (int i = 0; i < suggestions.getCount(); i++) {
            // trim removes the whitespace around each name so the list can be compared with plain
            // strings.
            names.add(((CatBean) suggestions.getItem(i)).getName().trim());
        }
        return names;
    }
}
