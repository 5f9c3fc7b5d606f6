package disaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.brarivex.app.appmobile.ui.activity.dashboard.DashboardActivity;
import com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.data.Questionnaire;
import com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.data.in.DeclareQuestIn;
import com.brarivex.maafetmoi.R;
import com.brarivex.maafuiandroid.forms.DatePickerMaaf;
import com.brarivex.maafuiandroid.forms.TextFieldMaaf;
import com.google.android.material.button.MaterialButton;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.disaster.declare.DisasterConfirmationFragment;
import app.disaster.declare.DisasterMentionsFragment;
import app.disaster.declare.PelsaDexCommuneFragment;
import app.disaster.declare.PelsaDexExclusionFragment;
import app.disaster.declare.PelsaDexFragment;
import app.disaster.declare.PelsaDexRecap;
import app.disaster.repository.QuestionnaireRepository;
import app.upload.UploadBottomSheet;
import backend.Backend;
import help.HelpBottomSheet;
import pelsadex.PelsaDexIntroFragment;
import testsupport.AppDriver;

/**
 * Job 7: declaring a home claim from the claims list: the questionnaire the app's composition and
 * navigation files drive (with the questions the server's draft adds, and the third party's contact
 * whose commune is picked from its postal code), the recap with its legal mentions (their
 * data-protection address a mail link that does nothing with no mail app), the
 * declaration sent and confirmed, then shown in the claims list; an excluded event leads to the
 * exclusion screen; the car, professional and association declaration rows open their web pages.
 */
@RunWith(RobolectricTestRunner.class)
public class DeclarationTest {

    /** The claims list's "declare", then the row of that id. */
    private static DashboardActivity toDeclaration(int row) {
        DashboardActivity dashboard = ClaimsDriver.home();
        ClaimsListTest.openList(dashboard);
        dashboard.findViewById(R.id.btnDisasterDeclare).performClick();
        ClaimsDriver.waitFor(dashboard, PelsaDexIntroFragment.class);
        dashboard.findViewById(row).performClick();
        return dashboard;
    }

    /** The home claim online. */
    private static DashboardActivity toQuestionnaire() {
        DashboardActivity dashboard = toDeclaration(R.id.rlPelsaDexOnline);
        ClaimsDriver.waitFor(dashboard, PelsaDexFragment.class);
        ClaimsDriver.waitText(dashboard, "Que s'est-il passé ?");
        return dashboard;
    }

    /** A glass breakage at the second home, three days ago, answered up to the third party's question. */
    private static DashboardActivity toThirdParty() {
        DashboardActivity dashboard = toQuestionnaire();
        ClaimsDriver.tap(dashboard, "Bris de glace");
        ClaimsDriver.waitText(dashboard, "Quand le sinistre a-t-il eu lieu ?");
        ((DatePickerMaaf) dashboard.findViewById(R.id.saisieDate)).setSelectedDate(new Date(System.currentTimeMillis() - 3 * 86_400_000L));
        ClaimsDriver.tap(dashboard, "Continuer");
        // The contract question comes from the draft the app sends at the end of the first chapter
        ClaimsDriver.tap(dashboard, "Résidence secondaire - 5 chemin des Dunes, La Tranche-sur-Mer");
        answer(dashboard, "Décrivez ce qui s'est passé", "La baie vitrée du salon est brisée.");
        ClaimsDriver.waitText(dashboard, "Un tiers est-il en cause ?");
        return dashboard;
    }

    /** Types the answer in the question's field, then "Continuer". */
    private static void answer(DashboardActivity dashboard, String question, String text) {
        ClaimsDriver.waitText(dashboard, question);
        field(ClaimsDriver.shown(dashboard).getView(), EditText.class).setText(text);
        ClaimsDriver.tap(dashboard, "Continuer");
    }

    private static <T extends View> T field(View root, Class<T> type) {
        if (type.isInstance(root) && root.isShown()) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = field(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aHomeClaimIsDeclaredConfirmedAndListed() throws IOException {
        DashboardActivity dashboard = toThirdParty();
        // The third party's contact: its postal code opens the commune picker, which the declaration service answers
        ((TextFieldMaaf) dashboard.findViewById(R.id.cdePostal)).getEditTextMaaf().performClick();
        TextFieldMaaf search = ClaimsDriver.waitFor(dashboard, PelsaDexCommuneFragment.class).getView().findViewById(R.id.textFieldMaafZoneRecherche);
        search.setEditText("79000");
        search.getEditTextMaaf().onEditorAction(EditorInfo.IME_ACTION_DONE);
        ClaimsDriver.tap(dashboard, "79000 - NIORT");
        ClaimsDriver.waitFor(dashboard, PelsaDexFragment.class);
        assertEquals("NIORT", ((TextFieldMaaf) dashboard.findViewById(R.id.communeContact)).getEditTextResult());
        ClaimsDriver.tap(dashboard, "Continuer");
        // A 700 KB photo file: sent in two chunks of at most 512 KB, then listed
        ClaimsDriver.tap(dashboard, "Ajouter un document");
        ClaimsDriver.dialog(dashboard).findViewById(R.id.uploadAddFile).performClick();
        Intent picker = shadowOf(dashboard).getNextStartedActivityForResult().intent;
        shadowOf(dashboard).receiveResult(picker, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(ClaimProofsTest.file("degats.jpg", 700 * 1024))));
        AppDriver.idleUntil(() -> ClaimsDriver.loaded(dashboard) && ClaimsDriver.find(dashboard.getWindow().getDecorView(), "degats.jpg") != null,
                ClaimsDriver.TIMEOUT);
        // Its delete shows its icon and asks for confirmation
        ArrayList<View> delete = new ArrayList<>();
        dashboard.getWindow().getDecorView().findViewsWithText(delete, "Supprimer degats.jpg", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        assertNotNull(((MaterialButton) delete.get(0)).getIcon());
        delete.get(0).performClick();
        ClaimsDriver.tap(ClaimsDriver.dialogWith(dashboard, "Voulez-vous supprimer définitivement le document degats.jpg ?"), "Annuler");
        ClaimsDriver.tap(dashboard, "Continuer");
        answer(dashboard, "Votre adresse e-mail", "claire.martin@example.org");
        answer(dashboard, "Votre numéro de téléphone", "0612345678");

        ClaimsDriver.waitFor(dashboard, PelsaDexRecap.class);
        List<String> recap = AppDriver.visibleTexts(dashboard);
        assertTrue(recap.toString(), recap.containsAll(List.of("Bris de glace", "La baie vitrée du salon est brisée.")));
        // Its legal mentions show the data-protection address as a mail link; with no mail app its tap does nothing
        ClaimsDriver.tap(dashboard, "Mentions légales");
        TextView mentions = ClaimsDriver.waitFor(dashboard, DisasterMentionsFragment.class).getView().findViewById(R.id.mention_legales_3);
        Spanned text = (Spanned) mentions.getText();
        ClickableSpan mail = text.getSpans(0, text.length(), ClickableSpan.class)[0];
        assertEquals("dataprotection@insurer.example", text.subSequence(text.getSpanStart(mail), text.getSpanEnd(mail)).toString());
        shadowOf(AppDriver.app()).clearNextStartedActivities(); // the document picker's
        shadowOf(AppDriver.app()).checkActivities(true);
        mail.onClick(mentions);
        assertNull(shadowOf(AppDriver.app()).getNextStartedActivity());
        shadowOf(AppDriver.app()).checkActivities(false);
        mail.onClick(mentions);
        assertEquals("mailto:dataprotection@insurer.example", shadowOf(AppDriver.app()).getNextStartedActivity().getDataString());
        dashboard.onBackPressed();
        ClaimsDriver.waitFor(dashboard, PelsaDexRecap.class);
        // Without the legal mentions accepted nothing is sent
        ClaimsDriver.tap(dashboard, "Envoyer ma déclaration");
        assertTrue(ClaimsDriver.shown(dashboard) instanceof PelsaDexRecap);
        field(dashboard.findViewById(R.id.mentions_maaf), CompoundButton.class).setChecked(true);
        // An answer naming a complaint site shows the pre-complaint button, one with assistance its call and SMS,
        // then the water damage report and the car declaration
        JsonObject answer = Backend.latest.data("sinistre", "declaration").getAsJsonObject();
        answer.getAsJsonObject("conseil").addProperty("urlPlainte", "https://www.pre-plainte-en-ligne.gouv.fr/");
        answer.add("assistance", com.google.gson.JsonParser.parseString("{\"introduction\": \"VITRES\", \"assistancePsy\": false}"));
        answer.addProperty("urlConstatDDE", "constat");
        answer.addProperty("declarationAuto", true);
        ClaimsDriver.tap(dashboard, "Envoyer ma déclaration");
        ClaimsDriver.waitFor(dashboard, DisasterConfirmationFragment.class);
        ClaimsDriver.waitText(dashboard, "Un e-mail de confirmation a été envoyé à claire.martin@example.org.");
        ClaimsDriver.tap(dashboard, "Faire une pré-plainte en ligne");
        assertEquals("https://www.pre-plainte-en-ligne.gouv.fr/", shadowOf(dashboard).getNextStartedActivity().getDataString());
        ClaimsDriver.tap(dashboard, "Envoyer un SMS");
        assertEquals("smsto:0600000000", shadowOf(dashboard).getNextStartedActivity().getDataString());
        ClaimsDriver.tap(dashboard, "Appeler l'assistance habitation");
        ClaimsDriver.tap(ClaimsDriver.dialogWith(dashboard, "Depuis l'étranger"), "En France");
        assertEquals("tel:0800000000", shadowOf(dashboard).getNextStartedActivity().getDataString());
        ClaimsDriver.tap(dashboard, "Voir le constat amiable dégât des eaux");
        assertTrue(shadowOf(dashboard).getNextStartedActivity().getDataString().endsWith("constat_dde.pdf"));
        ClaimsDriver.tap(dashboard, "Déclarer un sinistre auto");
        assertEquals("https://www.insurer.example/declaration-sinistre/auto", page(dashboard));
        JsonArray claims = Backend.latest.data("sinistre", "sinistres").getAsJsonArray();
        JsonObject tiers = claims.get(claims.size() - 1).getAsJsonObject().get("reponses").getAsJsonArray().asList().stream()
                .map(JsonElement::getAsJsonObject).filter(r -> r.get("id").getAsString().equals("tiers")).findFirst().get();
        assertEquals("79000 NIORT", tiers.get("zipCode").getAsString() + " " + tiers.get("city").getAsString());

        ClaimsListTest.openList(dashboard);
        // the claim is titled from the declared event, on the chosen contract's risk
        ClaimsDriver.waitText(dashboard, "Bris de glace");
        ClaimsDriver.waitText(dashboard, "Maison 5 chemin des Dunes 85360 La Tranche-sur-Mer");
    }

    @Test
    public void theQuestionnaireAndADraftAnswerSerializeWithTheirQuestions() throws Exception {
        Questionnaire questionnaire = (Questionnaire) new QuestionnaireRepository(AppDriver.app()).loadQuestionnaire(null);
        DeclareQuestIn draft = new Gson().fromJson("{\"codeRetour\": \"OK\", \"questions\": [" + questionnaire.getQuestions().get(0) + "]}", DeclareQuestIn.class);
        for (Serializable data : List.of(questionnaire, draft)) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            new ObjectOutputStream(bytes).writeObject(data);
            assertEquals(data, new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject());
        }
    }

    @Test
    public void theDeclarationRowsOpenTheirWebPages() {
        DashboardActivity dashboard = toDeclaration(R.id.rlPelsaDexCarOnline);
        assertEquals("https://www.insurer.example/declaration-sinistre/auto", page(dashboard));
        // the professional and association rows, shown since the version check gives their pages
        dashboard.onBackPressed();
        ClaimsDriver.waitFor(dashboard, PelsaDexIntroFragment.class);
        dashboard.findViewById(R.id.rlPelsaDexPro).performClick();
        assertEquals("https://www.insurer.example/declaration-sinistre/pro", page(dashboard));
        dashboard.onBackPressed();
        ClaimsDriver.waitFor(dashboard, PelsaDexIntroFragment.class);
        dashboard.findViewById(R.id.rlPelsaDexAsso).performClick();
        assertEquals("https://www.insurer.example/declaration-sinistre/association", page(dashboard));
    }

    /** The address the declaration's web view loaded, once its toolbar is set (50 ms after it shows). */
    private static String page(DashboardActivity dashboard) {
        View view = ClaimsDriver.waitFor(dashboard, app.webview2.WebViewFragment.class).getView();
        AppDriver.advance(java.time.Duration.ofMillis(100));
        return shadowOf((android.webkit.WebView) view.findViewById(R.id.webView)).getLastLoadedUrl();
    }

    /** The declaration web view keeps its site's pages; a link to another site opens in the browser, not in the view holding the bridge. */
    @Test
    public void theDeclarationWebViewOpensOtherSitesInTheBrowser() {
        DashboardActivity dashboard = toDeclaration(R.id.rlPelsaDexCarOnline);
        String own = page(dashboard);
        android.webkit.WebView web = dashboard.findViewById(R.id.webView);
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, own + "/etape-2"));
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://www.other.example/"));
        Intent browser = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.other.example/", browser.getDataString());
    }

    @Test
    public void anExcludedEventLeadsToTheExclusionScreen() {
        DashboardActivity dashboard = toQuestionnaire();
        ClaimsDriver.tap(dashboard, "Catastrophe naturelle");
        ClaimsDriver.waitText(dashboard, "Quand le sinistre a-t-il eu lieu ?");
        ((DatePickerMaaf) dashboard.findViewById(R.id.saisieDate)).setSelectedDate(new Date(System.currentTimeMillis() - 86_400_000L));
        ClaimsDriver.tap(dashboard, "Continuer");
        ClaimsDriver.waitFor(dashboard, PelsaDexExclusionFragment.class);
    }

    @Test
    public void theHelpSheetClosesWhenTheScreenTurns() {
        DashboardActivity dashboard = toQuestionnaire();
        View card = ClaimsDriver.find(dashboard.getWindow().getDecorView(), "Bris de glace");
        while (card.findViewById(R.id.btn_selection_card_right) == null) {
            card = (View) card.getParent();
        }
        card.findViewById(R.id.btn_selection_card_right).performClick();
        ClaimsDriver.dialogWith(dashboard, "Vitres, fenêtres, baies vitrées de votre logement.");
        ClaimsDriver.turned(dashboard, HelpBottomSheet.class);
    }

    @Test
    public void theUploadSheetClosesWhenTheScreenTurns() {
        DashboardActivity dashboard = toThirdParty();
        ClaimsDriver.tap(dashboard, "Continuer");
        ClaimsDriver.tap(dashboard, "Ajouter un document");
        ClaimsDriver.dialog(dashboard);
        ClaimsDriver.turned(dashboard, UploadBottomSheet.class);
    }
}
