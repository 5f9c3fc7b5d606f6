/*
 * Builds the fully qualified ContractHabitationViewmodel class name by joining two literal parts:
 * the package, then the simple name.
 */
package app.injection.contract;

public final class ContractHabitationViewmodelName {

    public static String viewModelClassName() {
        StringBuilder sb = new StringBuilder();
        sb.append("com.brarivex.app.appmobile.ui.activity.contract.contractHabitation.");
        sb.append("ContractHabitationViewmodel");
        return sb.toString();
    }
}
