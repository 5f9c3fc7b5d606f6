/*
 * Dashboard page that shows the saved devis, or an error text when there are none. onCreate reads
 * the ListerDevis from its arguments. onCreateView then either shows the error view or hosts a
 * SyntheseDevisFragment in the child container. That child reports counts back to this fragment,
 * which relays them to the listener given through setListener.
 */
package com.brarivex.app.appmobile.ui.activity.dashboard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brarivex.app.appmobile.data.model.devis.out.syntheseDevis.ListerDevis;
import com.brarivex.maafetmoi.R;

import app.attestation.AttestationFragment;
import app.devis.synthese.SyntheseDevisFragment;

public class DevisFragment extends AttestationFragment implements DevisCountListener {
    private TextView errorView;
    /**
     * Set by DashboardPagerAdapter through setListener. A count reported while it is unset, as
     * after the activity is recreated, is not relayed.
     */
    private DevisCountListener listener;

    public static String getFragmentName() { return "DevisFragment"; }

    /**
     * DashboardPagerAdapter stores the ListerDevis under this key, and onCreate reads it back from
     * the same key.
     */
    public static String getBundleKey() { return "KEY_BUNDLE_DATA_DEVIS_ENREGISTRE"; }

    private View rootView;
    private ListerDevis devis;

    @Override
    public void onCountChanged(int newCount){
        if (listener != null) {
            listener.onCountChanged(newCount);
        }
    }

    private void showSyntheseDevis() {
        // If the container already holds a child, such as one restored by the child fragment
        // manager, this fragment is only reattached as its listener, so no second copy is added.
        if (this.getChildFragmentManager().findFragmentById(R.id.dashboard_popcorn_devis) instanceof SyntheseDevisFragment) {
            ((SyntheseDevisFragment) this.getChildFragmentManager().findFragmentById(R.id.dashboard_popcorn_devis)).setDashboardListener(this);
            return;
        }
        Bundle listeDevisBundle = new Bundle();
        // The child gets the same ListerDevis under its own key, not under getBundleKey().
        listeDevisBundle.putSerializable("com.brarivex.app.appmobile.ui.activity.devis.syntheseDevis.KEY_BUNDLE_DEVIS_ENREGISTRES", this.devis);
        SyntheseDevisFragment syntheseDevisFragment = SyntheseDevisFragment.companion.newInstance();
        syntheseDevisFragment.setDashboardListener(this);
        syntheseDevisFragment.setArguments(listeDevisBundle);
        // commit() is asynchronous, so the child is attached after this view has been returned.
        this.getChildFragmentManager().beginTransaction().add(R.id.dashboard_popcorn_devis, syntheseDevisFragment)
                .commit();

    }

    public static DevisFragment newInstance() {
        return new DevisFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Missing arguments or a missing key leave devis null, and onCreateView then shows the
        // error view.
        if (getArguments() != null && getArguments().containsKey(DevisFragment.getBundleKey())) {
            devis = (ListerDevis) getArguments().getSerializable(DevisFragment.getBundleKey());
        }

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dashboard_popcorn_devis_fragment, container, false);
        errorView = rootView.findViewById(R.id.tv_erreur_chargement_devis);
        if(devis != null){
            errorView.setVisibility(View.GONE);
            showSyntheseDevis();
        } else {
            errorView.setVisibility(View.VISIBLE);
        }
        return rootView;
    }

    public void setListener(DevisCountListener listener) {
        this.listener= listener;
    }
}
