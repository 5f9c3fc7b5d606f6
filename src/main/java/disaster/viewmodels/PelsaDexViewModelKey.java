package disaster.viewmodels;

import inject.ClassNameHelper;
import inject.ViewModelKeyProvider;

/** Provides the key built from {@link PelsaDexViewModelName#getName()}. */
public final class PelsaDexViewModelKey implements ViewModelKeyProvider {
    public static String getKey() {
        // The key is derived from getName, so both change together.
        return ClassNameHelper.toKey(PelsaDexViewModelName.getName());
    }
}
