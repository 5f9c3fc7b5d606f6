/*
 * Hilt component contract that injects a HabitationContractDetailFragment; HiltBaseFragment casts
 * its component to it.
 */
package app.injection.contract;

public interface FragmentInjector {
    void inject(HabitationContractDetailFragment fragment);
}
