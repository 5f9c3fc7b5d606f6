/*
 * Returns UploadViewModel's class name as a key, checked non-null through Dagger Preconditions.
 */
package viewmodelkeys;

import dagger.internal.Preconditions;

public final class UploadViewModelKey {
    public static String getKey() {
        return Preconditions.checkNotNullFromProvides(UploadViewModelName.getClassName());
    }
}
