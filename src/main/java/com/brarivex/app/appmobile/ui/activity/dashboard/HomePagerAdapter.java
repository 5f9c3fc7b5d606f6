package com.brarivex.app.appmobile.ui.activity.dashboard;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * The pager adapter, which provides the pages to the view pager widget.
 */
public class HomePagerAdapter extends FragmentPagerAdapter {


    /**
     * Either 2 pages with the solroria card or 1 without it. It is never 0, so the modulo in getItem
     * cannot divide by zero.
     */
    private int pageCount = 2;
    private boolean withSolroria;

    public HomePagerAdapter(FragmentManager fm, boolean withSolroria) {
        super(fm);

        this.withSolroria = withSolroria;
        if (withSolroria) {
            this.pageCount = 2;
        } else {
            this.pageCount = 1;
        }
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public Fragment getItem(int position) {

        // Folds any position into 0 to pageCount - 1. For example, position 3 with two pages gives
        // 1.
        position = position % pageCount;
        switch (position) {
            case 0:
                if (this.withSolroria) {
                    return PopcornSolroriaFragment.newInstance();
                } else {
                    return PopcornInfosConseilsFragment.newInstance();
                }
            case 1:
                return PopcornInfosConseilsFragment.newInstance();
            default:
                return PopcornInfosConseilsFragment.newInstance();
        }
    }
}
