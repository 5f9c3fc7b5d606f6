package app.disaster.declare;

import androidx.fragment.app.Fragment;

import s0.a_2;

import uf.o_2;

public final class CreationExtrasSupplier extends o_2<a_2> implements tf.a_2<a_2> {
    final tf.a_2 extrasProvider;
    final Fragment fragment;

    public CreationExtrasSupplier(tf.a_2 extrasProvider, Fragment fragment) {
        super(0);
        this.extrasProvider = extrasProvider;
        this.fragment = fragment;
    }

    /**
     * The provider's result is used only when both the provider and its result are non-null.
     * DisasterMentionsFragment passes a null provider, so it always gets the activity defaults.
     */
    @Override
    public final a_2 c() {
        tf.a_2 provider = this.extrasProvider;
        a_2 extras;
        if (provider != null) {
            extras = (a_2) provider.c();
            if (extras != null) {
                return extras;
            }
        }

        // No extras supplied: fall back to the activity's defaults
        extras = this.fragment.requireActivity().getDefaultViewModelCreationExtras();
        return extras;
    }
}
