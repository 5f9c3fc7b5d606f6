package garanties;

import com.brarivex.app.appmobile.ui.activity.contract.contractHabitation.garantiesHabitation.ContractHabitationGarantiesViewModel;

/**
 * The key of ContractHabitationGarantiesViewModel in the Hilt view model map: its class name.
 */
public final class ContractHabitationGarantiesViewModelKey {
    public static String getKey() {
        return ContractHabitationGarantiesViewModel.class.getName();
    }
}
