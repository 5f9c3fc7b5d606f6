package garanties;

import w7.ContractHabitationGarantiesFragment;

/**
 * The fragment component's inject method for the habitation guarantees screen.
 */
public interface ContractHabitationGarantiesFragmentInjector {
    void inject(ContractHabitationGarantiesFragment fragment);
}
