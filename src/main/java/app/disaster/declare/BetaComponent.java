package app.disaster.declare;

/**
 * HiltFragmentBeta casts its component to this to inject DisasterConfirmationFragment.
 */
public interface BetaComponent {
    void inject(DisasterConfirmationFragment target);
}
