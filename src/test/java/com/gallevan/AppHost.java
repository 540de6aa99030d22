package com.gallevan;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** Does the host's part for the tests and the start command: starts screens as Android would and reads what they show. */
public final class AppHost {

    private AppHost() {
    }

    /** Runs the main looper (and the app's network callbacks) until the condition holds or the seconds pass. */
    public static boolean waitFor(BooleanSupplier condition, int seconds) {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return condition.getAsBoolean();
    }

    /** Starts the activity that the intent names, through create, start, resume and the first layout. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T start(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            ActivityController<T> controller = Robolectric.buildActivity(type, intent);
            return controller.setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts the screen that the given one asked Android to start last, or returns null. */
    public static <T extends Activity> T startNext(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        return next == null ? null : AppHost.<T>start(next);
    }

    /** Gives the device the Android id (Settings.Secure.ANDROID_ID) a real device has. */
    public static void device() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-11");
    }

    /** The FCM token Play services hands this install. */
    public static final String FCM_TOKEN = "fcm-token-1";

    /** Android creates the manifest's providers when the process starts; Robolectric does not, so this creates Firebase's (once per JVM, as a process). */
    public static void startFirebase() {
        Robolectric.setupContentProvider(com.google.firebase.provider.FirebaseInitProvider.class, "com.gallevan.firebaseinitprovider");
    }

    /** Play services' part: the token it hands Firebase (in Firebase's store), then the app's messaging service starts. */
    public static com.gallevan.lawcrossing.FCMPushReceiverService startMessaging() throws org.json.JSONException {
        android.content.Context context = com.google.firebase.FirebaseApp.getInstance().getApplicationContext();
        context.getSharedPreferences("com.google.android.gms.appid", 0).edit().putString("|T|"
                + context.getString(com.gallevan.R.string.gcm_defaultSenderId) + "|*", new org.json.JSONObject().put("token", FCM_TOKEN)
                .put("appVersion", "1").put("timestamp", System.currentTimeMillis()).toString()).commit();
        return Robolectric.buildService(com.gallevan.lawcrossing.FCMPushReceiverService.class).create().get();
    }

    /** The texts a person sees on the screen, one per line. */
    public static String visibleTexts(Activity activity) {
        StringBuilder out = new StringBuilder();
        collect(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                out.append(text.toString().trim()).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
