package app.injection.contract;

import af.b_2;
import af.c_2;

public final class ContractHabitationViewmodelKey implements c_2 {

    /**
     * Returns what b_2.c gives for the ContractHabitationViewmodel class name.
     */
    public static String viewModelKey() {
        return b_2.c(ContractHabitationViewmodelName.viewModelClassName());
    }
}
