/*
 * Sends the app's JSON requests through Retrofit and OkHttp and hands each reply to a
 * ResponseListener, restoring the login session first when needed. A caller enters through
 * callApi. It copies the request into the instance fields. When sessionCheckLevel is at most 2 and
 * Login.isSessionWillExpire reports true, it also parks a copy in the pending fields and runs
 * apiCallingCheckSession; otherwise it goes straight to apiCallingArray for the two array
 * endpoints or to apiCalling for the rest. The session check either replays the parked request or
 * logs in again with the email and password that storeLoginDetails saved, replaying with level 3
 * so no second check starts. Each request builds its own client, and its callback reads the
 * instance fields when the reply arrives, so the reply is handled with whatever those fields hold
 * at that moment.
 */
package com.gallevan.Utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.gallevan.Model.Login;
import com.gallevan.lawcrossing.PreferenceUtils;

import java.io.IOException;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.CookieStore;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.JavaNetCookieJar;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiHelper{

    /**
     * Must be an Activity whenever a wait dialog is shown or dismissed, because those paths cast
     * it. It also opens preferences and the cookie store.
     */
    Context context = null;
    /**
     * Receives the outcomes of the current request. Its second argument is a JSONObject for parsed
     * object replies and a String otherwise, so callers must check the type before using it.
     */
    ResponseListener listener;
    /**
     * Endpoint path set by callApi. apiCalling and apiCallingArray switch on it with exact,
     * case-sensitive matching.
     */
    String apiPath = "";
    /**
     * Caller-chosen label passed back to the listener. The success chain in apiCalling picks its
     * per-endpoint handling by this tag, ignoring case, and not by apiPath, so a tag such as
     * myAccountEdit can differ from the path actually called.
     */
    String requestTag = "";
    /**
     * When true, apiCalling and apiCallingArray show a wait dialog. The session check itself never
     * shows one, but the re-login it starts always does.
     */
    boolean showProgress = true;
    /**
     * A value of 1 selects the endpoints called without arguments; any other value sends
     * requestParams as a JSON body. The seven-argument callApi always passes 2.
     */
    int requestType=2;
    final String logTag = ApiHelper.class.getCanonicalName();
    /**
     * Created per request. The callbacks dismiss it only if it is still showing and the Activity
     * is not finishing.
     */
    private ProgressDialog progressDialog;
    /**
     * HTTP status of the last reply, -1 until one arrives. Only 200 is treated as a usable reply.
     */
    int responseCode = -1;
    /**
     * Body of the last reply as text. It is the literal word null when the reply had no body.
     */
    String responseBody = "";
    /**
     * Values up to 2 let callApi run the session check when Login.isSessionWillExpire is true; 3
     * skips it, and every replay uses 3. Level 2 also replays the request when re-login fails,
     * instead of reporting an error.
     */
    int sessionCheckLevel=3;
    /**
     * JSON body of the current request. On the userlogin/ path storeLoginDetails reads user and
     * pass from it, and the followlawfirm/ branch reads firmid from it.
     */
    JSONObject requestParams;

    /**
     * Copy of the request taken before the session check. The re-login goes through callApi on
     * this same instance and overwrites the non-pending fields, so only these fields still
     * describe the request to replay and the listener that gets its outcome.
     */
    String pendingApiPath = "";
    String pendingBaseUrl = "";
    String pendingRequestTag = "";
    boolean pendingShowProgress = true;
    int pendingRequestType=2;
    int pendingSessionCheckLevel=3;
    /**
     * Listener of the parked request; each outcome of the session-check path is reported to it.
     */
    ResponseListener pendingListener;
    JSONObject pendingParams;


    /**
     * Saves the login reply's userdetail object, plus the submitted user and pass, under fixed
     * preference keys; apiCallingCheckSession later reads those credentials to log in again. Each
     * getString throws if its key is missing, and the catch then ends the method, leaving earlier
     * keys written (useronKey is already on) and later ones unchanged.
     */
    private void storeLoginDetails(JSONObject response,JSONObject requestParams){
        try {
            // Runs before anything is parsed, so the session date is updated even when the reply
            // lacks userdetail.
            AppUtils.storeSessionDate(context);
            JSONObject userdetail = response.getJSONObject("userdetail");
            PreferenceUtils pref = new PreferenceUtils(context);
            pref.putString("useronKey", "on");
            pref.putString("FIRST_NAME", userdetail.getString("firstname"));
            pref.putString("LAST_NAME", userdetail.getString("lastname"));
            pref.putString("USER_EMAIL", userdetail.getString("useremail"));
            pref.putString("USER_FULLNAME", userdetail.getString("userfullname"));
            pref.putString("USER_CITY", userdetail.getString("city"));
            pref.putString("USER_ACTIVATIONID", userdetail.getString("useractivationid"));
            pref.putString("USER_REACTIVATIONLINK", userdetail.getString("reactivationLink"));
            pref.putString("ACTIVATION_FLAG", userdetail.getString("actionflag"));
            // The credentials come from the request parameters, not the reply. On the re-login
            // path these are the params built from stored preferences.
            pref.putString("STRING_EMAIL", requestParams.getString("user"));
            pref.putString("STRING_PASSWORD", requestParams.getString("pass"));
            pref.putString("STRING_OFFERAVAILABLE", userdetail.getString("offerAvailable"));
            pref.putString("follow_firm_ids", userdetail.getString("followed_firms_ids"));
            pref.putString("saved_alert_job_ids", userdetail.getString("latest_jaid_logid"));
            // Keeps the whole userdetail object as its JSON text, alongside the single fields
            // above.
            pref.putString("UserDetail", userdetail.toString());
        } catch (Exception e) {
        e.printStackTrace();
        }
    }

    /**
     * Builds a fresh client, maps apiPath to one UserApi method and enqueues it. The callback
     * turns the reply into a listener call carrying a success flag plus JSONObject, an empty flag
     * plus raw text, or no plus an error text. apiPath must be one of the switch cases below. For
     * a requestType other than 1, requestParams must be non-null because its text becomes the
     * body.
     */
    public void apiCalling(){
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // Level NONE makes the logging interceptor pass traffic through without writing anything.
        logging.setLevel(HttpLoggingInterceptor.Level.NONE);

        // The cast runs only when showProgress is true, so a non-Activity context is accepted only
        // without a dialog. No dialog is shown over an Activity that is already finishing.
        if(showProgress && !( (Activity)context ).isFinishing()) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Please wait..");
            // Not cancelable, so the user waits until onResponse or onFailure dismisses it.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
        // A new store and manager are built on every call; any cookies carried between calls come
        // from what PersistentCookieStore keeps for this context. ACCEPT_ALL keeps every cookie
        // the server sets.
        CookieStore cookieStore = new PersistentCookieStore(context);
        CookieManager cookieManager = new CookieManager(cookieStore,
                CookiePolicy.ACCEPT_ALL);
        // Connect and read each wait up to 60 seconds; the session-check client allows 120.
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(logging)
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .cookieJar(new JavaNetCookieJar(cookieManager)).addNetworkInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        // Every request, including the argument-less ones, goes out with a JSON
                        // Content-Type header added at the network layer.
                        Request requestHeaders = chain.request().newBuilder()
                                .addHeader("Content-Type", "application/json")
                                .build();
                        return chain.proceed(requestHeaders);
                    }
                }).build();

        // The Retrofit base address is fixed here. The baseUrl given to callApi is kept only in
        // pendingBaseUrl and passed back on replays.
        UserApi api = new Retrofit.Builder()
                .baseUrl("https://server.example/slim/")
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(UserApi.class);


        // Set by the switch that matches apiPath. The two array paths are routed to
        // apiCallingArray by callApi and never reach this method.
        Call<JsonObject> call=null;

        // Type 1 covers endpoint methods that take no request body.
        if(requestType == 1){
            switch (apiPath) {
                case "checksession/":
                    call = api.checksession();
                    break;
                case "getlawfirmpastatecity/":
                    call = api.getlawfirmpastatecity();
                    break;
                case "getallparam_new/":
                    call = api.getallparam_new();
                    break;
                case "getlogout/":
                    call = api.getlogout();
                    break;
                case "myoutbox/":
                    call = api.myoutbox();
                    break;
                case "mypromotionaloffers/":
                    call = api.mypromotionaloffers();
                    break;
                case "myebooks/":
                    call = api.myebooks();
                    break;
                case "populararticlesandlawfirmsreview/":
                    call = api.populararticlesandlawfirmsreview();
                    break;
            }
        }else {
            // Every case in this switch serialises requestParams with toString, so it must be
            // non-null here. The resulting string becomes the raw body with a JSON media type.
            MediaType JSON = MediaType.parse("application/json");
            switch (apiPath) {
                case "myhotlist/":
                    call = api.myhotlist(RequestBody.create(JSON, requestParams.toString()));
                    break;
                case "getmyaccount/":
                    call = api.getmyaccount(RequestBody.create(JSON, requestParams.toString()));
                    break;
                case "contactus/":
                    call = api.contactus(RequestBody.create(JSON, requestParams.toString()));
                    break;
                case "getresumecontent/":
                    call = api.getresumecontent(RequestBody.create(JSON, requestParams.toString()));
                    break;
                case "deleteresume/":
                    call = api.deleteresume(RequestBody.create(JSON, requestParams.toString()));
                    break;
                case "forgotpassword/":
                    call = api.forgotpassword(RequestBody.create(JSON, requestParams.toString()));
                    break;
                case "relatedarticles/":
                    call = api.relatedarticles(RequestBody.create(JSON, requestParams.toString()));
                    break;
                case "myresumelist/":
                    call = api.myresumelist(RequestBody.create(JSON, requestParams.toString()));
                    break;
                case "articlerating/":
                    call = api.articlerating(RequestBody.create(JSON, requestParams.toString()));
                    break;
                case "jobrecommadation/":
                    call = api.jobrecommadation(RequestBody.create(JSON, requestParams.toString()));
                    break;
                case "myjobalerts_new/":
                    call = api.myjobalerts_new(RequestBody.create(JSON, requestParams.toString()));
                    break;
                case "savedevicedetails/":
                    call = api.savedevicedetails(RequestBody.create(JSON, requestParams.toString()));
                    break;
                case "getsalarydata/":
                    call = api.getsalarydata(RequestBody.create(JSON, requestParams.toString()));
                    break;
                case "changemypassword/":
                    call = api.changemypassword(RequestBody.create(JSON, requestParams.toString()));
                    break;
                case "userlogin/":
                    // The body must carry user and pass, because the success handling saves both
                    // through storeLoginDetails.
                    call = api.userlogin(RequestBody.create(JSON, requestParams.toString()));
                    break;
                case "resumeupload/":
                    call = api.resumeupload(RequestBody.create(JSON, requestParams.toString()));
                    break;
                case "getlawfirmdata/":
                    call = api.getlawfirmdata(RequestBody.create(JSON, requestParams.toString()));
                    break;
                case "write-a-review/":
                    call = api.writeareview(RequestBody.create(JSON, requestParams.toString()));
                    break;
                case "mymessagecenterlist/":
                    call = api.mymessagecenterlist(RequestBody.create(JSON, requestParams.toString()));
                    break;
                case "followlawfirm/":
                    call = api.followlawfirm(RequestBody.create(JSON, requestParams.toString()));
                    break;
                case "visitorapplyjob/":
                    call = api.visitorapplyjob(RequestBody.create(JSON, requestParams.toString()));
                    break;
                case "usercreate/":
                    call = api.usercreate(RequestBody.create(JSON, requestParams.toString()));
                    break;
                case "userprofileupdate/":
                    call = api.userprofileupdate(RequestBody.create(JSON, requestParams.toString()));
                    break;
                case "getcoverlettercontent/":
                    call = api.getcoverlettercontent(RequestBody.create(JSON, requestParams.toString()));
                    break;
                case "getarticlelist/":
                    call = api.getarticlelist(RequestBody.create(JSON, requestParams.toString()));
                    break;
                case "getarticlegroupdetails/":
                    call = api.getarticlegroupdetails(RequestBody.create(JSON, requestParams.toString()));
                    break;
                case "getemailcapture/":
                    call = api.getemailcapture(RequestBody.create(JSON, requestParams.toString()));
                    break;
                case "applyjob/":
                    call = api.applyjob(RequestBody.create(JSON, requestParams.toString()));
                    break;
                case "savejobalert/":
                    call = api.savejobalert(RequestBody.create(JSON, requestParams.toString()));
                    break;
                case "notificationlist/":
                    call = api.notificationlist(RequestBody.create(JSON, requestParams.toString()));
                    break;
                case "myexcludelist/":
                    call = api.myexcludelist(RequestBody.create(JSON, requestParams.toString()));
                    break;
                case "notificationread/":
                    call = api.notificationread(RequestBody.create(JSON, requestParams.toString()));
                    break;
                case "getlawfirmprofiledata/":
                    call = api.getlawfirmprofiledata(RequestBody.create(JSON, requestParams.toString()));
                    break;
                case "retrivepassword/":
                    call = api.retrivepassword(RequestBody.create(JSON, requestParams.toString()));
                    break;
                case "usercreate_paid/":
                    call = api.usercreate_paid(RequestBody.create(JSON, requestParams.toString()));
                    break;
                case "mysignature/":
                    call = api.mysignature(RequestBody.create(JSON, requestParams.toString()));
                    break;
                case "similarjobs/":
                    call = api.similarjobs(RequestBody.create(JSON, requestParams.toString()));
                    break;
                case "signupfirststep/":
                    call = api.signupfirststep(RequestBody.create(JSON, requestParams.toString()));
                    break;
                case "getjobdetail/":
                    call = api.getjobdetail(RequestBody.create(JSON, requestParams.toString()));
                    break;
                case "updateuserexpirydateinapppurchase_android/":
                    call = api.updateuserexpirydateinapppurchase_android(RequestBody.create(JSON, requestParams.toString()));
                    break;
                case "longsearchIdentifier":
                    call = api.longsearchIdentifier(RequestBody.create(JSON, requestParams.toString()));
                    break;
                case "getjobsearchresult_new/":
                    call = api.getjobsearchresult_new(RequestBody.create(JSON, requestParams.toString()));
                    break;
                case "getadvancedjobsearchresult_new/":
                    call = api.getadvancedjobsearchresult_new(RequestBody.create(JSON, requestParams.toString()));
                    break;
                case "relatedsilos/":
                    call = api.relatedsilos(RequestBody.create(JSON, requestParams.toString()));
                    break;
                case "getrecruiterrankingdata/":
                    call = api.getrecruiterrankingdata(RequestBody.create(JSON, requestParams.toString()));
                    break;
                case "getjobsfromsentjobalertlogbyjaid/":
                    call = api.getjobsfromsentjobalertlogbyjaid(RequestBody.create(JSON, requestParams.toString()));
                    break;
            }
        }

        // Retrofit delivers callbacks on the Android main thread, which is what allows the dialog
        // to be dismissed and the listener to touch views directly.
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, retrofit2.Response<JsonObject> response) {
                try {
                    AppLog.LogE("onResponse ", "" + response.body());
                    // String.valueOf turns a null body, which Retrofit gives for non-2xx replies,
                    // into the text null. The status check below stops that text from ever being
                    // parsed.
                    responseBody = String.valueOf(response.body());
                    try {
                        // Dismissed before any parsing, so the dialog closes even if the handling
                        // below throws.
                        if (showProgress && progressDialog != null && progressDialog.isShowing() && !((Activity) context).isFinishing())
                               progressDialog.dismiss();

                        boolean isJSONValid = false;
                        String message = String.valueOf(response.body());
                        // HTTP reason phrase. An empty phrase lets a reply without a success key
                        // still take the success-flag path.
                        String message1 = response.message();
                        responseCode = response.code();
                        // Only exactly 200 is accepted. For example, both 204 and 404 end with no
                        // and the fixed error text, without the body.
                        if (responseCode == 200) {
                            // A body that fails this check reaches the listener as raw text with
                            // the flag no.
                            isJSONValid = AppUtils.isJSONValid(message);
                            if (isJSONValid) {
                                // nextValue reports whether the text starts an array or an object.
                                // Arrays are passed on as raw text with an empty flag.
                                Object json = new JSONTokener(message).nextValue();
                                if (json instanceof JSONArray) {
                                    AppLog.LogD(logTag, "instanceof :JSONArray");
                                    listener.onCompleteListener("", responseBody, requestTag);
                                } else {
                                    JSONObject jsonObject = new JSONObject(message);
                                    // Example: {"success":"yes"} with reason OK takes this branch.
                                    // {"data":1} with reason OK goes to the raw-text call at the
                                    // end, while the same body with an empty reason comes here
                                    // with success empty.
                                    if (jsonObject.has("success") || message1.equals("")) {
                                        // optString gives an empty string when the key is absent,
                                        // so success is never null.
                                        String success = jsonObject.optString("success");

                                        // yes or ok, in any case, counts as success. Any other
                                        // value, including empty, skips the per-tag chain and
                                        // reaches the listener with that value.
                                        if (success.equalsIgnoreCase("yes") || success.equalsIgnoreCase("ok")) {
                                            // On login success the details and submitted
                                            // credentials are saved before the listener runs, so
                                            // the listener can already read them from preferences.
                                            if (requestTag.equalsIgnoreCase("userlogin/")) {
                                                storeLoginDetails(jsonObject, requestParams);
                                                listener.onCompleteListener(success, jsonObject, requestTag);

                                            } else if (requestTag.equalsIgnoreCase("myhotlist/")) {
                                                // getString throws when any of these three keys is
                                                // missing. The JSONException handler below then
                                                // takes over, and neither the preferences nor the
                                                // listener are touched.
                                                String job_ids = jsonObject.getString("job_ids");
                                                String viewed_jobids = jsonObject.getString("viewed_jobids");
                                                String applied_jobsids = jsonObject.getString("applied_jobsids");

                                                PreferenceUtils p = new PreferenceUtils(context);
                                                p.putString("save_ids", "");
                                                p.putString("viewed_ids", "");
                                                p.putString("applied_ids", "");
                                                // Replaces the cached saved, viewed and applied job
                                                // id strings with the server's current lists.
                                                p.putString("save_ids", job_ids);
                                                p.putString("viewed_ids", viewed_jobids);
                                                p.putString("applied_ids", applied_jobsids);
                                                System.out.println("savedJob Size : " + job_ids);

                                                listener.onCompleteListener(success, jsonObject, requestTag);

                                            } else if (requestTag.equalsIgnoreCase("savedevicedetails/") || requestTag.equalsIgnoreCase("checksession/") || requestTag.equalsIgnoreCase("getcoverlettercontent/")) {
                                                // This and most branches below only forward the
                                                // reply unchanged. A success reply whose tag matches
                                                // none of these branches reaches no listener.
                                                listener.onCompleteListener(success, jsonObject, requestTag);
                                            } else if (requestTag.equalsIgnoreCase("similarjobs/")) {
                                                listener.onCompleteListener(success, jsonObject, requestTag);
                                            } else if (requestTag.equalsIgnoreCase("myoutbox/")) {
                                                listener.onCompleteListener(success, jsonObject, requestTag);
                                            } else if (requestTag.equalsIgnoreCase("myjobalerts_new/")) {
                                                listener.onCompleteListener(success, jsonObject, requestTag);
                                            } else if (requestTag.equalsIgnoreCase("longsearchIdentifier")) {
                                                listener.onCompleteListener(success, jsonObject, requestTag);
                                            } else if (requestTag.equalsIgnoreCase("getjobdetail/")) {
                                                listener.onCompleteListener(success, jsonObject, requestTag);
                                            } else if (requestTag.equalsIgnoreCase("savejobalert/")) {
                                                listener.onCompleteListener(success, jsonObject, requestTag);
                                            } else if (requestTag.equalsIgnoreCase("getallparam_new/")) {
                                                listener.onCompleteListener(success, jsonObject, requestTag);
                                            } else if (requestTag.equalsIgnoreCase("jobrecommadation/")) {
                                                listener.onCompleteListener(success, jsonObject, requestTag);
                                            } else if (requestTag.equalsIgnoreCase("getlogout/")) {
                                                listener.onCompleteListener(success, jsonObject, requestTag);
                                            } else if (requestTag.equalsIgnoreCase("changemypassword/")) {
                                                listener.onCompleteListener(success, jsonObject, requestTag);
                                            } else if (requestTag.equalsIgnoreCase("forgotpassword/")) {
                                                listener.onCompleteListener(success, jsonObject, requestTag);
                                            } else if (requestTag.equalsIgnoreCase("mypromotionaloffers/")) {
                                                listener.onCompleteListener(success, jsonObject, requestTag);
                                            } else if (requestTag.equalsIgnoreCase("myebooks/")) {
                                                listener.onCompleteListener(success, jsonObject, requestTag);
                                            } else if (requestTag.equalsIgnoreCase("notificationlist/")) {
                                                listener.onCompleteListener(success, jsonObject, requestTag);
                                            } else if (requestTag.equalsIgnoreCase("resumeupload/")) {
                                                listener.onCompleteListener(success, jsonObject, requestTag);
                                            } else if (requestTag.equalsIgnoreCase("myresumelist/")) {
                                                listener.onCompleteListener(success, jsonObject, requestTag);
                                            } else if (requestTag.equalsIgnoreCase("deleteresume/")) {
                                                listener.onCompleteListener(success, jsonObject, requestTag);
                                            } else if (requestTag.equalsIgnoreCase("mysignature/")) {
                                                listener.onCompleteListener(success, jsonObject, requestTag);
                                            } else if (requestTag.equalsIgnoreCase("getresumecontent/")) {
                                                listener.onCompleteListener(success, jsonObject, requestTag);
                                            } else if (requestTag.equalsIgnoreCase("followlawfirm/")) {

                                                // Overwrites any msg from the server with a fixed
                                                // confirmation text before the listener sees it.
                                                jsonObject.put("msg", "You are now following this firm....");
                                                // The firm id is added to the follow_firm_ids
                                                // preference only when the request carried firmid.
                                                if (requestParams != null && requestParams.has("firmid")) {
                                                    AppUtils.addJobIds(context, requestParams.getString("firmid"), "follow_firm_ids");
                                                }
                                                listener.onCompleteListener(success, jsonObject, requestTag);
                                            } else if (requestTag.equalsIgnoreCase("getlawfirmprofiledata/")) {
                                                listener.onCompleteListener(success, jsonObject, requestTag);
                                            } else if (requestTag.equalsIgnoreCase("myAccountEdit")) {
                                                listener.onCompleteListener(success, jsonObject, requestTag);
                                            } else if (requestTag.equalsIgnoreCase("myAccountView")) {
                                                listener.onCompleteListener(success, jsonObject, requestTag);
                                            } else if (requestTag.equalsIgnoreCase("getmyaccount/")) {
                                                listener.onCompleteListener(success, jsonObject, requestTag);
                                            } else if (requestTag.equalsIgnoreCase("getsalarydata/")) {
                                                listener.onCompleteListener(success, jsonObject, requestTag);
                                            } else if (requestTag.equalsIgnoreCase("getsalaryjobtitles/")) {
                                                listener.onCompleteListener(success, jsonObject, requestTag);
                                            } else if (requestTag.equalsIgnoreCase("write-a-review/")) {
                                                listener.onCompleteListener(success, jsonObject, requestTag);
                                            } else if (requestTag.equalsIgnoreCase("contactus/")) {
                                                listener.onCompleteListener(success, jsonObject, requestTag);
                                            } else if (requestTag.equalsIgnoreCase("populararticlesandlawfirmsreview/")) {
                                                listener.onCompleteListener(success, jsonObject, requestTag);
                                            } else if (requestTag.equalsIgnoreCase("getlawfirmdata/")) {
                                                listener.onCompleteListener(success, jsonObject, requestTag);
                                            } else if (requestTag.equalsIgnoreCase("getrecruiterrankingdata/")) {
                                                listener.onCompleteListener(success, jsonObject, requestTag);
                                            } else if (requestTag.equalsIgnoreCase("applyjob/")) {
                                                listener.onCompleteListener(success, jsonObject, requestTag);
                                            } else if (requestTag.equalsIgnoreCase("getarticlelist/")) {
                                                listener.onCompleteListener(success, jsonObject, requestTag);
                                            } else if (requestTag.equalsIgnoreCase("getarticlegroupdetails/")) {
                                                listener.onCompleteListener(success, jsonObject, requestTag);
                                            } else if (requestTag.equalsIgnoreCase("visitorapplyjob/")) {
                                                listener.onCompleteListener(success, jsonObject, requestTag);
                                            } else if (requestTag.equalsIgnoreCase("signupfirststep/")) {
                                                listener.onCompleteListener(success, jsonObject, requestTag);
                                            } else if (requestTag.equalsIgnoreCase("notificationread/")) {
                                                listener.onCompleteListener(success, jsonObject, requestTag);
                                            } else if (requestTag.equalsIgnoreCase("getlawfirmpastatecity/")) {
                                                listener.onCompleteListener(success, jsonObject, requestTag);
                                            } else if (requestTag.equalsIgnoreCase("relatedarticles/")) {
                                                listener.onCompleteListener(success, jsonObject, requestTag);
                                            } else if (requestTag.equalsIgnoreCase("articlerating/")) {
                                                listener.onCompleteListener(success, jsonObject, requestTag);
                                            } else if (requestTag.equalsIgnoreCase("relatedsilos/")) {
                                                listener.onCompleteListener(success, jsonObject, requestTag);
                                            } else if (requestTag.equalsIgnoreCase("myexcludelist/")) {
                                                listener.onCompleteListener(success, jsonObject, requestTag);
                                            } else if (requestTag.equalsIgnoreCase("getjobsfromsentjobalertlogbyjaid/")) {
                                                listener.onCompleteListener(success, jsonObject, requestTag);
                                            } else if (requestTag.equalsIgnoreCase("mymessagecenterlist/")) {
                                                listener.onCompleteListener(success, jsonObject, requestTag);
                                            } else if (requestTag.equalsIgnoreCase("getemailcapture/")) {
                                                listener.onCompleteListener(success, jsonObject, requestTag);
                                            }else if (requestTag.equalsIgnoreCase("userlogin/")) {
                                                listener.onCompleteListener(success, jsonObject, requestTag);
                                            }else if (requestTag.equalsIgnoreCase("usercreate/")) {
                                                listener.onCompleteListener(success, jsonObject, requestTag);
                                            }else if (requestTag.equalsIgnoreCase("retrivepassword/")) {
                                                listener.onCompleteListener(success, jsonObject, requestTag);
                                            }else if (requestTag.equalsIgnoreCase("userprofileupdate/")) {
                                                listener.onCompleteListener(success, jsonObject, requestTag);
                                            }else if (requestTag.equalsIgnoreCase("updateuserexpirydateinapppurchase_android/")) {
                                                listener.onCompleteListener(success, jsonObject, requestTag);
                                            }else if (requestTag.equalsIgnoreCase("usercreate_paid/")) {
                                                listener.onCompleteListener(success, jsonObject, requestTag);
                                            }
                                        }else
                                            listener.onCompleteListener(success, jsonObject, requestTag);
                                    } else {
                                        // Handles a reply with no success key and a non-empty
                                        // reason phrase: the listener gets the raw text with an
                                        // empty flag.
                                        listener.onCompleteListener("", responseBody, requestTag);
                                    }
                                }
                            } else {
                                AppLog.LogE(logTag, "Json format not valid: " + responseCode + " Res:" + responseBody);
                                listener.onCompleteListener("no", responseBody, requestTag);
                            }
                        } else {
                            AppLog.LogE(logTag, "Web ResCode: " + responseCode);
                            // For non-200 statuses the server's body is never passed on; the
                            // listener gets a fixed text instead.
                            listener.onCompleteListener("no", "web service not success", requestTag);
                        }
                    } catch (JSONException e) {
                        // A JSON error during handling ends processing here without any listener
                        // call.
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    // Other exceptions, including ones thrown by the listener itself, are logged
                    // and dropped here.
                    AppLog.LogE("Exception ", e.getMessage());
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable throwable) {
                AppLog.LogE("onFailure ", "" + throwable.fillInStackTrace());
                if (showProgress && progressDialog != null && progressDialog.isShowing() && !((Activity) context).isFinishing())
                    progressDialog.dismiss();
                listener.onCompleteListener("no", "web service not success", requestTag);
            }
        });
    }

    /**
     * Uses the same client setup as apiCalling, but for the two endpoints whose reply is a JSON
     * array; callApi routes lawschools/ and getsalaryjobtitles/ here. A valid array reply reaches
     * the listener as raw text with an empty flag. Non-200 or invalid replies reach it as no.
     */
    public void apiCallingArray(){
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.NONE);

        if(showProgress && !( (Activity)context ).isFinishing()) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Please wait..");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
        CookieStore cookieStore = new PersistentCookieStore(context);
        CookieManager cookieManager = new CookieManager(cookieStore,
                CookiePolicy.ACCEPT_ALL);
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(logging)
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .cookieJar(new JavaNetCookieJar(cookieManager)).addNetworkInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request requestHeaders = chain.request().newBuilder()
                                .addHeader("Content-Type", "application/json")
                                .build();
                        return chain.proceed(requestHeaders);
                    }
                }).build();

        UserApi myApi = new Retrofit.Builder()
                .baseUrl("https://server.example/slim/")
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(UserApi.class);


        Call<JsonArray> call=null;
        // Matching here is by apiPath and must agree with the name check in callApi.
        if (apiPath.equals("lawschools/"))
            call = myApi.lawschools();
        else if(apiPath.equals("getsalaryjobtitles/"))
            call = myApi.getsalaryjobtitles();

        call.enqueue(new Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> call, retrofit2.Response<JsonArray> response) {
                try {
                    AppLog.LogE("onResponse ", "" + response.body());
                    responseBody = response.toString();
                    responseBody = String.valueOf(response.body());
                    responseCode = response.code();
                    try {
                        if (showProgress && progressDialog != null && progressDialog.isShowing() && !((Activity) context).isFinishing())
                            progressDialog.dismiss();


                        boolean isJSONValid = false;
                        // Same rule as apiCalling: only 200 counts, and anything else yields no
                        // with the fixed text.
                        if (responseCode == 200) {
                            isJSONValid = AppUtils.isJSONValid(responseBody);
                            if (isJSONValid) {
                                // The parsed value only decides the type. The listener still
                                // receives the string and must parse it itself.
                                Object json = new JSONTokener(responseBody).nextValue();
                                if (json instanceof JSONArray) {
                                    AppLog.LogD(logTag, "instanceof :JSONArray");
                                    listener.onCompleteListener("", responseBody, requestTag);
                                }
                            } else {
                                AppLog.LogE(logTag, "Json format not valid: " + responseCode + " Res:" + responseBody);
                                listener.onCompleteListener("no", responseBody, requestTag);
                            }


                        } else {
                            AppLog.LogE(logTag, "Web ResCode: " + responseCode);
                            listener.onCompleteListener("no", "web service not success", requestTag);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    AppLog.LogE("Exception ", e.getMessage());
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<JsonArray> call, Throwable throwable) {
                AppLog.LogE("onFailure ", "" + throwable.fillInStackTrace());
                if (showProgress && progressDialog != null && progressDialog.isShowing() && !((Activity) context).isFinishing())
                    progressDialog.dismiss();
                listener.onCompleteListener("no", "web service not success", requestTag);
            }
        });
    }

    /**
     * Asks the server whether the session is still alive, using a 120-second client and no dialog.
     * It then either replays the parked request or logs in again with the saved credentials.
     * Outcomes go through pendingListener and pendingRequestTag, because the re-login overwrites
     * the instance fields.
     */
    public void apiCallingCheckSession(){
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.NONE);
        CookieStore cookieStore = new PersistentCookieStore(context);
        CookieManager cookieManager = new CookieManager(cookieStore,
                CookiePolicy.ACCEPT_ALL);
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(logging)
                .connectTimeout(120, TimeUnit.SECONDS)
                .readTimeout(120, TimeUnit.SECONDS)
                .cookieJar(new JavaNetCookieJar(cookieManager)).addNetworkInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request requestHeaders = chain.request().newBuilder()
                                .addHeader("Content-Type", "application/json")
                                .build();
                        return chain.proceed(requestHeaders);
                    }
                }).build();

        UserApi myApi = new Retrofit.Builder()
                .baseUrl("https://server.example/slim/")
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(UserApi.class);

        Call<JsonObject> call=myApi.checksession();
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, retrofit2.Response<JsonObject> response) {
                try {
                    AppLog.LogE("onResponse ", "" + response.body());
                    // A non-2xx reply has a null body, so toString throws here and the outer catch
                    // reports no to the pending listener.
                    String res = response.body().toString();

                    // The session reply also replaces requestParams. Both the replay and the
                    // re-login set it again through callApi before it is next read.
                    requestParams = new JSONObject(response.body().toString());
                    String message = response.body().toString();
                    String message1 = response.message();
                    responseCode = response.code();

                    JSONObject response1 = new JSONObject(res);
                    // A live session is recognised only by a session object that contains
                    // SEEKER_USERFULLNAME. Any other shape, for example {"session":{}} or no
                    // session key at all, leads to re-login.
                    if(response1.has("session") && response1.getJSONObject("session").has("SEEKER_USERFULLNAME")){
                        //session is valid
                        AppUtils.storeSessionDate(context);
                        // Replays with level 3, so callApi sends the request straight away instead
                        // of checking the session again.
                        callApi(context,pendingRequestType,pendingBaseUrl,pendingApiPath,pendingRequestTag,pendingParams,pendingListener,pendingShowProgress,3);
                    }
                    else {
                        //session not found: log in again with the stored credentials
                        PreferenceUtils p = new PreferenceUtils(context);
                        // Marks the user as signed off before re-login. A successful login sets
                        // the value back to on in storeLoginDetails.
                        p.putString("useronKey", "off");

                        final JSONObject params = new JSONObject();
                        try {
                            // These credentials come from what storeLoginDetails saved at the last
                            // successful login.
                            params.put("user", p.getString("STRING_EMAIL"));
                            params.put("pass", p.getString("STRING_PASSWORD"));
                            // Goes through the seven-argument callApi with level 3 and a dialog,
                            // so it reaches apiCalling directly. The userlogin/ success handling
                            // there stores the details before this listener runs.
                            callApi(context,"userlogin/", "userlogin/",params, new ResponseListener() {
                                @Override
                                public void onCompleteListener(String success, Object res, String requestTag) {
                                    // A reply that is not JSON, such as the fixed error text from
                                    // a failed call, ends the original request with no.
                                    if (!AppUtils.isJSONValid(res.toString())) {
                                        pendingListener.onCompleteListener("no", "web service not success", pendingRequestTag);
                                        return;
                                    }
                                    try {
                                        final JSONObject jsonObject = new JSONObject(res.toString());
                                        String success1 = jsonObject.getString("success");
                                        // On login success the details are stored from this
                                        // listener's params and the parked request is replayed.
                                        if (success1.equalsIgnoreCase("yes") || success1.equalsIgnoreCase("ok")) {
                                            storeLoginDetails(jsonObject, params);
                                            callApi(context,pendingRequestType,pendingBaseUrl,pendingApiPath,pendingRequestTag,pendingParams,pendingListener,pendingShowProgress,3);
                                        }else
                                            if (pendingSessionCheckLevel!=2) {
                                                jsonObject.put("error", "Session expired,please login again.");
                                                pendingListener.onCompleteListener(success1,jsonObject, pendingRequestTag);
                                            }else
                                                callApi(context,pendingRequestType,pendingBaseUrl,pendingApiPath,pendingRequestTag,pendingParams,pendingListener,pendingShowProgress,3);
                                    } catch (Exception e) {
                                        // Errors here are only logged, such as a reply without a
                                        // success key making getString throw, and the pending
                                        // listener gets no callback.
                                        e.printStackTrace();
                                    }
                                }
                            },true,3);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    // Covers the null body of a non-2xx reply and any parse error in the session
                    // reply.
                    pendingListener.onCompleteListener("no", "web service not success", pendingRequestTag);
                    AppLog.LogE("Exception ", e.getMessage());
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable throwable) {
                AppLog.LogE("onFailure ", "" + throwable.fillInStackTrace());
                // A network failure of the check itself ends the parked request with no; the
                // request is not retried.
                pendingListener.onCompleteListener("no", "web service not success", pendingRequestTag);
            }
        });
    }

    /**
     * Entry point for every request. It stores the arguments in the fields that the request
     * methods and callbacks read, then decides whether the session must be checked first. baseUrl
     * is only copied to pendingBaseUrl, because the Retrofit builders use their own fixed base.
     */
    public void callApi(Context context, int requestType, String baseUrl, String apiName, String requestTag, JSONObject params, ResponseListener listener, boolean showProgress, int sessionCheckLevel) {
        this.context = context;
        this.listener = listener;
        this.apiPath = apiName;
        this.requestParams = params;
        this.requestTag = requestTag;
        this.showProgress = showProgress;
        this.requestType = requestType;
        this.sessionCheckLevel=sessionCheckLevel;

        // Example: level 2 with Login.isSessionWillExpire true parks the request and checks the
        // session. Level 3, or false from Login, sends the request at once.
        if (sessionCheckLevel<=2 && Login.isSessionWillExpire(context)) {
            // remember the request and check the session first

            AppLog.LogD(logTag, "check session webservice will call");
            pendingListener=listener;
            pendingBaseUrl=baseUrl;
            pendingApiPath=apiName;
            pendingParams=params;
            pendingRequestTag=requestTag;
            pendingShowProgress=showProgress;
            pendingRequestType=requestType;
            pendingSessionCheckLevel = sessionCheckLevel;
            // The check runs asynchronously, so the parked request is sent later from its
            // callback, not from here.
            apiCallingCheckSession();
        }else{
            AppLog.LogD(logTag, "check session webservice will not call");
            // These two names must match the ones apiCallingArray handles, because their replies
            // are JSON arrays.
            if(apiName.equals("getsalaryjobtitles/") || apiName.equals("lawschools/")){
                apiCallingArray();
            }else{
                apiCalling();
            }
        }
    }

    /**
     * Shorthand for body-carrying requests: it supplies requestType 2 and the fixed base address
     * and passes every other argument through unchanged.
     */
    public void callApi(Context context, String api, String requestTag, JSONObject params, ResponseListener listener, boolean showProgress, int sessionCheckLevel) {
        callApi(context,2,"https://server.example/slim/",api,requestTag,params,listener,showProgress,sessionCheckLevel);
    }
}
