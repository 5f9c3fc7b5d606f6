package app.disaster.declare;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import tf.a_2;

import uf.o_2;

/**
 * Supplies the host activity's default factory to match the activity-scoped store. requireActivity
 * throws before attach.
 */
public final class ViewModelFactorySupplier extends o_2<ViewModelProvider.Factory> implements a_2<ViewModelProvider.Factory> {
    final Fragment fragment;

    public ViewModelFactorySupplier(Fragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    @Override
    public final ViewModelProvider.Factory c() {
        return this.fragment.requireActivity().getDefaultViewModelProviderFactory();
    }
}
