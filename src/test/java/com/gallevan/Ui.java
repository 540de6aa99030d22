package com.gallevan;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gallevan.Utils.ApiHelper;
import com.gallevan.Utils.AppUtils;
import com.gallevan.lawcrossing.LoginOrCreateAccountActivity;
import com.gallevan.lawcrossing.PreferenceUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What a person does on the app's screens: reads and answers its dialogs, taps list rows; and the app's own calls. */
final class Ui {

    private Ui() {
    }

    /** Waits for a showing dialog with this message, of the given screen if one is given (the topmost when several). */
    static Dialog saying(Activity screen, String text) {
        return find(text, d -> {
            TextView message = d.findViewById(android.R.id.message);
            Object owner = d.getContext();
            while (owner instanceof ContextWrapper && !(owner instanceof Activity)) owner = ((ContextWrapper) owner).getBaseContext();
            return message != null && text.contentEquals(message.getText()) && (screen == null || screen == owner);
        });
    }

    private static Dialog find(String what, Predicate<Dialog> wanted) {
        Dialog[] found = new Dialog[1];
        assertTrue("no dialog: " + what, AppHost.waitFor(() -> {
            List<Dialog> shown = ShadowDialog.getShownDialogs();
            for (int i = shown.size() - 1; i >= 0 && found[0] == null; i--)
                if (shown.get(i).isShowing() && wanted.test(shown.get(i))) found[0] = shown.get(i);
            return found[0] != null;
        }, 20));
        return found[0];
    }

    /** Taps the dialog's button with this label. */
    static void tap(Dialog dialog, String label) {
        assertTrue(label, click(dialog.getWindow().getDecorView(), label));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean click(View view, String label) {
        if (view instanceof Button && view.isShown() && label.contentEquals(((Button) view).getText())) return view.performClick();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
            if (click(((ViewGroup) view).getChildAt(i), label)) return true;
        return false;
    }

    static void ok(String message) {
        tap(saying(null, message), "OK");
    }

    /** Once the list holds the row, lays the list out as the screen would and returns the row's view. */
    static View row(ViewGroup list, int index) {
        assertTrue("no row " + index, AppHost.waitFor(() -> (list instanceof AdapterView ? ((AdapterView<?>) list).getCount()
                : ((RecyclerView) list).getAdapter() == null ? 0 : ((RecyclerView) list).getAdapter().getItemCount()) > index, 20));
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getChildAt(index);
    }

    /** Fills the app's login dialog (custom_login) and taps its sign-in button, whatever the server answers. */
    static void submitLogin(String email, String password) {
        Dialog login = find("login", d -> d.findViewById(R.id.edit_email) != null);
        ((EditText) login.findViewById(R.id.edit_email)).setText(email);
        ((EditText) login.findViewById(R.id.edit_password)).setText(password);
        login.findViewById(R.id.button_sign_in).performClick();
    }

    /** Signs in through the app's login dialog and waits until the app has logged the user in. */
    static void signIn(String email, String password) {
        submitLogin(email, password);
        assertTrue("not logged in", AppHost.waitFor(Ui::loggedIn, 20));
    }

    /** Logs in through LoginOrCreateAccountActivity, the app's log-in screen, and waits for it to close. */
    static void logInOnScreen(String email, String password) {
        Activity login = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), LoginOrCreateAccountActivity.class));
        ((EditText) login.findViewById(R.id.edit_email)).setText(email);
        ((EditText) login.findViewById(R.id.edit_password)).setText(password);
        login.findViewById(R.id.button_sign_in).performClick();
        assertTrue(AppHost.waitFor(login::isFinishing, 20));
    }

    private static boolean loggedIn() {
        return "on".equals(new PreferenceUtils(RuntimeEnvironment.getApplication()).getString("useronKey"));
    }

    /** Waits until the screens' requests are answered (no progress dialog is up). */
    static void settled() {
        assertTrue(AppHost.waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()), 20));
    }

    /** One request through the app's ApiHelper, as its screens send it; returns the reply. */
    static JSONObject api(Activity activity, String api, String tag, JSONObject params) throws Exception {
        AtomicReference<Object> reply = new AtomicReference<>();
        new ApiHelper().callApi(activity, api, tag, params, (success, response, requestTag) -> reply.set(response), false, 3);
        assertTrue("no reply to " + api, AppHost.waitFor(() -> reply.get() != null, 20));
        return new JSONObject(reply.get().toString());
    }

    /** Logs the user in through the app's ApiHelper (userlogin/), as its login dialog does, and checks the app took it. */
    static void logIn(Activity activity, String email, String password) throws Exception {
        api(activity, "userlogin/", "userlogin/", new JSONObject().put("user", email).put("pass", password));
        assertTrue("not logged in", loggedIn());
    }

    /** The same from a plain screen. */
    static void logIn(String email, String password) throws Exception {
        logIn(Robolectric.buildActivity(Activity.class).setup().get(), email, password);
    }

    /** In this device's notification list only the given notification is marked read. */
    static void onlyReadNotification(Activity activity, String id) throws Exception {
        JSONArray notes = api(activity, "notificationlist/", "notificationlist/", new JSONObject().put("device_token", "")
                .put("device_id", AppUtils.getDeviceUniqueID(activity)).put("janotificationid", "")).getJSONArray("result");
        for (int i = 0; i < notes.length(); i++)
            assertEquals(notes.getJSONObject(i).getString("notification_id").equals(id) ? "Y" : "N", notes.getJSONObject(i).getString("notification_read_status"));
    }
}
