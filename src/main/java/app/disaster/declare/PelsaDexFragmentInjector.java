package app.disaster.declare;

/**
 * PelsaDexFragmentBase casts its component to this to inject PelsaDexFragment.
 */
public interface PelsaDexFragmentInjector {
    void inject(PelsaDexFragment target);
}
