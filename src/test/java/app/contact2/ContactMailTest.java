/*
 * Drives the advisor-mail flow end to end under Robolectric, both from the contact hub on the
 * sign-in screen and from the signed-in dashboard's contact section, and checks what the form
 * accepts, shows and sends. Private helpers walk the steps in the order the screens need them.
 * openHub reaches UrgenceActivity, themeRow and toContactDetails go through the subject and
 * message steps, addAttachment with takePhoto or pickDocument answers the activities the app
 * starts, and fill sets the contact fields. Every wait goes through AppDriver or SignedIn with a
 * 20-second limit, because the app's answers arrive on its own clock. Two tests change the
 * customer's data before signing in: the company test through Backend.latest, the refusal test
 * through an HTTP call to the backend.
 */
package app.contact2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brarivex.app.appmobile.ui.activity.contact.UrgenceActivity;
import com.brarivex.app.appmobile.ui.activity.contact.sendMail.AddPictureActivity;
import com.brarivex.app.appmobile.ui.activity.dashboard.DashboardActivity;
import com.brarivex.maafetmoi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import testsupport.AppDriver;
import testsupport.SignIn;

/**
 * The mail to an advisor in its steps (subject, message, contact details, sent to the stand-in
 * backend): from the hub the sign-in screen opens (UrgenceActivity) and from the signed-in drawer's
 * hub, with attachments from the camera (AddPictureActivity) and the document picker; the checks of
 * the attachments and of the text; a mail the service refuses; a company's contact details start
 * with its name.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactMailTest {

    /**
     * Upper bound for each idleUntil wait in this class. It has the same value as
     * SignedIn.TIMEOUT.
     */
    private static final Duration TIMEOUT = Duration.ofSeconds(20);

    /**
     * Opens the contact hub without signing in. It taps the contact block of the sign-in screen
     * and takes the activity that tap started, as AppDriver.followNext gives it. Anything other
     * than an UrgenceActivity fails the test here.
     */
    private static Activity openHub() {
        Activity signIn = SignIn.toSignInScreen();
        signIn.findViewById(R.id.cl_authent_covea_bloc_contact).performClick();
        Activity hub = AppDriver.followNext();
        assertTrue(hub instanceof UrgenceActivity);
        return hub;
    }

    /** The row of the subject screen whose label is the given theme. */
    private static View themeRow(Activity activity, String label) {
        // Waits for the label to show before searching, since the theme rows are not in
        // llGroupSubject as soon as the subject step opens.
        AppDriver.idleUntil(() -> AppDriver.visibleTexts(activity).contains(label), TIMEOUT);
        ViewGroupFinder finder = new ViewGroupFinder(label);
        finder.find(activity.findViewById(R.id.llGroupSubject));
        return finder.row;
    }

    /**
     * Searches only the direct children of the group it is given and reads each child's
     * tvRadioButtonInfo label. When several labels match, the last one wins. When none matches,
     * row stays null and themeRow returns null.
     */
    private static final class ViewGroupFinder {
        final String label;
        View row;

        ViewGroupFinder(String label) {
            this.label = label;
        }

        void find(View group) {
            android.view.ViewGroup rows = (android.view.ViewGroup) group;
            for (int i = 0; i < rows.getChildCount(); i++) {
                TextView text = rows.getChildAt(i).findViewById(R.id.tvRadioButtonInfo);
                if (label.equals(text.getText().toString())) {
                    row = rows.getChildAt(i);
                }
            }
        }
    }

    /**
     * Takes the hub from its first screen to the contact-details step: the e-mail entry, the "Mon
     * contrat" theme, Next, the message, then Next again. It returns only once
     * editTextContactEmail shows, so callers can fill the contact fields straight away.
     */
    private static void toContactDetails(Activity hub, String message) {
        hub.findViewById(R.id.rlContactEmail).performClick();
        themeRow(hub, "Mon contrat").performClick();
        SignedIn.shown(hub, R.id.btnSendMailNext).performClick();
        EditText text = (EditText) SignedIn.shown(hub, R.id.editTextMessage);
        text.setText(message);
        hub.findViewById(R.id.btnSendMailNext).performClick();
        SignedIn.shown(hub, R.id.editTextContactEmail);
    }

    /**
     * Sets the field's text in one call instead of typing it. The details test shows that the
     * form's Next button reacts to this.
     */
    private static void fill(Activity hub, int id, String value) {
        ((EditText) hub.findViewById(id)).setText(value);
    }

    @Test
    public void theHubOpensFromTheSignInScreenAndAMailToAnAdvisorIsSent() {
        Activity hub = openHub();
        SignedIn.shown(hub, R.id.svContactUs);
        assertTrue(AppDriver.visibleTexts(hub).contains("Assistance"));
        assertTrue(AppDriver.visibleTexts(hub).contains("Envoyer un e-mail"));

        // No postal code is filled in this test and the mail is still sent, so an empty code does
        // not block sending.
        toContactDetails(hub, "Bonjour, je change de véhicule.");
        ((RadioButton) hub.findViewById(R.id.radioBtnSendMailMadame)).setChecked(true);
        fill(hub, R.id.editTextContactLastName, "Martin");
        fill(hub, R.id.editTextContactFirstName, "Claire");
        fill(hub, R.id.editTextContactCommune, "Niort");
        fill(hub, R.id.editTextContactEmail, "claire.martin@example.org");
        hub.findViewById(R.id.btnSendMailNext).performClick();

        // The toast text is the only sign that the mail was accepted. String.valueOf turns a
        // missing toast into "null", so the comparison never throws while waiting.
        AppDriver.idleUntil(() -> "Votre e-mail a été envoyé".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), TIMEOUT);
        // Back on the hub: the mail steps are popped
        SignedIn.shown(hub, R.id.rlContactEmail);
    }

    /** The hub turned (recreated with its saved state) on the subject step: the step shows its themes again. */
    @Test
    public void theSubjectStepShowsAgainWhenTheHubIsRecreated() {
        Activity hub = openHub();
        SignedIn.shown(hub, R.id.rlContactEmail).performClick();
        themeRow(hub, "Mon contrat");
        // AppDriver.recreate gives back a new instance, and the assert checks that it is not the
        // old one. The checks below therefore run on the rebuilt fragment.
        Activity recreated = AppDriver.recreate(hub);
        assertTrue(recreated instanceof UrgenceActivity && recreated != hub);
        assertTrue(((UrgenceActivity) recreated).getSupportFragmentManager().findFragmentById(R.id.container)
                instanceof app.contact.sendmail.SendMailSubjectFragment);
        // Tapping a theme on the rebuilt step enables Next, just as it does before recreation.
        themeRow(recreated, "Mon contrat").performClick();
        assertTrue(recreated.findViewById(R.id.btnSendMailNext).isEnabled());
    }

    @Test
    public void theContactDetailsAreCheckedBeforeSending() {
        Activity hub = openHub();
        toContactDetails(hub, "Bonjour");
        View send = hub.findViewById(R.id.btnSendMailNext);
        // Next stays disabled while the contact fields are empty, even though the message has been
        // filled.
        assertTrue(!send.isEnabled());

        ((RadioButton) hub.findViewById(R.id.radioBtnSendMailMonsieur)).setChecked(true);
        fill(hub, R.id.editTextContactLastName, "Martin");
        fill(hub, R.id.editTextContactFirstName, "Claire");
        fill(hub, R.id.editTextContactCommune, "Niort");
        // A four-digit postal code and an address with no domain still enable Next: the button
        // only checks that the fields are filled. Their format is checked on the click.
        fill(hub, R.id.editTextContactCodePostal, "7900");
        fill(hub, R.id.editTextContactEmail, "claire.martin@");
        assertTrue(send.isEnabled());
        send.performClick();
        AppDriver.idle();

        // A wrong postal code and a wrong e-mail are shown, and nothing is sent
        assertEquals(View.VISIBLE, hub.findViewById(R.id.tvContactErrorCode).getVisibility());
        assertEquals(View.VISIBLE, hub.findViewById(R.id.tvContactErrorEmail).getVisibility());
        assertEquals("E-mail invalide", ((TextView) hub.findViewById(R.id.tvContactErrorEmail)).getText().toString());
        // The e-mail field still showing means the flow did not move past the contact step, so
        // nothing was sent.
        assertTrue(hub.findViewById(R.id.editTextContactEmail).isShown());
    }

    /** The camera app: writes a photo where AddPictureActivity asked and answers OK. */
    private static void takePhoto(Activity addPicture) throws IOException {
        // No camera app runs. The intent AddPictureActivity started is read from the application's
        // shadow, and its EXTRA_OUTPUT gives the file name the app expects.
        Intent camera = shadowOf(AppDriver.app()).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The photo is written to sendMail under the app's external files directory, named after
        // the last segment of the output URI. That is where this test expects AddPictureActivity
        // to find it.
        File photo = new File(AppDriver.app().getExternalFilesDir(null), "sendMail/" + output.getLastPathSegment());
        // A 640 x 480 frame filled with blue and compressed as JPEG at quality 90 gives a real,
        // non-empty image file.
        Bitmap bitmap = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (OutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The result carries an empty intent, because the camera's answer is the file already
        // written. RESULT_OK marks the capture as done.
        shadowOf(addPicture).receiveResult(camera, Activity.RESULT_OK, new Intent());
    }

    /** Taps an entry of the add-attachment sheet. */
    private static void addAttachment(Activity activity, String entry) {
        // The sheet that btnAddFile opens is the latest dialog. The entry is found in its decor
        // view as the nearest clickable view holding that exact text. The idle after each click
        // lets the sheet open and then lets the chosen action start.
        activity.findViewById(R.id.btnAddFile).performClick();
        AppDriver.idle();
        SignedIn.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), entry).performClick();
        AppDriver.idle();
    }

    /** The document picker answers with a file of the given name and size. */
    private static void pickDocument(Activity activity, String name, long size) throws IOException {
        // peekNextStartedActivityForResult leaves the intent in place. It must be
        // ACTION_OPEN_DOCUMENT, the only request this helper knows how to answer.
        Intent picker = shadowOf(activity).peekNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.getAction());
        File file = new File(AppDriver.app().getCacheDir(), name);
        // setLength gives the file exactly the size asked for (for example 6000001 bytes) without
        // writing any content. Only the name and the length are set.
        try (RandomAccessFile content = new RandomAccessFile(file, "rw")) {
            content.setLength(size);
        }
        // The answer puts a file URI from the cache directory in the intent's data, where a
        // document picker puts the chosen document.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        AppDriver.idle();
    }

    /**
     * Takes the latest dialog's first visible text as its title. The checks that use it rely on
     * the title coming first in the dialog's view order.
     */
    private static String dialogTitle() {
        return AppDriver.visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).get(0);
    }

    @Test
    public void aSignedInCustomersMailCarriesAPhotoAndADocument() throws IOException {
        DashboardActivity dashboard = SignedIn.dashboard();
        SignedIn.choose(dashboard, R.id.tv_navigationContact, ContactUsFragment.class);
        SignedIn.shown(dashboard, R.id.rlContactEmail).performClick();
        themeRow(dashboard, "Mon contrat").performClick();
        dashboard.findViewById(R.id.btnSendMailNext).performClick();
        ((EditText) SignedIn.shown(dashboard, R.id.editTextMessage)).setText("Bonjour, voici le constat et le relevé.");

        // A photo: the camera permission, AddPictureActivity and the camera, its result handed back
        shadowOf(AppDriver.app()).grantPermissions(Manifest.permission.CAMERA);
        addAttachment(dashboard, "Prendre une photo");
        // The intent is peeked before followNext so that the dashboard's request is still at hand
        // later, to hand AddPictureActivity's result back against it.
        Intent addPictureIntent = shadowOf(dashboard).peekNextStartedActivityForResult().intent;
        Activity addPicture = AppDriver.followNext();
        assertTrue(addPicture instanceof AddPictureActivity);
        takePhoto(addPicture);
        // One second on the app's clock lets AddPictureActivity deal with the photo. By then it
        // must be finishing, before its result is read.
        AppDriver.advance(Duration.ofSeconds(1));
        assertTrue(addPicture.isFinishing());
        // The result code and intent that AddPictureActivity set are delivered to the dashboard by
        // hand, matched to the intent the dashboard started.
        shadowOf(dashboard).receiveResult(addPictureIntent, shadowOf(addPicture).getResultCode(), shadowOf(addPicture).getResultIntent());
        // A document
        addAttachment(dashboard, "Ajouter un fichier");
        pickDocument(dashboard, "releve.pdf", 20000);
        // The photo is listed under the name image_1.jpg, next to the picked document.
        SignedIn.showing(dashboard, "image_1.jpg");
        SignedIn.showing(dashboard, "releve.pdf");

        // The contact details come from the customer's record
        dashboard.findViewById(R.id.btnSendMailNext).performClick();
        // For a signed-in customer the contact step is prefilled: the record's address shows, and
        // the last name shows in capitals as MARTIN.
        SignedIn.showing(dashboard, "claire.martin@example.com");
        assertTrue(AppDriver.visibleTexts(dashboard).contains("MARTIN"));
        dashboard.findViewById(R.id.btnSendMailNext).performClick();

        AppDriver.idleUntil(() -> "Votre e-mail a été envoyé".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), TIMEOUT);
        // Once the mail is sent, the mail steps close and the contact section shows again.
        SignedIn.until(dashboard, ContactUsFragment.class);
    }

    @Test
    public void aCompanysContactDetailsStartWithItsName() {
        // the customer is a company, signed in with its name
        Activity signIn = SignIn.toSignInScreen();
        // Both changes are made to the backend's data after the sign-in screen opens and before
        // signing in. The answers to sign-in and to the customer's record therefore describe a
        // company (typePersonne MORALE) named Boulangerie Martin.
        backend.Backend.latest.data("personne").getAsJsonObject("societaire").addProperty("typePersonne", "MORALE");
        backend.Backend.latest.data("authentification", "connexion").getAsJsonObject().getAsJsonObject("contexte")
                .addProperty("raisonSociale", "Boulangerie Martin");
        DashboardActivity dashboard = SignedIn.home(SignIn.signInFrom(signIn));
        SignedIn.choose(dashboard, R.id.tv_navigationContact, ContactUsFragment.class);
        SignedIn.shown(dashboard, R.id.rlContactEmail).performClick();
        themeRow(dashboard, "Mon contrat").performClick();
        dashboard.findViewById(R.id.btnSendMailNext).performClick();
        ((EditText) SignedIn.shown(dashboard, R.id.editTextMessage)).setText("Bonjour");
        dashboard.findViewById(R.id.btnSendMailNext).performClick();
        SignedIn.showing(dashboard, "claire.martin@example.com");
        // For a company, editTextContactRaisonSociale is filled with the company name from the
        // sign-in context.
        assertEquals("Boulangerie Martin", ((EditText) SignedIn.shown(dashboard, R.id.editTextContactRaisonSociale)).getText().toString());
    }

    @Test
    public void theMessageNeedsTextAndTakesPdfAndJpegFilesOfSixMillionBytesAtMostInAll() throws IOException {
        Activity hub = openHub();
        hub.findViewById(R.id.rlContactEmail).performClick();
        themeRow(hub, "Mon contrat").performClick();
        SignedIn.shown(hub, R.id.btnSendMailNext).performClick();
        View next = SignedIn.shown(hub, R.id.btnSendMailNext);
        // Next stays disabled while the message is empty and enables as soon as text is set.
        assertTrue(!next.isEnabled());
        ((EditText) hub.findViewById(R.id.editTextMessage)).setText("Bonjour");
        assertTrue(next.isEnabled());

        addAttachment(hub, "Ajouter un fichier");
        pickDocument(hub, "photo.png", 1000);
        // A png is refused on its format even at 1000 bytes, and the dialog title names the
        // extension.
        assertEquals("Format non accepté png", dialogTitle());
        addAttachment(hub, "Ajouter un fichier");
        pickDocument(hub, "scan.pdf", 6000001);
        // Traced limits for a single file: 6000001 bytes is refused as too heavy and 6000000 bytes
        // is accepted, so one file may weigh 6000000 bytes at most.
        assertEquals("Fichier trop lourd", dialogTitle());
        addAttachment(hub, "Ajouter un fichier");
        pickDocument(hub, "scan.pdf", 6000000);
        assertTrue(next.isEnabled());

        // A second file puts the total over the limit: it shows, and nothing can be sent until one goes
        addAttachment(hub, "Ajouter un fichier");
        pickDocument(hub, "facture.jpeg", 1);
        // With scan.pdf at 6000000 bytes, one more byte makes 6000001 bytes in all, which is over
        // the total limit. The dialog shows and Next disables.
        assertEquals("Taille totale dépassée", dialogTitle());
        assertTrue(!next.isEnabled());
        RecyclerView files = hub.findViewById(R.id.recyclerViewDataMail);
        // Robolectric draws no frames, so the list is measured at exactly 320 px wide with free
        // height and laid out by hand. Only then does it hold its item views: here two, since the
        // file over the total is still listed.
        files.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        files.layout(0, 0, 320, files.getMeasuredHeight());
        assertEquals(2, files.getChildCount());
        // Deleting either file brings the total back to at most 6000000 bytes, so Next enables
        // again.
        files.getChildAt(0).findViewById(R.id.ivAttachmentDelete).performClick();
        assertTrue(next.isEnabled());
    }

    @Test
    public void aMailTheServiceRefusesIsNotReportedSent() throws IOException {
        // The address on the customer's record lacks its domain's ending: the mail service cannot answer to it
        Activity signIn = SignIn.toSignInScreen();
        // The address on the backend is changed before signing in, so the record's answer carries
        // it into the contact step.
        setTheCustomersEmail("claire.martin@exemple");
        try {
            DashboardActivity dashboard = SignedIn.home(SignIn.signInFrom(signIn));
            SignedIn.choose(dashboard, R.id.tv_navigationContact, ContactUsFragment.class);
            dashboard.findViewById(R.id.rlContactEmail).performClick();
            themeRow(dashboard, "Mon contrat").performClick();
            dashboard.findViewById(R.id.btnSendMailNext).performClick();
            ((EditText) SignedIn.shown(dashboard, R.id.editTextMessage)).setText("Bonjour");
            dashboard.findViewById(R.id.btnSendMailNext).performClick();
            // The faulty address is prefilled from the record and sent unchanged.
            SignedIn.showing(dashboard, "claire.martin@exemple");
            dashboard.findViewById(R.id.btnSendMailNext).performClick();

            // The popup, once the answer has come (the loading is a dialog too)
            AppDriver.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                    && AppDriver.visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Problème technique"), TIMEOUT);
            View popup = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            // With no toast, the refusal was not reported as a sent mail.
            assertTrue(ShadowToast.getTextOfLatestToast() == null);
            SignedIn.withText(popup, "Fermer").performClick();
            // Closing the popup leads back to the contact section.
            SignedIn.until(dashboard, ContactUsFragment.class);
        } finally {
            // The backend serves the whole run: the record gets its address back
            setTheCustomersEmail("claire.martin@example.com");
        }
    }

    /**
     * Changes the customer's personal e-mail on the backend over HTTP, at the base address given
     * by the backend.url system property. It posts a JSON body for client 1234567 with the
     * verification-identite-token header. getResponseCode sends the request, and any answer other
     * than 200 fails the test. The address is placed into the JSON string as it is given.
     */
    private static void setTheCustomersEmail(String address) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("backend.url") + "/wsappmobil/services/personne/moyenscomm").openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        connection.setRequestProperty("verification-identite-token", "advisor");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(("{\"numeroClient\":\"1234567\",\"emailPersonnel\":{\"adresse\":\"" + address + "\"}}").getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, connection.getResponseCode());
    }
}
