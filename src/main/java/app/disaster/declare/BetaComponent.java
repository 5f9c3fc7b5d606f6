package app.disaster.declare;

/**
 * DisasterConfirmationFragmentBase casts its component to this to inject DisasterConfirmationFragment.
 */
public interface BetaComponent {
    void inject(DisasterConfirmationFragment target);
}
