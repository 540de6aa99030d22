/*
 * Declares the HTTP endpoints of a JSON web service as a Retrofit interface. Retrofit builds the
 * implementation at run time, and each method returns an unstarted Call that sends one request
 * when it is executed or enqueued. Most methods POST a caller-built RequestBody to a relative
 * path, which is resolved against the base URL set when the Retrofit instance is built. A few are
 * GETs with no body. Responses come back as Gson JsonObject trees, except for two endpoints typed
 * as JsonArray, so callers read fields by name and must handle missing ones themselves.
 */
package com.gallevan.Utils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Every POST here takes a single RequestBody parameter, so the caller serializes the JSON itself;
 * Retrofit passes a RequestBody through without running a converter on it.
 */
public interface UserApi {
    @Headers("Content-Type:application/json")
    @POST("jobrecommadation/")
    Call<JsonObject> jobrecommadation(@Body RequestBody latecomers);

    @Headers("Content-Type:application/json")
    @POST("relatedsilos/")
    Call<JsonObject> relatedsilos(@Body RequestBody latecomers);

    @Headers("Content-Type:application/json")
    @POST("getresumecontent/")
    Call<JsonObject> getresumecontent(@Body RequestBody latecomers);

    @Headers("Content-Type:application/json")
    @POST("articlerating/")
    Call<JsonObject> articlerating(@Body RequestBody latecomers);

    @Headers("Content-Type:application/json")
    @POST("relatedarticles/")
    Call<JsonObject> relatedarticles(@Body RequestBody latecomers);

    @Headers("Content-Type:application/json")
    @POST("getarticlegroupdetails/")
    Call<JsonObject> getarticlegroupdetails(@Body RequestBody latecomers);

    @Headers("Content-Type:application/json")
    @POST("getarticlelist/")
    Call<JsonObject> getarticlelist(@Body RequestBody latecomers);

    @Headers("Content-Type:application/json")
    @POST("getrecruiterrankingdata/")
    Call<JsonObject> getrecruiterrankingdata(@Body RequestBody latecomers);

    @Headers("Content-Type:application/json")
    @POST("getsalarydata/")
    Call<JsonObject> getsalarydata(@Body RequestBody latecomers);

    /**
     * Only the annotation string becomes the path, so the hyphens sent in the request need not
     * appear in the Java method name.
     */
    @Headers("Content-Type:application/json")
    @POST("write-a-review/")
    Call<JsonObject> writeareview(@Body RequestBody latecomers);

    @Headers("Content-Type:application/json")
    @POST("getlawfirmprofiledata/")
    Call<JsonObject> getlawfirmprofiledata(@Body RequestBody latecomers);

    @Headers("Content-Type:application/json")
    @POST("getsearchsalarykeyword/")
    Call<JsonObject> getsearchsalarykeyword(@Body RequestBody latecomers);

    @Headers("Content-Type:application/json")
    @POST("getsearchlawfirmkeyword/")
    Call<JsonObject> getsearchlawfirmkeyword(@Body RequestBody latecomers);

    @Headers("Content-Type:application/json")
    @POST("getlawfirmdata/")
    Call<JsonObject> getlawfirmdata(@Body RequestBody latecomers);

    @Headers("Content-Type:application/json")
    @POST("getlocationdetails/")
    Call<JsonObject> getlocationdetails(@Body RequestBody latecomers);

    @Headers("Content-Type:application/json")
    @POST("getjobsfromsentjobalertlogbyjaid/")
    Call<JsonObject> getjobsfromsentjobalertlogbyjaid(@Body RequestBody latecomers);

    /**
     * Retrofit copies the path exactly as written, capital letter included, so the case of this
     * string is what reaches the server.
     */
    @Headers("Content-Type:application/json")
    @POST("longsearchIdentifier/")
    Call<JsonObject> longsearchIdentifier(@Body RequestBody latecomers);

    @Headers("Content-Type:application/json")
    @POST("getcoverlettercontent/")
    Call<JsonObject> getcoverlettercontent(@Body RequestBody latecomers);

    @Headers("Content-Type:application/json")
    @POST("myresumelist/")
    Call<JsonObject> myresumelist(@Body RequestBody latecomers);

    /**
     * The interface declares no multipart parts, so the resume travels inside the single
     * RequestBody under the same JSON content type as the other POSTs.
     */
    @Headers("Content-Type:application/json")
    @POST("resumeupload/")
    Call<JsonObject> resumeupload(@Body RequestBody latecomers);

    @Headers("Content-Type:application/json")
    @POST("deleteresume/")
    Call<JsonObject> deleteresume(@Body RequestBody latecomers);

    @Headers("Content-Type:application/json")
    @POST("usercreate/")
    Call<JsonObject> usercreate(@Body RequestBody latecomers);

    /**
     * A GET with no parameters sends only the fixed path plus whatever the client attaches;
     * Retrofit still adds the declared Content-Type as a plain header even though there is no
     * body.
     */
    @GET("myebooks/")
    @Headers("Content-Type:application/json")
    Call<JsonObject> myebooks();

    @Headers("Content-Type:application/json")
    @POST("usercreate_paid/")
    Call<JsonObject> usercreate_paid(@Body RequestBody latecomers);

    @Headers("Content-Type:application/json")
    @POST("contactus/")
    Call<JsonObject> contactus(@Body RequestBody latecomers);

    /**
     * checksession, like getlogout, sends no body, so the request can carry only what the
     * underlying client adds to it, such as headers.
     */
    @GET("checksession/")
    @Headers("Content-Type:application/json")
    Call<JsonObject> checksession();

    @Headers("Content-Type:application/json")
    @POST("applyjob/")
    Call<JsonObject> applyjob(@Body RequestBody latecomers);

    @Headers("Content-Type:application/json")
    @POST("visitorapplyjob/")
    Call<JsonObject> visitorapplyjob(@Body RequestBody latecomers);

    @Headers("Content-Type:application/json")
    @POST("retrivepassword/")
    Call<JsonObject> retrivepassword(@Body RequestBody latecomers);

    @GET("getlawfirmpastatecity/")
    @Headers("Content-Type:application/json")
    Call<JsonObject> getlawfirmpastatecity();

    @Headers("Content-Type:application/json")
    @POST("getjobdetail/")
    Call<JsonObject> getjobdetail(@Body RequestBody latecomers);

    @Headers("Content-Type:application/json")
    @POST("similarjobs/")
    Call<JsonObject> similarjobs(@Body RequestBody latecomers);

    @Headers("Content-Type:application/json")
    @POST("getwhatparam/")
    Call<JsonObject> getwhatparam(@Body RequestBody latecomers);

    @Headers("Content-Type:application/json")
    @POST("updateuserexpirydateinapppurchase_android/")
    Call<JsonObject> updateuserexpirydateinapppurchase_android(@Body RequestBody latecomers);

    @Headers("Content-Type:application/json")
    @POST("followlawfirm/")
    Call<JsonObject> followlawfirm(@Body RequestBody latecomers);

    @Headers("Content-Type:application/json")
    @POST("myhotlist/")
    Call<JsonObject> myhotlist(@Body RequestBody latecomers);

    @Headers("Content-Type:application/json")
    @POST("myexcludelist/")
    Call<JsonObject> myexcludelist(@Body RequestBody latecomers);

    /**
     * Typed as JsonArray, so the converter accepts only a top-level JSON array here, and a
     * response shaped as an object fails to parse and reaches the caller as a failure.
     */
    @GET("getsalaryjobtitles/")
    @Headers("Content-Type:application/json")
    Call<JsonArray> getsalaryjobtitles();

    @Headers("Content-Type:application/json")
    @POST("getadvancedjobsearchresult_new/")
    Call<JsonObject> getadvancedjobsearchresult_new(@Body RequestBody latecomers);

    @Headers("Content-Type:application/json")
    @POST("getjobsearchresult_new/")
    Call<JsonObject> getjobsearchresult_new(@Body RequestBody latecomers);

    @GET("getallparam_new/")
    @Headers("Content-Type:application/json")
    Call<JsonObject> getallparam_new();

    @Headers("Content-Type:application/json")
    @POST("getemailcapture/")
    Call<JsonObject> getemailcapture(@Body RequestBody latecomers);

    @Headers("Content-Type:application/json")
    @POST("changemypassword/")
    Call<JsonObject> changemypassword(@Body RequestBody latecomers);

    @GET("mypromotionaloffers/")
    @Headers("Content-Type:application/json")
    Call<JsonObject> mypromotionaloffers();

    @Headers("Content-Type:application/json")
    @POST("mysignature/")
    Call<JsonObject> mysignature(@Body RequestBody latecomers);

    @Headers("Content-Type:application/json")
    @POST("mymessagecenterlist/")
    Call<JsonObject> mymessagecenterlist(@Body RequestBody latecomers);

    @Headers("Content-Type:application/json")
    @POST("userprofileupdate/")
    Call<JsonObject> userprofileupdate(@Body RequestBody latecomers);

    @GET("getlogout/")
    @Headers("Content-Type:application/json")
    Call<JsonObject> getlogout();

    @Headers("Content-Type:application/json")
    @POST("getmyaccount/")
    Call<JsonObject> getmyaccount(@Body RequestBody latecomers);

    @Headers("Content-Type:application/json")
    @POST("notificationread/")
    Call<JsonObject> notificationread(@Body RequestBody latecomers);

    @GET("populararticlesandlawfirmsreview/")
    @Headers("Content-Type:application/json")
    Call<JsonObject> populararticlesandlawfirmsreview();

    @Headers("Content-Type:application/json")
    @POST("notificationlist/")
    Call<JsonObject> notificationlist(@Body RequestBody latecomers);

    @Headers("Content-Type:application/json")
    @POST("forgotpassword/")
    Call<JsonObject> forgotpassword(@Body RequestBody latecomers);

    /**
     * A Call can be executed or enqueued only once, and a second attempt throws. A repeated login
     * needs a fresh Call from this method or clone() of the old one.
     */
    @Headers("Content-Type:application/json")
    @POST("userlogin/")
    Call<JsonObject> userlogin(@Body RequestBody latecomers);

    @Headers("Content-Type:application/json")
    @POST("signupfirststep/")
    Call<JsonObject> signupfirststep(@Body RequestBody latecomers);

    @GET("myoutbox/")
    @Headers("Content-Type:application/json")
    Call<JsonObject> myoutbox();

    @Headers("Content-Type:application/json")
    @POST("savejobalert/")
    Call<JsonObject> savejobalert(@Body RequestBody latecomers);

    @Headers("Content-Type:application/json")
    @POST("myjobalerts_new/")
    Call<JsonObject> myjobalerts_new(@Body RequestBody latecomers);

    @Headers("Content-Type:application/json")
    @POST("savedevicedetails/")
    Call<JsonObject> savedevicedetails(@Body RequestBody latecomers);

    /**
     * With getsalaryjobtitles, this is one of exactly two methods returning a JsonArray, and both
     * are parameterless GETs.
     */
    @GET("lawschools/")
    @Headers("Content-Type:application/json")
    Call<JsonArray> lawschools();
}
