/*
 * Renders one sinistre tile in one of two layouts, chosen by whether the tile carries an id.
 * Without an id, it is the generic list tile: only the title is shown, and a click opens the list
 * screen by name. With an id, it shows the title and an optional subtitle and tracks the click as
 * auto or ird by domain code. It then either opens the detail screen with a Sinistre carrying the
 * id or shows the unavailable message.
 */
package com.brarivex.app.appmobile.ui.activity.dashboard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.brarivex.app.appmobile.application.MaafApp;
import com.brarivex.app.appmobile.data.model.dashboard.consulterSinistres.Sinistre;
import com.brarivex.app.appmobile.data.model.dashboard.dashboardPopcorn.TuileSinistre;
import com.brarivex.app.appmobile.data.model.disaster.entity.CodeDomaine;
import com.brarivex.maafetmoi.R;

import app.attestation.AttestationFragment;

import java.util.ArrayList;

/**
 * One sinistre tile in the dashboard carousel. All data comes from the Bundle built in newInstance
 * and is read back through getArguments().
 */
public class SinistreTileFragment extends AttestationFragment {

    /**
     * Each TuileSinistre field is copied into the arguments Bundle, so the framework can recreate
     * the fragment from its arguments alone.
     */
    public static SinistreTileFragment newInstance(TuileSinistre tuileSinistre){
        SinistreTileFragment sinistreTileFragment = new SinistreTileFragment();
        Bundle args = new Bundle();
        args.putString("id",tuileSinistre.getIdSinistre());
        args.putString("titre",tuileSinistre.getTitre());
        args.putString("sous_titre",tuileSinistre.getSousTitre());
        args.putString("code_domaine",tuileSinistre.getCodeDomaine());
        args.putBoolean("acces_detail",tuileSinistre.isDetailAccessible());

        sinistreTileFragment.setArguments(args);
        return sinistreTileFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {


        // getString with a default turns both a missing id and a null id into "", so a tile built
        // with a null or empty id takes this list-tile branch. getArguments() must be non-null, as
        // newInstance ensures.
        if(getArguments().getString("id","").isEmpty())
        {
            View rootView = inflater.inflate(R.layout.dashboard_popcorn_tile_mes_sinistres, container, false);
            ConstraintLayout tileLayout = rootView.findViewById(R.id.dashboard_popcorn_tile_mes_sinistres);
            TextView titre_tile = tileLayout.findViewById(R.id.tv_little_title_mes_sinistres);
            titre_tile.setText(getArguments().getString("titre",""));

            tileLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ArrayList<String> args = new ArrayList<>();
                    args.add("espace_client");
                    args.add("home_mobile");
                    MaafApp.trackEventList(MaafApp.HitType.CLICK, "divers::tuile_sinistre", "2", args);
                    // The target is given as a literal screen name, with an empty second argument.
                    getDashboardActivity().navigateTo("DisasterConsultListFragment", "");
                }
            });
            return rootView;
        }
        else {
            View rootView = inflater.inflate(R.layout.dashboard_popcorn_tile_sinistre, container, false);
            ConstraintLayout tileLayout = rootView.findViewById(R.id.dashboard_popcorn_tile_sinistre);
            TextView titre_tile = tileLayout.findViewById(R.id.tv_title_sinistre);
            TextView sous_titre_tile = tileLayout.findViewById(R.id.tv_subtitle_sinistre);

            titre_tile.setText(getArguments().getString("titre",""));

            String soustitre = getArguments().getString("sous_titre","");
            // An empty or missing subtitle hides the view with GONE, so it takes no space in the
            // layout.
            if(!soustitre.isEmpty()) {
                sous_titre_tile.setText(soustitre);
                sous_titre_tile.setVisibility(View.VISIBLE);
            }
            else
            {
                sous_titre_tile.setVisibility(View.GONE);
            }

            // Read into final locals so the click listener captures fixed values instead of
            // reading the arguments on each click.
            final String codeDomaine = getArguments().getString("code_domaine","");
            final boolean detailAccessible = getArguments().getBoolean("acces_detail",false);
            final String id = getArguments().getString("id","");

            tileLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ArrayList<String> args = new ArrayList<>();
                    args.add("espace_client");
                    args.add("home_mobile");

                    // The match with CodeDomaine.AUTO.toString() is exact and case-sensitive. Any
                    // other value, including the "" default for a missing code, is tracked as the
                    // ird event.
                    if(codeDomaine.equals(CodeDomaine.AUTO.toString())) {
                        MaafApp.trackEventList(MaafApp.HitType.CLICK, "divers::tuile_sinistre_en_cours_auto", "2", args);
                    } else {
                        MaafApp.trackEventList(MaafApp.HitType.CLICK, "divers::tuile_sinistre_en_cours_ird", "2", args);
                    }

                    // With detail access, a new Sinistre gets only its numero, set from the tile
                    // id, and is passed under the "Sinistre" key to executeAction. Otherwise the
                    // main activity shows its unavailable message.
                    if(detailAccessible) {
                        Sinistre sinistre = new Sinistre();
                        sinistre.setNumero(id);

                        Bundle args2 = new Bundle();
                        args2.putSerializable("Sinistre",sinistre);

                        getDashboardActivity().executeAction("DisasterDetailMainFragment", args2);
                    }
                    else {
                        getMainActivity().showDisasterUnavailable();
                    }

                }
            });
            return rootView;
        }
    }
}
