/*
 * Checks the proofs requested on a claim's detail: a file picked and sent, a free text, the other
 * party's details, and the refusal of files of the wrong type or size. Each test opens the claim
 * from the home screen. proofButton locates a proof by climbing from its title to the row that
 * holds its send button. pick answers the file picker's intent with a generated file, and
 * validationSheet waits for the sheet that confirms the pick. sentNotice waits for the reloaded
 * detail and reads the row's notice. The rotation test recreates the activity with each sheet open
 * and checks that the sheet closed.
 */
package disaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brarivex.app.appmobile.ui.activity.dashboard.DashboardActivity;
import com.brarivex.maafetmoi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

import app.disaster.justificatif.CoordinateSheet;
import app.disaster.justificatif.DocFooterSheet;
import app.disaster.justificatif.DocSaisieLibreSheet;
import app.disaster.justificatif.DocValidationSheet;
import testsupport.AppDriver;

/**
 * Job 4: the proofs a claim's detail asks for: a document (files picked, uploaded in chunks, then
 * sent), a free text, the other party's details; each, once sent, shows its sending date on the
 * reloaded detail. Files must be PDF or JPEG of at most 5 MB.
 */
@RunWith(RobolectricTestRunner.class)
public class ClaimProofsTest {

    /**
     * Three tests use this title.
     */
    private static final String INVOICE = "Facture (réparation de la fuite)";

    /** The "send" button of the requested proof of that title. */
    private static View proofButton(Activity activity, String title) {
        // The driver's find returns null until the title is shown, and the parent walk below needs
        // a real view to start from.
        ClaimsDriver.waitText(activity, title);
        View row = ClaimsDriver.find(activity.getWindow().getDecorView(), title);
        // The title and its button must share an ancestor; the walk stops at the nearest one, so
        // it picks this proof's button and not another row's.
        while (row.findViewById(R.id.disaster_detail_justificatif_btn) == null) {
            row = (View) row.getParent();
        }
        return row.findViewById(R.id.disaster_detail_justificatif_btn);
    }

    /** The proof's row once sent: its notice. */
    private static String sentNotice(Activity activity, String title) {
        // A sent proof hides its send button, so a hidden button together with no loader marks the
        // reloaded detail. findViewById still returns the hidden button, so it can anchor the
        // climb to the notice.
        AppDriver.idleUntil(() -> ClaimsDriver.loaded(activity) && ClaimsDriver.find(activity.getWindow().getDecorView(), title) != null
                && !proofButton(activity, title).isShown(), ClaimsDriver.TIMEOUT);
        View row = (View) proofButton(activity, title).getParent();
        while (row.findViewById(R.id.disaster_detail_justificatif_zone_notice) == null) {
            row = (View) row.getParent();
        }
        return ((TextView) row.findViewById(R.id.disaster_detail_justificatif_zone_notice)).getText().toString();
    }

    /**
     * The file is written in the app's cache directory and filled with 'x' bytes; the tests vary
     * only its name and size. For example, 700 * 1024 gives 716,800 bytes.
     */
    static File file(String name, int size) throws IOException {
        File file = new File(AppDriver.app().getCacheDir(), name);
        byte[] content = new byte[size];
        Arrays.fill(content, (byte) 'x');
        Files.write(file.toPath(), content);
        return file;
    }

    /** The picker of the proof's sheet ("a file") answers with that file. */
    private static void pick(DashboardActivity dashboard, File file) {
        // The file choice starts an activity for result. The shadow hands back that intent, and
        // receiveResult answers it with the file's URI as if the user had picked it.
        ClaimsDriver.dialog(dashboard).findViewById(R.id.disaster_detail_doc_footer_file).performClick();
        Intent picker = shadowOf(dashboard).getNextStartedActivityForResult().intent;
        shadowOf(dashboard).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        AppDriver.idle();
    }

    private static View validationSheet(DashboardActivity dashboard) {
        // The validation sheet appears only once the picked file has been handled, so the wait
        // checks both that no loader is shown and that the top dialog holds the sheet's button.
        AppDriver.idleUntil(() -> ClaimsDriver.loaded(dashboard)
                && ClaimsDriver.dialog(dashboard).findViewById(R.id.disaster_detail_justificatif_validation_sheet_btn) != null, ClaimsDriver.TIMEOUT);
        return ClaimsDriver.dialog(dashboard);
    }

    @Test
    public void aRequestedDocumentIsUploadedInChunksAndSent() throws IOException {
        DashboardActivity dashboard = ClaimsDriver.home();
        ClaimDetailTest.openClaim(dashboard, "Dégât des eaux");
        proofButton(dashboard, INVOICE).performClick();
        // 700 KB: two chunks of at most 512 KB, which the server joins
        pick(dashboard, file("facture.pdf", 700 * 1024));
        View sheet = validationSheet(dashboard);
        ClaimsDriver.waitText(sheet, "facture.pdf");
        sheet.findViewById(R.id.disaster_detail_justificatif_validation_sheet_btn).performClick();

        // The first sentNotice call supplies the failure message and the second does the check;
        // each call waits again, so the second sees the same settled row.
        assertTrue(sentNotice(dashboard, INVOICE), sentNotice(dashboard, INVOICE).startsWith("Transmis le"));
    }

    @Test
    public void aFreeTextAndTheOtherPartysDetailsAreSent() {
        DashboardActivity dashboard = ClaimsDriver.home();
        ClaimDetailTest.openClaim(dashboard, "Dégât des eaux");

        proofButton(dashboard, "Description (des pièces touchées)").performClick();
        View text = ClaimsDriver.dialog(dashboard);
        View send = text.findViewById(R.id.disaster_detail_justificatif_saisie_sheet_btn);
        // The send button stays disabled while the text zone is empty; typing enables it at once.
        assertTrue(!send.isEnabled());
        ((EditText) text.findViewById(R.id.disaster_detail_justificatif_saisie_sheet_zone)).setText("La cuisine et le couloir.");
        assertTrue(send.isEnabled());
        send.performClick();
        assertTrue(sentNotice(dashboard, "Description (des pièces touchées)").startsWith("Transmis le"));

        String neighbour = "Coordonnées (du voisin à l'origine de la fuite)";
        proofButton(dashboard, neighbour).performClick();
        View details = ClaimsDriver.dialog(dashboard);
        ((EditText) details.findViewById(R.id.disaster_detail_coordinate_sheet_name)).setText("Paul Durand");
        ((EditText) details.findViewById(R.id.disaster_detail_coordinate_sheet_address)).setText("14 rue des Lilas");
        ((EditText) details.findViewById(R.id.disaster_detail_coordinate_sheet_postal_code)).setText("79000");
        ((EditText) details.findViewById(R.id.disaster_detail_coordinate_sheet_city)).setText("Niort");
        // All four fields are filled before sending.
        details.findViewById(R.id.disaster_detail_coordinate_sheet_btn).performClick();
        assertTrue(sentNotice(dashboard, neighbour).startsWith("Transmis le"));
    }

    @Test
    public void onlyPdfOrJpegFilesOfAtMostFiveMegabytesAreTaken() throws IOException {
        DashboardActivity dashboard = ClaimsDriver.home();
        ClaimDetailTest.openClaim(dashboard, "Dégât des eaux");
        proofButton(dashboard, INVOICE).performClick();
        // A PNG is refused by its type, and the refusal message names the extension.
        pick(dashboard, file("plan.png", 1024));
        // Closing the message offers the choice of a file again
        ClaimsDriver.tap(message(dashboard, "png"), "OK");
        // 6 * 1024 * 1024 = 6,291,456 bytes, which is above the 5 MB limit of 5,242,880 bytes;
        // this message names the file.
        pick(dashboard, file("scan.pdf", 6 * 1024 * 1024));
        ClaimsDriver.tap(message(dashboard, "scan.pdf"), "OK");
        // After both refusals no file is held, so the validation button must stay disabled.
        View sheet = validationSheet(dashboard);
        assertTrue(!sheet.findViewById(R.id.disaster_detail_justificatif_validation_sheet_btn).isEnabled());
    }

    /** The dialog shown with a text holding the word. */
    private static View message(Activity activity, String word) {
        // Matches a substring of any visible text in the top dialog, unlike the driver's exact
        // match, because the word is only part of the message.
        AppDriver.idleUntil(() -> AppDriver.visibleTexts(ClaimsDriver.dialog(activity)).stream().anyMatch(t -> t.contains(word)), ClaimsDriver.TIMEOUT);
        return ClaimsDriver.dialog(activity);
    }

    @Test
    public void theProofSheetsCloseWhenTheScreenTurns() throws IOException {
        DashboardActivity dashboard = ClaimsDriver.home();
        ClaimDetailTest.openClaim(dashboard, "Dégât des eaux");
        proofButton(dashboard, "Description (des pièces touchées)").performClick();
        ClaimsDriver.dialog(dashboard);
        // The recreated activity replaces the old one, so every later step uses the returned
        // reference and reopens the claim on it.
        dashboard = (DashboardActivity) ClaimsDriver.turned(dashboard, DocSaisieLibreSheet.class);

        ClaimDetailTest.openClaim(dashboard, "Dégât des eaux");
        proofButton(dashboard, "Coordonnées (du voisin à l'origine de la fuite)").performClick();
        ClaimsDriver.dialog(dashboard);
        dashboard = (DashboardActivity) ClaimsDriver.turned(dashboard, CoordinateSheet.class);

        ClaimDetailTest.openClaim(dashboard, "Dégât des eaux");
        proofButton(dashboard, INVOICE).performClick();
        ClaimsDriver.dialog(dashboard);
        dashboard = (DashboardActivity) ClaimsDriver.turned(dashboard, DocFooterSheet.class);

        ClaimDetailTest.openClaim(dashboard, "Dégât des eaux");
        proofButton(dashboard, INVOICE).performClick();
        pick(dashboard, file("facture.pdf", 1024));
        validationSheet(dashboard);
        // The result is not kept, because nothing follows this last check.
        ClaimsDriver.turned(dashboard, DocValidationSheet.class);
    }
}
