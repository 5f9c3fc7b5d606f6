/*
 * Returns CoordinateViewModel's class name as a key, checked non-null through Dagger
 * Preconditions.
 */
package viewmodelkeys;

import dagger.internal.Preconditions;

public final class CoordinateViewModelKey {
    public static String getKey() {
        return Preconditions.checkNotNullFromProvides(CoordinateViewModelName.getClassName());
    }
}
