/*
 * Exercises the My Resume screens against the server's record of the signed-in user. Each screen
 * is reached through MyAccountTest's open and click helpers from the signed-in tab. A file pick is
 * answered by feeding the chooser's result back with a file Uri, and uploads are checked in the
 * user's files array, where each entry has a title, a one-letter type and base64 content. Viewing
 * a saved file is checked by what the WebView loads or by the ACTION_VIEW intent started through
 * the app's FileProvider. Upload state lives in static fields of UploadResumeScreen and
 * DropBoxListActivity, which the @After method resets.
 */
package com.gallevan;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.dropbox.client2.android.AuthActivity;
import com.gallevan.lawcrossing.DropBoxListActivity;
import com.gallevan.lawcrossing.GetResumeActivity;
import com.gallevan.lawcrossing.MyResumeScreen;
import com.gallevan.lawcrossing.SavedFilesScreenActivity;
import com.gallevan.lawcrossing.UploadCoverPage;
import com.gallevan.lawcrossing.UploadResumeScreen;
import com.gallevan.lawcrossing.UploasSignScreenActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;

import static com.gallevan.MyAccountTest.alert;
import static com.gallevan.MyAccountTest.alertSays;
import static com.gallevan.MyAccountTest.open;
import static com.gallevan.MyAccountTest.row;
import static com.gallevan.MyAccountTest.shows;
import static com.gallevan.MyAccountTest.signedInTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J23: uploading resumes and cover letters, saved files, the signature, and the Dropbox route. */
@RunWith(RobolectricTestRunner.class)
public class ResumeFilesTest extends StandInTestBase {

    /**
     * A minimal PDF byte sequence. The same bytes are compared base64-encoded with the stored
     * content and byte for byte with the file the app writes back out.
     */
    private static final byte[] PDF = "%PDF-1.4\n1 0 obj <<>> endobj\ntrailer <<>>\n%%EOF\n".getBytes(StandardCharsets.US_ASCII);

    private static MyResumeScreen myResume() {
        // Opens My Resume from the signed-in tab. The helper is static so each test can call it
        // directly.
        return open(signedInTab(), R.id.linear_my_resume, MyResumeScreen.class);
    }

    /** The picker answers with a file the user picked, given as Android gives it: a Uri in the result. */
    private static void pick(Activity upload, File file) {
        // Takes the next activity started for a result, which must be a chooser wrapping an
        // ACTION_GET_CONTENT intent in EXTRA_INTENT.
        ShadowActivity.IntentForResult picker = shadowOf(upload).getNextStartedActivityForResult();
        Intent chooser = picker.intent;
        assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        // Returns RESULT_OK with a file Uri as the data, the form a document picker returns to
        // onActivityResult.
        shadowOf(upload).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    private static File file(Activity context, String name, byte[] content) throws Exception {
        // Writes into the activity's private files directory, replacing any earlier file of the
        // same name.
        File file = new File(context.getFilesDir(), name);
        Files.write(file.toPath(), content);
        return file;
    }

    /**
     * Linear search over the user's files. It returns the first entry whose title matches, or null
     * if none does.
     */
    private JsonObject stored(String title) {
        for (JsonElement f : server.user("jane@example.com").getAsJsonArray("files"))
            if (f.getAsJsonObject().get("title").getAsString().equals(title)) return f.getAsJsonObject();
        return null;
    }

    @Test
    public void uploadedResumeIsListedInSavedFilesAndOpensThroughTheFileProvider() throws Exception {
        // the host's storage laid out as Android's: the public folders lie in external storage
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // With public folders under external storage, the Downloads directory the app writes to
        // lies inside the emulated storage the test reads from.
        UploadResumeScreen upload = open(myResume(), R.id.linear_upload_resume, UploadResumeScreen.class);
        upload.findViewById(R.id.button_internal_storage).performClick();
        ShadowActivity.PermissionsRequest ask = shadowOf(upload).getLastRequestedPermission();
        // Choosing internal storage first asks for storage permission with request code 123.
        assertEquals(123, ask.requestCode);
        // The grant is recorded before onRequestPermissionsResult is called, so the screen's own
        // permission check passes when it proceeds to the picker.
        shadowOf(upload.getApplication()).grantPermissions(ask.requestedPermissions);
        upload.onRequestPermissionsResult(123, ask.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        pick(upload, file(upload, "jane_cv.pdf", PDF));
        // The screen finishes once the upload succeeds, followed by the success toast.
        assertTrue(AppHost.waitFor(() -> upload.isFinishing(), 20));
        assertEquals("Your resume has been uploaded.", ShadowToast.getTextOfLatestToast());
        JsonObject saved = stored("jane_cv.pdf");
        // Resumes are stored with type R, and the content is the picked file's bytes in base64.
        assertEquals("R", saved.get("type").getAsString());
        assertEquals(Base64.getEncoder().encodeToString(PDF), saved.get("content").getAsString());

        // After finishing, the upload screen starts My Resume again, and Saved Files is opened
        // from there.
        MyResumeScreen resume = AppHost.startNext(upload);
        SavedFilesScreenActivity files = open(resume, R.id.linear_saved_file, SavedFilesScreenActivity.class);
        ListView list = files.findViewById(R.id.list);
        row(list, 1);
        // Both the resume already on the account and the one just uploaded must be listed.
        assertTrue(shows(files, "jane_doe_resume.txt") && shows(files, "jane_cv.pdf"));
        // The text resume's row opens GetResumeActivity, which shows its plain text through
        // loadDataWithBaseURL.
        list.getChildAt(0).performClick();
        GetResumeActivity text = AppHost.startNext(files);
        WebView page = text.findViewById(R.id.webView);
        assertTrue(AppHost.waitFor(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null, 20));
        assertEquals("Jane Doe\nLitigation associate, Boston.\n", shadowOf(page).getLastLoadDataWithBaseURL().data);
        // The PDF row instead writes the file to Downloads as MyResume.pdf and starts a viewer for
        // it.
        list.getChildAt(1).performClick();
        GetResumeActivity opened = AppHost.startNext(files);
        File written = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "MyResume.pdf");
        assertTrue(AppHost.waitFor(() -> shadowOf(opened).peekNextStartedActivity().getAction().equals(Intent.ACTION_VIEW), 20));
        Intent view = shadowOf(opened).getNextStartedActivity();
        // The content Uri comes from the provider authority plus a path mirroring the file's place
        // under external storage.
        assertEquals("content://com.gallevan.provider/external/Download/MyResume.pdf", view.getDataString());
        // The read-grant flag lets the viewing app open the provider Uri.
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertEquals(new String(PDF, StandardCharsets.US_ASCII), new String(Files.readAllBytes(written.toPath()), StandardCharsets.US_ASCII));

        // a Word file is written and opened as well
        Ui.api(files, "resumeupload/", "resumeupload/", new org.json.JSONObject().put("rcname", "jane_cv.docx").put("rctype", "R")
                .put("email", "jane@example.com").put("rc_content", Base64.getEncoder().encodeToString(new byte[]{'P', 'K', 3, 4})));
        // A new Saved Files screen is started so its list is loaded again and includes the Word
        // file added through the API.
        SavedFilesScreenActivity again = AppHost.start(new Intent(files, SavedFilesScreenActivity.class));
        while (shadowOf(again).getNextStartedActivity() != null) ;   // what the screens above started
        // Row 2 is the Word file, after the two rows above.
        row(again.findViewById(R.id.list), 2).performClick();
        GetResumeActivity word = AppHost.startNext(again);
        assertTrue(AppHost.waitFor(() -> shadowOf(word).peekNextStartedActivity() != null, 20));
        // The Word file is exposed at the external root rather than under Download, unlike the
        // PDF.
        assertEquals("content://com.gallevan.provider/external/MyResume.docx", shadowOf(word).getNextStartedActivity().getDataString());
    }

    @Test
    public void supplementaryOfAnotherFormatIsRefusedThenUploadedAndACoverLetterIsSaved() throws Exception {
        MyResumeScreen resume = myResume();
        // Storage permission is granted up front, so the button goes straight to the picker.
        shadowOf(resume.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        UploadResumeScreen upload = open(resume, R.id.linear_upload_supplymentary, UploadResumeScreen.class);
        upload.findViewById(R.id.button_internal_storage).performClick();
        pick(upload, file(upload, "photo.png", new byte[]{1, 2, 3}));
        // A PNG is refused with an alert, and nothing reaches the server.
        assertEquals("Resume format is not valid.", alert());
        assertNull(stored("photo.png"));
        upload.findViewById(R.id.button_internal_storage).performClick();
        pick(upload, file(upload, "writing_sample.docx", new byte[]{'P', 'K', 3, 4}));
        assertTrue(AppHost.waitFor(() -> alertSays("Your supplementary document has been uploaded."), 20));
        // A supplementary document is stored with type S.
        assertEquals("S", stored("writing_sample.docx").get("type").getAsString());

        // Cover letters are reached from a new My Resume screen.
        UploadCoverPage cover = open(AppHost.start(new Intent(upload, MyResumeScreen.class)), R.id.linear_create_cover, UploadCoverPage.class);
        ((EditText) cover.findViewById(R.id.editcovertitle)).setText("Cover for Harbor & Vale");
        cover.findViewById(R.id.button_upload_cover).performClick();
        // A title without content is refused before anything is sent.
        assertEquals("Cover content should not blank.", alert());
        ((EditText) cover.findViewById(R.id.editcovercontent)).setText("Dear hiring partner, ...");
        cover.findViewById(R.id.button_upload_cover).performClick();
        assertTrue(AppHost.waitFor(() -> cover.isFinishing(), 20));
        assertEquals("Your cover letter has been saved.", ShadowToast.getTextOfLatestToast());
        JsonObject saved = stored("Cover for Harbor & Vale");
        assertEquals("C", saved.get("type").getAsString());
        // The content is stored as base64 of its UTF-8 bytes.
        assertEquals("Dear hiring partner, ...", new String(Base64.getDecoder().decode(saved.get("content").getAsString()), StandardCharsets.UTF_8));
    }

    @Test
    public void signatureIsSavedAndShownAgain() {
        UploasSignScreenActivity sign = open(myResume(), R.id.linear_upload_sign, UploasSignScreenActivity.class);
        EditText field = sign.findViewById(R.id.editsignature);
        // The screen loads the current signature behind a progress dialog. The field is checked
        // only once that dialog closes.
        assertTrue(AppHost.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing(), 20));
        assertEquals("", field.getText().toString());
        field.setText("Jane Doe, Esq.");
        sign.findViewById(R.id.button_upload_signature).performClick();
        assertTrue(AppHost.waitFor(() -> alertSays("Signature updated successfully"), 20));
        // The saved signature is the field's text exactly.
        assertEquals("Jane Doe, Esq.", server.user("jane@example.com").get("signature").getAsString());

        // A new screen must load the saved signature back into the field.
        UploasSignScreenActivity again = AppHost.start(new Intent(sign, UploasSignScreenActivity.class));
        EditText shown = again.findViewById(R.id.editsignature);
        assertTrue(AppHost.waitFor(() -> shown.getText().toString().equals("Jane Doe, Esq."), 20));
    }

    @Test
    public void dropboxRouteStopsAtItsSignInWithoutAnAccount() {
        MyResumeScreen resume = myResume();
        // The file count is taken first, so the test can show the Dropbox route uploaded nothing.
        int files = server.user("jane@example.com").getAsJsonArray("files").size();
        shadowOf(resume.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The controller is kept so the upload screen's lifecycle can be driven when the user
        // comes back from sign-in.
        ActivityController<UploadResumeScreen> screen = Robolectric.buildActivity(UploadResumeScreen.class,
                MyAccountTest.click(resume, R.id.linear_upload_resume)).setup();
        UploadResumeScreen upload = screen.get();
        upload.findViewById(R.id.button_drop_box).performClick();
        Activity signIn = AppHost.startNext(upload);
        // With no Dropbox account available, the sign-in activity starts and finishes at once.
        assertTrue(signIn instanceof AuthActivity);
        assertTrue(signIn.isFinishing());
        // back on the upload screen without a Dropbox token: no listing, nothing uploaded
        screen.pause().stop().restart().resume();
        // Idling the main looper runs work posted during onResume before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        // Without a token, returning starts no listing screen.
        assertNull(shadowOf(upload).getNextStartedActivity());
        assertEquals(files, server.user("jane@example.com").getAsJsonArray("files").size());

        // the list screen shows the v2 client's listing as getDropBoxFile hands it over; a tap hands the pick back
        HashMap<String, String> entry = new HashMap<>();
        // Name and Path are the keys this entry carries for the list screen to show and hand back.
        entry.put("Name", "cv.pdf");
        entry.put("Path", "/resumes/cv.pdf");
        // arrFile is static, so the listing is set before the screen starts.
        DropBoxListActivity.arrFile = new ArrayList<>(Collections.singletonList(entry));
        DropBoxListActivity list = AppHost.start(new Intent(upload, DropBoxListActivity.class));
        row(list.findViewById(R.id.list), 0).performClick();
        // A tap finishes the list and leaves the pick in UploadResumeScreen's statics:
        // isDropDownload true and the chosen path.
        assertTrue(shows(list, "cv.pdf") && list.isFinishing());
        assertTrue(UploadResumeScreen.isDropDownload);
        assertEquals("/resumes/cv.pdf", UploadResumeScreen.mDropFilePath);
    }

    /** A new app process starts with these; the test sandbox keeps statics from one test to the next. */
    @After
    public void freshUploadState() {
        // Resets every static the upload screens and the Dropbox list hold, so the next test
        // starts with no pending pick or file path.
        UploadResumeScreen.isVisitior = false;
        UploadResumeScreen.isDropDownload = false;
        UploadResumeScreen.FilePath = null;
        UploadResumeScreen.fileName = null;
        UploadResumeScreen.mDropFileName = null;
        UploadResumeScreen.mDropFilePath = null;
        DropBoxListActivity.arrFile = new ArrayList<>();
    }
}
