package app.disaster.declare;

/**
 * DisasterConfirmationFragmentBase casts its component to this to inject DisasterConfirmationFragment.
 */
public interface DisasterConfirmationFragmentInjector {
    void inject(DisasterConfirmationFragment target);
}
