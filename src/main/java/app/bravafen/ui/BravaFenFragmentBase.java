/*
 * Holds the state shared by the repairer search screens. The static fields outlive any single
 * fragment and carry the chosen filters, the search location and its label, and the navigation
 * mode between the intro, filter and search screens.
 */
package app.bravafen.ui;

import android.location.Location;

import app.attestation.AttestationFragment;
import app.presenter.BravaFenPresenter;

import com.brarivex.app.appmobile.data.model.bravaFen.BravaFenTypeFilter;
import com.brarivex.app.appmobile.data.model.bravaFen.consulterReparateursPreconises.out.ResultatRecherche;

/**
 * Base Fragment of repairer search
 */
public class BravaFenFragmentBase extends AttestationFragment {
    public BravaFenPresenter searchPresenter;
    public ResultatRecherche searchResult;
    public static BravaFenTypeFilter selectedVehicleFilter;
    public static BravaFenTypeFilter selectedRepairFilter;

    public static Location searchLocation;
    public static String searchLocationLabel;

    /**
     * Starts true, so the first pass through the flow uses back navigation until the filter screen
     * sets it to false.
     */
    public static boolean showBackNavigation = true;
}
