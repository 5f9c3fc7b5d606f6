/*
 * Walks one signed-in dashboard through three contracts in a row: the habitation contract's
 * guarantees and then its unsubscribed options, the family contract's guarantees screen, and the
 * health contract's first bonus row. Each step waits for a fragment type or a visible text before
 * the next tap. The dashboard is reused throughout, and each openContract call goes back through
 * the contract tile. The bonus part collects the bonus rows with a recursive view walk and checks
 * the type passed to the detail screen, not just its text.
 */
package app.contract.ui;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.brarivex.app.appmobile.data.model.bonus.TypeBonus;
import com.brarivex.app.appmobile.ui.activity.dashboard.DashboardActivity;
import com.brarivex.maafetmoi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.contract2.ContractTrfGuaranteesFragment;
import bonus.ui.BonusDetailFragment;
import w7.ContractHabitationGarantiesFragment;
import x7.GarantiesOptionsFragment;

/**
 * Job 5: the habitation guarantees and their options, the family contract's guarantees and the
 * health contract's bonus detail, each from its contract screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ContractGuaranteesTest {

    @Test
    public void guaranteesOptionsAndBonusesOpenFromTheirContracts() {
        DashboardActivity dashboard = ContractsApp.toHome();
        ContractsApp.openContract(dashboard, "HAB-000101");
        ContractsApp.showing(dashboard, "Confort");
        // tap asserts that the view exists in the shown fragment and waits until it is shown
        // before clicking, so a missing id fails here and not later.
        ContractsApp.tap(dashboard, R.id.rlContractHabitationGaranties);
        ContractsApp.waitFor(dashboard, ContractHabitationGarantiesFragment.class);
        ContractsApp.showing(dashboard, "Vol et vandalisme");
        ContractsApp.showing(dashboard, "Options non souscrites");
        // tapText climbs from the matching text view to the first ancestor with a click listener,
        // so the row around the text receives the click.
        ContractsApp.tapText(ContractsApp.shown(dashboard).getView(), "Options non souscrites");
        ContractsApp.waitFor(dashboard, GarantiesOptionsFragment.class);
        ContractsApp.showing(dashboard, "Options que vous pouvez ajouter à votre formule Confort");

        ContractsApp.openContract(dashboard, "TRF-000505");
        ContractsApp.showing(dashboard, "Léo MARTIN");
        ContractsApp.showing(dashboard, "Mes garanties");
        ContractsApp.tapText(ContractsApp.shown(dashboard).getView(), "Mes garanties");
        ContractsApp.waitFor(dashboard, ContractTrfGuaranteesFragment.class);
        ContractsApp.showing(dashboard, "Formule Essentielle");

        // the health contract's bonus rows: the family bonus lists what it counts
        ContractsApp.openContract(dashboard, "SAN-000303");
        ContractsApp.showing(dashboard, "Claire MARTIN");
        List<View> bonuses = new ArrayList<>();
        // The walk is depth-first with a parent visited before its children, so index 0 is the
        // first bonus row in layout order; an empty list makes get(0) throw.
        rows(ContractsApp.shown(dashboard).getView(), bonuses);
        bonuses.get(0).performClick();
        BonusDetailFragment bonus = ContractsApp.waitFor(dashboard, BonusDetailFragment.class);
        // Checks the argument bundle handed to the detail fragment, which pins the bonus type even
        // when two bonus types would render similar text.
        assertEquals(TypeBonus.BONUS_COUPLE, bonus.getArguments().getSerializable("KEY_BUNDLE_BONUS_TYPE"));
        ContractsApp.showing(dashboard, "Enfants assurés");
    }

    /**
     * Adds every view whose id matches and still descends into a matching ViewGroup, so nested
     * rows with the same id are all collected.
     */
    private static void rows(View view, List<View> found) {
        if (view.getId() == R.id.rlContractSanteBonus) {
            found.add(view);
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                rows(((android.view.ViewGroup) view).getChildAt(i), found);
            }
        }
    }
}
