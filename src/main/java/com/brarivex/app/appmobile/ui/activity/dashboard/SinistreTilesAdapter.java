package com.brarivex.app.appmobile.ui.activity.dashboard;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.g0_2;

import com.brarivex.app.appmobile.data.model.dashboard.dashboardPopcorn.TuileSinistre;

import java.util.List;

/**
 * Builds one SinistreTileFragment per TuileSinistre, creating a new one on each request.
 */
public class SinistreTilesAdapter extends g0_2 {

    private List<TuileSinistre> sinistres;

    public SinistreTilesAdapter(FragmentManager fragmentManager, List<TuileSinistre> sinistres) {
        super(fragmentManager);
        // The caller's list is kept by reference, so changing it changes what d() and t return.
        this.sinistres = sinistres;
    }

    @Override
    public int d() {
        return sinistres.size();
    }

    @Override
    public float g(int pos){
        // Returns the same value, 0.85f, for every position.
        return 0.85f;
    }

    @Override
    public Fragment t(int position) {
        return SinistreTileFragment.newInstance(sinistres.get(position));

    }
}
