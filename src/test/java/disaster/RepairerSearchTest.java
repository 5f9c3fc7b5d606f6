package disaster;

import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import androidx.core.view.GravityCompat;

import com.brarivex.app.appmobile.ui.activity.dashboard.DashboardActivity;
import com.brarivex.maafetmoi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.bravafen.ui.BravaFenFilterFragment;
import app.bravafen.ui.BravaFenFragment;
import app.bravafen.ui.BravaFenIntroFragment;
import app.bravafen.ui.RepairerDetailFragment;
import testsupport.AppDriver;

/**
 * Job 8: the approved repairers from the contact hub: the vehicle and repair filters, a search
 * around a town, the list of repairers found and one repairer's detail.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FrenchGeocoder.class)
public class RepairerSearchTest {

    @Test
    public void repairersFoundAroundATownShowTheirDetail() {
        DashboardActivity dashboard = ClaimsDriver.home();
        dashboard.getDrawerFragment().getDrawerLayout().openDrawer(GravityCompat.START, false);
        dashboard.findViewById(R.id.tv_navigationContact).performClick();
        dashboard.getDrawerFragment().getDrawerLayout().closeDrawer(GravityCompat.START, false);
        AppDriver.idleUntil(() -> dashboard.findViewById(R.id.rlReparateurAgree) != null && dashboard.findViewById(R.id.rlReparateurAgree).isShown(), ClaimsDriver.TIMEOUT);
        dashboard.findViewById(R.id.rlReparateurAgree).performClick();

        ClaimsDriver.waitFor(dashboard, BravaFenIntroFragment.class);
        ClaimsDriver.tap(dashboard, "Continuer");
        ClaimsDriver.waitFor(dashboard, BravaFenFilterFragment.class);
        ClaimsDriver.tap(dashboard, "Automobile");
        ClaimsDriver.tap(dashboard, "Carrosserie");
        ClaimsDriver.tap(dashboard, "Valider");
        ClaimsDriver.waitFor(dashboard, BravaFenFragment.class);
        // "Filtrer par" opens the filters again
        ClaimsDriver.tap(dashboard, "Filtrer par");
        ClaimsDriver.waitFor(dashboard, BravaFenFilterFragment.class);
        dashboard.getSupportFragmentManager().popBackStack();
        ClaimsDriver.waitFor(dashboard, BravaFenFragment.class);

        dashboard.findViewById(R.id.tv_search_pro).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        AppDriver.idleUntil(() -> dashboard.findViewById(R.id.editText_search_city) != null, ClaimsDriver.TIMEOUT);
        EditText town = dashboard.findViewById(R.id.editText_search_city);
        town.setText("Niort");
        town.onEditorAction(EditorInfo.IME_ACTION_DONE);
        ClaimsDriver.waitFor(dashboard, BravaFenFragment.class);
        ClaimsDriver.waitText(dashboard, "Garage du Centre");

        dashboard.findViewById(R.id.tv_display_result_list).performClick();
        AppDriver.idle();
        ListView found = dashboard.findViewById(R.id.listViewResultRepairer);
        found.performItemClick(found.getChildAt(0), 0, 0);
        ClaimsDriver.waitFor(dashboard, RepairerDetailFragment.class);
        assertTrue(AppDriver.visibleTexts(dashboard).toString(), AppDriver.visibleTexts(dashboard).contains("GARAGE DU CENTRE"));
    }
}
