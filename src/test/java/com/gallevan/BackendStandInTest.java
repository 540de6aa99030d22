package com.gallevan;

import android.app.Activity;

import com.gallevan.lawcrossing.PreferenceUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The app's own ApiHelper reaches the backend stand-in through the settings (hosts file and trust store). */
@RunWith(RobolectricTestRunner.class)
public class BackendStandInTest extends StandInTestBase {

    @Test
    public void logInStoresTheUserAndSearchPagesTheJobs() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        JSONObject wrong = Ui.api(activity, "userlogin/", "userlogin/", new JSONObject().put("user", "jane@example.com").put("pass", "nope"));
        // A wrong password gets "No", while a good login gets "ok".
        assertEquals("No", wrong.getString("success"));

        JSONObject login = Ui.api(activity, "userlogin/", "userlogin/", new JSONObject().put("user", "jane@example.com").put("pass", "secret1"));
        assertEquals("ok", login.getString("success"));
        // After the ok reply, the useronKey flag, e-mail and password are found in preferences.
        // ContactUsScreenActivity reads that same flag.
        PreferenceUtils prefs = new PreferenceUtils(activity);
        assertEquals("on", prefs.getString("useronKey"));
        assertEquals("jane@example.com", prefs.getString("STRING_EMAIL"));
        assertEquals("secret1", prefs.getString("STRING_PASSWORD"));

        JSONObject search = Ui.api(activity, "getjobsearchresult_new/", "longsearchIdentifier", new JSONObject().put("pageno", "1").put("what", "").put("where", "")
                .put("countryid", "277").put("nos_of_rec", "10"));
        int total = Integer.parseInt(search.getString("total_jobs_count"));
        // A total above 10 guarantees that page 2 is not empty.
        assertTrue(total > 10);
        assertEquals(10, search.getJSONArray("jobs").length());
        JSONObject second = Ui.api(activity, "getjobsearchresult_new/", "longsearchIdentifier", new JSONObject().put("pageno", "2").put("what", "").put("where", "")
                .put("countryid", "277").put("nos_of_rec", "10"));
        // Page 2 holds what is left after the first 10: a total of 14 gives min(10, 4) = 4 rows.
        assertEquals(Math.min(10, total - 10), second.getJSONArray("jobs").length());
    }
}
