/*
 * Loads the key facts of one home or liability contract and exposes them to the screen as LiveData
 * plus a few plain getters. loadData picks the repository call from the contract's branch, product
 * and formula code, and sets the family flags (_isMvp, _isTpoHab, _isHa2, _isContratHa2024,
 * _isContratPno). It then stores the result in _essentielContrat and calls updateUiState, which
 * spreads that object over the individual fields. updateUiState branches on those flags, so they
 * must be set before it runs. buildHousingDescription and getSurfaceHabitable read
 * _essentielContrat on demand and return null until a load has succeeded; getContactFormInfos is a
 * separate contact-form fetch through the second repository.
 */
package com.brarivex.app.appmobile.ui.activity.contract.contractHabitation

import android.util.Log

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope

import com.google.firebase.remoteconfig.FirebaseRemoteConfig

import y7.GuaranteeTexts
import app.repository.AttestationRepository
import app.repository.ContractRepository
import app.util.ConsumableEvent
import app.util.DataState
import app.util.UiUtils
import com.brarivex.app.appmobile.application.MaafApp
import com.brarivex.app.appmobile.data.model.contrat.consulterEssentielContratHabitation.out.Adresse
import com.brarivex.app.appmobile.data.model.contrat.consulterEssentielContratHabitation.out.EssentielContratHabitation
import com.brarivex.app.appmobile.data.model.contrat.consulterEssentielContratHabitation.out.Garantie
import com.brarivex.app.appmobile.data.model.contrat.consulterEssentielContratHabitation.out.InfosActivitesFoyer
import com.brarivex.app.appmobile.data.model.contrat.consulterEssentielContratHabitation.out.InfosHabitation
import com.brarivex.app.appmobile.data.model.contrat.consulterListeContratsMaafMobile.out.SyntheseContrat
import com.brarivex.app.appmobile.data.model.mail.obtenirInfosFormulaireContact.out.InfosFormulaireContact

import kotlinx.coroutines.launch

import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

import java.util.Locale

/**
 * ContractRepository supplies the contract detail calls and AttestationRepository supplies the
 * contact-form data. Every LiveData here is written with value=, which only works on the main
 * thread; the coroutines started from viewModelScope run there.
 */
class ContractHabitationViewmodel(private val contratRepository: ContractRepository, private val mailRepository: AttestationRepository) : ViewModel() {

    /**
     * Holds the last successful load. It stays null before the first success and after an error,
     * so every builder below reads it through safe calls.
     */
    private var _essentielContrat: EssentielContratHabitation? = null
    /**
     * Remote Config is read only when isResiliationSupportEnabled is called, so the flag reflects
     * whatever config is active at that moment.
     */
    private val remoteConfig = FirebaseRemoteConfig.getInstance()
    /**
     * Boolean Remote Config key; if it has no value, getBoolean returns false and resiliation
     * support stays hidden.
     */
    private val RESILIATION_SUPPORT_KEY = "is_resiliation_support_enabled"
    // Visibility
    private val _resiliationSupport = MutableLiveData<Boolean>()
    /**
     * Set at the start of loadData; updateUiState uses its typeContrat to choose between the
     * HABITATION, RESP_CIVILE and other branches.
     */
    private var syntheseContrat: SyntheseContrat? = null


    // Properties
    private val _isLoading = MutableLiveData<Boolean>()
    private val _errorVisible = MutableLiveData<Boolean>()
    /**
     * For any one load, loadData sets at most one of _isMvp, _isTpoHab and _isHa2 to true; _isHa2
     * stays false when the formula code marks a 2024 or PNO contract.
     */
    private val _isMvp = MutableLiveData<Boolean>()
    private val _isTpoHab =  MutableLiveData<Boolean>()
    private val _isHa2 =  MutableLiveData<Boolean>()
    /**
     * Plain booleans rather than LiveData, so the screen must read them after isLoading turns
     * false. In the shown code they are only ever set to true.
     */
    private var _isContratMvpFormuleB: Boolean = false
    private var _isContratMvpFormuleD: Boolean = false
    private var _isContratHa2024: Boolean = false
    private var _isContratPno: Boolean = false
    /**
     * Single-line address used in compact layouts, unlike the multi-line _fullAddress.
     */
    private val _addressLines = MutableLiveData<String>()
    private val _postalCity = MutableLiveData<String>()
    private val _fullAddress = MutableLiveData<String>()
    private val _formuleLabel = MutableLiveData<String>()
    private val _natureRisque = MutableLiveData<String>()
    private val _typeHabitation = MutableLiveData<String>()
    private val _qualiteOccupant = MutableLiveData<String>()
    private val _nombrePieces = MutableLiveData<Int>()
    private val _franchiseFormuleD = MutableLiveData<Double>()
    private val _franchiseTpoHab = MutableLiveData<Double>()
    private val _franchiseHa2 = MutableLiveData<Double>()
    /**
     * Filled at the end of updateUiState when the contract has housing details; the local variable
     * of the same name in buildHousingDescription hides it.
     */
    private var infosHabitation: InfosHabitation? = null
    /**
     * The ...Hab pair is filled only for MVP contracts, and only when the amount is non-zero; the
     * ...Pro group and the others below are filled for every non-MVP HABITATION contract.
     */
    private val _capitalMobilierHab = MutableLiveData<Double>()
    private val _capitalBijouxHab = MutableLiveData<Double>()
    private val _capitalMobilierPro = MutableLiveData<Double>()
    private val _capitalBijouxPro = MutableLiveData<Double>()
    private val _capitalElectronique = MutableLiveData<Double>()
    private val _capitalBiensPro = MutableLiveData<Double>()
    private val _capitalObjetValeur = MutableLiveData<Double>()
    private val _capBijouxObjetsValeur = MutableLiveData<Double>()
    /**
     * Option flags, set only on the MVP path of updateUiState.
     */
    private val isOptionPj = MutableLiveData<Boolean>()
    private val isOptionLi = MutableLiveData<Boolean>()
    private val _montantCotisation = MutableLiveData<Double>()
    private val _infosFormulaireContact = MutableLiveData<InfosFormulaireContact>()
    private val _garanties = MutableLiveData<List<Garantie>>()
    private val _options = MutableLiveData<List<Garantie>>()
    private val _qualiteOccupantRespCivile = MutableLiveData<String>()
    /**
     * Plain strings assembled by updateUiState; they stay null when their branch does not run, so
     * the screen can hide the matching section.
     */
    private var _personsTitle: String? = null
    private var _insuredNames: String? = null
    private var _accountNote: String? = null
    private var _dependancesNote: String? = null

    val accountNote: String?
        get() = _accountNote

    val capitalBiensPro: LiveData<Double>
        get()= _capitalBiensPro
    val capitalBijouxPro: LiveData<Double>
        get() = _capitalBijouxPro
    val capitalBijouxHab: LiveData<Double>
        get() = _capitalBijouxHab
    val capBijouxObjetsValeur: LiveData<Double>
        get() = _capBijouxObjetsValeur
    val capitalElectronique: LiveData<Double>
        get() = _capitalElectronique
    val capitalMobilierPro: LiveData<Double>
        get() = _capitalMobilierPro
    val capitalMobilierHab: LiveData<Double>
        get() = _capitalMobilierHab
    val capitalObjetValeur: LiveData<Double>
        get() = _capitalObjetValeur
    /**
     * Raw result of the last successful load, for callers that need fields not copied into
     * LiveData.
     */
    val essentielContrat: EssentielContratHabitation?
        get() = _essentielContrat
    val formuleLabel: LiveData<String>
        get() = _formuleLabel
    val franchiseHa2: LiveData<Double>
        get() = _franchiseHa2
    val franchiseTpoHab: LiveData<Double>
        get() = _franchiseTpoHab
    val franchiseFormuleD: LiveData<Double>
        get() = _franchiseFormuleD
    val garanties: LiveData<List<Garantie>>
        get() = _garanties
    val qualiteOccupantRespCivile: LiveData<String>
        get() = _qualiteOccupantRespCivile
    val infosFormulaireContact: LiveData<InfosFormulaireContact>
        get() = _infosFormulaireContact
    val personsTitle: String?
        get() = _personsTitle
    val montantCotisation: LiveData<Double>
        get() = _montantCotisation
    val nombrePieces: LiveData<Int>
        get() = _nombrePieces
    val options: LiveData<List<Garantie>>
        get() = _options
    val insuredNames: String?
        get() = _insuredNames
    val qualiteOccupant : LiveData<String>
        get() = _qualiteOccupant
    /**
     * Refreshed on every updateUiState from Remote Config, so it is only set after a successful
     * load.
     */
    val resiliationSupport: LiveData<Boolean>
        get() = _resiliationSupport
    val dependancesNote : String?
        get() = _dependancesNote


    val typeHabitation : LiveData<String>
        get() = _typeHabitation
    val natureRisque : LiveData<String>
        get() = _natureRisque
    val errorVisible : LiveData<Boolean>
        get() = _errorVisible
    val isHa2 : LiveData<Boolean>
        get() = _isHa2
    val isContratHa2024: Boolean
       get() = _isContratHa2024
    val isTpoHab : LiveData<Boolean>
        get() = _isTpoHab
    val isMvp : LiveData<Boolean>
        get() = _isMvp
    val isContratMvpFormuleB : Boolean
        get() = _isContratMvpFormuleB
    val isContratMvpFormuleD : Boolean
        get() = _isContratMvpFormuleD
    val isContratPno: Boolean
        get() = _isContratPno
    val isLoading : LiveData<Boolean>
        get() = _isLoading
    val fullAddress : LiveData<String>
        get() = _fullAddress
    val addressLines: LiveData<String> get() = _addressLines
    val postalCity: LiveData<String> get() = _postalCity





    /**
     * Picks the first non-blank line in priority order L4, L5, L3, L2, then trims it and formats
     * it with titleCaseNoHyphen. Only one line is kept. A null address, or one where all four
     * lines are blank, gives "".
     */
    private fun formatAddressLines(adresse: Adresse?): String {
        val sb = StringBuilder()
        if (UiUtils.isNotBlank(adresse?.libelleDistributionSpecialeL4)) {
            sb.append(UiUtils.titleCaseNoHyphen(adresse?.libelleDistributionSpecialeL4?.trim()))
        } else if (UiUtils.isNotBlank(adresse?.lieuDitL5)){
            sb.append(UiUtils.titleCaseNoHyphen(adresse?.lieuDitL5?.trim()))
        }
        else if (UiUtils.isNotBlank(adresse?.complementDistributionL3)){
            sb.append(UiUtils.titleCaseNoHyphen(adresse?.complementDistributionL3?.trim()))
        }
        else if(UiUtils.isNotBlank(adresse?.auxiliaireIdentificationL2)){
            sb.append(UiUtils.titleCaseNoHyphen(adresse?.auxiliaireIdentificationL2?.trim()))
        }
        return sb.toString()
    }

    /**
     * Postal code followed by a space, then the town in upper case. For example, "75001" and
     * "paris" give "75001 PARIS". A missing town leaves "75001 " with its trailing space, and a
     * missing code gives the town alone.
     */
    private fun formatPostalCity(adresse: Adresse?): String {
        val sb = StringBuilder()
        if (UiUtils.isNotBlank(adresse?.codePostalL6)) {
            sb.append(adresse?.codePostalL6?.trim())
            sb.append(" ")
        }
        if (UiUtils.isNotBlank(adresse?.localiteDestinationL6)) {
            // The town is not trimmed, and it is upper-cased with the device's default locale.
            sb.append(adresse?.localiteDestinationL6?.uppercase(Locale.getDefault()))
        }
        return sb.toString()
    }

    private fun isResiliationSupportEnabled() : Boolean {
        return remoteConfig.getBoolean(RESILIATION_SUPPORT_KEY)
    }

    /**
     * Unlike formatAddressLines, keeps every non-blank line from L2 to L5 in that order, each
     * followed by "\n", then adds the postal line built as in formatPostalCity. If both L6 parts
     * are blank, the result ends with a newline.
     */
    private fun buildFullAddress(): String {
        val sb = StringBuilder()
        if (UiUtils.isNotBlank(_essentielContrat?.adresse?.auxiliaireIdentificationL2)) {
            sb.append(UiUtils.titleCaseNoHyphen(_essentielContrat?.adresse?.auxiliaireIdentificationL2?.trim()))
            sb.append("\n")
        }
        if (UiUtils.isNotBlank(_essentielContrat?.adresse?.complementDistributionL3)) {
            sb.append(UiUtils.titleCaseNoHyphen(_essentielContrat?.adresse?.complementDistributionL3?.trim()))
            sb.append("\n")
        }
        if (UiUtils.isNotBlank(_essentielContrat?.adresse?.libelleDistributionSpecialeL4)) {
            sb.append(UiUtils.titleCaseNoHyphen(_essentielContrat?.adresse?.libelleDistributionSpecialeL4?.trim()))
            sb.append("\n")
        }
        if (UiUtils.isNotBlank(_essentielContrat?.adresse?.lieuDitL5)) {
            sb.append(UiUtils.titleCaseNoHyphen(_essentielContrat?.adresse?.lieuDitL5?.trim()))
            sb.append("\n")
        }
        if (UiUtils.isNotBlank(_essentielContrat?.adresse?.codePostalL6)) {
            sb.append(_essentielContrat?.adresse?.codePostalL6?.trim())
            sb.append(" ")
        }
        if (UiUtils.isNotBlank(_essentielContrat?.adresse?.localiteDestinationL6)) {
            sb.append(_essentielContrat?.adresse?.localiteDestinationL6?.uppercase(Locale.getDefault()))
        }
        return sb.toString()
    }

    /**
     * Must run after loadData has stored syntheseContrat, stored _essentielContrat and set the
     * family flags, because almost every step branches on them. Fields whose condition fails keep
     * their previous value instead of being cleared.
     */
    private fun updateUiState() {
        // Read first, so the resiliation flag is published for every contract type.
        _resiliationSupport.value = isResiliationSupportEnabled()
        // HABITATION contracts get address, housing and capital fields; any other type falls to
        // the else branch, which handles RESP_CIVILE separately.
        if (syntheseContrat?.typeContrat == "HABITATION") {
            _addressLines.value = formatAddressLines(_essentielContrat?.adresse)
            _postalCity.value = formatPostalCity(_essentielContrat?.adresse)
            _fullAddress.value = buildFullAddress()
            // Only HA2, HA2024 and PNO contracts get the insured persons, formula label and
            // account note here; other families get an empty label at this point, and the MVP path
            // can set it again further down.
            if (_isHa2.value == true || _isContratHa2024 || _isContratPno) {
                 if (_isContratHa2024) {
                     if (_essentielContrat?.assures !=null) {
                         // More than one insured gives the plural household title and exactly one
                         // gives the singular. An empty list leaves the title unset.
                         if (_essentielContrat!!.assures.size > 1) {
                             _personsTitle = "Personnes au foyer"
                         }
                         else if (_essentielContrat!!.assures.size == 1) _personsTitle = "Personne assurée"
                         // Each insured becomes "<Civilité> <Nom> <Prénom>", where a missing part
                         // is skipped along with its trailing space; entries are separated by "\n"
                         // once _insuredNames holds text.
                         for (assure in _essentielContrat!!.assures) {
                             if (_insuredNames != null && _insuredNames!!.isNotEmpty()) {
                                 _insuredNames += "\n"
                             }
                             else _insuredNames = ""
                             if (assure.libelleCiviliteAssure != null) _insuredNames += UiUtils.capitalizeFirst(assure.libelleCiviliteAssure) + " "
                             if (assure.nomAssure != null) _insuredNames += assure.nomAssure + " "
                             if (assure.prenomAssure != null) _insuredNames += assure.prenomAssure
                         }
                         // Second and third co-tenant labels are appended on their own lines with
                         // the suffix " (colocataire)"; null or empty labels are skipped.
                         if (_essentielContrat?.infosActivitesFoyer !=null) {
                             val infosActivitesFoyer: InfosActivitesFoyer = _essentielContrat!!.infosActivitesFoyer
                              if (infosActivitesFoyer.libelleSecondColoc!=null && infosActivitesFoyer.libelleSecondColoc.isNotEmpty()) {
                                 _insuredNames += "\n" + infosActivitesFoyer.libelleSecondColoc + " (colocataire)"
                             }
                              if (infosActivitesFoyer.libelle3EmeColoc!=null && infosActivitesFoyer.libelle3EmeColoc.isNotEmpty()) {
                                 _insuredNames += "\n" + infosActivitesFoyer.libelle3EmeColoc + " (colocataire)"
                             }
                         }
                     }
                 }
                else if (_isHa2.value==true) {
                    // HA2 contracts show a fixed generic wording instead of a list of names.
                    _personsTitle = "Personnes assurées"
                    _insuredNames = "Les personnes vivant habituellement au sein de l'habitation."
                }
                _formuleLabel.value = _essentielContrat?.libelleFormule
                val accountName = _essentielContrat?.libelleAssurePrCompte
                // Here an empty name gives no account note; the MVP path further down checks only
                // for null.
                if (accountName != null && accountName.isNotEmpty()) {
                    _accountNote = "Ce contrat est souscrit pour le compte de $accountName."
                }
            } else {
                _formuleLabel.value = ""
            }
            // Every family except MVP gets natureRisque.
            if (_isHa2.value == true || _isContratHa2024 || _isTpoHab.value == true || _isContratPno) {
                _natureRisque.value = _essentielContrat?.natureRisque
            }
            // Only non-empty values replace the current value, so an empty string from the service
            // leaves the LiveData as it was.
            if (_essentielContrat?.typeHabitation != null && _essentielContrat?.typeHabitation!!.isNotEmpty()) {
                _typeHabitation.value = _essentielContrat?.typeHabitation
            }
            if (_essentielContrat?.qualiteOccupant != null && _essentielContrat?.qualiteOccupant!!.isNotEmpty()) {
                _qualiteOccupant.value = _essentielContrat?.qualiteOccupant
            }
            _nombrePieces.value = _essentielContrat?.nombrePieces
            // Routes the deductible to a single LiveData. MVP with formula "D" goes to
            // _franchiseFormuleD, TPO home goes to _franchiseTpoHab, and HA2, HA2024 or PNO goes
            // to _franchiseHa2. An MVP contract whose formula is not "D" publishes no deductible.
            if (_isMvp.value == true && _essentielContrat?.codeFormule=="D") {
                _franchiseFormuleD.value = _essentielContrat?.montantFranchise
                 _isContratMvpFormuleD = true

                 }
            else {
                 if (_isTpoHab.value == true) {
                _franchiseTpoHab.value = _essentielContrat?.montantFranchise
                }
               else if (_isHa2.value == true|| _isContratHa2024 || _isContratPno) {
                _franchiseHa2.value = _essentielContrat?.montantFranchise
                }
            }
            // Any MVP formula other than "B" gets the label, the outbuildings note (when
            // surfaceDependances is non-empty) and the account note.
            if (_isMvp.value == true) {
                if (_essentielContrat?.codeFormule!="B") {
                    _formuleLabel.value = _essentielContrat?.libelleFormule
                    val value = _essentielContrat?.infosHabitation
                    if(value != null) {
                        if (value.surfaceDependances != null) {
                            if (value.surfaceDependances.isNotEmpty()){
                                _dependancesNote = "Votre habitation comporte des dépendances d'un maximum de ${value.surfaceDependances} m²."
                            }
                        }
                    }
                    val accountName = _essentielContrat?.libelleAssurePrCompte
                    if (accountName != null) {
                        _accountNote = "Ce contrat est souscrit pour le compte de $accountName."
                    }
                }
                // A null or 0.0 amount leaves the LiveData unset, so observers get nothing for
                // that capital rather than a zero.
                if (_essentielContrat?.capitalMobilier != null) {
                    if (_essentielContrat?.capitalMobilier != 0.0) {
                        _capitalMobilierHab.value = _essentielContrat?.capitalMobilier
                    }
                }
                if (_essentielContrat?.capitalBijoux != null) {
                    if (_essentielContrat?.capitalBijoux != 0.0) {
                        _capitalBijouxHab.value = _essentielContrat?.capitalBijoux
                    }
                }
                isOptionLi.value = _essentielContrat?.isOptionLI
                // The PJ option is published only for formula "D" and only for the two rental
                // natures; any other nature leaves isOptionPj unset.
                if (_essentielContrat?.codeFormule=="D") {
                when (_essentielContrat?.natureRisque) {
                "IMM_LOC_VIDE" -> isOptionPj.value = _essentielContrat?.isOptionPJ == true
                "IMM_LOC_MEUBLE" -> isOptionPj.value = _essentielContrat?.isOptionPJ == true
                }
                }
            }
            else {
                 // Non-MVP contracts copy all six amounts as they are, including null and 0.0.
                 _capitalMobilierPro.value = _essentielContrat?.capitalMobilier
                 _capitalBijouxPro.value = _essentielContrat?.capitalBijoux
                 _capitalElectronique.value = _essentielContrat?.capitalElectronique
                 _capitalBiensPro.value = _essentielContrat?.capitalBiensPro
                 _capitalObjetValeur.value = _essentielContrat?.capitalObjetValeur
                 _capBijouxObjetsValeur.value = _essentielContrat?.capBijouxObjetsValeur
            }
        }
        else {
            // Liability contracts: HA2 and HA2024 show the label and deductible, while every other
            // family gets an empty label and _isContratMvpFormuleB set.
            if (syntheseContrat?.typeContrat == "RESP_CIVILE") {
                if (_isHa2.value == true || _isContratHa2024) {
                 _formuleLabel.value = _essentielContrat?.libelleFormule
                 _franchiseHa2.value = _essentielContrat?.montantFranchise
            } else {
                 _formuleLabel.value = ""
                 _isContratMvpFormuleB = true
            }
            // Same name composition as the HA2024 path above, but with a different plural title.
            if (_essentielContrat?.assures !=null) {
                  if (_essentielContrat!!.assures.size > 1) {
                         _personsTitle = "Personnes assurées"
                     }
                     else if (_essentielContrat!!.assures.size == 1) _personsTitle = "Personne assurée"
                     for (assure in _essentielContrat!!.assures) {
                         if (_insuredNames != null && _insuredNames!!.isNotEmpty()) {
                             _insuredNames += "\n"
                         }
                         else _insuredNames = ""
                         if (assure.libelleCiviliteAssure != null) _insuredNames += UiUtils.capitalizeFirst(assure.libelleCiviliteAssure) + " "
                         if (assure.nomAssure != null) _insuredNames += assure.nomAssure + " "
                         if (assure.prenomAssure != null) _insuredNames += assure.prenomAssure
                     }
                    if (_essentielContrat?.infosActivitesFoyer !=null) {
                     val infosActivitesFoyer: InfosActivitesFoyer = _essentielContrat!!.infosActivitesFoyer
                     if (infosActivitesFoyer.libelleSecondColoc!=null && infosActivitesFoyer.libelleSecondColoc.isNotEmpty()) {
                         _insuredNames += "\n" + infosActivitesFoyer.libelleSecondColoc + " (colocataire)"
                     }
                     if (infosActivitesFoyer.libelle3EmeColoc!=null && infosActivitesFoyer.libelle3EmeColoc.isNotEmpty()) {
                         _insuredNames += "\n" + infosActivitesFoyer.libelle3EmeColoc + " (colocataire)"
                     }
                 }
             }
                // The note is built whenever the name is non-null, even if it is empty.
                val accountName = _essentielContrat?.libelleAssurePrCompte
                if (accountName != null) {
                    _accountNote = "Ce contrat est souscrit pour le compte de $accountName."
                }
         } else {
                // Types that are neither HABITATION nor RESP_CIVILE only get the occupant quality,
                // in its own LiveData.
                _qualiteOccupantRespCivile.value = _essentielContrat?.qualiteOccupant
            }
        }
        // Common to all contract types: premium, guarantees and options. The lists are replaced
        // only when present, so a null list keeps the earlier value.
        _montantCotisation.value = _essentielContrat?.montantCotisation
        if (_essentielContrat?.garanties != null) {
            _garanties.value = _essentielContrat?.garanties
        }
        if (_essentielContrat?.options != null) {
            _options.value = _essentielContrat?.options
        }

        if(_essentielContrat?.infosHabitation != null) {
            infosHabitation =  _essentielContrat?.infosHabitation as InfosHabitation
        }
    }

    /**
     * Builds a bulleted list with one "- ..." line per feature, joined by "\n", for HA2, HA2024
     * and PNO contracts only; returns null when nothing applies. For example, an HA2024 house with
     * the garden flag and a pool gives "- un jardin / extérieur\n- une piscine ou un spa".
     */
    fun buildHousingDescription(): String? {
        var description = ""
        if (_isHa2.value==true || _isContratHa2024 || _isContratPno) {
            val infosHabitation: InfosHabitation? = _essentielContrat?.infosHabitation
            if (infosHabitation != null) {
                // && binds tighter than ||, so this is true for a non-empty surface or either
                // presence flag. Outbuildings come first, so they never need a leading separator.
                if (infosHabitation.surfaceDependances != null && infosHabitation.surfaceDependances.isNotEmpty() || infosHabitation.indicPresDependance==true ||
                    infosHabitation.indicPresCaveGarage==true) {
                    if (_essentielContrat?.typeHabitation != null) {
                        // HA2 houses get the surface and, if present, the communication label
                        // after ". "; apartments get the cellar/garage line. Other housing types
                        // add nothing.
                        if (_isHa2.value == true ) {
                            when(_essentielContrat?.typeHabitation) {
                                "UNE_MAISON" -> {description += "- des dépendances de moins de " + infosHabitation.surfaceDependances + " m²"
                                               if (_essentielContrat?.libelleCommunicationDep != null && _essentielContrat?.libelleCommunicationDep!!.isNotEmpty()){
                                                   description +=  ". "+ _essentielContrat?.libelleCommunicationDep
                                               }
                                }
                                "UN_APPARTEMENT" -> {description += "- des caves/garages"}
                            }
                        }
                        else if (_isContratHa2024 || _isContratPno) {
                            // HA2024 and PNO use the same wording without the communication label.
                            when(_essentielContrat?.typeHabitation) {
                                "UNE_MAISON" -> {description += "- des dépendances de moins de " + infosHabitation.surfaceDependances + " m²"}
                                "UN_APPARTEMENT" -> {description += "- des caves/garages"}
                            }
                        }
                    }
                }
                // HA2 lists land only when a surface is given. HA2024 and PNO rely on the presence
                // flag as well, with wording chosen by housing type.
                if (infosHabitation.surfaceTerrain != null && infosHabitation.surfaceTerrain.isNotEmpty() || infosHabitation.indicPresTerrain==true) {
                    if (!_isContratHa2024 && !_isContratPno) {
                        if (infosHabitation.surfaceTerrain != null && infosHabitation.surfaceTerrain.isNotEmpty()) {
                            if (description.isNotEmpty()) {
                                description += "\n"
                            }
                            description += "- un terrain de moins de " + infosHabitation.surfaceTerrain + " m²"
                        }
                    } else {
                        if (description.isNotEmpty()) {
                            description += "\n"
                        }
                        if (_essentielContrat?.typeHabitation !=null){
                            when(_essentielContrat?.typeHabitation) {
                                "UNE_MAISON" -> {description += "- un jardin / extérieur"}
                                "UN_APPARTEMENT" -> {description += "- un extérieur / terrasse"}
                            }
                        }

                    }
                }
                // Same split as for land: HA2 needs a surface, while HA2024 and PNO accept the
                // flag and word the line by housing type.
                if (infosHabitation.surfaceVerenda != null && infosHabitation.surfaceVerenda.isNotEmpty() || infosHabitation.indicPresVeranda==true) {
                    if (!_isContratHa2024 && !_isContratPno) {
                        if (infosHabitation.surfaceVerenda != null && infosHabitation.surfaceVerenda.isNotEmpty()) {
                            if (description.isNotEmpty()) {
                                description += "\n"
                            }
                            description += "- une véranda et/ou balcon vitré de moins de " + infosHabitation.surfaceVerenda + " m²"
                        }
                    } else {
                        if (description.isNotEmpty()) {
                            description += "\n"
                        }
                        if (_essentielContrat?.typeHabitation !=null){
                            when(_essentielContrat?.typeHabitation) {
                                "UNE_MAISON" -> {description += "- une véranda"}
                                "UN_APPARTEMENT" -> {description += "- une véranda / balcon vitré"}
                            }
                        }
                    }
                }
                // HA2 mentions the insert for any housing type; HA2024 and PNO mention it only for
                // a house, with a wider wording.
                if (infosHabitation.isInsert) {
                    if (description.isNotEmpty()) {
                        description += "\n"
                    }
                    if (!_isContratHa2024 && !_isContratPno) {
                        description += "- un insert ou un poêle à bois / granulés"
                    } else {
                        if (_essentielContrat?.typeHabitation !=null){
                            // The when acts as a boolean test: only "UNE_MAISON" yields true.
                            if (when(_essentielContrat?.typeHabitation) {
                                    "UNE_MAISON" -> {true}
                                    else -> false}) {
                                description += "- une cheminée / un insert ou un poêle à bois / granulés"}
                        }
                    }
                }

                // The pool or spa line exists only for HA2024 and PNO contracts.
                if (infosHabitation.indicPresPiscine==true) {
                    if (_isContratHa2024 || _isContratPno) {
                        if (description.isNotEmpty()) {
                            description += "\n"
                        }
                        description += "- une piscine ou un spa"
                    }
                }
            }
        }
        // Maps "" to null so the caller can hide the section.
        return description.ifEmpty { null }
    }

    /**
     * Returns the living surface only when housing details exist and the value is non-empty;
     * otherwise null.
     */
    fun getSurfaceHabitable() : String? {
        var surfaceHab : String?=null
        if (_essentielContrat?.infosHabitation!=null) {
            if (_essentielContrat?.infosHabitation?.surfaceHabitable!=null && _essentielContrat?.infosHabitation?.surfaceHabitable!!.isNotEmpty()) {
                surfaceHab = _essentielContrat?.infosHabitation?.surfaceHabitable
            }
        }
        return surfaceHab
    }

    //Charger le contrat en reprenant les infos du contrats liste contrat
    fun loadData(syntheseContrat: SyntheseContrat) {
        // Stored before the coroutine starts, so updateUiState sees the same summary the fetch
        // used.
        this.syntheseContrat = syntheseContrat
        // The coroutine is cancelled with the ViewModel, which stops the fetch and the updates
        // that follow it.
        viewModelScope.launch {
            _isLoading.value = true
            // Three routes: branch "MVP"; branch "TPO" with product "HAB"; everything else. Each
            // route sets the flags first, then fetches, then handles a single DataState.
            when {
                "MVP" == syntheseContrat.identifiantContrat.brancheContrat -> {  _isMvp.value = true
                    // Cleared explicitly so the flags read by updateUiState describe this contract
                    // only.
                    _isHa2.value=false
                    _isTpoHab.value = false
                    // Suspends this coroutine and passes its continuation (it) to the repository,
                    // which produces the DataState; the result is awaited once.
                    val result = suspendCoroutineUninterceptedOrReturn<DataState<out EssentielContratHabitation>> {
                        contratRepository.getHabitationContractMvp(MaafApp.getClientNumber(), syntheseContrat.identifiantContrat.numeroOrdre, syntheseContrat.identifiantContrat.brancheContrat, it)
                    }
                    // Only this one status is handled. A LOADING result leaves the spinner on, and
                    // ERROR shows the error view without touching the previous data.
                    when (result.status) {
                        DataState.Status.SUCCESS -> {
                            _essentielContrat = result.data
                            // The data must be stored before updateUiState, which reads only
                            // _essentielContrat.
                            updateUiState()
                            _isLoading.value = false
                        }
                        DataState.Status.LOADING -> {
                            _isLoading.value = true
                        }
                        DataState.Status.ERROR -> {
                            _errorVisible.value = true
                            _isLoading.value = false
                        }
                    }
                    Log.d("ContractHabitationVM","isContratMVP isContratMVPFormuleD = $_isContratMvpFormuleD isContratMVPFormuleB = $_isContratMvpFormuleB")
                }
                "TPO" == syntheseContrat.identifiantContrat.brancheContrat && "HAB" == syntheseContrat.identifiantContrat.produitContrat -> {
                         _isMvp.value = false
                        _isHa2.value=false
                         _isTpoHab.value = true

                        // The TPO call also passes the product and the situation number from the
                        // summary.
                        val result = suspendCoroutineUninterceptedOrReturn<DataState<out EssentielContratHabitation>> {
                        contratRepository.getHabitationContractHab(MaafApp.getClientNumber(), syntheseContrat.identifiantContrat.numeroOrdre, syntheseContrat.identifiantContrat.brancheContrat, syntheseContrat.identifiantContrat.produitContrat, syntheseContrat.numeroSituation, it)
                    }
                        when (result.status) {
                            DataState.Status.SUCCESS -> {
                                _essentielContrat = result.data
                                updateUiState()
                                _isLoading.value = false
                            }
                            DataState.Status.LOADING -> {
                                _isLoading.value = true
                            }
                            DataState.Status.ERROR -> {
                                _errorVisible.value = true
                                _isLoading.value = false
                            }
                        }
                }
                else -> {
                    _isMvp.value = false
                    _isHa2.value=false
                    _isTpoHab.value = false

                    // The formula code picks the family. Codes in primaryCodes mean HA2024, codes
                    // in secondaryCodes mean PNO, and anything else means HA2. Because
                    // primaryCodes is checked first, a code listed in both sets is treated as
                    // HA2024.
                    val codeFormule =  syntheseContrat.identifiantContrat.formuleContrat
                    if (GuaranteeTexts.INSTANCE.primaryCodes.contains(codeFormule)) {
                        _isContratHa2024 = true
                    } else if (GuaranteeTexts.INSTANCE.secondaryCodes.contains(codeFormule)) {
                        _isContratPno = true
                    } else {
                        _isHa2.value = true
                    }
                    Log.d("ContractHabitationVM","isContratHA22024 = $_isContratHa2024 isContratPNO " +
                            "= $_isContratPno , isContratHA2 = ${_isHa2.value}")

                    // The general call identifies the contract by its risk object instead of a
                    // situation number.
                    val result = suspendCoroutineUninterceptedOrReturn<DataState<out EssentielContratHabitation>> {
                        contratRepository.getHabitationContract(MaafApp.getClientNumber(), syntheseContrat.identifiantContrat.numeroOrdre, syntheseContrat.identifiantContrat.brancheContrat, syntheseContrat.identifiantContrat.produitContrat, syntheseContrat.identifiantContrat.objetDeRisque, it)
                    }
                    when (result.status) {
                        DataState.Status.SUCCESS -> {
                            _essentielContrat = result.data
                            updateUiState()
                            _isLoading.value = false
                        }
                        DataState.Status.LOADING -> {
                            _isLoading.value = true
                        }
                        DataState.Status.ERROR -> {
                            _errorVisible.value = true
                            _isLoading.value = false
                        }
                    }
                }
            }
        }
        }

    /**
     * Each call sets the trigger, then returns a new chain: switchMap re-queries the repository
     * whenever the trigger changes, and map wraps each status in a fresh ConsumableEvent. On ERROR
     * only the message is kept. peekContent reads the code without consuming the event.
     */
    fun getContactFormInfos() : LiveData<ConsumableEvent<DataState<InfosFormulaireContact>>> {
        contactFormTrigger.value = ConsumableEvent("NOUS_CONTACTER") // Déclenche avec NOUS_CONTACTER
        return contactFormTrigger.switchMap {
            mailRepository.getContactFormInfos(contactFormTrigger.value?.peekContent(), MaafApp.getClientNumber(), false)
        }.map { req ->
            when (req.status) {
                DataState.Status.SUCCESS -> ConsumableEvent(DataState.Companion.success(req.data))
                DataState.Status.ERROR -> ConsumableEvent(DataState.Companion.error(req.message, null, null))
                DataState.Status.LOADING -> ConsumableEvent(DataState.Companion.loading<InfosFormulaireContact>(null))
            }
        }
    }
    /**
     * Declared after the function but initialised during construction, so it exists before
     * getContactFormInfos can be called.
     */
    private val contactFormTrigger = MutableLiveData<ConsumableEvent<String>>()

    companion object {

    }

}
