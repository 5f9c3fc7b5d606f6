package app.disaster.declare;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelStore;

import tf.a_2;

import uf.o_2;

/**
 * Supplies the host activity's store, so the ViewModel outlives this fragment. requireActivity
 * throws if the fragment is not attached.
 */
public final class ViewModelStoreSupplier extends o_2<ViewModelStore> implements a_2<ViewModelStore> {
    final Fragment fragment;

    public ViewModelStoreSupplier(Fragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    @Override
    public final ViewModelStore c() {
        return this.fragment.requireActivity().getViewModelStore();
    }
}
