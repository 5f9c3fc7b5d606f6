/*
 * Supplies the CreationExtras used when the fragment's view model is created. It uses the
 * producer's value when a producer is given and returns non-null, and otherwise the hosting
 * activity's default extras. AlertesCoordonneesFragment passes a null producer, so it always gets
 * the activity's extras.
 */
package alertes;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.viewmodel.CreationExtras;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

// Kotlin lambda class
public final class FragmentCreationExtrasProvider extends Lambda<CreationExtras> implements Function0<CreationExtras> {
    final Function0<CreationExtras> producer;
    final Fragment fragment;

    public FragmentCreationExtrasProvider(Function0<CreationExtras> producer, Fragment fragment)
    {
        super(0);
        this.producer = producer;
        this.fragment = fragment;
    }

    @Override
    public final CreationExtras invoke() {
        CreationExtras defaultViewModelCreationExtras;
        if (this.producer == null) {
            defaultViewModelCreationExtras = this.fragment.requireActivity().getDefaultViewModelCreationExtras();
        } else {
            defaultViewModelCreationExtras = this.producer.invoke();
            if (defaultViewModelCreationExtras == null) {
                defaultViewModelCreationExtras = this.fragment.requireActivity().getDefaultViewModelCreationExtras();
            }
        }
        return defaultViewModelCreationExtras;
    }
}
