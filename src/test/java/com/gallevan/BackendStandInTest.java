package com.gallevan;

import android.app.Activity;

import com.gallevan.Utils.ApiHelper;
import com.gallevan.lawcrossing.PreferenceUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The app's own ApiHelper reaches the backend stand-in through the settings (hosts file and trust store). */
@RunWith(RobolectricTestRunner.class)
public class BackendStandInTest extends StandInTestBase {

    private JSONObject call(Activity activity, String api, JSONObject params) throws Exception {
        return call(activity, api, api, params);
    }

    private JSONObject call(Activity activity, String api, String tag, JSONObject params) throws Exception {
        AtomicReference<Object> reply = new AtomicReference<>();
        new ApiHelper().callApi(activity, api, tag, params, (success, response, requestTag) -> reply.set(response), false, 3);
        assertTrue("no reply to " + api, AppHost.waitFor(() -> reply.get() != null, 20));
        return new JSONObject(reply.get().toString());
    }

    @Test
    public void logInStoresTheUserAndSearchPagesTheJobs() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        JSONObject wrong = call(activity, "userlogin/", new JSONObject().put("user", "jane@example.com").put("pass", "nope"));
        assertEquals("No", wrong.getString("success"));

        JSONObject login = call(activity, "userlogin/", new JSONObject().put("user", "jane@example.com").put("pass", "secret1"));
        assertEquals("ok", login.getString("success"));
        PreferenceUtils prefs = new PreferenceUtils(activity);
        assertEquals("on", prefs.getString("useronKey"));
        assertEquals("jane@example.com", prefs.getString("STRING_EMAIL"));
        assertEquals("secret1", prefs.getString("STRING_PASSWORD"));

        JSONObject search = call(activity, "getjobsearchresult_new/", "longsearchIdentifier", new JSONObject().put("pageno", "1").put("what", "").put("where", "")
                .put("countryid", "277").put("nos_of_rec", "10"));
        int total = Integer.parseInt(search.getString("total_jobs_count"));
        assertTrue(total > 10);
        assertEquals(10, search.getJSONArray("jobs").length());
        JSONObject second = call(activity, "getjobsearchresult_new/", "longsearchIdentifier", new JSONObject().put("pageno", "2").put("what", "").put("where", "")
                .put("countryid", "277").put("nos_of_rec", "10"));
        assertEquals(Math.min(10, total - 10), second.getJSONArray("jobs").length());
    }
}
