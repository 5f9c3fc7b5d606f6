/*
 * Robolectric tests sign in, open the refunds screen through the drawer and tap its visible chat
 * row. They then check either a full chat session or the path taken when no advisor is free.
 * shownView finds the visible copy of a view whose id repeats across pager pages, and dialog waits
 * for an alert to show. The second test first opens a session itself over HTTP, against the
 * backend address in the backend.url system property, so the app then finds no free advisor.
 */
package app.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RatingBar;

import androidx.appcompat.app.AlertDialog;

import com.brarivex.app.appmobile.ui.activity.dashboard.DashboardActivity;
import com.brarivex.maafetmoi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import app.contact.sendmail.SendMailSubjectFragment;
import app.contact2.SignedIn;
import app.refund.RefundMainFragment;
import testsupport.AppDriver;

/**
 * The health chat, from the refunds screen's chat row: a session while an advisor is free (the
 * events polled every second, messages sent, the close and the survey), or the offer to write when
 * none is.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    private static DashboardActivity openChat(DashboardActivity dashboard) {
        SignedIn.choose(dashboard, R.id.tv_navigationRemboursement, RefundMainFragment.class);
        // The chat row appears only once the refunds screen has loaded, and only a visible copy of
        // it can be clicked.
        AppDriver.idleUntil(() -> shownView(dashboard.getWindow().getDecorView(), R.id.rlChatWithUs) != null, SignedIn.TIMEOUT);
        shownView(dashboard.getWindow().getDecorView(), R.id.rlChatWithUs).performClick();
        SignedIn.until(dashboard, ChatMainFragment.class);
        return dashboard;
    }

    /** The shown view of the id (the refunds pager holds the header on more than one page). */
    private static View shownView(View view, int id) {
        // A view that is not shown has no shown descendants, so its whole subtree is skipped.
        if (!view.isShown()) {
            return null;
        }
        if (view.getId() == id) {
            return view;
        }
        // The search is depth-first in child order, so the first shown match wins.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = shownView(((ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static AlertDialog dialog() {
        // The dialog follows an asynchronous answer. The wait therefore needs an alert dialog that
        // is actually showing, not one that is merely created.
        AppDriver.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing(), SignedIn.TIMEOUT);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void aSessionPollsTheAdvisorsAnswersAndEndsWithTheSurvey() {
        DashboardActivity dashboard = openChat(SignedIn.dashboard());
        SignedIn.showing(dashboard, "Bonjour, un conseiller va vous répondre.");

        ((EditText) dashboard.findViewById(R.id.etChatMessage)).setText("Mon remboursement de février ?");
        dashboard.findViewById(R.id.ivChatSendMessage).performClick();
        // The advisor's answer comes with the next polls
        SignedIn.showing(dashboard, "Bien reçu : Mon remboursement de février ?");
        // The customer's own message stays in the conversation next to the advisor's answer.
        assertTrue(AppDriver.visibleTexts(dashboard).contains("Mon remboursement de février ?"));

        // Closing asks first, then closes the session and opens the survey
        ViewGroup toolbar = dashboard.findViewById(R.id.toolbarChatSante);
        // Each image button in the chat toolbar is clicked, and the close action is among them.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        AlertDialog end = dialog();
        // The first visible text in the dialog is its title.
        assertEquals("Fin de la conversation", AppDriver.visibleTexts(end.getWindow().getDecorView()).get(0));
        end.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        SignedIn.until(dashboard, SurveyFragment.class);
        ((RatingBar) SignedIn.shown(dashboard, R.id.rbSurveyReponse)).setRating(5);
        ((RatingBar) dashboard.findViewById(R.id.rbSurveyService)).setRating(4);
        ((RatingBar) dashboard.findViewById(R.id.rbSurveyAccueil)).setRating(5);
        dashboard.findViewById(R.id.btnSurveySend).performClick();
        // String.valueOf turns a missing toast into "null", so the wait keeps polling instead of
        // failing on null.
        AppDriver.idleUntil(() -> "Merci pour votre avis".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), SignedIn.TIMEOUT);
    }

    @Test
    public void whenNoAdvisorIsFreeTheChatOffersToWriteInstead() throws IOException {
        DashboardActivity dashboard = SignedIn.dashboard();
        // Another member's conversation holds the only advisor
        HttpURLConnection other = (HttpURLConnection) new URL(System.getProperty("backend.url") + "/wsappmobil/services/chat/session").openConnection();
        other.setRequestMethod("POST");
        other.setDoOutput(true);
        // The request declares a JSON media type and asks for the health theme, as a member's chat
        // would.
        other.setRequestProperty("Content-Type", "application/vnd.maaf.wsappmobil.1+json");
        try (OutputStream out = other.getOutputStream()) {
            out.write("{\"theme\":\"SANTE\"}".getBytes(StandardCharsets.UTF_8));
        }
        // Reading the response code is what sends the request. A 200 means the other session now
        // holds the advisor.
        assertEquals(200, other.getResponseCode());

        openChat(dashboard);
        AlertDialog none = dialog();
        assertEquals("Aucun conseiller disponible", AppDriver.visibleTexts(none.getWindow().getDecorView()).get(0));
        // Accepting the offer leads to the subject step of the mail.
        none.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        SignedIn.until(dashboard, SendMailSubjectFragment.class);
    }
}
