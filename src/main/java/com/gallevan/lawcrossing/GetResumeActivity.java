/*
 * Fetches one resume's content from the server and shows it. onCreate reads the resume id and MIME
 * type from the launching intent, then calls callResumeContentApi, and the reply arrives in
 * onCompleteListener. The server returns the content Base64-encoded. For PDF, Word and Excel types
 * the decoded bytes are written to a MyResume file and passed to another app through an
 * ACTION_VIEW intent; any other type is decoded as UTF-8 text and rendered in the WebView. Errors
 * are reported with toasts.
 */
package com.gallevan.lawcrossing;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Base64;
import android.webkit.WebView;
import android.widget.Toast;

import com.gallevan.R;
import com.gallevan.Utils.ApiHelper;
import com.gallevan.Utils.AppLog;
import com.gallevan.Utils.AppUtils;
import com.gallevan.Utils.ResponseListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class GetResumeActivity extends Activity implements ResponseListener {
    /**
     * encodedContent holds the Base64 text from the reply. decodedContent is that text decoded as
     * UTF-8, used only on the WebView path. file_type is the MIME type taken from the intent.
     */
    String encodedContent, decodedContent, file_type;
    WebView webView;
    private Context context = GetResumeActivity.this;
    /**
     * Resume id sent to the server as "rcid", read from the TAG_RCID intent extra.
     */
    String rcid;

    /**
     * Sends {"rcid": rcid} to the getresumecontent/ endpoint with this activity as listener, so
     * the reply comes back through onCompleteListener under that same API name.
     */
    public void callResumeContentApi() {
        ApiHelper apiHelper = new ApiHelper();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("rcid", rcid);
            apiHelper.callApi(context, "getresumecontent/", "getresumecontent/", jsonObject, this, true, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCompleteListener(String success, Object successObject, String ApiName) {
        try {
            // A non-JSON reply and a reply whose success field is not "yes" (in any case) both end
            // in the same generic toast.
            if (AppUtils.isJSONValid(successObject.toString())) {
                JSONObject jsonObject = new JSONObject(successObject.toString());
                if (jsonObject.getString("success").equalsIgnoreCase("yes")) {
                    encodedContent = jsonObject.getString("message");
                    // This decode only feeds the text path. The file branches decode the Base64
                    // again and write the raw bytes, so binary content never passes through a
                    // String conversion.
                    byte[] data = Base64.decode(encodedContent, Base64.DEFAULT);
                    try {
                        decodedContent = new String(data, "UTF-8");
                        AppLog.LogI("Decode", decodedContent);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    File file = null;
                    // Only the first comparison ignores case, while the switch lowercases the
                    // type. For example, "APPLICATION/PDF" passes this check and matches the pdf
                    // case, but "APPLICATION/MSWORD" goes to the WebView branch.
                    if (file_type.equalsIgnoreCase("application/pdf") || file_type.equals("application/msword") || file_type.equals("application/vnd.openxmlformats-officedocument.word") || file_type.equals("application/vnd.ms-excel")) {
                        switch (file_type.toLowerCase(Locale.ROOT)) {
                            case "application/pdf": {
                                try {
                                    // PDFs go to the public Downloads folder, and an existing copy
                                    // is deleted first. The other types go to the external storage
                                    // root and rely on FileOutputStream truncating an existing
                                    // file.
                                    file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "/MyResume.pdf");
                                    if (file.exists()) {
                                        file.delete();
                                        AppLog.LogD("isExist", "true");
                                    }
                                    file.createNewFile();
                                    FileOutputStream fos = new FileOutputStream(file);
                                    OutputStreamWriter myOutWriter = new OutputStreamWriter(fos);
                                    try {
                                        // The raw decoded bytes go straight to the file stream.
                                        fos.write(Base64.decode(encodedContent, Base64.NO_WRAP));
                                    } finally {
                                        // Closing the writer also closes fos underneath it, which
                                        // completes the write of the decoded bytes.
                                        myOutWriter.close();
                                    }
                                } catch (Exception e) {
                                    // Any failure while writing shows the exception message and
                                    // returns before the viewer intent is started.
                                    Toast.makeText(getBaseContext(), e.getMessage(),
                                            Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            }
                            break;
                            case "application/msword": {
                                try {
                                    file = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "/MyResume.doc");
                                    file.createNewFile();
                                    FileOutputStream fos = new FileOutputStream(file);
                                    OutputStreamWriter myOutWriter = new OutputStreamWriter(fos);
                                    try {
                                        fos.write(Base64.decode(encodedContent, Base64.NO_WRAP));
                                    } finally {
                                        myOutWriter.close();
                                    }
                                } catch (Exception e) {
                                    Toast.makeText(getBaseContext(), e.getMessage(),
                                            Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                break;
                            }
                            case "application/vnd.openxmlformats-officedocument.word": {
                                try {
                                    file = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "/MyResume.docx");
                                    file.createNewFile();
                                    FileOutputStream fos = new FileOutputStream(file);
                                    OutputStreamWriter myOutWriter = new OutputStreamWriter(fos);
                                    try {
                                        fos.write(Base64.decode(encodedContent, Base64.NO_WRAP));
                                    } finally {
                                        myOutWriter.close();
                                    }
                                } catch (Exception e) {
                                    Toast.makeText(getBaseContext(), e.getMessage(),
                                            Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                break;
                            }
                            case "application/vnd.ms-excel": {
                                try {
                                    file = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "/MyResume.xls");
                                    file.createNewFile();
                                    FileOutputStream fos = new FileOutputStream(file);
                                    OutputStreamWriter myOutWriter = new OutputStreamWriter(fos);
                                    try {
                                        fos.write(Base64.decode(encodedContent, Base64.NO_WRAP));
                                    } finally {
                                        myOutWriter.close();
                                    }
                                } catch (Exception e) {
                                    Toast.makeText(getBaseContext(), e.getMessage(),
                                            Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                break;
                            }
                        }
                        try {
                            // AppUtils.getFromFile turns the File into a Uri. The read-permission
                            // flag lets the receiving app open it, and NO_HISTORY keeps the viewer
                            // out of the back stack once the user leaves it.
                            Uri path = AppUtils.getFromFile(this, file);
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                            intent.setData(path);
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            // Shown when no installed app can open this type.
                            Toast.makeText(GetResumeActivity.this, "No application found", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // Other types are rendered from the decoded text using the given MIME type
                        // and a null base URL. If UTF-8 decoding failed above, decodedContent is
                        // still null here.
                        webView.loadDataWithBaseURL(null, decodedContent, file_type, "utf-8", null);
                    }
                } else {
                    Toast.makeText(context, "Something went wrong." + "Please try again later.", Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(context, "Something went wrong." + "Please try again later.", Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.get_resume);
        String PACKAGE_NAME = getApplicationContext().getPackageName();
        webView = (WebView) findViewById(R.id.webView);
        // JavaScript, file access and the app cache are all turned off before any resume content
        // is loaded.
        webView.getSettings().setJavaScriptEnabled(false);
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setAppCacheEnabled(false);

        // Both extras are read before the request is sent, so file_type is set by the time
        // onCompleteListener runs. A missing TAG_FILETYPE leaves it null.
        rcid = getIntent().getStringExtra("TAG_RCID");
        file_type = getIntent().getStringExtra("TAG_FILETYPE");

        callResumeContentApi();
    }
}
