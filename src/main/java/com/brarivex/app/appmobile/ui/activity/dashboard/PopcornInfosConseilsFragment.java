/*
 * Dashboard carousel card whose button area opens the infos-conseils screen. onCreateView inflates
 * the card and sets a click handler. The handler records a click event, then asks the dashboard
 * activity to navigate by the InfosConseilsFragment tag, with an empty second argument.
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
import ui.infos.conseils.InfosConseilsFragment;

import java.util.ArrayList;

public class PopcornInfosConseilsFragment extends AttestationFragment {

    private ConstraintLayout conseilsLayout;
    private View rootView;

    /**
     * Takes no arguments, because the card needs no data.
     */
    public static PopcornInfosConseilsFragment newInstance() {
        return new PopcornInfosConseilsFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.dashboard_popcorn_infos_conseils_fragment, container, false);

        conseilsLayout = rootView.findViewById(R.id.dashboard_popcorn_infos_conseils_button);
        conseilsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each click sends the espace_client and home_mobile labels with the same third
                // argument as the other dashboard cards, and tracking happens before navigateTo.
                ArrayList<String> args = new ArrayList<>();
                args.add("espace_client");
                args.add("home_mobile");
                MaafApp.trackEventList(MaafApp.HitType.CLICK, "divers::bt_infos_conseils", "2", args);
                getDashboardActivity().navigateTo(InfosConseilsFragment.getFragmentTag(), "");
            }
        });

        return rootView;
    }
}
