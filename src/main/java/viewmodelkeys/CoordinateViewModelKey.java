package viewmodelkeys;

import di.ClassNameHelper;
import di.ViewModelKeyProvider;

public final class CoordinateViewModelKey implements ViewModelKeyProvider {
    public static String getKey() {
        // The key is ClassNameHelper's result for the name in CoordinateViewModelName.
        return ClassNameHelper.provide(CoordinateViewModelName.getClassName());
    }
}
