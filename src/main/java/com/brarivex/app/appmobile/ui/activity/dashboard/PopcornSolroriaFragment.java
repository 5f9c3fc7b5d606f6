/*
 * onCreateView inflates the solroria card and makes its button area clickable. Each click records
 * a divers::bt_solroria event with the espace_client and home_mobile labels, then hands navigation
 * to the dashboard activity. The inflated views are the only state kept, so a recreated view
 * simply gets a new listener.
 */
package com.brarivex.app.appmobile.ui.activity.dashboard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.brarivex.app.appmobile.application.MaafApp;
import com.brarivex.maafetmoi.R;

import app.attestation.AttestationFragment;
import app.solroria.SolroriaFragment;

import java.util.ArrayList;

/**
 * Dashboard carousel card that opens the solroria screen. It is built like
 * PopcornInfosConseilsFragment except for the layout, the tracking label and the target tag.
 */
public class PopcornSolroriaFragment extends AttestationFragment {

    private ConstraintLayout solroriaLayout;
    private View rootView;

    /**
     * Takes no arguments, so every instance starts out the same.
     */
    public static PopcornSolroriaFragment newInstance() {
        return new PopcornSolroriaFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.dashboard_popcorn_solroria_fragment, container, false);

        // The button must exist in this layout; if findViewById returns null, setting the listener
        // throws a NullPointerException.
        solroriaLayout = rootView.findViewById(R.id.dashboard_popcorn_solroria_button);
        solroriaLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList<String> args = new ArrayList<>();
                args.add("espace_client");
                args.add("home_mobile");
                MaafApp.trackEventList(MaafApp.HitType.CLICK, "divers::bt_solroria", "2", args);
                // The target is resolved through SolroriaFragment.getTagName(), with an empty
                // second argument.
                getDashboardActivity().navigateTo(SolroriaFragment.getTagName(), "");
            }
        });

        return rootView;
    }
}
