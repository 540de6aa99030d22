/*
 * Lets a user pick a resume or supplementary document from device storage or from a Dropbox
 * account, checks its type and size, Base64-encodes it and posts it to the "resumeupload/"
 * endpoint. A device file goes from onClick through the permission check to openFilePicker, then
 * to onActivityResult, which validates the file and calls uploadSelectedFile; the server reply
 * comes back in onCompleteListener. Dropbox starts with OAuth in onClick; onResume finishes it,
 * getDropBoxFile lists the root folder for DropBoxListActivity, and when the static isDropDownload
 * flag is set, downloadDropFile saves the chosen file and feeds it into the same upload path. The
 * static FilePath and fileName carry the chosen file between these steps, and users who are not
 * logged in only have the file recorded before the screen closes.
 */
package com.gallevan.lawcrossing;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.android.AndroidAuthSession;
import com.dropbox.client2.session.AccessTokenPair;
import com.dropbox.client2.session.AppKeyPair;
import com.dropbox.client2.session.Session;
import com.dropbox.core.DbxException;
import com.dropbox.core.DbxRequestConfig;
import com.dropbox.core.v2.DbxClientV2;
import com.dropbox.core.v2.files.ListFolderResult;
import com.dropbox.core.v2.files.Metadata;
import com.dropbox.core.v2.users.FullAccount;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.gallevan.Fragments.Job_DashBoardFragment;
import com.gallevan.R;
import com.gallevan.Utils.ApiHelper;
import com.gallevan.Utils.AppLog;
import com.gallevan.Utils.AppUtils;
import com.gallevan.Utils.ResponseListener;
import com.gallevan.Utils.UriUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadResumeScreen extends Activity implements View.OnClickListener, ResponseListener {

    /**
     * Checked and cleared in onResume; when true, the Dropbox file named by mDropFileName and
     * mDropFilePath is downloaded and uploaded.
     */
    public static boolean isDropDownload = false;
    /**
     * mDropFilePath is the Dropbox path handed to the download call, and mDropFileName becomes the
     * local file name and the uploaded rcname.
     */
    public static String mDropFileName, mDropFilePath;

    // to upload file from sdcard
    public static String FilePath, fileName;
    /**
     * Set to true when a file is recorded without upload for a user who is not logged in, and
     * after any response to a "resume" upload; nothing in this class sets it back to false.
     */
    public static boolean isVisitior = false;
    private final static String logTag = UploadResumeScreen.class.getSimpleName();

    static {
        Session.AccessType accessType = Session.AccessType.DROPBOX;
    }

    TextView titleText, internalStorageButton, dropBoxButton, nonLoggedInText,
            guestText, headingText, skipButton;

    FrameLayout goLayout;

    /**
     * tagType comes from the TAG_TYPE extra and picks both the title in onCreate and the reply
     * handling in onCompleteListener; uploadTag is sent as rctype; message holds the server's
     * message field.
     */
    String tagType = "", uploadTag, message;
    /**
     * Holds the server's "success" field; only the exact value "Yes" leads to the dialog that
     * opens the dashboard.
     */
    String successStatus = "";

    PreferenceUtils preferences;
    ProgressDialog progressDialog = null;
    /**
     * dropBoxAuthStarted tells the next onResume to finish OAuth exactly once. dropBoxFileReady
     * marks an upload that came from Dropbox, so progressDialog, opened by downloadDropFile, is
     * dismissed on the reply or on any error.
     */
    boolean dropBoxAuthStarted = false, dropBoxFileReady = false;
    private final String APP_KEY = "YOUR_DROPBOX_APP_KEY";
    private final String APP_SECRET = "YOUR_DROPBOX_APP_SECRET";
    /**
     * The older session API is used only to run OAuth2; the token it yields is then passed to the
     * newer DbxClientV2.
     */
    DropboxAPI<AndroidAuthSession> dropboxApi;
    public String response, strResponse;

    /**
     * Tracker Class object
     **/
    private Tracker tracker;

    /**
     * Screen name to show in GA
     **/
    String screenName = new String("Upload Resume Popover");
    private DbxRequestConfig requestConfig;
    private DbxClientV2 dropboxClient;
    /**
     * Filled in onResume after OAuth and used by getDropBoxFile to build dropboxClient, which
     * downloadDropFile then reuses, so a listing has to run before any download in this instance.
     */
    private String accessToken;
    /**
     * Passed to ApiHelper as the calling context for the upload request.
     */
    private Context context = this;

    /**
     * Reads the whole file in 8 KB chunks, so a 20,000-byte file takes reads of 8192, 8192 and
     * 3616 bytes; returns null when opening or reading throws an IOException.
     */
    public static byte[] convertFileToByteArray(File f) {
        byte[] byteArray = null;
        try (InputStream inputStream = new FileInputStream(f)) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] b = new byte[1024 * 8];
            int bytesRead = 0;

            while ((bytesRead = inputStream.read(b)) != -1) {
                bos.write(b, 0, bytesRead);
            }

            byteArray = bos.toByteArray();


        } catch (IOException e) {
            e.printStackTrace();
        }
        return byteArray;
    }

    /**
     * Request code 100 sends the pick to the second branch of onActivityResult. From Android 10
     * the intent also carries URI grant flags and a missing picker shows a toast; from 6 through 9
     * it launches without that catch; below 6 nothing is launched.
     */
    private void openFilePicker() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.setType("*/*");
            try {
                startActivityForResult(Intent.createChooser(intent, getResources().getString(R.string.select_file_to_upload)), 100);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, "install file manager", Toast.LENGTH_SHORT).show();
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("*/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            startActivityForResult(Intent.createChooser(intent, "Choose a file"), 100);
        }
    }

    @SuppressLint("NewApi")
    private void uploadSelectedFile(Uri fileUri) {
        String extension = "";
        try {
            File file = new File(FilePath);
            // The dot is prefixed so the value matches the dotted entries in Constants.fileFormat.
            // As in the picker branch, the value is lowercased.
            extension = ("." + MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString())).toLowerCase();
            // Example: FilePath "/storage/cv.PDF" gives "PDF", then ".PDF", then ".pdf", which is
            // looked up in Constants.fileFormat.
            if (Arrays.asList(Constants.fileFormat).contains(extension)) {
                // An absent path is created as an empty file, so the existence check in getBytes
                // passes and the read goes through the URI.
                if (!file.exists()) {
                    file.createNewFile();
                }
                byte[] bytes;
                String attachedFile;
                // The space-to-%20 rewrite only changes the static FilePath after the File object
                // has been built, so this read is unaffected.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    FilePath = FilePath.replaceAll(" ", "%20");
                    bytes = getBytes(file.getAbsoluteFile(), fileUri);
                    // Base64.DEFAULT breaks the output into lines of 76 characters, and the server
                    // receives those line breaks.
                    attachedFile = Base64.encodeToString(bytes, Base64.DEFAULT);
                } else {
                    bytes = convertFileToByteArray(file);
                    attachedFile = Base64.encodeToString(bytes, Base64.DEFAULT);
                }

                AppLog.LogE("attachedFile", attachedFile);
                String email = preferences.getString("STRING_EMAIL");
                JSONObject obj = new JSONObject();
                obj.put("rcname", fileName);
                obj.put("rctype", uploadTag);
                obj.put("rc_content", attachedFile);
                obj.put("email", email);
                new ApiHelper().callApi(context, "resumeupload/", "resumeupload/", obj, this, !dropBoxFileReady, 1);
            } else {
                // On a rejected format after a Dropbox download, the flag is reset and the
                // download's progress dialog is closed so it does not stay on screen.
                if (dropBoxFileReady) {
                    dropBoxFileReady = false;
                    progressDialog.dismiss();
                }
                AppUtils.displayDialog(this, getResources().getString(R.string.please_select_file_in_proper_format));
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (dropBoxFileReady) {
                dropBoxFileReady = false;
                progressDialog.dismiss();
            }
            Constants.showAlertDialog(this, "Unable to upload the resume.", false);
        }
    }

    /**
     * Sizes the buffer from file.length() cast to int and fills it with a single read call before
     * closing the stream.
     */
    public static byte[] readFileBytes(File file) throws IOException {
        FileInputStream fin = new FileInputStream(file);

        int length = (int) file.length();
        byte data[] = new byte[length];
        fin.read(data);
        fin.close();

        return data;
    }

    /**
     * The File is used only to check that the path exists; the bytes themselves come from the URI
     * through the ContentResolver, one byte per read call. Returns null when the file is null or
     * absent, or when opening or reading fails.
     */
    public byte[] getBytes(File file, Uri uri) throws IOException {
        ByteArrayOutputStream bytesFromInputStream = null;

        if (file != null) {
            if (!file.exists()) {
                return null;
            }
            try (InputStream inputStream = getContentResolver().openInputStream(uri)) {

                bytesFromInputStream = new ByteArrayOutputStream();
                int value;
                while ((value = inputStream.read()) != -1) {
                    bytesFromInputStream.write(value);
                }
                inputStream.close();
                bytesFromInputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            return bytesFromInputStream.toByteArray();
        }
        return null;
    }

    /**
     * Returns true below Android 6 or when read access is already granted. Otherwise it asks for
     * both storage permissions under code 123 and returns false, and onRequestPermissionsResult
     * opens the picker if read access is then granted.
     */
    public boolean hasPermisson() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 123);
                return false;
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 123);
                return false;
            }
        }
        return true;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.KITKAT)
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both branches return quietly when the user cancels, before data is touched.
        if (requestCode == 2) {
            if (resultCode != RESULT_OK) return;
            // Uri stores the whole DATA_PATH, whereas FilePath stores absolute path
            Uri resumeFileUri = data.getData();
            if (Build.VERSION.SDK_INT < 19) {
                FilePath = data.getData().getPath();

            } else {
                // Keeps the read and write grant across restarts, so the URI can still be opened
                // when uploadSelectedFile reads it.
                getContentResolver().takePersistableUriPermission(resumeFileUri, (Intent.FLAG_GRANT_READ_URI_PERMISSION |
                        Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
                String wholeID = DocumentsContract.getDocumentId(resumeFileUri);
                // Split at colon, use second item in the array
                String id = wholeID.split(":")[0];
                // Example: document id "primary:Documents/cv.pdf" gives "primary" and
                // "Documents/cv.pdf", so FilePath becomes the external storage root plus
                // "/Documents/cv.pdf"; any other prefix leaves the earlier FilePath in place.
                if ("primary".equalsIgnoreCase(id)) {
                    String id1 = wholeID.split(":")[1];
                    FilePath = Environment.getExternalStorageDirectory() + "/" + id1;
                }
            }
            // The name is everything after the last slash, so "/a/b/cv.pdf" gives "cv.pdf".
            fileName = FilePath.substring(FilePath.lastIndexOf("/") + 1);
            // Users who are not logged in and did not come from the dashboard only have FilePath
            // and fileName recorded; no upload starts here and the screen closes.
            if (!preferences.getString("useronKey").equals("on") && !tagType.equals("dashboardresume")) {
                isVisitior = true;
                finish();
            } else {
                uploadSelectedFile(resumeFileUri);
            }

        } else if (requestCode == 100) {
            if (resultCode != RESULT_OK) return;
            Uri selectedFileUri = data.getData();

            if (selectedFileUri != null) {
                FilePath = UriUtils.getPathFromUri(this, selectedFileUri);
                // UriUtils may give null, an empty string or a path with no dot; each ends with
                // the same format alert.
                if (FilePath == null || TextUtils.isEmpty(FilePath) || !FilePath.contains(".")) {
                    Constants.showAlertDialog(this, "Resume format is not valid.", false);
                    return;
                }
                // Takes the text from the last dot and lowercases it, so "cv.final.DOCX" gives
                // ".docx".
                String extension = FilePath.substring(FilePath.lastIndexOf(".")).toLowerCase();
                if (!Arrays.asList(Constants.fileFormat).contains(extension)) {
                    Constants.showAlertDialog(this, "Resume format is not valid.", false);
                    return;
                }
                File selectedFile = new File(FilePath);
                // The limit is 5 * 1024 * 1024 = 5,242,880 bytes: a file of exactly that size
                // passes and one more byte is rejected.
                if (selectedFile.length() > 5 * 1024 * 1024) {
                    Constants.showAlertDialog(this, "File size should not be more than 5 MB.", false);
                    return;
                }
                fileName = FilePath.substring(FilePath.lastIndexOf("/") + 1);
                if (!preferences.getString("useronKey").equals("on") && !tagType.equals("dashboardresume")) {
                    isVisitior = true;
                    finish();
                } else {
                    uploadSelectedFile(selectedFileUri);
                }
            } else {
                Constants.showAlertDialog(this, "Please select file from local storage.", false);
            }
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (!fromSettings) {
            if (preferences.getString("useronKey").equals("on")) {
                startActivity(new Intent(this, MyResumeScreen.class));
            }
        }
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linear_go:
                onBackPressed();
                break;
            case R.id.button_skip:
                // Opening from "NewLogin" makes Skip go to the intro screen, close every activity
                // in this task's affinity and turn off the transition animation; any other origin
                // behaves like Back.
                if (originScreen.equals("NewLogin")) {
                    Intent intent = new Intent(UploadResumeScreen.this, IntroScreenActivity.class);
                    startActivity(intent);
                    UploadResumeScreen.this.finishAffinity();
                    overridePendingTransition(0, 0);
                } else {
                    onBackPressed();
                }

                break;
            case R.id.button_internal_storage:
                // When permission is still missing, the picker opens later from
                // onRequestPermissionsResult instead.
                if (hasPermisson()) {
                    openFilePicker();
                }
                break;

            case R.id.button_drop_box:
                // Code 330 is not handled in onRequestPermissionsResult and goes only to super, so
                // after granting the user has to tap Dropbox again.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION);
                    return;
                }
                dropBoxAuthStarted = true;
                AppKeyPair appKeys = new AppKeyPair(APP_KEY, APP_SECRET);

                // A stored token pair is read from "dropbox_prefs" under the app key and secret
                // names; only when both are present does the session start with that pair.
                SharedPreferences prefs = getSharedPreferences("dropbox_prefs", 0);
                String key = prefs.getString(APP_KEY, null);
                String secret = prefs.getString(APP_SECRET, null);

                AndroidAuthSession session;
                if (key != null && secret != null) {
                    AccessTokenPair access = new AccessTokenPair(key, secret);
                    session = new AndroidAuthSession(appKeys, access);
                } else
                    session = new AndroidAuthSession(appKeys);

                dropboxApi = new DropboxAPI<AndroidAuthSession>(session);

                // Leaves this screen for Dropbox sign-in; onResume picks up the result when the
                // user returns.
                dropboxApi.getSession().startOAuth2Authentication(UploadResumeScreen.this);

                break;

            default:
                break;
        }

    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.R)
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        if (requestCode == 123) {
            // grantResults[1] belongs to READ_EXTERNAL_STORAGE, the second entry in the requested
            // array.
            if (grantResults.length > 1
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                openFilePicker();
                // The Permission granted
            } else {
                Toast.makeText(this, "Permission denied. Cannot upload the resume.", Toast.LENGTH_SHORT).show();
                finish();
                // The Permission denied
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onCompleteListener(String url, Object object, String endPoint) {
        try {
            if (AppUtils.isJSONValid(object.toString())) {
                JSONObject responseObj = new JSONObject(object.toString());
                successStatus = responseObj.getString("success");
                message = responseObj.getString("message");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A "resume" upload shows the message and opens MyResumeScreen whatever the success value.
        if (tagType.equals("resume")) {
            isVisitior = true;
            Toast.makeText(this, message, Toast.LENGTH_LONG).show();
            startActivity(new Intent(this, MyResumeScreen.class));
            finish();
        } else {
            if (dropBoxFileReady) {
                dropBoxFileReady = false;
                progressDialog.dismiss();
            }
            // On success this class's own dialog is used, whose OK opens the dashboard and closes
            // the task; any other value gets the plain alert from Constants.
            if (successStatus.equals("Yes")) {
                showAlertDialog(this, message, false);
            } else {
                Constants.showAlertDialog(this, message, false);
            }
        }

        AppLog.LogI(logTag, "Search Result View Controller : " + screenName);
        tracker.setScreenName(screenName);
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.upload_document_screen);
        preferences = new PreferenceUtils(this);

        Intent intent = getIntent();
        tagType = intent.getStringExtra("TAG_TYPE");
        uploadTag = intent.getStringExtra("TAG_UPLOAD");
        // fromSettings changes only when the extra is present and true, and otherwise stays false.
        if (intent.hasExtra("isFromSetting") && intent.getBooleanExtra("isFromSetting", false)) {
            fromSettings = intent.getBooleanExtra("isFromSetting", false);
        }
        if (intent.hasExtra("isFrom")) {
            originScreen = intent.getStringExtra("isFrom");

        }

        headingText = findViewById(R.id.resumeheading);
        headingText.setTypeface(AppUtils.custom_font_MontserratRegular);

        nonLoggedInText = (TextView) findViewById(R.id.nonlogedintext);
        nonLoggedInText.setTypeface(AppUtils.custom_font);

        guestText = (TextView) findViewById(R.id.nonlogedintext);
        guestText.setTypeface(AppUtils.custom_font);

        tracker = ((Gallevan) getApplication()).getDefaultTracker();

        titleText = (TextView) findViewById(R.id.header_txtTitle);
        titleText.setTypeface(AppUtils.custom_font_MontserratRegular);

        internalStorageButton = (TextView) findViewById(R.id.button_internal_storage);
        internalStorageButton.setTypeface(AppUtils.custom_font_MontserratRegular);

        skipButton = (TextView) findViewById(R.id.button_skip);
        skipButton.setTypeface(AppUtils.custom_font_MontserratRegular);

        dropBoxButton = (TextView) findViewById(R.id.button_drop_box);
        dropBoxButton.setTypeface(AppUtils.custom_font_MontserratRegular);

        goLayout = (FrameLayout) findViewById(R.id.linear_go);
        goLayout.setVisibility(View.VISIBLE);

        // "signupUser" relabels the storage button and shows Skip; any type not listed here gets
        // the supplementary title.
        switch (tagType) {
            case "resume":
                headingText.setVisibility(View.VISIBLE);
                titleText.setText("Upload Resume");
                break;

            case "dashboardresume":
                titleText.setText("Upload Resume");
                headingText.setVisibility(View.VISIBLE);
                if (preferences.getString("useronKey").equals("on")) {
                    nonLoggedInText.setVisibility(View.GONE);
                } else {
                    nonLoggedInText.setVisibility(View.VISIBLE);
                }

                break;
            case "signupUser":
                titleText.setText("Upload Resume");
                internalStorageButton.setText("Upload Now");
                skipButton.setVisibility(View.VISIBLE);
                break;
            default:
                titleText.setText("Upload Supplementary");
        }

        internalStorageButton.setOnClickListener(this);
        dropBoxButton.setOnClickListener(this);
        goLayout.setOnClickListener(this);
        skipButton.setOnClickListener(this);
    }

    /**
     * PERMISSION is the request code for the Dropbox storage check; originScreen starts empty so
     * the Skip comparison works when no "isFrom" extra was sent.
     */
    private final int PERMISSION = 330;
    private boolean fromSettings = false;
    String originScreen = "";

    @Override
    protected void onResume() {
        super.onResume();
        if (dropBoxAuthStarted) {
            dropBoxAuthStarted = false;
            if (dropboxApi.getSession().authenticationSuccessful()) {
                try {
                    dropboxApi.getSession().finishAuthentication();
                    accessToken = dropboxApi.getSession().getOAuth2AccessToken();
                    new getDropBoxFile().execute();
                } catch (IllegalStateException e) {
                    Toast.makeText(this, "Error during Dropbox authentication", Toast.LENGTH_SHORT).show();
                }
            }
        } else if (isDropDownload) {
            isDropDownload = false;
            new downloadDropFile().execute();
        }
    }

    /**
     * Lists the root of the Dropbox account on a background thread and hands the entries to
     * DropBoxListActivity through its static arrFile. The Boolean result is always null and
     * onPostExecute ignores it.
     */
    private class getDropBoxFile extends AsyncTask<Void, Void, Boolean> {

        ArrayList<HashMap<String, String>> fileEntries;
        ProgressDialog waitDialog;

        @Override
        protected Boolean doInBackground(Void... params) {
            ArrayList<String> fileList = new ArrayList<String>();
            fileEntries = new ArrayList<>();
            // The client is kept in fields so downloadDropFile can reuse it later.
            requestConfig = DbxRequestConfig.newBuilder("dropbox/java-tutorial").build();
            dropboxClient = new DbxClientV2(requestConfig, accessToken);
            FullAccount account = null;
            try {
                account = dropboxClient.users().getCurrentAccount();
            } catch (DbxException e) {
                e.printStackTrace();
            }

            if (account != null) {
                System.out.println(account.getName().getDisplayName());
            }

            ListFolderResult result = null;
            try {
                result = dropboxClient.files().listFolder("");
            } catch (DbxException e) {
                e.printStackTrace();
            }
            // If the first listing throws, result stays null, the loop is skipped and the list
            // screen opens with no entries.
            while (result != null) {
                for (Metadata metadata : result.getEntries()) {
                    HashMap<String, String> entry = new HashMap<>();
                    // Each entry is a map with "Name" and "Path" keys, and the path is Dropbox's
                    // lowercase form.
                    entry.put("Name", metadata.getName());
                    entry.put("Path", metadata.getPathLower());
                    fileEntries.add(entry);
                    System.out.println(metadata.getPathLower());
                }
                // Pages through the folder with the cursor until the server reports no more
                // entries.
                if (!result.getHasMore()) {
                    break;
                }
                try {
                    result = dropboxClient.files().listFolderContinue(result.getCursor());
                } catch (DbxException e) {
                    e.printStackTrace();
                    // stop paging instead of re-reading the same page forever
                    break;
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            waitDialog.dismiss();
            // Hands the list over through a static field before starting the list screen, which
            // reads it there.
            DropBoxListActivity.arrFile = new ArrayList<HashMap<String, String>>();
            DropBoxListActivity.arrFile = fileEntries;
            //initiate Dropbox screen
            startActivity(new Intent(UploadResumeScreen.this, DropBoxListActivity.class));

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            waitDialog = new ProgressDialog(UploadResumeScreen.this);
            waitDialog.setMessage("Please wait..");
            waitDialog.setCancelable(false);
            waitDialog.show();
        }
    }

    /**
     * Downloads the chosen Dropbox file to local storage and then sends it into
     * uploadSelectedFile. The progressDialog it opens belongs to the activity and stays up until
     * the upload path dismisses it.
     */
    private class downloadDropFile extends AsyncTask<Void, Void, Boolean> {

        boolean downloadResult = false;
        String localPath;

        @Override
        protected Boolean doInBackground(Void... params) {
            FileOutputStream outputStream;
            // Example: mDropFileName "cv.pdf" gives localPath "mnt/sdcard/cv.pdf".
            localPath = "mnt/sdcard/" + mDropFileName;
            File file = new File(localPath);
            try {
                outputStream = new FileOutputStream(file);
                // Marked as a success once the output stream opens; any later Dropbox, I/O or
                // close error sets it back to false.
                downloadResult = true;
            } catch (FileNotFoundException e) {
                downloadResult = false;
                return false;
            }

            try {
                dropboxClient.files().download(mDropFilePath, null).download(outputStream);
            } catch (DbxException e) {
                e.printStackTrace();
                downloadResult = false;
            } catch (IOException e) {
                e.printStackTrace();
                downloadResult = false;
            } finally {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    downloadResult = false;
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // On success the file is set as the current FilePath and fileName; on failure the
            // dialog closes and FilePath is emptied.
            if (downloadResult) {
                // On an upload, progressDialog stays open until the upload response arrives. On
                // failure it is closed here and FilePath is emptied.
                FilePath = localPath;
                fileName = mDropFileName;
                // Same visitor rule as the picker branches: the file is only recorded.
                if (!preferences.getString("useronKey").equals("on") && !tagType.equals("dashboardresume")) {
                    progressDialog.dismiss();
                    isVisitior = true;
                    finish();
                } else {
                    // Setting this flag before the upload is what lets the reply and error paths
                    // close progressDialog.
                    dropBoxFileReady = true;
                    uploadSelectedFile(Uri.fromFile(new File(localPath)));
                }
            } else {
                progressDialog.dismiss();
                FilePath = "";
                Toast.makeText(getApplicationContext(), "File not download..", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(UploadResumeScreen.this);
            progressDialog.setMessage("Please wait..");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    /**
     * Shows a message with a single OK button that opens Job_DashBoardFragment and closes every
     * activity in this task's affinity. The dialog is shown only while the activity is not
     * finishing, and exceptions, such as a context that is not an Activity, are only printed.
     */
    public void showAlertDialog(final Context context, String message, final Boolean status) {
        try {
            final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
            final AlertDialog dialog = alertDialogBuilder.create();

            dialog.setMessage(message);
            dialog.setButton(DialogInterface.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog1, int which) {

                    dialog1.dismiss();
                    dialog.dismiss();

                    Intent intent = new Intent(UploadResumeScreen.this, Job_DashBoardFragment.class);
                    startActivity(intent);
                    UploadResumeScreen.this.finishAffinity();
                }
            });
            if (!(((Activity) context).isFinishing())) {
                //show dialog
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
