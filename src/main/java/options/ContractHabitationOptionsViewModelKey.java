package options;

import com.brarivex.app.appmobile.ui.activity.contract.contractHabitation.optionsHabitation.ContractHabitationOptionsViewModel;

/**
 * The key of ContractHabitationOptionsViewModel in the Hilt view model map: its class name.
 */
public final class ContractHabitationOptionsViewModelKey {
    public static String getKey() {
        return ContractHabitationOptionsViewModel.class.getName();
    }
}
