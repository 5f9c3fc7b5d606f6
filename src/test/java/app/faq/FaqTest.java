/*
 * Drives the FAQ under Robolectric, starting from the signed-in dashboard. faq() opens it from the
 * drawer and waits until its search can be used, and search() types a question, clicks search and
 * waits for the loading dialog to close. The tests check the result list, the answer screen and
 * its rating, and the cases with one answer and with none. search() assumes the search field and
 * button already exist, so each test calls faq() first.
 */
package app.faq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.brarivex.app.appmobile.ui.activity.dashboard.DashboardActivity;
import com.brarivex.app.appmobile.ui.activity.faq.ResponseActivity;
import com.brarivex.maafetmoi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.contact2.SignedIn;
import testsupport.AppDriver;

/**
 * The FAQ from the drawer: a search lists the answers holding its words; an answer opens in
 * ResponseActivity, where it is rated; one answer opens at once, none is said.
 */
@RunWith(RobolectricTestRunner.class)
public class FaqTest {

    /** The FAQ from the drawer, once its session is open: only then is its search wired. */
    private static DashboardActivity faq() {
        DashboardActivity dashboard = SignedIn.dashboard();
        SignedIn.choose(dashboard, R.id.tv_navigationQuestion, ResultMainFragment.class);
        // Both the click listener and the end of loading are awaited, so a click in search() is
        // not lost on a button that is shown but not yet wired.
        AppDriver.idleUntil(() -> dashboard.findViewById(R.id.button_search).hasOnClickListeners()
                && dashboard.getLoadingDialog() == null, SignedIn.TIMEOUT);
        return dashboard;
    }

    private static DashboardActivity search(DashboardActivity dashboard, String question) {
        ((EditText) SignedIn.shown(dashboard, R.id.et_search)).setText(question);
        dashboard.findViewById(R.id.button_search).performClick();
        // The search runs behind a loading dialog, so once the dialog is gone the list or message
        // on screen belongs to this question.
        AppDriver.idleUntil(() -> dashboard.getLoadingDialog() == null, SignedIn.TIMEOUT);
        return dashboard;
    }

    @Test
    public void aSearchListsTheAnswersAndTheOneChosenIsRated() {
        DashboardActivity dashboard = faq();
        search(dashboard, "comment");
        SignedIn.showing(dashboard, "Comment modifier mon adresse ?");
        // The count and the query run together with no spaces, exactly as the screen renders them:
        // four matches for "comment".
        assertTrue(AppDriver.visibleTexts(dashboard).contains("4résultats pour\"comment\"."));

        ListView list = dashboard.findViewById(R.id.lv_questionsList);
        // Clicks the third row (position 2). The row view comes from the adapter so the click
        // carries a real view, and the id passed is the same as the position.
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        // The row click starts the answer as a new activity, which is taken here so its type and
        // text can be checked.
        Activity answer = AppDriver.followNext();
        assertTrue(answer instanceof ResponseActivity);
        SignedIn.showing(answer, "Modifiez votre adresse dans Mon compte, Mes informations.");
        // Its video has a place (the player is missing on this device: the text stays)
        assertEquals(View.VISIBLE, answer.findViewById(R.id.fragment_youtube_player).getVisibility());

        // Disliking shows the send-a-message block, and liking afterwards hides it again and
        // thanks with a toast, so the clicks must come in this order to see both effects.
        answer.findViewById(R.id.ib_dislike).performClick();
        assertTrue(answer.findViewById(R.id.ll_faqSendMessage).isShown());
        answer.findViewById(R.id.ib_like).performClick();
        assertEquals("Merci pour votre avis", ShadowToast.getTextOfLatestToast());
        assertTrue(!answer.findViewById(R.id.ll_faqSendMessage).isShown());
    }

    @Test
    public void aSearchWithOneAnswerOpensItAndOneWithNoneSaysSo() {
        DashboardActivity dashboard = faq();
        search(dashboard, "parapluie");
        SignedIn.showing(dashboard, "Aucune réponse pour\"parapluie\", essayez d'autres mots.");
        // peek rather than get: nothing may have been started, and the queue stays untouched for
        // the next search.
        assertTrue(shadowOf(AppDriver.app()).peekNextStartedActivity() == null);

        search(dashboard, "attestation");
        // A single match starts the answer at once, so the started intent is taken instead of
        // clicking a row.
        Intent answer = shadowOf(AppDriver.app()).getNextStartedActivity();
        assertEquals(ResponseActivity.class.getName(), answer.getComponent().getClassName());
        // Starting that intent shows that it names the answer about the insurance certificate.
        assertTrue(AppDriver.visibleTexts(AppDriver.start(answer)).contains("Comment obtenir une attestation d'assurance ?"));
    }
}
