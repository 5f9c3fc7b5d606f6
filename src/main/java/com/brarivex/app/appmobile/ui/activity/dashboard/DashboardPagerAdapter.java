package com.brarivex.app.appmobile.ui.activity.dashboard;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.brarivex.app.appmobile.data.model.devis.out.syntheseDevis.ListerDevis;

import app.certificate.DashboardPopcornFragment;

/**
 * The pager adapter, which provides the pages to the view pager widget.
 */
public class DashboardPagerAdapter extends FragmentPagerAdapter {

    /**
     * The three pages are created once in the constructor, and the same instances are returned on
     * every request.
     */
    private DevisFragment devisFragment;
    private DashboardPopcornFragment assuranceFragment;
    private PrivilegeFragment privilegeFragment;

    /**
     * Static and public, so every adapter shares it. It must stay in step with the cases handled
     * in getItem and getPageTitle.
     */
    static public int pageCount = 3;

    private ListerDevis devis;

    public DashboardPagerAdapter(FragmentManager fm, ListerDevis devisEnregistre, DevisCountListener listener) {
        super(fm, 1);
        this.devis = devisEnregistre;
        assuranceFragment = DashboardPopcornFragment.newInstance();
        devisFragment = DevisFragment.newInstance();
        devisFragment.setListener(listener);
        privilegeFragment = PrivilegeFragment.newInstance();

    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public int getItemPosition(Object object) {
        // Every time getItemPosition is called with the popcorn page, bindAgence runs before the parent result
        // is returned.
        if (object instanceof DashboardPopcornFragment) {
            ((DashboardPopcornFragment) object).bindAgence();
        }
        return super.getItemPosition(object);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return "MON ASSURANCE";
            case 1:
                return "MES DEVIS";
            case 2:
                return "MAAF PRIVIL\u00c8GES";
            default:
                return "";
        }
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return assuranceFragment;
            case 1:
                // On each request for position 1, a new Bundle holding the constructor's devis
                // list is set on the same DevisFragment. DevisFragment reads it back in onCreate.
                Bundle devisBundle = new Bundle();
                devisBundle.putSerializable(DevisFragment.getBundleKey(), this.devis);
                this.devisFragment.setArguments(devisBundle);
                return this.devisFragment;
            case 2:
                return privilegeFragment;
        }
        // Any position outside 0 to 2 yields null.
        return null;
    }

    public void refresh() {
        notifyDataSetChanged();
    }
}
