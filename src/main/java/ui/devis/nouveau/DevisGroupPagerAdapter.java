/*
 * Supplies one CarrouselFragment per Groupe for a ViewPager2, and each page receives that group's
 * Devis list in its arguments under the "listeNouveauxDevisRvFragment" key.
 */
package ui.devis.nouveau;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import app.bralavik.CarrouselFragment;

import com.brarivex.app.appmobile.data.model.devis.out.newDevis.Groupe;

import java.util.ArrayList;

public final class DevisGroupPagerAdapter extends FragmentStateAdapter {
    private final ArrayList<Groupe> groupList;

    @Override
    public int getItemCount() {
        // The page count follows the list, so an empty list shows no pages.
        return groupList.size();
    }

    public DevisGroupPagerAdapter(Fragment fragment, ArrayList<Groupe> groupList) {
        super(fragment);
        this.groupList = groupList;
    }

    /**
     * Builds a new fragment on each call and passes the data through its arguments, so the data is
     * still there if the system recreates the fragment.
     */
    @NonNull
    @Override
    public Fragment createFragment(int position) {
        Fragment fragment = new CarrouselFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("listeNouveauxDevisRvFragment", groupList.get(position).getDevis());
        fragment.setArguments(bundle);
        return fragment;
    }
}
