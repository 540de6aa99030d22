/*
 * Shows a thank-you screen after signup and sends the user on to the signup detail form. onCreate
 * reads an optional isFrom extra and rebuilds a UserDetails object from the JSON stored under the
 * UserDetail preference key. The click handler later copies that object's email and both
 * activation ids into the next intent, so onCreate must have run first.
 */
package com.gallevan.lawcrossing;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gallevan.Model.UserDetails;
import com.gallevan.R;
import com.gallevan.user_profile.SignupUserDetailActivity;

import java.lang.reflect.Type;

public class ThankYouActivity extends AppCompatActivity implements View.OnClickListener {

    UserDetails userDetails = new UserDetails();
    /**
     * An empty string means no caller tag was passed, and onClick forwards isFrom only when it is
     * non-empty.
     */
    String isFrom="";
    TextView settingUpButton;
    PreferenceUtils preferenceUtils;

    /**
     * Back runs the default handling and then simulates a tap on the button, so leaving by back
     * also opens the detail form.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        settingUpButton.callOnClick();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thank_you);

        settingUpButton=(TextView)findViewById(R.id.button_setting_up);
        settingUpButton.setOnClickListener(this);

        Intent intent=getIntent();
        if(intent.hasExtra("isFrom")){
            isFrom=intent.getStringExtra("isFrom");
        }
        preferenceUtils = new PreferenceUtils(this);

        // The TypeToken gives Gson the UserDetails type, and the parsed object replaces the
        // placeholder created at the field declaration.
        Type type = new TypeToken<UserDetails>() {
        }.getType();
        String response = preferenceUtils.getString("UserDetail");

        Gson gson = new Gson();
        userDetails = gson.fromJson(response, type);
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.button_setting_up){
            Intent intent=new Intent(this,SignupUserDetailActivity.class);
            intent.putExtra("email",userDetails.getUseremail());
            intent.putExtra("activationid",userDetails.getUseractivationid());
            intent.putExtra("md5activationid",userDetails.getMd5useractivationid());
            if(!(isFrom.equals(""))){
                intent.putExtra("isFrom",isFrom);
            }
            startActivity(intent);
            overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
            // Finishing takes this screen off the back stack, so pressing back on the detail form
            // does not return here.
            finish();
        }
    }
}
