/*
 * Supplies the CreationExtras for a view model scoped to a fragment's host activity. It takes them
 * from an optional provider first and falls back to the activity's defaults.
 */
package app.verification.sessionexpired;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.viewmodel.CreationExtras;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ActivityCreationExtrasSupplier extends Lambda<CreationExtras> implements Function0<CreationExtras> {
    /**
     * May be null. A null provider means the activity defaults are always used.
     */
    final Function0 extrasProvider;
    final Fragment fragment;

    public ActivityCreationExtrasSupplier(Function0 extrasProvider, Fragment fragment) {
        super(0);
        this.extrasProvider = extrasProvider;
        this.fragment = fragment;
    }

    @Override
    public final CreationExtras invoke() {
        CreationExtras it;
        Function0 provider = this.extrasProvider;
        // The provider's result is used only when the provider is set and returns non-null. A null
        // provider and a null result both fall through to the activity defaults.
        if (!(provider == null || (it = (CreationExtras) provider.invoke()) == null)) {
            return it;
        }
        // requireActivity throws if the fragment is not attached, so this supplier must only be
        // invoked after attachment.
        CreationExtras defaultViewModelCreationExtras = this.fragment.requireActivity().getDefaultViewModelCreationExtras();
        Intrinsics.checkNotNullExpressionValue(defaultViewModelCreationExtras, "requireActivity().defaultViewModelCreationExtras");
        return defaultViewModelCreationExtras;
    }
}
