package app.disaster.declare;

/**
 * PelsaDexFragmentBase casts its component to this to inject PelsaDexFragment.
 */
public interface GammaComponent {
    void inject(PelsaDexFragment target);
}
