package disaster.viewmodels;

import inject.ClassNameHelper;
import inject.ViewModelKeyProvider;

/** Provides the key built from {@link DeclaUserInfoViewModelName#getName()}. */
public final class DeclaUserInfoViewModelKey implements ViewModelKeyProvider {
    public static String getKey() {
        // The key is derived from getName, so both change together.
        return ClassNameHelper.toKey(DeclaUserInfoViewModelName.getName());
    }
}
