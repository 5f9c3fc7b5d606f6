/*
 * Returns the class name from SyntheseDevisViewModelName after a non-null check.
 */
package app.devis.synthese;

import dagger.internal.Preconditions;

public final class SyntheseDevisViewModelKey {
    public static String getKey() {
        return Preconditions.checkNotNullFromProvides(SyntheseDevisViewModelName.getClassName());
    }
}
