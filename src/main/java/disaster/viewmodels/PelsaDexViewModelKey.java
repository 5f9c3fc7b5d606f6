package disaster.viewmodels;

import dagger.internal.Preconditions;

/** Provides the key built from {@link PelsaDexViewModelName#getName()}. */
public final class PelsaDexViewModelKey {
    public static String getKey() {
        // The key is derived from getName, so both change together.
        return Preconditions.checkNotNullFromProvides(PelsaDexViewModelName.getName());
    }
}
