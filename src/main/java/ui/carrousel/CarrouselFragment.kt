/*
 * Shows a layout with a carousel area and a button, and drives it from an activity-scoped
 * CarrouselViewModel. onCreateView asks the view model to load and then observes three LiveData
 * streams: rebond, error and loading. rebond content is bound into constraintLayout by
 * CarouselBinder, which receives this fragment as the CarrouselView. Through that interface it can
 * call back showPromoDialog or navigateWithArgs. The button and the toolbar's navigation icon both
 * start DashboardActivity; only the button adds the FORCE_ONGLET_DEVIS extra.
 */
package ui.carrousel

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentTransaction
import androidx.fragment.app.activityViewModels
import androidx.viewpager2.widget.ViewPager2
import app.attestation.AttestationFragment
import app.carousel.CarouselBinder
import app.devis.synthese.DevisPromoDialog
import app.rebond.CarrouselPagerAdapter
import app.carrousel.CarrouselView
import com.google.android.material.tabs.TabLayout
import com.brarivex.app.appmobile.application.MaafApp
import com.brarivex.app.appmobile.data.model.carrousel.RebondCommercial
import com.brarivex.app.appmobile.data.model.dashboard.TypeConnected
import com.brarivex.app.appmobile.ui.activity.dashboard.DashboardActivity
import com.brarivex.app.appmobile.ui.activity.devis.carrousel.CarrouselViewModel
import com.brarivex.app.appmobile.ui.widget.ButtonMediumMaaf
import com.brarivex.maafetmoi.R
import devis.DevisWebViewFragment

class CarrouselFragment : AttestationFragment(), CarrouselView {

    private lateinit var constraintLayout: ConstraintLayout

    /**
     * These override CarrouselView properties; of them, this class assigns only viewCarroussel.
     */
    override lateinit var dotCarroussel: TabLayout
    override lateinit var viewPagerCarroussel: ViewPager2
    override lateinit var pagerAdpaterCarroussel: CarrouselPagerAdapter
    override lateinit var viewCarroussel: View
    override lateinit var tvTitreCarrousel: TextView
    private var button: ButtonMediumMaaf? = null
    private lateinit var rootView: View

    /**
     * Scoped to the activity, so the view model outlives this fragment's view, and loadData runs
     * again each time onCreateView runs.
     */
    private val viewModelDelegate: CarrouselViewModel by activityViewModels()

    private fun navigateToDevisTab(it: View) {
        val extras = Bundle()
        extras.putBoolean("FORCE_ONGLET_DEVIS", true)

        val intent = Intent(mainActivity, DashboardActivity::class.java)

        intent.putExtras(extras)

        startActivity(intent)
    }

    private fun navigateToDashboard(it: View) {
        startActivity(Intent(mainActivity, DashboardActivity::class.java))
    }

    private fun observeViewModel() {
        // Inflated with no parent, and this class never attaches it to a hierarchy; it stays GONE
        // until loading reports false.
        val carrouselView = layoutInflater.inflate(R.layout.carrousel_layout, null)

        viewCarroussel = carrouselView

        viewCarroussel.visibility = View.GONE

        // Observers are bound to viewLifecycleOwner, so they are removed when the view is
        // destroyed and registered again with the next view.
        viewModelDelegate.rebond.observe(viewLifecycleOwner) { communication: RebondCommercial ->
            CarouselBinder.INSTANCE.bind(communication, constraintLayout, this, true)
            mainActivity.dismissLoading()
        }
        // Only a true value shows the error popup, using the fixed code "CarrouselRepository";
        // false is ignored.
        viewModelDelegate.error.observe(viewLifecycleOwner) {
            if (it) {
                showError("CarrouselRepository")
            }
        }

        viewModelDelegate.loading.observe(viewLifecycleOwner) {
            if (it) {
                mainActivity.showLoading(resources.getString(R.string.loading_request))
            } else {
                // Loading finishing both reveals viewCarroussel and hides the progress overlay, so
                // the overlay is dismissed here as well as after a rebond value.
                viewCarroussel.visibility = View.VISIBLE
                mainActivity.dismissLoading()
            }
        }

    }

    /**
     * The toolbar belongs to mainActivity, so its visibility, hidden title labels and back action
     * are set again on every resume.
     */
    override fun onResume() {
        super.onResume()
        mainActivity.toolbar.visibility = View.VISIBLE
        val titleToolBar = mainActivity.toolbar.findViewById<TextView>(R.id.textView_titleToolBar)
        val subTitleToolBar = mainActivity.toolbar.findViewById<TextView>(R.id.textView_subTitleToolBar)
        titleToolBar.visibility = View.GONE
        subTitleToolBar.visibility = View.GONE
        // The navigation icon now starts DashboardActivity without extras, replacing any earlier
        // navigation listener.
        mainActivity.toolbar.setNavigationOnClickListener {
            navigateToDashboard(it)
        }
    }

    override fun showPromoDialog(args: Bundle?) {
        val dialogFragment = DevisPromoDialog()
        dialogFragment.arguments = args
        val fragmentManager = mainActivity.supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
        // The dialog is added as a normal fragment over android.R.id.content and put on the back
        // stack, so Back removes it.
        transaction.add(android.R.id.content, dialogFragment).addToBackStack(null).commit()
    }

    override fun navigateWithArgs(url: Bundle?) {
        // A null bundle does nothing; otherwise the action is passed to dashboardActivity under
        // the DevisWebViewFragment tag.
        if (url != null) dashboardActivity
            .executeAction(DevisWebViewFragment.getFragmentTag(), url)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        rootView = inflater.inflate(R.layout.devis_enregistre_fragment, container, false)
        constraintLayout = rootView.findViewById(R.id.constraintLayout3)
        button = rootView.findViewById(R.id.devis_enregistre_button)
        // loadData runs before the observers exist, but LiveData sends its latest value when an
        // observer becomes active, so an earlier result is still received.
        viewModelDelegate.loadData()
        observeViewModel()
        button?.setOnClickListener { navigateToDevisTab(it) }

        MaafApp.trackEventList(MaafApp.HitType.PAGE, "devis_enregistre", "2", arrayListOf("devis"))
        return rootView
    }

    fun showError(codeError: String?) {
        // Does nothing unless mainActivity is non-null and isAdded is true.
        if (mainActivity != null && isAdded) {
            mainActivity.dismissLoading()
            // The popup is closable and shows the generic technical error text with the given
            // code.
            mainActivity.showIndispoPopupClosable(
                TypeConnected.CONNECTED_DASHBOARD_OK,
                getString(R.string.error_technical_other),
                codeError
            )
        }
    }


    companion object

}
