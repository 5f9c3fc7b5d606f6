/*
 * Supplies CreationExtras to createViewModelLazy: the producer's extras when a producer is given
 * and returns non-null, otherwise the host activity's defaults. BralaVikFragment passes a null
 * producer, so it always gets the activity's extras.
 */
package app.bralavik;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.viewmodel.CreationExtras;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class CreationExtrasSupplier extends Lambda<CreationExtras> implements Function0<CreationExtras> {
    final Function0 extrasProducer;
    final Fragment fragment;

    public CreationExtrasSupplier(Function0 extrasProducer, Fragment fragment) {
        super(0);
        this.extrasProducer = extrasProducer;
        this.fragment = fragment;
    }

    @Override
    public final CreationExtras invoke() {
        CreationExtras extras;
        Function0 producer = extrasProducer;
        // If the producer returns null, control falls through to the activity's extras rather than
        // returning null.
        if (producer != null && (extras = (CreationExtras) producer.invoke()) != null) {
            return extras;
        }
        CreationExtras extras2 = fragment.requireActivity().getDefaultViewModelCreationExtras();
        Intrinsics.checkNotNullExpressionValue(extras2, "requireActivity().defaultViewModelCreationExtras");
        return extras2;
    }
}
