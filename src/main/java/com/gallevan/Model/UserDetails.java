package com.gallevan.Model;

import com.google.gson.annotations.SerializedName;

/**
 * The "userdetail" object of the login, sign-up and purchase replies, read with Gson and kept as
 * JSON in the "UserDetail" preference. userState is one of FREE, ACTIVE, EXPIRED or 1STEP; a new
 * UserDetails holds nulls.
 */
public class UserDetails {

    String useremail;
    String useractivationid;
    @SerializedName("md5activationid")
    String md5useractivationid;
    String userState;

    public String getUseremail() {
        return useremail;
    }

    public String getUseractivationid() {
        return useractivationid;
    }

    public String getMd5useractivationid() {
        return md5useractivationid;
    }

    public String getUserState() {
        return userState;
    }
}
