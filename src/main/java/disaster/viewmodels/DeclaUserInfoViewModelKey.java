package disaster.viewmodels;

import dagger.internal.Preconditions;

/** Provides the key built from {@link DeclaUserInfoViewModelName#getName()}. */
public final class DeclaUserInfoViewModelKey {
    public static String getKey() {
        // The key is derived from getName, so both change together.
        return Preconditions.checkNotNullFromProvides(DeclaUserInfoViewModelName.getName());
    }
}
