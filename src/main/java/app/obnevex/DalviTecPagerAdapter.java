/*
 * Supplies the pages of a two-step ViewPager2 flow. The constructor stores the payment models and
 * the identity token, and createFragment builds a fragment for a position on demand, with an
 * arguments bundle that carries those same stored values. Position 0 yields a
 * DalviTecPrelevFragment that also gets a two-step flag, and position 1 yields a
 * DalviTecSignatureFragment. Each created fragment is also appended to a list that callers read
 * through getFragments. A page-selected callback can be stored and read back, and storing it
 * refreshes the adapter.
 */
package app.obnevex;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import app.dalvitec.DalviTecPrelevFragment;
import app.dalvitec.DalviTecSignatureFragment;

import com.brarivex.app.appmobile.data.model.compte.consulterComptesClient.out.Compte;
import com.brarivex.app.appmobile.data.model.compte.initialiserModifPaiement.ComptePaiement;
import com.brarivex.app.appmobile.data.model.compte.initialiserModifPaiement.TypeCompte;
import com.brarivex.app.appmobile.data.model.compte.initialiserModifPaiement.TypeModification;
import com.brarivex.app.appmobile.data.model.compte.initialiserModifPaiement.out.RetourinitPaiement;

import app.dalvitec.callback.PageSelectedEvent;

import java.util.ArrayList;

public class DalviTecPagerAdapter extends FragmentStateAdapter {
    /**
     * Page count, set to 2 in the constructor. It must match the positions handled by the switch
     * in createFragment.
     */
    private int NUM_ITEMS;
    private PageSelectedEvent callback;
    private TypeCompte typeCompte;
    private TypeModification typeModification;
    private RetourinitPaiement retourInit;
    private Compte compte;
    private ComptePaiement comptePaiement;
    private String tokenIdentity;
    private ArrayList<Fragment> mFragmentList = new ArrayList<Fragment>();

    public DalviTecPagerAdapter(Fragment fragment, RetourinitPaiement retourInit, Compte compte,
                                    ComptePaiement comptePaiement, TypeCompte typeCompte, TypeModification typeModification, Lifecycle lifecycle,
                                    String tokenIdentity) {
        // super(fragment) binds the adapter to the host fragment's child FragmentManager and
        // lifecycle, so the pages live inside that fragment.
        super(fragment);
        NUM_ITEMS = 2;
        this.retourInit = retourInit;
        this.compte = compte;
        this.comptePaiement = comptePaiement;
        this.typeCompte = typeCompte;
        this.typeModification = typeModification;
        this.tokenIdentity = tokenIdentity;
    }

    @Override
    public int getItemCount() {
        return NUM_ITEMS;
    }

    @Override
    public Fragment createFragment(int position) {
        Fragment fragment = null;
        Bundle bundle;
        switch (position) {
            case 0:
                bundle = new Bundle();
                fragment = DalviTecPrelevFragment.newInstance();

                // putSerializable takes a Serializable parameter, so each stored model type must
                // implement Serializable. Both pages use the same literal keys, and a misspelt key
                // would leave that value absent when read.
                bundle.putSerializable("KEY_BUNDLE_MEANS_PAYMENT_COMPTE", compte);
                bundle.putSerializable("KEY_BUNDLE_MEANS_PAYMENT_COMPTE_PAIEMENT", comptePaiement);
                bundle.putSerializable("KEY_BUNDLE_MEANS_PAYMENT_TYPE_COMPTE", typeCompte);
                bundle.putSerializable("KEY_BUNDLE_MEANS_PAYMENT_TYPE_MODIFICATION", typeModification);
                bundle.putSerializable("KEY_BUNDLE_MEANS_PAYMENT_RETOUR_INIT", retourInit);
                // Only page 0 gets this flag. Page 1 omits the key entirely, so a getBoolean on it
                // there returns the default it is given.
                bundle.putBoolean("KEY_BUNDLE_PRELEV_SOUSCRIPTION_2_ETAPES", true);
                bundle.putString("com.brarivex.app.appmobile.ui.activity.dalviTec.KEY_BUNDLE_TOKEN_IDENTITY", tokenIdentity);

                fragment.setArguments(bundle);

                // Fragments are appended in the order they are created, not by position, and on
                // every call, so a list index need not equal a page position.
                mFragmentList.add(fragment);
                break;
            case 1:
                bundle = new Bundle();
                fragment = DalviTecSignatureFragment.newInstance();

                bundle.putSerializable("KEY_BUNDLE_MEANS_PAYMENT_COMPTE", compte);
                bundle.putSerializable("KEY_BUNDLE_MEANS_PAYMENT_COMPTE_PAIEMENT", comptePaiement);
                bundle.putSerializable("KEY_BUNDLE_MEANS_PAYMENT_TYPE_COMPTE", typeCompte);
                bundle.putSerializable("KEY_BUNDLE_MEANS_PAYMENT_TYPE_MODIFICATION", typeModification);
                bundle.putSerializable("KEY_BUNDLE_MEANS_PAYMENT_RETOUR_INIT", retourInit);
                bundle.putString("com.brarivex.app.appmobile.ui.activity.dalviTec.KEY_BUNDLE_TOKEN_IDENTITY", tokenIdentity);


                fragment.setArguments(bundle);

                mFragmentList.add(fragment);
                break;
        }

        // Any position other than 0 or 1 skips both cases and returns null.
        return fragment;
    }

    public ArrayList<Fragment> getFragments() {
        return mFragmentList;
    }

    public PageSelectedEvent getCallback() {
        return callback;
    }

    /**
     * notifyDataSetChanged tells ViewPager2 the data set changed. The callback itself is only
     * stored here and returned by getCallback.
     */
    public void setCallback(PageSelectedEvent callback) {
        this.callback = callback;
        notifyDataSetChanged();
    }
}
