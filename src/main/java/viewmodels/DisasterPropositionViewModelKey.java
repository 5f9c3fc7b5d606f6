/*
 * Returns the proposition view-model name as a key through Dagger's non-null check.
 */
package viewmodels;

import dagger.internal.Preconditions;

public final class DisasterPropositionViewModelKey {
	public static String getKey() {
        // checkNotNullFromProvides returns the name as it is, or throws a NullPointerException if
        // it is null.
        return Preconditions.checkNotNullFromProvides(DisasterPropositionViewModelName.getName());
    }
}
