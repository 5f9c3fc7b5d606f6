package app.injection.contract;

import dagger.internal.Preconditions;

public final class ContractHabitationViewmodelKey {

    /**
     * Returns what Preconditions.checkNotNullFromProvides gives for the ContractHabitationViewmodel
     * class name.
     */
    public static String viewModelKey() {
        return Preconditions.checkNotNullFromProvides(ContractHabitationViewmodelName.viewModelClassName());
    }
}
