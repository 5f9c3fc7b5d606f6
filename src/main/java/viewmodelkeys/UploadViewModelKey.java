package viewmodelkeys;

import di.ClassNameHelper;
import di.ViewModelKeyProvider;

public final class UploadViewModelKey implements ViewModelKeyProvider {
    public static String getKey() {
        // The key is ClassNameHelper's result for the name in UploadViewModelName.
        return ClassNameHelper.provide(UploadViewModelName.getClassName());
    }
}
