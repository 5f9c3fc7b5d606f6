/*
 * Shows the detail screen of one housing contract. onCreate takes the contract summary from the
 * fragment arguments, and onCreateView builds the views once and asks ContractHabitationViewmodel
 * to load the data. The observers in observeViewModel fill the address and formula views and cache
 * the label strings. When isLoading turns false, refreshAll reads those cached labels and appends
 * rows to the base-class body in a fixed order. Click handlers open the guarantees screen, start a
 * callback or a phone call, or fetch the contact-form data and open the termination mail form.
 */
package app.injection.contract

import android.content.Context
import android.os.Bundle
import android.text.Html
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import app.contact.sendmail.SendMailSubjectMoreFragment
import y7.GuaranteeTexts
import y7.ObjetRisqueMapping
import app.contract.ui.ContractDetailBase
import app.contract.ui.ContractListFragment
import app.util.DataState
import app.util.UiUtils
import com.brarivex.app.appmobile.application.MaafApp
import com.brarivex.app.appmobile.data.model.contrat.consulterListeContratsMaafMobile.out.SyntheseContrat
import com.brarivex.app.appmobile.data.model.dashboard.TypeConnected
import com.brarivex.app.appmobile.data.model.mail.obtenirInfosFormulaireContact.out.InfosFormulaireContact
import com.brarivex.app.appmobile.ui.activity.contract.contractHabitation.ContractHabitationViewmodel
import com.brarivex.maafetmoi.R
import com.urbanairship.UAirship
import com.urbanairship.analytics.CustomEvent
import java.io.Serializable

/**
 * Builds its view hierarchy only on the first onCreateView call; later calls return the same
 * rootView untouched, so every view reference and observer below is set up exactly once per
 * rootView.
 */
class HabitationContractDetailFragment : HiltBaseFragment() {

    /**
     * Scoped to this fragment through viewModels(), so the loaded contract data and its LiveData
     * outlive view recreation along with the fragment instance.
     */
    private val viewModel by viewModels<ContractHabitationViewmodel>()

    /**
     * Set by setPageName from the contract-type flags, checked in the order isHa2, isMvp,
     * isTpoHab; stays null when none of them is true, and is then passed as null to the click
     * tracking.
     */
    private var pageName: String? = null
    /**
     * Label resolved from natureRisque by its observer. Whether it is empty decides which builder
     * writes the housing sentence: showEssentielTitle needs it non-empty and showPiecesSummary
     * needs it null or empty, so at most one of them adds that row.
     */
    private var objetRisque: String? = null
    /**
     * Label resolved from qualiteOccupant; when null or empty, the housing sentences end without
     * the "dont" clause.
     */
    private var souscripteurLabel: String? = null
    /**
     * Label resolved from typeHabitation; both sentence builders replace a null or empty value
     * with R.string.contract_habitation_default before using it.
     */
    private var logementLabel: String? = null

    /**
     * View references filled in the first onCreateView and always used with !!, so any method that
     * touches them must run after that call.
     */
    private var headerLayout: LinearLayout? = null
    private var addressLine1View: TextView? = null
    private var addressLine2View: TextView? = null
    private var souscritPourCompteView: TextView? = null
    private var essentielTextView: TextView? = null
    private var formuleTextView: TextView? = null
    private var moreDetailsView: TextView? = null
    private var garantiesLayout: RelativeLayout? = null
    private var buttonsBlockLayout: LinearLayout? = null

    private var separatorView: View? = null
    /**
     * Shown only when resiliationSupport emits true; refreshAll also checks its visibility to
     * decide whether the whole button block stays on screen.
     */
    private var resiliationButton: TextView? = null
    private var resilTopDivider: View? = null

    /**
     * Intentionally does nothing; the screen is filled by the LiveData observers instead.
     */
    override fun onDataReady() {
    }

    override fun onEmpty() {
    }

    /**
     * Reads the contract summary before any view exists, because onCreateView passes it to
     * loadData with !!.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the key is missing, synthese keeps its previous value, so a caller that omits it
        // makes the !! in onCreateView throw when the network is available.
        if (requireArguments().containsKey(ContractListFragment.getContractKey())) {
            this.synthese = requireArguments().getSerializable(ContractListFragment.getContractKey()) as SyntheseContrat?
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A non-null rootView means the view was already built; it is returned as it is, with no
        // rebinding and no second load.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.contract_fragment_habitation_detail, container, false)
            headerLayout = rootView!!.findViewById(R.id.ll_header_habitation)
            attestationButton = rootView!!.findViewById(R.id.bt_contractAttestation)
            buttonsBlockLayout = rootView!!.findViewById(R.id.ll_bloc_buttons_contract_habitation_detail)
            separatorView = rootView!!.findViewById(R.id.view_separatorContractHabitation)
            addressLine1View = rootView!!.findViewById(R.id.tv_habitationAddress1)
            addressLine2View = rootView!!.findViewById(R.id.tv_habitationAddress2)
            essentielTextView = rootView!!.findViewById(R.id.tv_contractHabitationEssentiel)
            formuleTextView = rootView!!.findViewById(R.id.tv_contractHabitationFormule)
            separatorView = rootView!!.findViewById(R.id.view_separatorContractHabitation)
            resiliationButton = rootView!!.findViewById(R.id.bt_resiliation_contrat)
            resilTopDivider = rootView!!.findViewById(R.id.bt_resil_top_divider)
            garantiesLayout = rootView!!.findViewById(R.id.rlContractHabitationGaranties)
            souscritPourCompteView = rootView!!.findViewById(R.id.tv_contractHabitationSouscritPourCompte)
            moreDetailsView = rootView!!.findViewById(R.id.tv_contract_habitation_more_details)

            // Header, essentials title, formula line and separator stay hidden until data arrives.
            // refreshAll shows the header, and the formula, pieces and essentials paths show the
            // other three.
            headerLayout!!.visibility = View.GONE
            essentielTextView!!.visibility = View.GONE
            formuleTextView!!.visibility = View.GONE
            separatorView!!.visibility = View.GONE

            // INITIALIZE IHM //
            updateTitle()
            // These base-class binders run before any observer or listener is attached. Those
            // later dereference base-class views such as containerScroll, moreInformationsBody and
            // cotisationsBloc with !!.
            bindContainerScroll()
            bindMoreInformations()
            bindCotisationViews()
            bindAttestationView()
            bindCertificateButton()
            // Starts the callback request with the client number and postal code; initCallback,
            // which onAttestationClick reads, is not assigned anywhere in this class.
            requestCallBack(MaafApp.getClientNumber(), MaafApp.getSocietaire().adresse.codePostal)

            // OBSERVER //
            observeViewModel()

            // REQUESTS //
            if (!getMainActivity()!!.isNetworkAvailable()) getMainActivity()!!.showNetworkUnavailable()
            else this.viewModel.loadData(this.synthese!!)

            // Define PageName
            setPageName()

            // LISTENERS
            setupListeners()
        }
        // Same instance on every call, including after the fragment's view was destroyed and
        // recreated.
        return rootView
    }

    /**
     * The certificate button leads to the callback-or-dial path, the termination button to the
     * contact-form request, and the guarantees row to the guarantees screen.
     */
    private fun setupListeners() {
        certificateButton!!.setOnClickListener { view -> onAttestationClick(view) }
        resiliationButton!!.setOnClickListener { view -> onResiliationRequest(view) }
        garantiesLayout!!.setOnClickListener { view1 -> openGarantiesScreen(view1) }
    }

    /**
     * Packs four values under fully qualified key strings and asks the dashboard activity to run
     * the action named "ContractHabitationGarantiesFragment"; the receiving screen must read the
     * same key strings. Each value is cast to non-null Serializable, so all four must be non-null
     * when the row is tapped.
     */
    private fun openGarantiesScreen(view: View?) {
        val b = Bundle()
        b.putSerializable(
            "com.brarivex.app.appmobile.ui.activity.contract.contractHabitation.garantiesHabitation.BUNDLE_LISTE_GARANTIES",
            viewModel.garanties.value as Serializable
        )
        b.putSerializable(
            "com.brarivex.app.appmobile.ui.activity.contract.contractHabitation.garantiesHabitation.BUNDLE_LISTE_OPTIONS",
            viewModel.options.value as Serializable
        )
        b.putSerializable(
            "com.brarivex.app.appmobile.ui.activity.contract.contractHabitation.garantiesHabitation.BUNDLE_DETAIL_CONTRAT",
            viewModel.essentielContrat as Serializable
        )
        b.putSerializable(
            "com.brarivex.app.appmobile.ui.activity.contract.contractHabitation.garantiesHabitation.BUNDLE_SYNTHESE_CONTRAT",
            synthese as Serializable
        )
        getDashboardActivity()!!.executeAction("ContractHabitationGarantiesFragment", b)
    }

    /**
     * Sends a click event, then either opens the callback screen or dials the fixed number.
     */
    private fun onAttestationClick(view: View?) {
        //FOR ALL//
        val liste = ArrayList<String>()
        liste.add("espace_client")
        liste.add("contrats")

        val test = "appel_modif_contrat_"

        // The suffix comes from the first true flag in the order isTpoHab, isMvp, then a default.
        // For example, isTpoHab false and isMvp true gives "appel_modif_contrat_mvp"; all flags
        // false or null give "appel_modif_contrat_ha2".
        if (viewModel.isTpoHab.value == true) MaafApp.trackEvent(MaafApp.HitType.CLICK, pageName, test + "hab", liste)
        else if (viewModel.isMvp.value == true) MaafApp.trackEvent(MaafApp.HitType.CLICK, pageName, test + "mvp", liste)
        else MaafApp.trackEvent(MaafApp.HitType.CLICK, pageName, test + "ha2", liste)

        // Only a callback whose codeRetour is exactly "0" opens CallBackFragment with it as the
        // argument; any other code, and a null callback, fall back to dialing the number.
        if (initCallback != null) {
            if (initCallback!!.codeRetour == "0") {
                val bundle = Bundle()
                bundle.putSerializable(ContractDetailBase.getCallBackKey(), initCallback)
                getDashboardActivity()!!.executeAction("CallBackFragment", bundle)
            } else {
                getMainActivity()!!.dialPhone("3015")
            }
        } else {
            getMainActivity()!!.dialPhone("3015")
        }
    }

    /**
     * Sends the termination click event, then starts the contact-form request only when the
     * network is available; offline, it only shows the network-unavailable message.
     */
    private fun onResiliationRequest(view: View?) {
        //FOR ALL//
        val liste = ArrayList<String>()
        liste.add("espace_client")
        liste.add("contrats")
        MaafApp.trackEventList(MaafApp.HitType.CLICK, "contrats::envoyer_mail_demande_resiliationHabitation", "2", liste)

        //INTERNET
        if (!getMainActivity()!!.isNetworkAvailable()) {
            getMainActivity()!!.showNetworkUnavailable()
        } else {
            getMainActivity()!!.resetTimeout()
            requestContactForm()
            viewModel.getContactFormInfos()
        }
    }

    /**
     * Reacts to each DataState emitted for the contact-form request. An emission is skipped when
     * getContentIfNotHandled returns null.
     */
    private fun requestContactForm() {
        if (!getMainActivity()!!.isNetworkAvailable()) {
            getMainActivity()!!.showNetworkUnavailable()
        } else {
            viewModel.getContactFormInfos().observe(this.viewLifecycleOwner) { consumableInfosContact ->
                val apiinfoContactHandled = consumableInfosContact.getContentIfNotHandled()
                if (apiinfoContactHandled != null) {
                    when (apiinfoContactHandled!!.status) {
                        // The loader is dismissed first, so a SUCCESS whose data is null leaves
                        // the screen unchanged with no spinner.
                        DataState.Status.SUCCESS -> {
                            getMainActivity()!!.dismissLoading()
                            val infoContact = apiinfoContactHandled.data as InfosFormulaireContact?
                            if (infoContact != null) {
                                Log.d("ContractHabitation", "info formulaire : " + infoContact)
                                openResiliationFragment(infoContact)
                            }
                        }

                        // Shows the unavailability popup with a technical-error text and the
                        // service name as its tag.
                        DataState.Status.ERROR -> {
                            getMainActivity()!!.dismissLoading()
                            getMainActivity()!!.showIndispoPopup(
TypeConnected.CONNECTED_DASHBOARD_OK,
                                getString(R.string.error_technical_other),
                                "Mail_obtenirInfosFormulaireContactAuth"
                            )
                        }

                        // Shows the loader until a SUCCESS or ERROR emission dismisses it.
                        DataState.Status.LOADING -> getMainActivity()!!.showLoading(
                            getString(
                                R.string.loading_request
                            )
                        )
                    }
                }
            }
        }
    }

    /**
     * Builds the arguments for the mail form in termination mode and replaces the main container
     * with it. It returns early when the contact data has no theme with code "038".
     */
    private fun openResiliationFragment(infoContact: InfosFormulaireContact) {
        val b = Bundle()
        b.putString("senderView", "HABITATION")
        b.putString("mode", "RESILIATION")

        b.putSerializable("infosForm", infoContact)

        // Reference text is the branch, then a space and the order number. For example,
        // brancheContrat "X" and numeroOrdre 42 give "X 42"; a null branch gives " 42"; both null
        // give "".
        if (synthese != null && synthese!!.identifiantContrat != null) {
            var infosContract = ""
            if (synthese!!.identifiantContrat.brancheContrat != null)
                infosContract = synthese!!.identifiantContrat.brancheContrat
            if (synthese!!.identifiantContrat.numeroOrdre != null)
                infosContract = infosContract + " " + synthese!!.identifiantContrat.numeroOrdre
            b.putSerializable("AUTRES_CONTART_BRANCHE_NUMERO", infosContract)
        }

        // Looks for the theme with code "038"
        var i: Int = 0
        // With no such theme the loop ends with i equal to the size, and the form is not opened.
        while (i < infoContact.listeThemes.size) {
            if ("038" == infoContact.listeThemes.get(i).code) break
            i++
        }
        // Dismissing the loader here clears the spinner that the LOADING state showed, since no
        // screen opens in this case.
        if (i == infoContact.listeThemes.size) {
            getMainActivity()!!.dismissLoading()
            return
        }
        // The matching theme found by the loop, so the form opens on that subject.
        b.putSerializable("theme", infoContact.listeThemes.get(i))
        b.putSerializable("infosForm", infoContact)
        b.putInt("progressBar", 0)

        val sendMailFragment: Fragment =
            SendMailSubjectMoreFragment.newInstance()
        sendMailFragment.setArguments(b)

        // Replaces the content of R.id.container and pushes the transaction under the form's tag,
        // so Back returns to this contract screen.
        getMainActivity()!!.getSupportFragmentManager().beginTransaction()
            .replace(
                R.id.container,
                sendMailFragment
            )
            .addToBackStack(SendMailSubjectMoreFragment.getFragmentTag()).commit()
    }

    /**
     * Adds the full-address row when fullAddress is non-empty and shows the essentials title and
     * separator for it.
     */
    private fun showEssentielInfo() {
        if (!viewModel.fullAddress.value.isNullOrEmpty()) {
            essentielTextView!!.visibility = View.VISIBLE
            separatorView!!.visibility = View.VISIBLE
            addBonusItem(
                moreInformationsBody,
                getString(R.string.contract_adresse_complete),
                viewModel.fullAddress.value,
                ""
            )
        }

        // Runs after the postalCity observer has already set addressLine2View, so a known
        // natureRisque replaces the postal city text with the mapped risk label. An unmapped value
        // sets the text to null while still making the view visible.
        if ((viewModel.natureRisque.value != null)) {
            if (viewModel.essentielContrat != null && viewModel.essentielContrat!!.natureRisque != null) {
                val objetRisque = ObjetRisqueMapping.getObjetRisqueLabels().get(
                    viewModel.essentielContrat?.natureRisque
                )
                addressLine2View!!.text =
                    if (objetRisque != null) getString(objetRisque) else null
                addressLine2View!!.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Adds accountNote as a title-only row; nothing is added when it is null.
     */
    private fun showAdresse() {
        if (viewModel.accountNote != null) {
            addBonusItem(moreInformationsBody, viewModel.accountNote, "", "")
        }
    }

    private fun showResidence() {
        // buildHousingDescription is called once for the check and again for the value, so its
        // result must not change between the two calls.
        if (viewModel.buildHousingDescription() != null) {
            addBonusItem(moreInformationsBody, "Votre résidence comporte :", viewModel.buildHousingDescription(), "")
        }

        // The private-use row is added for HA2, TPO-HAB, 2024 and PNO contracts; its value is a
        // single space rather than empty.
        if (viewModel.isHa2.value == true || viewModel.isTpoHab.value == true || viewModel.isContratHa2024 || viewModel.isContratPno) {
            addBonusItem(moreInformationsBody, "Habitation à usage exclusivement privé", " ", "")
        }
    }

    /**
     * Each of the three franchise values adds its own row when non-null, so a contract with more
     * than one set shows several rows. A value of 0.0 reads "Pas de franchise"; any other value
     * goes through UiUtils.formatIntegerWithSpaces with " €" appended. Only the MVP row uses the
     * MVP tooltip.
     */
    private fun showFranchises() {
        //FRANCHISES
        val franchiseMvp = viewModel.franchiseFormuleD.value
        if (franchiseMvp != null) {
            val textFranchise = if (franchiseMvp == 0.0) "Pas de franchise" else UiUtils.formatIntegerWithSpaces(
                franchiseMvp
            ) + " €"
            addPriceItem(
                moreInformationsBody,
                getString(R.string.contract_habitation_formule_choisie),
                textFranchise,
                getString(R.string.contract_habitation_formule_choisie_mvp_tooltip)
            )
        }
        val franchise247 = viewModel.franchiseTpoHab.value
        if (franchise247 != null) {
            val textFranchise = if (franchise247 == 0.0) "Pas de franchise" else UiUtils.formatIntegerWithSpaces(
                franchise247
            ) + " €"
            addPriceItem(
                moreInformationsBody,
                getString(R.string.contract_habitation_formule_choisie),
                textFranchise,
                getString(R.string.contract_habitation_formule_choisie_tooltip)
            )
        }
        val formule = viewModel.franchiseHa2.value
        if (formule != null) {
            val textFranchise = if (formule == 0.0) "Pas de franchise" else UiUtils.formatIntegerWithSpaces(
                formule
            ) + " €"
            addPriceItem(
                moreInformationsBody,
                getString(R.string.contract_habitation_formule_choisie),
                textFranchise,
                getString(R.string.contract_habitation_formule_choisie_tooltip)
            )
        }
    }

    /**
     * Writes the housing sentence only for MVP contracts that have neither a risk label nor a
     * natureRisque value.
     */
    private fun showPiecesSummary() {
        if (objetRisque == null || objetRisque!!.isEmpty()) {
            if (viewModel.isMvp.value == true && !(viewModel.natureRisque.value != null)) {
                essentielTextView!!.visibility = View.VISIBLE
                separatorView!!.visibility = View.VISIBLE
                val nbMainRooms = viewModel.nombrePieces.value
                var mainRooms = ""
                // Any count above 1 uses the plural string with the number, so 3 gives the
                // three-rooms text. Both 1 and 0 use the singular string.
                if (nbMainRooms != null) mainRooms = if (nbMainRooms > 1) getString(
                    R.string.contract_habitation_plusieurs_pieces_principales,
                    nbMainRooms
                ) else getString(R.string.contract_habitation_une_piece_principale)

                val statutOccupation = viewModel.essentielContrat?.natureRisque

                // For formula-D MVP contracts whose occupation status is in GuaranteeTexts'
                // non-occupied set, the room count is left out of the sentence.
                if (viewModel.isContratMvpFormuleD && GuaranteeTexts.INSTANCE.nonOccupiedStatuses.contains(statutOccupation)
                ) mainRooms = ""

                if (logementLabel == null || logementLabel!!.isEmpty()) logementLabel =
                    getString(R.string.contract_habitation_default)

                // The sentence is the housing label, the rooms text, then " dont" plus a space and
                // the occupant label when there is one, and a closing period.
                val messageBuilder = StringBuilder()
                messageBuilder.append(logementLabel)
                messageBuilder.append(mainRooms)
                if (souscripteurLabel != null && !souscripteurLabel!!.isEmpty()) {
                    messageBuilder.append(getString(R.string.contract_habitation_dont_no_space))
                    messageBuilder.append(" ")
                    messageBuilder.append(souscripteurLabel)
                }
                messageBuilder.append(('.'))

                addBonusItem(moreInformationsBody, messageBuilder.toString(), "", "")
            }
        }
    }

    /**
     * Adds dependancesNote as a title-only row when it is non-null.
     */
    private fun showCaption() {
        if (viewModel.dependancesNote != null) {
            addBonusItem(moreInformationsBody, viewModel.dependancesNote, "", "")
        }
    }

    private fun showLibelleBlock() {
        // The row uses personsTitle as its heading and insuredNames as its value; it is added only
        // when the names are non-null.
        if (viewModel.insuredNames != null) {
            addBonusItem(
                moreInformationsBody,
                viewModel.personsTitle,
                viewModel.insuredNames,
                ""
            )
        }
    }

    /**
     * Writes the housing sentence under the risk label when objetRisque is known. It uses the
     * plain room strings, not the main-room strings that showPiecesSummary uses.
     */
    private fun showEssentielTitle() {
        if (objetRisque != null && !objetRisque!!.isEmpty()) {
            essentielTextView!!.visibility = View.VISIBLE
            separatorView!!.visibility = View.VISIBLE
            val nbMainRooms = viewModel.nombrePieces.value
            var mainRooms = ""
            if (nbMainRooms != null) mainRooms = if (nbMainRooms > 1) getString(
                R.string.contract_habitation_plusieurs_pieces,
                nbMainRooms
            ) else getString(R.string.contract_habitation_une_piece)

            if (logementLabel == null || logementLabel!!.isEmpty()) logementLabel =
                getString(R.string.contract_habitation_default)

            val messageBuilder = StringBuilder()
            messageBuilder.append(logementLabel)
            messageBuilder.append(mainRooms)

            val surface = viewModel.getSurfaceHabitable()
            // The surface clause is added only when getSurfaceHabitable returns non-null, and it
            // sits between the rooms and the occupant clause.
            if (surface != null) messageBuilder.append(
                getString(
                    R.string.contract_habitation_surface_habitable,
                    surface
                )
            )

            if (souscripteurLabel != null && !souscripteurLabel!!.isEmpty()) {
                // For 2024 and PNO contracts with a non-empty libelleAssurePrCompte, the link
                // reads " dont <name> est " before the occupant label. Otherwise the standard
                // "dont" string is used.
                if (viewModel.isContratHa2024 || viewModel.isContratPno) {
                    if (viewModel.essentielContrat != null && viewModel.essentielContrat!!.libelleAssurePrCompte != null && !viewModel.essentielContrat!!.libelleAssurePrCompte!!.isEmpty()) {
                        messageBuilder.append(" dont " + viewModel.essentielContrat?.libelleAssurePrCompte + " est ")
                    } else {
                        messageBuilder.append(getString(R.string.contract_habitation_dont))
                    }
                } else {
                    messageBuilder.append(getString(R.string.contract_habitation_dont))
                }
                messageBuilder.append(souscripteurLabel)
            }
            messageBuilder.append(('.'))

            addBonusItem(moreInformationsBody, objetRisque, messageBuilder.toString(), "")
        }
    }

    /**
     * A non-null capital, even 0.0, counts as present. So if every capital is 0.0, the formula
     * block is still added, with its title and all six lines hidden. The separator is added
     * whenever any capital exists, or for 2024 and PNO contracts when none does.
     */
    private fun showFormulePrices() {
        if (viewModel.capitalMobilierHab.value != null
            || viewModel.capitalBijouxHab.value != null
            || viewModel.capitalMobilierPro.value != null
            || viewModel.capitalBijouxPro.value != null
            || viewModel.capitalElectronique.value != null
            || viewModel.capitalObjetValeur.value != null
            || viewModel.capitalBiensPro.value != null
            || viewModel.capBijouxObjetsValeur.value != null
        ) {
            // PNO contracts get the separator but never the amounts block.
            if (!viewModel.isContratPno) addFormuleView()
            addSeparatorLine(moreInformationsBody)
        } else {
            if (viewModel.isContratHa2024 || viewModel.isContratPno) addSeparatorLine(moreInformationsBody)
        }
    }

    /**
     * Inflates the six-line amounts template and appends it to the body. The amount on each line
     * is wrapped in an HTML font tag and rendered through Html.fromHtml. A line is hidden when its
     * amount is null or 0.0.
     */
    private fun addFormuleView() {
        val mInflater = getMainActivity()!!
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val ll = mInflater.inflate(R.layout.contract_habitation_information, null)
        val tvTitle = ll.findViewById<TextView>(R.id.tv_contractHabitationMoreLibelle)!!
        val tvname1 = ll.findViewById<TextView>(R.id.tv_contractHabitationMore1)!!
        val tvname2 = ll.findViewById<TextView>(R.id.tv_contractHabitationMore2)!!
        val tvname3 = ll.findViewById<TextView>(R.id.tv_contractHabitationMore3)!!
        val tvname4 = ll.findViewById<TextView>(R.id.tv_contractHabitationMore4)!!
        val tvname5 = ll.findViewById<TextView>(R.id.tv_contractHabitationMore5)!!
        val tvname6 = ll.findViewById<TextView>(R.id.tv_contractHabitationMore6)!!

        tvTitle.text = getString(R.string.contract_habitation_formule_montant_title)

        // DISPLAY VALUES MVP
        if ((viewModel.capitalMobilierHab.value != null && viewModel.capitalMobilierHab.value != 0.0)
            || (viewModel.capitalBijouxHab.value != null && viewModel.capitalBijouxHab.value != 0.0)
        ) {
            //MOBILIER MVP
            if (viewModel.capitalMobilierHab.value != null && viewModel.capitalMobilierHab.value != 0.0) {
                val sb = StringBuilder()
                // Formula-D MVP contracts use their own furniture label; other MVP contracts use
                // the standard MVP label.
                if (viewModel.isContratMvpFormuleD) sb.append(getString(R.string.contract_habitation_formule_mvp_mobilier_formule_d))
                else sb.append(getString(R.string.contract_habitation_formule_mvp_mobilier))
                sb.append(" ").append(
                    "<font color=\"#E41569\">" + UiUtils.formatIntegerWithSpaces(viewModel.capitalMobilierHab.value) + " € </font>"
                )
                tvname1.setText(Html.fromHtml(sb.toString()))
            } else {
                tvname1.visibility = View.GONE
            }

            //BIJOUX MVP
            if (viewModel.capitalBijouxHab.value != null && viewModel.capitalBijouxHab.value != 0.0) {
                val sb = StringBuilder()
                sb.append(getString(R.string.contract_habitation_formule_bijoux))
                sb.append(
                    " <font color=\"#E41569\">" + UiUtils.formatIntegerWithSpaces(
                        viewModel.capitalBijouxHab.value
                    ) + " € </font>"
                )
                tvname2.text = Html.fromHtml(sb.toString())
            } else {
                tvname2.visibility = View.GONE
            }

            tvname3.visibility = View.GONE
            tvname4.visibility = View.GONE
            tvname5.visibility = View.GONE
            tvname6.visibility = View.GONE
        } else {
            //MOBILIER
            if (viewModel.capitalMobilierPro.value != null && viewModel.capitalMobilierPro.value != 0.0) {
                val sb = StringBuilder()
                if (viewModel.isContratHa2024 || viewModel.isHa2.value == true) sb.append(getString(R.string.contract_habitation_formule_mobilier_ha2))
                else sb.append(getString(R.string.contract_habitation_formule_mobilier))
                sb.append(" ").append(
                    "<font color=\"#E41569\">" + UiUtils.formatIntegerWithSpaces(viewModel.capitalMobilierPro.value) + " € </font>"
                )
                tvname1.setText(Html.fromHtml(sb.toString()))
            } else {
                tvname1.visibility = View.GONE
            }
            //ELECTRONIQUE
            val mElectronique = viewModel.capitalElectronique.value
            if (mElectronique != null) {
                if (mElectronique == 0.0) {
                    tvname2.visibility = View.GONE
                } else {
                    val sb = StringBuilder()
                    sb.append(getString(R.string.contract_habitation_formule_electronique))
                    sb.append(
                        " <font color=\"#E41569\">" + UiUtils.formatIntegerWithSpaces(
                            mElectronique
                        ) + " € </font>"
                    )
                    tvname2.text = Html.fromHtml(sb.toString())
                }
            } else {
                tvname2.visibility = View.GONE
            }
            //BIJOUX
            val mBijoux = viewModel.capitalBijouxPro.value
            if (mBijoux != null) {
                if (mBijoux == 0.0) {
                    tvname3.visibility = View.GONE
                } else {
                    val sb = StringBuilder()
                    sb.append(getString(R.string.contract_habitation_formule_bijoux))
                    sb.append(
                        " <font color=\"#E41569\">" + UiUtils.formatIntegerWithSpaces(
                            mBijoux
                        ) + " € </font>"
                    )
                    tvname3.text = Html.fromHtml(sb.toString())
                }
            } else {
                tvname3.visibility = View.GONE
            }
            //OBJETS
            val mObjets = viewModel.capitalObjetValeur.value
            // This line uses a greater-than-zero test, so a negative amount is hidden as well; the
            // other lines hide only null and exactly 0.0.
            if (mObjets != null && mObjets > 0.0) {
                val sb = StringBuilder()
                sb.append(getString(R.string.contract_habitation_formule_objets))
                sb.append(
                    " <font color=\"#E41569\">" + UiUtils.formatIntegerWithSpaces(
                        mObjets
                    ) + " € </font>"
                )
                tvname4.text = Html.fromHtml(sb.toString())
            } else {
                tvname4.visibility = View.GONE
            }
            //PRO
            val mPro = viewModel.capitalBiensPro.value
            if (mPro != null) {
                if (mPro == 0.0) {
                    tvname5.visibility = View.GONE
                } else {
                    val sb = StringBuilder()
                    sb.append(getString(R.string.contract_habitation_formule_pro))
                    sb.append(
                        " <font color=\"#E41569\">" + UiUtils.formatIntegerWithSpaces(
                            mPro
                        ) + " € </font>"
                    )
                    tvname5.text = Html.fromHtml(sb.toString())
                }
            } else {
                tvname5.visibility = View.GONE
            }
            //BIJOUX OBJETS
            val mBijouxForFormulaD = viewModel.capBijouxObjetsValeur.value
            if (mBijouxForFormulaD != null) {
                if (mBijouxForFormulaD == 0.0) {
                    tvname6.visibility = View.GONE
                } else {
                    val sb = StringBuilder()
                    sb.append(getString(R.string.contract_habitation_formule_bijoux_objets))
                    sb.append(
                        " <font color=\"#E41569\">" + UiUtils.formatIntegerWithSpaces(
                            mBijouxForFormulaD
                        ) + " € </font>"
                    )
                    tvname6.text = Html.fromHtml(sb.toString())
                }
            } else {
                tvname6.visibility = View.GONE
            }
        }

        moreInformationsBody!!.addView(ll)
    }

    /**
     * The more-details link is shown for TPO-HAB contracts and for MVP contracts other than
     * formula D; all other contracts hide it.
     */
    private fun updateMoreDetailsVisibility() {
        if (viewModel.isTpoHab.value == true || (viewModel.isMvp.value == true && !viewModel.isContratMvpFormuleD)) {
            moreDetailsView!!.visibility = View.VISIBLE
        } else {
            moreDetailsView!!.visibility = View.GONE
        }
    }

    /**
     * Reads the flags once, when onCreateView runs, and is not called again afterwards.
     */
    private fun setPageName() {
        if (viewModel.isHa2.value == true) pageName = "detail_contrat_habitation_ha2"
        else if (viewModel.isMvp.value == true) pageName = "detail_contrat_habitation_mvp"
        else if (viewModel.isTpoHab.value == true) pageName = "detail_contrat_habitation_hab"
    }

    private fun observeViewModel() {
        // The divider above the termination button appears only when both it and the attestation
        // button are visible.
        viewModel.resiliationSupport.observe(
            this.viewLifecycleOwner
        ) { displayResiliationButton ->
            if (displayResiliationButton) {
                resiliationButton!!.visibility = View.VISIBLE

                if (attestationButton!!.visibility == View.VISIBLE) resilTopDivider!!.visibility =
                    View.VISIBLE
                else resilTopDivider!!.visibility = View.GONE
            } else {
                resiliationButton!!.visibility = View.GONE
                resilTopDivider!!.visibility = View.GONE
            }
        }
        // refreshAll reads the labels that the observers below have already cached, so those
        // LiveData values must be emitted before isLoading turns false.
        viewModel.isLoading.observe(this.viewLifecycleOwner) { isLoading ->
            if (isLoading) getMainActivity()!!.showLoading(
                requireContext().getString(
                    R.string.loading_request
                )
            )
            else {
                getMainActivity()!!.dismissLoading()
                refreshAll()
            }
        }
        viewModel.errorVisible.observe(this.viewLifecycleOwner) { callEssentielContract ->
            if (callEssentielContract) {
                // Sets the base-class flag before showing the technical-error screen tagged with
                // the failing service name.
                remboursementsFlagC = true
                showTechnicalError("Contrat_consulterEssentielContratHabitation")
            }
        }
        viewModel.addressLines.observe(this.viewLifecycleOwner) { adresseComplete ->
            if (adresseComplete != null && !adresseComplete.isEmpty()) {
                // The first address line is hidden for a null or empty value rather than left
                // showing an old text.
                addressLine1View!!.text = adresseComplete
                addressLine1View!!.visibility = View.VISIBLE
            } else {
                addressLine1View!!.visibility = View.GONE
            }
        }
        viewModel.postalCity.observe(this.viewLifecycleOwner) { adresseSuite ->
            if (adresseSuite != null && !adresseSuite.isEmpty()) {
                // This text can later be replaced by the risk label in showEssentielInfo.
                addressLine2View!!.text = adresseSuite
                addressLine2View!!.visibility = View.VISIBLE
            } else {
                addressLine2View!!.visibility = View.GONE
            }
        }
        viewModel.formuleLabel.observe(this.viewLifecycleOwner) { formule ->
            if (formule != null && !formule.isEmpty()) {
                // Only a non-empty formula is shown, and it also reveals the essentials title and
                // separator; an empty value leaves them as they were.
                formuleTextView!!.text = getString(R.string.contract_habitation_formule, formule)
                formuleTextView!!.visibility = View.VISIBLE
                essentielTextView!!.visibility = View.VISIBLE
                separatorView!!.visibility = View.VISIBLE
            }
        }
        viewModel.natureRisque.observe(this.viewLifecycleOwner) { typeObjetRisque ->
            val tmp = ObjetRisqueMapping.getObjetRisqueLabels().get(typeObjetRisque)
            objetRisque = if (tmp != null) getString(tmp) else null
            Log.d("ContractHabitation", "typeObjetRisque = $typeObjetRisque objetRisque =$objetRisque")
        }
        viewModel.typeHabitation.observe(this.viewLifecycleOwner) { typeLogement ->
            val tmp = ObjetRisqueMapping.getLogementLabels().get(typeLogement)
            logementLabel = if (tmp != null) getString(tmp) else null
        }
        viewModel.qualiteOccupant.observe(this.viewLifecycleOwner) { typeSouscripteur ->
            val tmp = ObjetRisqueMapping.getSouscripteurLabels().get(typeSouscripteur)
            souscripteurLabel = if (tmp != null) getString(tmp) else null
        }
        viewModel.qualiteOccupantRespCivile.observe(this.viewLifecycleOwner) { typeRuralite ->
            val tmp = ObjetRisqueMapping.getSouscripteurLabels().get(typeRuralite)
            // The view is made visible even when the code has no mapped label and its text is
            // null.
            souscritPourCompteView!!.text = if (tmp != null) getString(tmp) else null
            souscritPourCompteView!!.visibility = View.VISIBLE
        }

        //COTISATION ANNUELLE
        viewModel.montantCotisation.observe(this.viewLifecycleOwner) { cotisationAnnuelle ->
            if (getModePaiement2() != null && getFractionnement2() != null) {
                cotisationsBloc!!.setVisibility(View.VISIBLE)
                showCotisations("" + cotisationAnnuelle, getModePaiement2(), getFractionnement2())
            }
        }

        // A non-null payload opens the termination form; a null one only clears the loader.
        viewModel.infosFormulaireContact.observe(this.viewLifecycleOwner) { infoContactEvent ->
            if (infoContactEvent != null) openResiliationFragment(infoContactEvent)
            else getMainActivity()!!.dismissLoading()
        }

        //SHOW GARANTIES
        viewModel.garanties.observe(
            this.viewLifecycleOwner
        ) { garanties ->
            if (garanties != null) {
                // A null or empty list hides the guarantees row, so openGarantiesScreen can only
                // be reached with a non-empty list.
                if (!garanties.isEmpty()) {
                    garantiesLayout!!.visibility = View.VISIBLE
                } else {
                    garantiesLayout!!.visibility = View.GONE
                }
            } else {
                garantiesLayout!!.visibility = View.GONE
            }
        }
    }

    /**
     * Rows appear in moreInformationsBody in this call order, so moving a call moves its row on
     * screen.
     */
    private fun refreshAll() {
        showAdresse()
        showEssentielInfo()
        showEssentielTitle()
        showPiecesSummary()
        showCaption()
        showResidence()
        showFormulePrices()
        showLibelleBlock()
        showFranchises()
        updateMoreDetailsVisibility()

        // The button block is hidden only when both buttons are hidden, which depends on
        // resiliationSupport having emitted before this runs.
        if (resiliationButton!!.visibility != View.VISIBLE && attestationButton!!.visibility != View.VISIBLE) buttonsBlockLayout!!.visibility =
            View.GONE

        // The scroll content and the header become visible only after every row has been added.
        containerScroll!!.visibility = View.VISIBLE
        headerLayout!!.visibility = View.VISIBLE
    }

    /**
     * Implement Fragment lifeCycle
     */
    override fun onResume() {
        super.onResume()

        //COMMON//
        UAirship.shared().analytics.trackScreen("Detail_contrat_habitation")

        // Page events are sent only when a contract summary exists, using the first true flag in
        // the order isHa2, isMvp, isTpoHab. If none is true, only the screen event is sent.
        if (synthese != null) {
            val liste = ArrayList<String>()
            liste.add("espace_client")
            liste.add("contrats")

            if (viewModel.isHa2.value == true) {
                MaafApp.trackEventList(
                    MaafApp.HitType.PAGE,
                    "detail_contrat_habitation_ha2",
                    "2",
                    liste
                )
                UAirship.shared().analytics.addEvent(CustomEvent.newBuilder("tag_consultation_cnt_ha2").build())
            } else if (viewModel.isMvp.value == true) {
                MaafApp.trackEventList(
                    MaafApp.HitType.PAGE,
                    "detail_contrat_habitation_mvp",
                    "2",
                    liste
                )
                UAirship.shared().analytics.addEvent(CustomEvent.newBuilder("tag_consultation_cnt_mvp").build())
            } else if (viewModel.isTpoHab.value == true) {
                MaafApp.trackEventList(
                    MaafApp.HitType.PAGE,
                    "detail_contrat_habitation_hab",
                    "2",
                    liste
                )
                UAirship.shared().analytics.addEvent(CustomEvent.newBuilder("tag_consultation_cnt_hab").build())
            }
        }
        //COMMON//
        getMainActivity()!!.getToolbar()!!.visibility = View.VISIBLE
        // Sets the toolbar title from the base-class contractTitle, with the back icon.
        getMainActivity()!!.setupToolbarNavigation(
            contractTitle,
            R.drawable.ic_navbar_back_selector,
            1
        )
    }

    companion object {
        /**
         * Returns a fragment with no arguments. The caller must set an arguments bundle holding
         * the contract before onCreate runs, since requireArguments throws when there are none.
         */
        fun create(): HabitationContractDetailFragment {
            return HabitationContractDetailFragment()
        }
    }
}
