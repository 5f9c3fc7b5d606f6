package app.carrousel

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import app.rebond.CarrouselPagerAdapter
import com.google.android.material.tabs.TabLayout

/**
 * Host of the commercial carousel that CarouselBinder fills: the carousel layout, its pager, dots,
 * title and adapter, and what a card asks of its host (the promo dialog, the quote link).
 */
interface CarrouselView {
    var viewCarroussel: View
    var viewPagerCarroussel: ViewPager2
    var dotCarroussel: TabLayout
    var tvTitreCarrousel: TextView
    var pagerAdpaterCarroussel: CarrouselPagerAdapter

    fun showPromoDialog(bundle: Bundle?)

    fun navigateWithArgs(bundle: Bundle?)
}
