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

import uf.n_2;

/**
 * Stateless binder, used through INSTANCE, that fills a CarrouselView's pager, dot tabs and title
 * from a RebondCommercial.
 */
public final class CarouselBinder {
    public static final CarouselBinder INSTANCE = new CarouselBinder();

    private CarouselBinder() {
    }

    private static final void configureTab(TabLayout.Tab tab, int position) {
        n_2.f(tab, "<anonymous parameter 0>");
    }

    /**
     * A null rebondCommercial leaves the parent untouched. A null or empty rebond list removes the
     * carousel layout from the parent if it is there.
     */
    public final void bind(RebondCommercial rebondCommercial, ViewGroup parentLinearLayout, CarrouselView listener, boolean hidePriceCta) {
        n_2.f(parentLinearLayout, "parentLinearLayout");
        n_2.f(listener, "listener");
        if (rebondCommercial != null) {
            Collection rebonds = rebondCommercial.getRebonds();
            if (rebonds != null && !rebonds.isEmpty()) {
                // The layout is added only when absent, so binding again never inserts the same
                // view twice. addView throws for a child that already has a parent.
                if (parentLinearLayout.indexOfChild(listener.getCarrouselLayout()) == -1) {
                    parentLinearLayout.addView(listener.getCarrouselLayout());
                }
                View findViewById = listener.getCarrouselLayout().findViewById(R.id.viewpager);
                n_2.e(findViewById, "findViewById(...)");
                listener.setViewPager((ViewPager2) findViewById);
                View findViewById2 = listener.getCarrouselLayout().findViewById(R.id.layout_dot);
                n_2.e(findViewById2, "findViewById(...)");
                listener.setTabLayout((TabLayout) findViewById2);
                View findViewById3 = listener.getCarrouselLayout().findViewById(R.id.titre_carrousel);
                n_2.e(findViewById3, "findViewById(...)");
                listener.setTitleView((TextView) findViewById3);
                ArrayList<Rebond> rebonds2 = rebondCommercial.getRebonds();
                n_2.c(rebonds2);
                listener.setPagerAdapter(new CarrouselPagerAdapter(rebonds2, listener));
                listener.getViewPager().setAdapter(listener.getPagerAdapter());
                // Keeps up to three pages alive on each side of the current one.
                listener.getViewPager().setOffscreenPageLimit(3);
                // When hidePriceCta is true, the "avec devis" phrase is shown; otherwise the "sans
                // devis" one.
                listener.getTitleView().setText(hidePriceCta ? rebondCommercial.getPhraseAccrocheAvecDevis() : rebondCommercial.getPhraseAccrocheSansDevis());
                ArrayList<Rebond> rebonds3 = rebondCommercial.getRebonds();
                n_2.c(rebonds3);
                // A single page needs no dot indicator
                if (rebonds3.size() == 1) {
                    listener.getTabLayout().setVisibility(8);
                }
                // There is one tab per adapter page. configureTab sets nothing on it, so the tabs
                // stay plain dots.
                new TabLayoutMediator(listener.getTabLayout(), listener.getViewPager(), new TabLayoutMediator.TabConfigurationStrategy() {
                    @Override
                    public void onConfigureTab(TabLayout.Tab tab, int position) {
                        configureTab(tab, position);
                    }
                }).attach();
                return;
            }
            // Reached only when the rebond list is null or empty.
            if (parentLinearLayout.indexOfChild(listener.getCarrouselLayout()) >= 0) {
                parentLinearLayout.removeView(listener.getCarrouselLayout());
            }
        }
    }
}
