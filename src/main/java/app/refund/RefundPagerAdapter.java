package app.refund;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.refund.statements.RelevesPdfFragment;

/**
 * Pager adapter for Refund
 *
 */
public class RefundPagerAdapter extends FragmentStatePagerAdapter {
    public RefundPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    // number of pages
    @Override
    public int getCount() {
        // Must match the two tabs added in RefundMainFragment and the cases handled in getItem().
        return 2;
    }

    // position lookup on data change; lets the pages refresh themselves
    @Override
    public int getItemPosition(Object object) {
        // Pages implementing RefundAction run execute() on every call here, before super returns
        // the position.
        if (object instanceof RefundAction) {
            ((RefundAction)object).execute();
        }
        return super.getItemPosition(object);
    }

    // page fragment for the given position
    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return RefundListFragment.newInstance();
            case 1:
                return RelevesPdfFragment.newInstance();
            default:
                // Any position other than 0 or 1 gives null.
                return null;
        }
    }

    /**
     * Force page refresh
     */
    public void refresh() {
        // Called after RefundMainFragment.reloadRefunds replaces refundsResult.
        notifyDataSetChanged();
    }
}
