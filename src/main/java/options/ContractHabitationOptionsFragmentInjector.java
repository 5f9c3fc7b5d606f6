package options;

import x7.GarantiesOptionsFragment;

/**
 * The fragment component's inject method for the habitation options screen.
 */
public interface ContractHabitationOptionsFragmentInjector {
    void inject(GarantiesOptionsFragment fragment);
}
