package disaster.viewmodels;

import dagger.internal.Preconditions;

/** Provides the key built from {@link DeclaUploadViewModelName#getName()}. */
public final class DeclaUploadViewModelKey {
    public static String getKey() {
        // The key is derived from getName, so both change together.
        return Preconditions.checkNotNullFromProvides(DeclaUploadViewModelName.getName());
    }
}
