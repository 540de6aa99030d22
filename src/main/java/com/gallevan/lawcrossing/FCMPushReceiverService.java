/*
 * Receives Firebase push messages and turns each into a system notification whose tap opens a
 * screen chosen from the payload. onMessageReceived copies the data fields into static fields,
 * defaulting missing ones to empty strings, and picks the icon and colour. It then calls
 * routeNotification, which builds the target Intent and hands it to showNotification.
 * routeNotification also fetches the NotificationManager that createChannel and showNotification
 * use, so both are reached only through it. Separately, registerToken runs on service creation and
 * on every token refresh; it stores the instance-id token under "tokenId" and broadcasts it
 * locally.
 */
package com.gallevan.lawcrossing;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.Html;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.gallevan.Fragments.JobRecomandationTabActivity;
import com.gallevan.R;
import com.gallevan.Utils.AppLog;
import com.gallevan.Utils.AppUtils;

import java.util.Map;
import java.util.Objects;

public class FCMPushReceiverService extends FirebaseMessagingService {
    public static final String REGISTRATION_SUCCESS = "RegistrationSuccess";
    public static final String REGISTRATION_ERROR = "RegistrationError";
    /**
     * Static payload fields shared across instances; each incoming message overwrites them, so
     * they hold the values of the latest message.
     */
    public static String notification_type, screen_name, title, jobid, notification_id, notification_read_status,
            notimessage, notification_link, email, created_dt, ja_notification_id;

    public String message;
    public String notification_idsave;
    public NotificationManager mNotificationManager;

    public String unique_id;
    private PreferenceUtils preferenceUtils;

    NotificationCompat.Builder notificationBuilder;

    /**
     * Icon and colour are set in onMessageReceived before routing and read by showNotification.
     */
    int iconRes;
    int colorValue;

    /*Job Alert*/
    String jobAlertId;
    /**
     * Filled from jobalert_id and jobalert_logid and passed on only for the "jobalert" type.
     */
    String jobAlertLogId;

    /**
     * Starts with no builder, zero icon and colour, and empty job-alert ids; onMessageReceived
     * sets these before any notification is built.
     */
    public FCMPushReceiverService() {
        this.notificationBuilder = null;

        String string = new String("Search Result View Controller");
        this.iconRes = 0;
        this.colorValue = 0;
        this.jobAlertId = "";
        this.jobAlertLogId = "";
    }

    @Override
    public void onCreate() {
        super.onCreate();
        registerToken();
    }

    /**
     * Creates the channel only on API 26 and above and only when the id is not yet registered, so
     * later calls keep the first name given.
     */
    private void createChannel(String channelId, String channelName, int importance) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && this.mNotificationManager.getNotificationChannel(channelId) == null) {
            final NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
            channel.enableVibration(true);
            // Android reads the pattern as alternating off and on durations in milliseconds,
            // starting with a wait.
            channel.setVibrationPattern(new long[] { 100L, 200L, 300L, 400L, 500L, 400L, 300L, 200L, 400L });
            this.mNotificationManager.createNotificationChannel(channel);
        }
    }

    private void showNotification(Intent mIntent, String title, String message) {
        PendingIntent intent;
        String title_new = title;
        try {
            long unixTime = System.currentTimeMillis(); //Returns the current time in milliseconds.
            // The cast keeps the low 32 bits of the clock, e.g. 4,294,967,297 ms becomes 1, so ids
            // differ per millisecond. The same value serves as the PendingIntent request code, so
            // FLAG_UPDATE_CURRENT does not overwrite the extras of an earlier notification.
            final int notificationId = (int) unixTime;
            mIntent.addFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
            // NEW_TASK is needed because the activity is started from outside any activity.
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent = PendingIntent.getActivity(this, notificationId, mIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            String title_text = title;
            String notify_channel = "com.lawcrossing.ch_01";
            // The channel is named from the title before it is blanked below.
            this.createChannel(notify_channel, title_text, NotificationManager.IMPORTANCE_HIGH);

            // A title that repeats the message, ignoring case, is dropped, and title_new then
            // falls back to the app name. For example, title "Hi" with message "hi" shows the app
            // name; an empty title does the same.
            if (title.equalsIgnoreCase(message)) {
                title = "";
            }
            if (!AppUtils.isValidString(title)) {
                title_new = getResources().getString(R.string.app_name);
            }

            this.notificationBuilder = new NotificationCompat.Builder(this, notify_channel);
            // setDefaults(-1) turns on every default (sound, vibration, lights). The message is
            // rendered as HTML, and the notification clears itself when tapped.
            this.notificationBuilder.setContentTitle(title_new).setSmallIcon(this.iconRes).setColor(this.colorValue).setContentText(Html.fromHtml(message)).setDefaults(-1).setAutoCancel(true).setContentIntent(intent).setTicker(this.getResources().getString(R.string.app_name));
            this.mNotificationManager.notify(notificationId, this.notificationBuilder.build());
        }
        catch (Exception obj) {
            obj.printStackTrace();
        }
    }

    /**
     * Fetches the current instance-id token asynchronously; on success it is saved under "tokenId"
     * and sent in a local "RegistrationSuccess" broadcast with a "token" extra. Only the success
     * case is handled.
     */
    private void registerToken() {
        FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {
            @Override
            public void onSuccess(final InstanceIdResult result) {
                final String token = result.getToken();
                new PreferenceUtils(getApplicationContext()).putString("tokenId", token);
                AppLog.LogD("FCMRegIntentService", "token:" + token);
                final Intent registrationComplete = new Intent("RegistrationSuccess");
                registrationComplete.putExtra("token", token);
                LocalBroadcastManager.getInstance(FCMPushReceiverService.this).sendBroadcast(registrationComplete);
            }
        });
    }

    /**
     * Records a campaign screen view from the link, then maps notification_type to a target
     * activity. Every Intent carries notification_id and created_dt, and unknown types go to
     * LoadingScreenActivity.
     */
    private void routeNotification(String message, String notification_id, String notification_type, String title, String created_dt, String link) {
        try {
            final String jobIdSource = "ja_searchresult";
            final String job_search_result = "jobdetail";
            final String job_search_result_from_email = "lcjsjobdetail.php";
            final String jobAlert = "jobalert";
            Tracker tracker = ((Gallevan) this.getApplication()).getDefaultTracker();
            tracker.send(new HitBuilders.ScreenViewBuilder().setCampaignParamsFromUrl(link).build());
            // Must be set before any showNotification call, since createChannel and notify use it.
            this.mNotificationManager = (NotificationManager)this.getSystemService(Context.NOTIFICATION_SERVICE);
            Intent mIntent = null;

            if (notification_type.equals("text")) {
                mIntent = new Intent(this, NotificationScreenActivity.class);
                mIntent.putExtra("Screen", "Notification");
                mIntent.putExtra("notification_id", notification_id);
                mIntent.putExtra("created_dt", created_dt);
                // A unique action per Intent makes each one distinct from earlier ones when
                // Intents are compared.
                mIntent.setAction(Long.toString(System.currentTimeMillis()));
            }
            else {
                if (notification_type.equals(job_search_result)) {
                    // Any link containing "job" passes this test, which covers the other two
                    // substrings.
                    if (link.contains(job_search_result_from_email) || link.contains("job") || link.contains("jobdetail")) {
                        // The job id is the akey query value when present. Otherwise it is the
                        // text after the last '-' in the part before '?', e.g.
                        // "senior-associate-12345?src=app" gives "12345". With no '-', lastIndexOf
                        // gives -1, so the whole part is taken.
                        if (link.contains("akey=")) {
                            Uri uri = Uri.parse(link);
                            FCMPushReceiverService.jobid = uri.getQueryParameter("akey");
                            AppLog.LogI("Akey", FCMPushReceiverService.jobid);
                        } else if (link.contains("?")) {
                            String[] linkParts = link.split("\\?");
                            FCMPushReceiverService.jobid = linkParts[0].substring(linkParts[0].lastIndexOf("-") + 1, linkParts[0].length());
                        } else {
                            FCMPushReceiverService.jobid = link.substring(link.lastIndexOf("-") + 1, link.length());
                        }

                        // Without a usable id the notification opens the intro screen and routing
                        // ends here.
                        if (FCMPushReceiverService.jobid == null || FCMPushReceiverService.jobid.equals("")) {
                            this.showNotification(new Intent(this, IntroScreenActivity.class), title, message);
                            return;
                        }
                        mIntent = new Intent(this, JobDeatilActivity.class);
                        mIntent.putExtra("TAG_JOBIDKEY", jobid);
                        mIntent.putExtra("TAG_ID", "0");
                        mIntent.putExtra("TAG_APPLYED", "Notification");
                        mIntent.putExtra("notification_id", notification_id);
                        mIntent.putExtra("created_dt", created_dt);
                        mIntent.setAction(Long.toString(System.currentTimeMillis()));

                    } else {
                        // Job-detail notifications whose link lacks "job" open the intro screen.
                        mIntent = new Intent(this, IntroScreenActivity.class);
                        mIntent.addFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
                        mIntent.putExtra("notification_id", notification_id);
                        mIntent.putExtra("created_dt", created_dt);
                    }
                } else if (notification_type.equals("articledetail") && AppUtils.isValidString(link)) {
                    mIntent = new Intent(this, ArticleDeatilActivity.class);
                    mIntent.putExtra("TAG_LINK", link);
                    mIntent.putExtra("TAG_TITLE", title);
                    mIntent.putExtra("Screen", "NotificationBar");
                    mIntent.putExtra("notification_id", notification_id);
                    mIntent.putExtra("created_dt", created_dt);
                    mIntent.setAction(Long.toString(System.currentTimeMillis()));


                    // Posts the notification here, records the article through AppUtils, and
                    // returns so the shared showNotification call below does not post a second
                    // one.
                    showNotification(mIntent, title, message);
                    AppUtils.setFeatureArticleDetail(getApplicationContext(), title, link);
                    return;

                } else if (notification_type.equals("1ststep")) {
                    mIntent = new Intent(this, NewLoginActivity.class);
                    mIntent.putExtra("Screen", "Notification");
                    mIntent.putExtra("TAG_SCREEN", "settingscreen");
                    // setFlags replaces any earlier flags; showNotification still adds
                    // PREVIOUS_IS_TOP and NEW_TASK afterwards.
                    mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mIntent.putExtra("notification_id", notification_id);
                    mIntent.putExtra("created_dt", created_dt);
                    mIntent.setAction(Long.toString(System.currentTimeMillis()));
                } else if (notification_type.equals(jobIdSource)) {
                    mIntent = new Intent(this, JobRecomandationTabActivity.class);
                    mIntent.putExtra("notification_id", notification_id);
                    mIntent.putExtra("created_dt", created_dt);
                    mIntent.putExtra("TAG_APPLYED", "Notification");
                } else if (notification_type.equals(jobAlert)) {
                    mIntent = new Intent(this, AlertSearchTabActivity.class);
                    mIntent.putExtra("notification_id", notification_id);
                    mIntent.putExtra("created_dt", created_dt);
                    // The job-alert ids come from the instance fields set in onMessageReceived for
                    // this message.
                    mIntent.putExtra("jobAlertId", jobAlertId);
                    mIntent.putExtra("jobAlertLogId", jobAlertLogId);
                    mIntent.putExtra("TAG_APPLYED", "Notification");
                } else {
                    mIntent = new Intent(this, LoadingScreenActivity.class);
                    mIntent.putExtra("notification_id", notification_id);
                    mIntent.putExtra("created_dt", created_dt);
                }
            }


            showNotification(mIntent, title, message);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ignores the given token and fetches it again through registerToken, so storage and broadcast
     * follow the same path as at startup.
     */
    @Override
    public void onNewToken(String new_token) {
        super.onNewToken(new_token);

        // When we get a token
        registerToken();
    }

    @Override
    public void onMessageReceived(final RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        // Get data from the Map
        String from = remoteMessage.getFrom();
        // Values are read by key: each present value is copied with toString and each absent key
        // becomes an empty string, so routing gets empty strings rather than null for missing
        // fields.
        Map data = remoteMessage.getData();
        preferenceUtils = new PreferenceUtils(this);
        unique_id = preferenceUtils.getString("UNIQ_ID");

        AppLog.LogD("TAG", "Response:" + data.toString());

        if (data.containsKey("notification_id")) {
            notification_id = (data.get("notification_id")).toString();
        } else {
            notification_id = "";
        }

        if (data.containsKey("notification_read_status")) {
            notification_read_status = (data.get("notification_read_status")).toString();
        } else {
            notification_read_status = "";
        }

        if (data.containsKey("notification_type")) {
            notification_type = (data.get("notification_type")).toString();
        } else {
            notification_type = "";
        }

        if (data.containsKey("screen_name")) {
            screen_name = (data.get("screen_name")).toString();
        } else {
            screen_name = "";
        }

        if (data.containsKey("title")) {
            title = (data.get("title")).toString();
        } else {
            title = "";
        }

        if (data.containsKey("message")) {
            notimessage = (data.get("message")).toString();
        } else {
            notimessage = "";
        }

        if (data.containsKey("notification_link")) {
            notification_link = (data.get("notification_link")).toString();
        } else {
            notification_link = "";
        }

        if (data.containsKey("created_dt")) {
            created_dt = (data.get("created_dt")).toString();
        } else {
            created_dt = "";
        }

        if (data.containsKey("email")) {
            email = (data.get("email")).toString();
        } else {
            email = "";
        }

        if (data.containsKey("ja_notification_id")) {
            ja_notification_id = (data.get("ja_notification_id")).toString();
        } else {
            ja_notification_id = "";
        }

        if (data.containsKey("jobalert_id")) {
            jobAlertId = (data.get("jobalert_id")).toString();
        } else {
            jobAlertId = "";
        }

        if (data.containsKey("jobalert_logid")) {
            jobAlertLogId = (data.get("jobalert_logid")).toString();
        } else {
            jobAlertLogId = "";
        }

        Objects.requireNonNull(preferenceUtils);
        notification_idsave = preferenceUtils.getString("NOTI_ID");

        // Before API 21 the app logo is the small icon; from API 21 on, the dedicated status-bar
        // icon is used.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            iconRes = R.mipmap.logo;
        } else {
            iconRes = R.mipmap.ic_stat_notification_icon;
        }


        // Parsed once per message into an ARGB int that showNotification applies as the accent
        // colour.
        colorValue = Color.parseColor("#317ee5");
        // Arguments go in routeNotification's order: message first, then id, type, title, date and
        // link.
        routeNotification(notimessage, notification_id, notification_type, title, created_dt, notification_link);

    }


}
