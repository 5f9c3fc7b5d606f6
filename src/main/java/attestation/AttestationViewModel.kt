/*
 * Builds the outgoing attestation request and the policyholder label from app-wide customer data,
 * and passes send requests to AttestationRepository. buildDemandeAttestation calls
 * buildContratIdentifier and, when beneficiary data is present, buildBeneficiaire, reading each
 * result at once through .value. That works because each builder returns a new MutableLiveData
 * that already holds its value, so no observer is needed. The two send methods each store the
 * request in their own LiveData before returning the repository's LiveData for that call.
 */
package attestation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.brarivex.app.appmobile.application.MaafApp
import com.brarivex.app.appmobile.data.model.contrat.BeneficiaryCertificate
import com.brarivex.app.appmobile.data.model.contrat.consulterListeContratsMaafMobile.out.BeneficiaireAttestation
import com.brarivex.app.appmobile.data.model.mail.envoyerAttestation.`in`.BeneficiaireResponsabiliteCivile
import com.brarivex.app.appmobile.data.model.mail.envoyerAttestation.`in`.DemandeAttestation
import com.brarivex.app.appmobile.data.model.mail.envoyerAttestation.`in`.DemandeAttestationData
import com.brarivex.app.appmobile.data.model.mail.envoyerAttestation.`in`.IdentifiantContrat
import com.brarivex.app.appmobile.data.model.mail.envoyerAttestation.out.EnvoyerAttestationOut

import java.util.Locale

import app.repository.AttestationRepository
import app.repository.ContractRepository
import app.util.ConsumableEvent
import app.util.DataState
import app.util.UiUtils

class AttestationViewModel : ViewModel() {
    private val repository = AttestationRepository()
    /**
     * Holds the latest request passed to sendAttestation, wrapped in a ConsumableEvent; setting
     * value requires the main thread.
     */
    val sendRequests = MutableLiveData<ConsumableEvent<DemandeAttestation>>()
    /**
     * Same as sendRequests, but written only by sendAttestationAlt, so observers of each path see
     * only their own requests.
     */
    val sendRequestsAlt = MutableLiveData<ConsumableEvent<DemandeAttestation>>()
    /**
     * Used here only by saveToCache.
     */
    private val cache: ContractRepository = ContractRepository()
    /**
     * Takes the contract key from the beneficiary certificate first and falls back to the contract
     * synthesis, turning each null field into "". For example, a null lettreCle becomes "". If
     * both sources are null, the IdentifiantContrat keeps its constructor defaults.
     */
    fun buildContratIdentifier(attestationData: DemandeAttestationData?): LiveData<IdentifiantContrat> {
        val identifier = IdentifiantContrat()
        // Declared with its full name because a different IdentifiantContrat type is imported for
        // the request side.
        var contratIdentifier: com.brarivex.app.appmobile.data.model.contrat.consulterListeContratsMaafMobile.out.IdentifiantContrat? = null
        val idContrat = attestationData?.beneficiaryCertificate
            ?.beneficiaire
            ?.identifiantContrat
        if (idContrat != null) {
            identifier.brancheContrat = idContrat.brancheContrat ?: ""
            identifier.formuleContrat = idContrat.formuleContrat ?: ""
            identifier.lettreCle = idContrat.lettreCle ?: ""
            identifier.numeroOrdre = idContrat.numeroOrdre ?: ""
            identifier.produitTechnique = idContrat.produitTechnique ?: ""
            identifier.produitContrat = idContrat.produitContrat ?: ""
            identifier.objetDeRisque = idContrat.objetDeRisque ?: ""
        } else {
            // Reached only when the beneficiary path gives no identifier, even if the synthesis
            // identifier has more fields filled.
            contratIdentifier = attestationData?.attestationPourCeContrat?.syntheseContrat?.identifiantContrat
            if (contratIdentifier != null) {
                identifier.brancheContrat = contratIdentifier.brancheContrat ?: ""
                identifier.formuleContrat = contratIdentifier.formuleContrat ?: ""
                identifier.lettreCle = contratIdentifier.lettreCle ?: ""
                identifier.numeroOrdre = contratIdentifier.numeroOrdre ?: ""
                identifier.produitTechnique = contratIdentifier.produitTechnique ?: ""
                identifier.produitContrat = contratIdentifier.produitContrat ?: ""
                identifier.objetDeRisque = contratIdentifier.objetDeRisque ?: ""
            }
        }
        return MutableLiveData(identifier)
    }

    /**
     * The client number comes from MaafApp, not from attestationData, so it is always the current
     * user's.
     */
    fun buildDemandeAttestation(attestationData: DemandeAttestationData?): LiveData<DemandeAttestation> {
        val demandeAttestation = DemandeAttestation().apply {
            numeroClient = MaafApp.getClientNumber()
            typeAttestation = attestationData?.attestationPourCeContrat?.codeAttestation
            // Every request built here uses this fixed send mode.
            modeEnvoi = "IMMEDIAT"
            identifiantContrat = buildContratIdentifier(attestationData).value
            // All three must be non-null, or beneficiaire keeps its default; an empty
            // beneficiaires list still passes this check.
            if (attestationData?.beneficiaryCertificate != null
                && attestationData.attestationPourCeContrat != null
                && attestationData.attestationPourCeContrat.beneficiaires != null
            ) {
                beneficiaire =
                    buildBeneficiaire(attestationData.beneficiaryCertificate).value
            }
            exercice = attestationData?.exercice
            // The employer name travels in the free comment field, and only when it is non-empty.
            if ((attestationData?.nameEmployeur?.isNotEmpty() == true)) {
                commentaire = attestationData.nameEmployeur
            }
            // The address and both period dates are copied together, and only when postal code and
            // commune are both non-empty. For example, codePostal "" skips all three, even if the
            // dates are set.
            if (attestationData?.adresse?.codePostal.isNullOrEmpty() || attestationData?.adresse?.commune.isNullOrEmpty()) {
                // NE RIEN FAIRE
            } else {
                adresse = attestationData?.adresse
                dateDebutPeriode = attestationData?.dateDebutPeriode
                dateFinPeriode = attestationData?.dateFinPeriode
            }
        }
        return MutableLiveData(demandeAttestation)
    }

    /**
     * For "PHYSIQUE" the label reads "Civility Firstname LASTNAME\n" followed by the postal
     * address. For "MORALE" it is the identity line and then the address. Any other type, or
     * missing personal or company data, gives an empty builder.
     */
    fun buildPersonLabel(): LiveData<StringBuilder> {
        val sb = StringBuilder()
        if (MaafApp.getSocietaire().typePersonne.equals("PHYSIQUE")) {
            val infos = MaafApp.getSocietaire().infosPersonnelles
            if (infos != null) {
                if (!infos.civilitePersonne.isNullOrEmpty()) {
                    // The trim predicate strips spaces and control characters at both ends;
                    // titleCaseNoHyphen then formats the civility.
                    sb.append(UiUtils.titleCaseNoHyphen(infos.civilitePersonne.trim { it <= ' ' }))
                        .append(" ")
                }
                if (!infos.prenomPersonnePhysique.isNullOrEmpty()) {
                    sb.append(UiUtils.titleCaseNoHyphen(infos.prenomPersonnePhysique.trim { it <= ' ' }))
                        .append(" ")
                }
                if (!infos.nomPersonnePhysique.isNullOrEmpty()) {
                    // The last name is upper-cased with the default locale, so results can differ
                    // by device language.
                    val name: String = infos.nomPersonnePhysique
                        .trim { it <= ' ' }.uppercase(Locale.getDefault())
                    sb.append(name).append("\n")
                }
                // The address is appended even when all three name parts are empty, giving a label
                // with the address only.
                sb.append(UiUtils.formatPostalAddress(MaafApp.getSocietaire()))
            }
        } else if (MaafApp.getSocietaire().typePersonne
                .equals("MORALE")
        ) {
            if (MaafApp.getSocietaire().entreprise != null) {
                // getCustomerIdentity is called again for the trim, so a value that changed
                // between the two calls would be appended as read the second time.
                if (!MaafApp.getCustomerIdentity().isNullOrEmpty()) {
                    sb.append(MaafApp.getCustomerIdentity().trim { it <= ' ' }).append("\n")
                }
                sb.append(UiUtils.formatPostalAddress(MaafApp.getSocietaire()))
            }
        }
        return MutableLiveData(sb)
    }

    /**
     * Passes cacheMode and the current client number to ContractRepository.getContractList.
     */
    fun saveToCache(cacheMode: String) {
        val customerNumber = MaafApp.getClientNumber()
        cache.getContractList(cacheMode, customerNumber)
    }

    fun sendAttestation(mDemandeAttestation: DemandeAttestation): LiveData<ConsumableEvent<DataState<EnvoyerAttestationOut>>> {
        sendRequests.value = ConsumableEvent(mDemandeAttestation)
        // Each call returns the repository LiveData for its own request only, so a new value set
        // on sendRequests does not start another repository call for earlier requests.
        return repository.sendAttestation(
            mDemandeAttestation
        )
    }

    /**
     * Same as sendAttestation, with the request recorded in sendRequestsAlt.
     */
    fun sendAttestationAlt(mDemandeAttestation: DemandeAttestation): LiveData<ConsumableEvent<DataState<EnvoyerAttestationOut>>> {
        sendRequestsAlt.value = ConsumableEvent(mDemandeAttestation)
        return repository.sendAttestation(
            mDemandeAttestation
        )
    }

    /**
     * For a BeneficiaireAttestation the names come from the insured-person fields (nomAssure,
     * prenomAssure); for any other type they come from the beneficiary fields. A null beneficiaire
     * leaves all three fields null.
     */
    fun buildBeneficiaire(beneficiaryCertificate: BeneficiaryCertificate): LiveData<BeneficiaireResponsabiliteCivile> {
        val beneficiaireResponsabiliteCivile = BeneficiaireResponsabiliteCivile()
        val beneficiaire =
            beneficiaryCertificate.beneficiaire
        if(beneficiaire is BeneficiaireAttestation){
            beneficiaireResponsabiliteCivile.civiliteBeneficiaire = beneficiaire.civiliteBeneficiaire
            beneficiaireResponsabiliteCivile.nomBeneficiaire = beneficiaire.nomAssure
            beneficiaireResponsabiliteCivile.prenomBeneficiaire = beneficiaire.prenomAssure
        }else{
            beneficiaireResponsabiliteCivile.civiliteBeneficiaire = beneficiaire?.civiliteBeneficiaire
            beneficiaireResponsabiliteCivile.nomBeneficiaire = beneficiaire?.nomBeneficiaire
            // Reads the certificate property again instead of the local value; this gives the same
            // result unless beneficiaire changes between the two reads.
            beneficiaireResponsabiliteCivile.prenomBeneficiaire = beneficiaryCertificate.beneficiaire?.prenomBeneficiaire
        }
        return MutableLiveData(beneficiaireResponsabiliteCivile)
    }
}
