/*
 * Drives push-message routing and location-based search through the app's real screens under
 * Robolectric. For each data message, tap delivers it to the messaging service, checks that
 * exactly one notification was posted, and starts the activity its content intent names. The
 * location tests call a screen's private locationCallback with a fixed position, then run the
 * FetchAddressIntentService the screen started, while the Geocoder shadow answers every lookup
 * from the static list set just before. Assertions read back the app's preferences, the screens'
 * widgets and the server's record of the signed-in user.
 */
package com.gallevan;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.gallevan.user_profile.SignupUserDetailActivity;
import com.gallevan.Fragments.JobRecomandationTabActivity;
import com.gallevan.Fragments.Job_DashBoardFragment;
import com.gallevan.advance_search.GeographicLocationActivity;
import com.gallevan.lawcrossing.*;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J24 push notifications and J25 location-based search. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PushLocationTest.DeviceGeocoder.class)
public class PushLocationTest extends StandInTestBase {

    /**
     * The application context, used to reach system services, the app's preferences and the
     * intents the tests build.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Reads the same preference store the app writes, so tests can check values such as tokenId,
     * COUNTRYNAME and COUNTRYID.
     */
    private final PreferenceUtils prefs = new PreferenceUtils(app);

    /**
     * Runs before every test method.
     */
    @Before
    public void device() {
        AppHost.device();
    }

    /** Firebase hands the service a data message (key, value, ...); a tap on the notification it posts opens the screen. */
    private Activity tap(FCMPushReceiverService fcm, Class<?> screen, String... keysAndValues) {
        // cancelAll clears notifications left by earlier taps, so the size check below sees only
        // the one this message posts.
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancelAll();
        Map<String, String> data = new HashMap<>();
        // Pairs the varargs as key then value: ("notification_type", "text", "title", "Hi") yields
        // two entries. An odd count would index past the end at i + 1.
        for (int i = 0; i < keysAndValues.length; i += 2) data.put(keysAndValues[i], keysAndValues[i + 1]);
        // Calls onMessageReceived directly with a message carrying only the data map, the path
        // Firebase takes for a data message.
        fcm.onMessageReceived(new RemoteMessage.Builder("000000000000@fcm.googleapis.com").setData(data).build());
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(1, posted.size());
        // getSavedIntent returns the Intent wrapped by the notification's PendingIntent, which is
        // what a tap would launch.
        Intent tap = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        assertEquals(screen.getName(), tap.getComponent().getClassName());
        // Starts the tapped intent so the caller can check what that screen loads.
        return AppHost.start(tap);
    }

    private static boolean shows(Activity screen, String text) {
        // Polls until the screen's visible text contains text, giving up at the limit of 20 passed
        // to waitFor.
        return AppHost.waitFor(() -> AppHost.visibleTexts(screen).contains(text), 20);
    }

    @Test
    public void aDataMessageOpensTheScreenItsTypeNamesAndThatScreenLoadsIt() throws Exception {
        // Firebase starts and the user logs in before messaging starts, so the token the service
        // registers is stored for this session.
        AppHost.startFirebase();
        Ui.logIn("jane@example.com", "secret1");
        FCMPushReceiverService fcm = AppHost.startMessaging();
        // Messages are sent only after the app has saved AppHost.FCM_TOKEN under tokenId.
        assertTrue(AppHost.waitFor(() -> AppHost.FCM_TOKEN.equals(prefs.getString("tokenId")), 20));

        // Type text opens NotificationScreenActivity, which must load and show its notification
        // list.
        assertTrue(shows(tap(fcm, NotificationScreenActivity.class, "notification_type", "text", "title", "Hi", "notification_id", "1"),
                "How to Prepare for a Phone Interview"));
        assertTrue(shows(tap(fcm, JobDeatilActivity.class, "notification_type", "jobdetail", "title", "New job", "notification_id", "4",
                "notification_link", "https://www.jobsite.example/job/litigation-associate-1001"), "Litigation Associate"));
        assertTrue(server.user("jane@example.com").getAsJsonArray("viewed").toString().contains("1001"));
        // Type articledetail opens ArticleDeatilActivity. Its WebView must load the app variant of
        // the same article page, keeping id=3.
        WebView page = tap(fcm, ArticleDeatilActivity.class, "notification_type", "articledetail", "title", "Read", "notification_id", "2",
                "notification_link", "https://www.news-portal.example/article/articledetail.php?id=3").findViewById(R.id.webview01);
        // String.valueOf turns a not-yet-loaded null URL into "null", so endsWith stays false
        // instead of throwing while waiting.
        assertTrue(AppHost.waitFor(() -> String.valueOf(shadowOf(page).getLastLoadedUrl()).endsWith("articledetail_apps.php?id=3"), 20));
        // Type jobalert carries the alert and log ids, and the alert results screen must list a
        // matching job.
        assertTrue(shows(tap(fcm, AlertSearchTabActivity.class, "notification_type", "jobalert", "title", "New jobs", "notification_id", "3",
                "jobalert_id", "1", "jobalert_logid", "1"), "Litigation Paralegal"));
        Activity recommended = tap(fcm, JobRecomandationTabActivity.class, "notification_type", "ja_searchresult", "title", "For you", "notification_id", "5");
        // The notification id travels on the intent that started the recommendations screen.
        assertEquals("5", recommended.getIntent().getStringExtra("notification_id"));
        assertTrue(shows(recommended, "Litigation"));
        // For types 1ststep and offer only the target screen is checked, through the assertions
        // inside tap.
        tap(fcm, NewLoginActivity.class, "notification_type", "1ststep", "title", "Finish signing up");
        tap(fcm, LoadingScreenActivity.class, "notification_type", "offer", "title", "Hello");
    }

    /** The device's geocoder backend (Robolectric's own shadow answers per instance; the app makes its own Geocoder). */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {
        /**
         * Static, so a test sets it before each fix, and every Geocoder the app creates returns
         * it. It starts empty, so a lookup before any assignment finds no address.
         */
        static List<Address> found = Collections.emptyList();

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // Ignores the coordinates and maxResults, so the address a screen receives depends
            // only on found.
            return found;
        }
    }

    /** Play services' part: here its client never answers getLastLocation; on a device with no last fix the app asks for
     * updates and the fix reaches the app's LocationCallback. Then Android runs the address service the app started. */
    private void deliverFix(Activity screen, List<Address> found) throws Exception {
        // Set before the callback fires, since the address service reads it during handleIntent
        // below.
        DeviceGeocoder.found = found;
        // getDeclaredField only sees fields declared by the screen's own class, so each screen
        // passed in must declare locationCallback itself.
        Field callback = screen.getClass().getDeclaredField("locationCallback");
        callback.setAccessible(true);
        // The geocoder shadow ignores these coordinates, so any fix would give the same address.
        Location fix = new Location("fused");
        fix.setLatitude(43.65);
        fix.setLongitude(-79.38);
        ((LocationCallback) callback.get(screen)).onLocationResult(LocationResult.create(Collections.singletonList(fix)));
        Intent service;
        // Started services come out in order; the loop discards entries until the one whose
        // component is FetchAddressIntentService.
        do service = shadowOf(screen).getNextStartedService();   // skips what Play services' client asked for
        while (service.getComponent() == null || !service.getComponent().getClassName().equals(FetchAddressIntentService.class.getName()));
        // Runs the address lookup synchronously with the screen's intent, including whatever
        // receiver it carries.
        Robolectric.buildIntentService(FetchAddressIntentService.class, service).create().handleIntent();
        // Idling the main looper delivers anything the service posted back, so the screen has
        // applied the address before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<Address> toronto() {
        return address("Toronto", "CA", "100 King St W, Toronto, ON, Canada");
    }

    private static List<Address> address(String city, String country, String line) {
        Address a = new Address(Locale.US);
        a.setLocality(city);
        a.setCountryCode(country);
        a.setAddressLine(0, line);
        return Collections.singletonList(a);
    }

    @Test
    public void theCurrentLocationSetsCountryAndPlaceAndTheSearchUsesThem() throws Exception {
        // Granting both permissions up front means the screens go straight to the location request
        // without a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);

        Job_DashBoardFragment dashboard = AppHost.start(new Intent(app, Job_DashBoardFragment.class));
        AutoCompleteTextView city = dashboard.findViewById(R.id.et_book_city);
        // Calls the listener directly with position 0 and null views, selecting the first
        // suggestion row.
        city.getOnItemClickListener().onItemClick(null, null, 0, 0);   // the list's first row, "Use my current location"
        deliverFix(dashboard, toronto());
        // After the fix, the city field holds city and province, and the preferences hold the
        // country name and its id for country code CA.
        assertEquals("Toronto, ON", city.getText().toString());
        assertEquals("Canada", prefs.getString("COUNTRYNAME"));
        assertEquals("41", prefs.getString("COUNTRYID"));

        // The location control opens the country list, and startNext returns that started screen.
        dashboard.findViewById(R.id.locationnormal).performClick();
        Activity countries = AppHost.startNext(dashboard);
        countries.findViewById(R.id.llCurentlocation).performClick();
        // Clicking current location shows a progress dialog while waiting for the fix, and it must
        // close once the address arrives.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        deliverFix(countries, toronto());
        assertFalse(progress.isShowing());
        // The country list then starts the search, carrying place and country id in the bundle
        // extra.
        Intent search = shadowOf(countries).getNextStartedActivity();
        assertEquals("Toronto, ON", search.getBundleExtra("bundle").getString("place"));
        assertEquals("41", search.getBundleExtra("bundle").getString("id"));
        Activity results = AppHost.start(search);
        // The results must contain a job in that place and exclude one located elsewhere.
        assertTrue(AppHost.waitFor(() -> AppHost.visibleTexts(results).contains("Contract Attorney - Document Review"), 20));
        assertFalse(AppHost.visibleTexts(results).contains("Litigation Associate"));

        // The advanced-search route: its country list returns to a new screen whose city and
        // country fields show the detected place.
        GeographicLocationActivity geo = AppHost.start(new Intent(app, GeographicLocationActivity.class));
        geo.findViewById(R.id.countrylist).performClick();
        Activity geoCountries = AppHost.startNext(geo);
        geoCountries.findViewById(R.id.llCurentlocation).performClick();
        deliverFix(geoCountries, toronto());
        Activity back = AppHost.startNext(geoCountries);
        assertEquals("Toronto, ON", ((TextView) back.findViewById(R.id.et_book_city)).getText().toString());
        assertEquals("Canada", ((TextView) back.findViewById(R.id.textcountry)).getText().toString());

        // sign-up's profile: the place found fills the location, and the profile is saved with its id
        Ui.logIn("jane@example.com", "secret1");
        // The sign-up profile form fills its location from the fix, and submitting saves the
        // server's id for that place, 201.
        SignupUserDetailActivity form = AppHost.start(new Intent(app, SignupUserDetailActivity.class));
        AutoCompleteTextView place = form.findViewById(R.id.et_location);
        place.getOnItemClickListener().onItemClick(null, null, 0, 0);
        deliverFix(form, toronto());
        assertTrue(AppHost.waitFor(() -> "Toronto, ON".equals(place.getText().toString()), 20));
        form.findViewById(R.id.button_submit).performClick();
        assertTrue(AppHost.waitFor(() -> server.user("jane@example.com").getAsJsonObject("profile").has("profilepreferredlocation"), 20));
        assertEquals("201", server.user("jane@example.com").getAsJsonObject("profile").get("profilepreferredlocation").getAsString());

        // again in a place the server doesn't know: the field stays empty, and the profile is saved with no place
        place.getOnItemClickListener().onItemClick(null, null, 0, 0);
        // A US address the server does not know should leave the field empty.
        deliverFix(form, address("Denver", "US", "1 Main St, Denver, CO 80202, USA"));
        // The condition is never true, so this only spends the shortest wait, letting background
        // work finish before the empty check.
        AppHost.waitFor(() -> false, 1);
        assertEquals("", place.getText().toString());
        form.findViewById(R.id.button_submit).performClick();
        // The resubmitted profile stores an empty preferred location instead of keeping 201.
        assertTrue(AppHost.waitFor(() -> server.user("jane@example.com").getAsJsonObject("profile").get("profilepreferredlocation").getAsString().isEmpty(), 20));
    }

    @Test
    public void aDeniedPermissionAndNoAddressGiveTheAppsAnswer() throws Exception {
        String country = prefs.getString("COUNTRYNAME");
        GetCountryListActivity countries = AppHost.start(new Intent(app, GetCountryListActivity.class).putExtra("Type", "Search"));
        View current = countries.findViewById(R.id.llCurentlocation);
        current.performClick();
        // The first click asks for location permission with request code 4.
        assertEquals(4, shadowOf(countries).getLastRequestedPermission().requestCode);
        // Consumes the prompt's started activity so the later null check sees only what the screen
        // itself starts.
        shadowOf(countries).getNextStartedActivity();   // Android's permission prompt
        String[] asked = shadowOf(countries).getLastRequestedPermission().requestedPermissions;
        // Both permissions are reported denied, matching the two that were requested.
        countries.onRequestPermissionsResult(4, asked, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // A second click after the denial shows the app's explanation dialog instead of asking
        // again.
        current.performClick();
        Dialog denied = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.you_denied_location_permission), ((TextView) denied.findViewById(android.R.id.message)).getText().toString());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        current.performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        // With permission granted and an empty geocoder result, the progress dialog must close, no
        // screen may start and COUNTRYNAME must be unchanged.
        deliverFix(countries, Collections.emptyList());
        assertFalse(progress.isShowing());
        assertNull(shadowOf(countries).getNextStartedActivity());
        assertEquals(country, prefs.getString("COUNTRYNAME"));
    }
}
