/*
 * Supplies the contribution pager's pages. Position 0 is an AccountFragment, told through its
 * arguments which account to show, and position 1 is an AccountSanteFragment. Any other position
 * gives null. The page count comes from the caller, so it must stay at 2 or below.
 */
package app.contribution;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

public class ContributionPagerAdapter extends FragmentStatePagerAdapter
{
    private final int pageCount;
    private final boolean maafSante;

    public ContributionPagerAdapter(FragmentManager fm, int pageCount, boolean maafSante)
    {
        super(fm);
        this.pageCount = pageCount;
        this.maafSante = maafSante;
    }

    @Override
    public Fragment getItem(int position)
    {
        Bundle args;
        switch (position)
        {
            case 0:
                // A fresh Bundle and fragment on each call, since FragmentStatePagerAdapter can
                // ask again for a page it has destroyed.
                args = new Bundle();
                // This key must match the one AccountFragment reads in onCreate.
                args.putBoolean("KEY_BUNDLE_ACCOUNT_MAAF_SANTE", maafSante);
                Fragment fragment = AccountFragment.newInstance();
                fragment.setArguments(args);
                return fragment;
            case 1:
                return AccountSanteFragment.newInstance3();
            default:
                return null;
        }
    }

    @Override
    public int getCount()
    {
        return pageCount;
    }

}
