/*
 * Pager adapter that builds one SinistreTileFragment for each TuileSinistre in the list it was
 * given.
 */
package com.brarivex.app.appmobile.ui.activity.dashboard;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.brarivex.app.appmobile.data.model.dashboard.dashboardPopcorn.TuileSinistre;

import java.util.List;

public class SinistreTilesAdapter extends FragmentPagerAdapter {

    private List<TuileSinistre> sinistres;

    public SinistreTilesAdapter(FragmentManager fragmentManager, List<TuileSinistre> sinistres) {
        super(fragmentManager);
        // The caller's list is kept by reference, so changing it changes what getCount() and getItem return.
        this.sinistres = sinistres;
    }

    @Override
    public int getCount() {
        return sinistres.size();
    }

    @Override
    public float getPageWidth(int pos){
        // Each page takes 85% of the pager width, so part of the next tile shows beside the
        // current one.
        return 0.85f;
    }

    @Override
    public Fragment getItem(int position) {
        // A new fragment is built on each call; FragmentPagerAdapter calls getItem only when no
        // fragment exists yet for that position.
        return SinistreTileFragment.newInstance(sinistres.get(position));

    }
}
