/*
 * Checks the claims list, opened from the drawer. The test checks the customer's claims and that a
 * claim without an open detail stays on the list. A claim with a detail opens it and passes the
 * claim object in the fragment's arguments, and back returns to the list. The contact button dials
 * the advisor, and the declare button opens the declaration intro. openList is shared with
 * DeclarationTest, which reopens the list after a declaration.
 */
package disaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.core.view.GravityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.brarivex.app.appmobile.data.model.disaster.rechercheSinistresClient.out.SinistreNew;
import com.brarivex.app.appmobile.ui.activity.dashboard.DashboardActivity;
import com.brarivex.app.appmobile.ui.activity.disaster.consultDisaster.disasterConsultList.DisasterConsultListFragmentNew;
import com.brarivex.maafetmoi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import pelsadex.PelsaDexIntroFragment;
import testsupport.AppDriver;

/**
 * Job 1: the claims list from the drawer: the customer's claims, a claim whose detail is open
 * opens it (one that is not stays on the list with its notice), the advisor's call, "declare".
 */
@RunWith(RobolectricTestRunner.class)
public class ClaimsListTest {

    /** The drawer's claims item, once the drawer has closed. */
    static DisasterConsultListFragmentNew openList(DashboardActivity dashboard) {
        // The current fragment is recorded so that the wait below ends only once the container has
        // switched. Without it, a list already shown, as after a declaration, would satisfy
        // waitFor too early.
        Object before = ClaimsDriver.shown(dashboard);
        // The drawer opens and closes with no animation, so no animation time has to pass before
        // the item is clicked.
        dashboard.getDrawerFragment().getDrawerLayout().openDrawer(GravityCompat.START, false);
        dashboard.findViewById(R.id.tv_navigationDisaster).performClick();
        dashboard.getDrawerFragment().getDrawerLayout().closeDrawer(GravityCompat.START, false);
        AppDriver.idleUntil(() -> ClaimsDriver.shown(dashboard) != before, ClaimsDriver.TIMEOUT);
        DisasterConsultListFragmentNew list = ClaimsDriver.waitFor(dashboard, DisasterConsultListFragmentNew.class);
        // The fragment can be shown before its rows load; a known claim title shows that the data
        // has arrived.
        ClaimsDriver.waitText(dashboard, "Dégât des eaux");
        return list;
    }

    @Test
    public void theListOpensAnOpenClaimCallsTheAdvisorAndDeclares() {
        DashboardActivity dashboard = ClaimsDriver.home();
        openList(dashboard);
        List<String> texts = AppDriver.visibleTexts(dashboard);
        assertTrue(texts.toString(), texts.containsAll(List.of("Accident", "Tempête")));

        // A claim without an open detail stays on the list
        RecyclerView claims = dashboard.findViewById(R.id.disaster_list_ongoing_content);
        // RecyclerView binds only the positions on screen, and the driver's find needs a shown
        // view, so the list is scrolled to the last position, itemCount - 1, where the theft claim
        // is.
        claims.scrollToPosition(claims.getAdapter().getItemCount() - 1);
        AppDriver.idle();
        ClaimsDriver.tap(dashboard, "Vol");
        // The tap idles the app first, so staying on the list is not just a matter of timing.
        assertTrue(ClaimsDriver.shown(dashboard) instanceof DisasterConsultListFragmentNew);

        // The list is scrolled back to position 0 so that the first claim's row is bound again
        // before it is tapped.
        claims.scrollToPosition(0);
        ClaimsDriver.tap(dashboard, "Dégât des eaux");
        DisasterDetailFragment detail = ClaimsDriver.waitFor(dashboard, DisasterDetailFragment.class);
        // The detail receives its claim through the arguments under the key "SoSinistre"; the
        // reference proves that the tapped row's claim was passed.
        assertEquals("2024001234", ((SinistreNew) detail.getArguments().getSerializable("SoSinistre")).getReferenceSinistre());
        dashboard.onBackPressed();
        ClaimsDriver.waitFor(dashboard, DisasterConsultListFragmentNew.class);

        dashboard.findViewById(R.id.disaster_list_contactus_btn).performClick();
        // The dial intent goes through the application shadow, and get consumes it so later checks
        // do not see it.
        Intent call = shadowOf(AppDriver.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:0970000000", call.getDataString());

        dashboard.findViewById(R.id.btnDisasterDeclare).performClick();
        // The declare button replaces the list with the declaration intro screen.
        ClaimsDriver.waitFor(dashboard, PelsaDexIntroFragment.class);
    }
}
