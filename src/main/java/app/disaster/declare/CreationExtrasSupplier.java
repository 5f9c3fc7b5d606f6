/*
 * Supplies CreationExtras for a view model lookup. It uses the wrapped provider's result when
 * there is one, and otherwise the host activity's default extras, so a view model made from a
 * fragment gets the extras the activity would use.
 */
package app.disaster.declare;

import androidx.fragment.app.Fragment;

import androidx.lifecycle.viewmodel.CreationExtras;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class CreationExtrasSupplier extends Lambda<CreationExtras> implements Function0<CreationExtras> {
    final Function0 extrasProvider;
    final Fragment fragment;

    public CreationExtrasSupplier(Function0 extrasProvider, Fragment fragment) {
        super(0);
        this.extrasProvider = extrasProvider;
        this.fragment = fragment;
    }

    @Override
    public final CreationExtras invoke() {
        Function0 provider = this.extrasProvider;
        CreationExtras extras;
        // DisasterMentionsFragment passes a null provider. A null provider and a provider that
        // returns null both reach the activity fallback.
        if (provider != null) {
            extras = (CreationExtras) provider.invoke();
            if (extras != null) {
                return extras;
            }
        }

        // No extras supplied: fall back to the activity's defaults
        extras = this.fragment.requireActivity().getDefaultViewModelCreationExtras();
        return extras;
    }
}
