/*
 * Shows a list of Devis, taken from the fragment arguments, as a vertical RecyclerView, and binds
 * a commercial carousel into a LinearLayout on the same screen. onCreate must read the list before
 * onCreateView builds BralaVikAdapter from it. The carousel data comes from view models shared
 * with the host activity. As the CarrouselView, this fragment answers two callbacks: it opens a
 * promo dialog over the whole activity, and it forwards a Bundle to the dashboard activity under
 * the DevisWebViewFragment tag.
 */
package app.bralavik

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentTransaction
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.attestation.AttestationFragment
import app.carousel.CarouselBinder
import app.devis.synthese.DevisPromoDialog
import app.rebond.CarrouselPagerAdapter
import com.google.android.material.tabs.TabLayout
import com.brarivex.app.appmobile.data.model.carrousel.RebondCommercial
import com.brarivex.app.appmobile.data.model.devis.out.newDevis.Devis
import com.brarivex.app.appmobile.ui.activity.devis.carrousel.CarrouselViewModel
import com.brarivex.app.appmobile.ui.activity.devis.syntheseDevis.SyntheseDevisViewModel
import com.brarivex.maafetmoi.R
import devis.DevisWebViewFragment
import app.carrousel.CarrouselView
import ui.devis.nouveau.BralaVikAdapter

class CarrouselFragment : AttestationFragment(), CarrouselView {

    private lateinit var listNewDevis: List<Devis>
    private lateinit var recyclerView: RecyclerView
    private lateinit var linearLayout: LinearLayout
    /**
     * Of these CarrouselView properties, this class assigns only viewCarroussel; reading any of
     * the other four before something else sets it throws.
     */
    override lateinit var dotCarroussel: TabLayout
    override lateinit var viewPagerCarroussel: ViewPager2
    override lateinit var pagerAdpaterCarroussel: CarrouselPagerAdapter
    override lateinit var tvTitreCarrousel: TextView
    override lateinit var viewCarroussel: View
    private var carrouselAdapter: BralaVikAdapter? = null
    private lateinit var rootView: View

    /**
     * Both view models are scoped to the host activity, so this fragment reads values that the
     * activity or its other fragments have written.
     */
    private val syntheseDevisViewModel: SyntheseDevisViewModel by activityViewModels()
    private val carrouselViewModel: CarrouselViewModel by activityViewModels()

    override fun showPromoDialog(bundle: Bundle?) {
        val devisPromoDialog = DevisPromoDialog()
        devisPromoDialog.arguments = bundle

        mainActivity.supportFragmentManager.beginTransaction().apply {
            setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
            // Adding the dialog to android.R.id.content lays it over the activity's whole content,
            // and the back-stack entry lets Back remove it again.
            add(android.R.id.content, devisPromoDialog).addToBackStack("PromoDialog").commit()
        }
    }

    override fun navigateWithArgs(bundle: Bundle?) {
        // A null bundle does nothing.
        bundle?.let {
            dashboardActivity.executeAction(DevisWebViewFragment.getFragmentTag(), it)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the key is absent, listNewDevis stays uninitialized and onCreateView throws when it
        // reads the list; requireArguments itself throws when the fragment has no arguments.
        if (context != null && requireArguments().containsKey("listeNouveauxDevisRvFragment")) {
            listNewDevis =
                requireArguments().getSerializable("listeNouveauxDevisRvFragment") as List<Devis>
        }

      }

    companion object {}


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.nouveau_devis_rv_fragment, container, false)
        carrouselAdapter = BralaVikAdapter(listNewDevis, this)
        // C'est ici que je genere le recyclerview devis
        // passer le context
        recyclerView = rootView.findViewById(R.id.rv_nouveau_devis)
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.adapter = carrouselAdapter
        linearLayout = rootView.findViewById(R.id.ll_rv_nouveau_devis)
        viewCarroussel = layoutInflater.inflate(R.layout.carrousel_layout, null)
        // An unset hasDevis counts as false; a null rebond passes the cast, but a value of any
        // other type throws.
        CarouselBinder.INSTANCE.bind(
            carrouselViewModel.rebond.value as RebondCommercial?,
            linearLayout,
            this,
            syntheseDevisViewModel.hasDevis.value ?: false
        )
        return rootView
    }

}
