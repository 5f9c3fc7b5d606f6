package app.contact

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import app.callback.CallBackFragment
import app.rdv.GetRdvFragment
import app.util.CalendarHelper
import app.util.DataState
import com.brarivex.app.appmobile.application.MaafApp
import com.brarivex.app.appmobile.data.model.dashboard.TypeConnected
import com.brarivex.app.appmobile.data.model.rdv.initialiserCallback.InitCallback
import com.brarivex.app.appmobile.ui.activity.dashboard.NousContacter.NousContacterViewModel
import com.brarivex.maafetmoi.R
import com.brarivex.maafuiandroid.custom.StateMessageMaaf
import java.util.Calendar
import unnamed.PelsaDexExtensionsKt.addSimpleDeclareMenu

/**
 * Fragment d'affichage du contact téléphonique ("Nous contacter", "Appeler un conseiller",
 * "Être appelé"). Il charge les données de contact depuis le [NousContacterViewModel] puis
 * affiche le bouton d'appel, de rendez-vous ou de rappel selon l'état de l'utilisateur.
 */
class NousContacterFragment : ContacterFragmentBase() {

    private lateinit var rootView: View
    private lateinit var stateMessageMaaf: StateMessageMaaf
    private var title: String = ""
    private val viewModel: NousContacterViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireArguments throws if the fragment has no arguments bundle. The key itself is
        // optional, and the title stays empty when it is absent.
        if (requireArguments().containsKey("ID_TITLE_LOA_LLD_ECHEANCE")) {
            title = requireArguments().getSerializable("ID_TITLE_LOA_LLD_ECHEANCE") as String
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.nous_contacter, container, false).also {
        // Kept for setupContactView, which runs in onViewCreated.
        rootView = it
    }

    override fun onStart() {
        super.onStart()
        mainActivity.setupToolbarNavigation("Nous contacter", R.drawable.ic_close_selector, 1)
        // The toolbar belongs to the activity, so the close behaviour is set again each time this
        // fragment starts.
        mainActivity.toolbar.setNavigationOnClickListener { onNavigationClick(it) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        addSimpleDeclareMenu(this)
        // Must run before observeViewModel and checkRdvEligibility, because their callbacks write
        // to the lateinit stateMessageMaaf.
        setupContactView()
        observeViewModel()
        checkRdvEligibility()
        // Without network, the callback init is never launched, so the "Être appelé" button stays
        // hidden.
        if (!mainActivity.isNetworkAvailable()) {
            mainActivity.showNetworkUnavailable()
        } else {
            viewModel.launchInitCallback()
        }
    }

    fun showError(valueLog: String) {
        // getString needs an attached context, so nothing is shown once the fragment is detached.
        if (mainActivity != null && isAdded) {
            mainActivity.dismissLoading()
            mainActivity.showIndispoPopupClosable(
                TypeConnected.CONNECTED_DASHBOARD_OK,
                getString(R.string.error_technical_other),
                valueLog
            )
        }
    }

    /**
     * Initialise la vue de contact avec le bouton d'appel téléphonique.
     */
    private fun setupContactView() {
        stateMessageMaaf = rootView.findViewById(R.id.stateMessageContact)
        stateMessageMaaf.setTitle(title)
        stateMessageMaaf.contentDescription = title
        // Slot 3 holds the direct call, slot 2 the callback request and slot 1 the appointment.
        // All three can be shown together.
        stateMessageMaaf.setupButton3(
            "Appeler un conseiller",
            MaafApp.getSocietaire().telConseiller.mention + " " + MaafApp.getSocietaire().telConseiller.horaires,
            "Call"
        ) { onCallClicked(it) }
    }

    /**
     * Gère le clic sur le bouton d'appel : appelle le numéro du conseiller.
     */
    private fun onCallClicked(view: View) {
        mainActivity.dialPhone(MaafApp.getSocietaire().telConseiller.numero)
    }

    /**
     * Vérifie si le sociétaire peut bénéficier d'un rendez-vous
     * et affiche le bouton de prise de rendez-vous le cas échéant.
     */
    private fun checkRdvEligibility() {
        val rdvAvailable = MaafApp.getRdvConsultation()
        if (rdvAvailable?.isEligibleRDV == true) {
            // Parses the end time of the existing appointment: "17h30" splits into ["17", "30"]
            // and sets the calendar to 17:30:00.000 on the parsed date, and "17h" sets 17:00:00.000.
            // Any other format keeps the time returned by parseCalendar.
            val cal = rdvAvailable.rendezVous?.let {
                CalendarHelper.parseCalendar(it.date).also { cal ->
                    val tab = it.horaireFin.split("h")
                    if (tab.size == 2) {
                        cal.set(Calendar.HOUR_OF_DAY, tab[0].toInt())
                        cal.set(Calendar.MINUTE, tab[1].ifEmpty { "0" }.toInt())
                        cal.set(Calendar.SECOND, 0)
                        cal.set(Calendar.MILLISECOND, 0)
                    }
                }
            }
            val now = Calendar.getInstance()
            // A new appointment is offered only when none is booked (cal is null) or the booked
            // one has already ended.
            if (cal == null || now.after(cal)) {
                if (!mainActivity.isNetworkAvailable()) {
                    mainActivity.showNetworkUnavailable()
                } else {
                    val data = viewModel.loadInitialisationRdv()
                    // Tied to the view lifecycle, so no callback touches the buttons after the
                    // view is destroyed. Only content not yet handled is acted on.
                    data.observe(viewLifecycleOwner) { event ->
                        event.getContentIfNotHandled()?.let { dataState ->
                            when (dataState.status) {
                                DataState.Status.SUCCESS -> {
                                    // The button is bound only when data is present, but loading
                                    // is dismissed either way.
                                    dataState.data?.let {
                                        bindRdvButton()
                                    }
                                    mainActivity.dismissLoading()
                                }
                                DataState.Status.ERROR -> {
                                    showError("checkPossibleRdv")
                                    mainActivity.dismissLoading()
                                }
                                DataState.Status.LOADING -> {
                                    mainActivity.showLoading(getString(R.string.loading_request))
                                }
                                else -> {}
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Gère le clic sur le bouton de navigation : revient deux niveaux en arrière
     * dans la pile de navigation.
     */
    private fun onNavigationClick(view: View) {
        mainActivity.supportFragmentManager.popBackStack()
        mainActivity.supportFragmentManager.popBackStack()
    }

    /**
     * Affiche le bouton pour demander un rappel téléphonique.
     */
    private fun showCallBackButton(initCallback: InitCallback) {
        stateMessageMaaf.setupButton2(
            "Être appelé",
            "",
            "SupportAgent"
        ) { onCallBackClicked(initCallback, it) }
    }

    /**
     * Gère le clic sur le bouton de rappel : ouvre le fragment de callback
     * avec les données de rappel.
     */
    private fun onCallBackClicked(initCallback: InitCallback, view: View) {
        val bundle = Bundle()
        bundle.putSerializable("ContrackCallBack", initCallback)
        mainActivity.supportFragmentManager
            .beginTransaction()
            .replace(R.id.container, CallBackFragment.newInstance().apply { arguments = bundle })
            .addToBackStack("CallBackFragment")
            .commit()
    }

    /**
     * Affiche le bouton "Prendre un rendez-vous" et configure son clic
     * pour ouvrir le fragment de prise de rendez-vous.
     */
    private fun bindRdvButton() {
        stateMessageMaaf.setupButton1(
            "Prendre un rendez-vous",
            "",
            "DatePicker"
        ) { onRdvClicked(it) }
    }

    /**
     * Gère le clic sur le bouton rdv
     * ouvre le fragment de prise de rendez-vous.
     */
    private fun onRdvClicked(view: View) {
        val bundle = Bundle()
        // The appointment screen receives the member's attached agency code as its entity.
        bundle.putString("RDVCodeEntite", MaafApp.getSocietaire().codeAgenceRattachement)
        dashboardActivity.executeAction(GetRdvFragment.getFragmentTag(), bundle)
    }

    /**
     * Observe les états du ViewModel : chargement et données de callback init.
     * Si les données de callback sont disponibles et que le code retour est "0",
     * ouvre l'interface de callback.
     */
    private fun observeViewModel() {
        viewModel.getLoadingState.observe(viewLifecycleOwner) { isLoading ->
            if (isLoading) {
                mainActivity.showLoading(resources.getString(R.string.loading_request))
            } else {
                mainActivity.dismissLoading()
            }
        }

        viewModel.getInitCallbackData.observe(viewLifecycleOwner) { initCallback ->
            if (initCallback != null && initCallback.codeRetour == "0") {
                showCallBackButton(initCallback)
            }
        }
    }

   companion object Factory {
       fun create(
       ): NousContacterFragment = NousContacterFragment()
    }
}
