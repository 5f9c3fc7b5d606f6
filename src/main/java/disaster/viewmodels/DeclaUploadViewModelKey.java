package disaster.viewmodels;

import inject.ClassNameHelper;
import inject.ViewModelKeyProvider;

/** Provides the key built from {@link DeclaUploadViewModelName#getName()}. */
public final class DeclaUploadViewModelKey implements ViewModelKeyProvider {
    public static String getKey() {
        // The key is derived from getName, so both change together.
        return ClassNameHelper.toKey(DeclaUploadViewModelName.getName());
    }
}
