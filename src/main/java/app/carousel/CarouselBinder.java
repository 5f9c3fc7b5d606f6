/*
 * Fills a carousel from a RebondCommercial and keeps it attached to or detached from a parent
 * layout. When there are items, bind attaches the listener's carousel view, stores its pager, dot
 * strip and title back on the listener, installs a new adapter over the items and links the dots
 * to the pager. When there are no items it detaches the view instead. The listener holds these
 * views and the adapter between calls.
 */
package app.carousel;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.brarivex.app.appmobile.data.model.carrousel.Rebond;
import com.brarivex.app.appmobile.data.model.carrousel.RebondCommercial;
import com.brarivex.maafetmoi.R;

import app.carrousel.CarrouselView;
import app.rebond.CarrouselPagerAdapter;

import java.util.ArrayList;
import java.util.Collection;

import kotlin.jvm.internal.Intrinsics;

public final class CarouselBinder {
    /**
     * Single shared instance; the constructor is private, so no other instance can be made.
     */
    public static final CarouselBinder INSTANCE = new CarouselBinder();

    private CarouselBinder() {
    }

    /**
     * Sets nothing on the tab, so every tab created by the mediator keeps the TabLayout's default
     * appearance.
     */
    private static final void configureTab(TabLayout.Tab tab, int position) {
        Intrinsics.checkNotNullParameter(tab, "<anonymous parameter 0>");
    }

    public final void bind(RebondCommercial rebondCommercial, ViewGroup parentLinearLayout, CarrouselView listener, boolean hidePriceCta) {
        Intrinsics.checkNotNullParameter(parentLinearLayout, "parentLinearLayout");
        Intrinsics.checkNotNullParameter(listener, "listener");
        // A null rebondCommercial leaves the parent untouched: the carousel is neither added nor
        // removed.
        if (rebondCommercial != null) {
            Collection rebonds = rebondCommercial.getRebonds();
            if (rebonds != null && !rebonds.isEmpty()) {
                // The indexOfChild check stops the same view being added twice, which addView
                // rejects for a child that already has a parent.
                if (parentLinearLayout.indexOfChild(listener.getViewCarroussel()) == -1) {
                    parentLinearLayout.addView(listener.getViewCarroussel());
                }
                View findViewById = listener.getViewCarroussel().findViewById(R.id.viewpager);
                Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
                listener.setViewPagerCarroussel((ViewPager2) findViewById);
                View findViewById2 = listener.getViewCarroussel().findViewById(R.id.layout_dot);
                Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(...)");
                listener.setDotCarroussel((TabLayout) findViewById2);
                View findViewById3 = listener.getViewCarroussel().findViewById(R.id.titre_carrousel);
                Intrinsics.checkNotNullExpressionValue(findViewById3, "findViewById(...)");
                listener.setTvTitreCarrousel((TextView) findViewById3);
                ArrayList<Rebond> rebonds2 = rebondCommercial.getRebonds();
                Intrinsics.checkNotNull(rebonds2);
                // A fresh adapter, and below a fresh mediator, are created on every bind call,
                // replacing the ones the listener held before.
                listener.setPagerAdpaterCarroussel(new CarrouselPagerAdapter(rebonds2, listener));
                listener.getViewPagerCarroussel().setAdapter(listener.getPagerAdpaterCarroussel());
                // Keeps up to three pages built on each side of the current one, so nearby pages
                // are ready before a swipe.
                listener.getViewPagerCarroussel().setOffscreenPageLimit(3);
                // True shows getPhraseAccrocheAvecDevis and false shows
                // getPhraseAccrocheSansDevis.
                listener.getTvTitreCarrousel().setText(hidePriceCta ? rebondCommercial.getPhraseAccrocheAvecDevis() : rebondCommercial.getPhraseAccrocheSansDevis());
                ArrayList<Rebond> rebonds3 = rebondCommercial.getRebonds();
                Intrinsics.checkNotNull(rebonds3);
                // A single page needs no dot indicator
                if (rebonds3.size() == 1) {
                    listener.getDotCarroussel().setVisibility(View.GONE);
                }
                // attach creates one tab per adapter item and keeps the selected tab in step with
                // the current page.
                new TabLayoutMediator(listener.getDotCarroussel(), listener.getViewPagerCarroussel(), new TabLayoutMediator.TabConfigurationStrategy() {
                    @Override
                    public void onConfigureTab(TabLayout.Tab tab, int position) {
                        configureTab(tab, position);
                    }
                }).attach();
                return;
            }
            // Reached with a null or empty list: the carousel is detached only if it is currently
            // a child of this parent.
            if (parentLinearLayout.indexOfChild(listener.getViewCarroussel()) >= 0) {
                parentLinearLayout.removeView(listener.getViewCarroussel());
            }
        }
    }
}
