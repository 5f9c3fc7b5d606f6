/*
 * Returns that view model class name as a key and throws if it is null, as a provides method
 * requires.
 */
package app.verification.sessionexpired;

import dagger.internal.Preconditions;

public final class ViewModelKeyProvider {

    public static String getKey() {
        return Preconditions.checkNotNullFromProvides(ViewModelClassNames.verifIdentiteExpireeViewModelName());
    }
}
