/*
 * Holds the UI state for requesting contract certificates: which send modes a contract offers, the
 * button and info text resource ids derived from them, the beneficiary list, and a busy flag. The
 * screen must call updateAvailableSendModes before updateButtonText and updateSendInfo, because
 * those two read the flags it raises. Beneficiaries come from the contract's own list or, failing
 * that, from a CertificateCategory builder chosen by contract type. loadInitCallback and
 * loadCities store the client number (and postal code) in shared LiveData fields. They return
 * mapped repository streams whose states are rewrapped in ConsumableEvent.
 */
package app.certificate2;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import com.brarivex.app.appmobile.application.MaafApp;
import com.brarivex.app.appmobile.data.model.contrat.BeneficiaryCertificate;
import com.brarivex.app.appmobile.data.model.contrat.consulterListeContratsMaafMobile.out.AttestationsPourCeContrat;
import com.brarivex.app.appmobile.data.model.contrat.consulterListeContratsMaafMobile.out.BeneficiaireAttestation;
import com.brarivex.app.appmobile.data.model.contrat.consulterListeContratsMaafMobile.out.ModeEnvoi;
import com.brarivex.app.appmobile.data.model.contrat.consulterListeContratsMaafMobile.out.SyntheseContrat;
import com.brarivex.app.appmobile.data.model.rdv.initialiserCallback.InitCallback;
import com.brarivex.maafetmoi.R;

import java.util.ArrayList;

import app.certificate3.CertificateCategory;
import app.repository.InitialiserRepository;
import app.repository.PersonalInfoRepository;
import app.util.ConsumableEvent;
import app.util.DataState;
import app.util.UiUtils;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class CertificateViewModel extends ViewModel {

    /**
     * initRepository backs loadInitCallback through InitLoader; cityRepository backs loadCities.
     */
    private final InitialiserRepository initRepository;
    private final PersonalInfoRepository cityRepository;

    /**
     * Send-mode flags start false and only updateAvailableSendModes changes them, always to true;
     * nothing in this class sets them back to false.
     */
    private MutableLiveData<Boolean> postalDifferedAutoAvailable;
    private MutableLiveData<Boolean> postalDifferedAgencyAvailable;
    private MutableLiveData<Boolean> immediateSendAvailable;
    /**
     * Changed only through setSendInProgress.
     */
    private MutableLiveData<Boolean> sendInProgress;

    // Dynamically displayed informations

    private MutableLiveData<Integer> sendInfoRes;
    /**
     * buttonTextRes and sendInfoRes hold string resource ids, not text, and stay null until
     * updateButtonText or updateSendInfo runs.
     */
    private MutableLiveData<Integer> buttonTextRes;
    /**
     * Replaced as a whole by buildBeneficiaryCertificates; left untouched when neither source
     * yields a list.
     */
    private MutableLiveData<ArrayList<BeneficiaryCertificate>> beneficiaryCertificates;

    /**
     * Shared by loadInitCallback and loadCities, and re-read by InitLoader, so setting it from
     * either method feeds the init request.
     */
    private MutableLiveData<ConsumableEvent<String>> clientNumber;
    /**
     * Used only by loadCities.
     */
    private MutableLiveData<ConsumableEvent<String>> postalCode;

    {
        initRepository = InitialiserRepository.companion.create();
        cityRepository = PersonalInfoRepository.Companion.createRepository();

        postalDifferedAutoAvailable = new MutableLiveData<>(false);
        postalDifferedAgencyAvailable = new MutableLiveData<>(false);
        immediateSendAvailable = new MutableLiveData<>(false);
        sendInProgress = new MutableLiveData<>(false);
        sendInfoRes = new MutableLiveData<>();
        buttonTextRes = new MutableLiveData<>();
        beneficiaryCertificates = new MutableLiveData<>();
        clientNumber = new MutableLiveData<>();
        postalCode = new MutableLiveData<>();
    }

    @Override
    protected void onCleared() {
        super.onCleared();
    }

    public final LiveData<ArrayList<BeneficiaryCertificate>> getBeneficiaryCertificates() {
        return beneficiaryCertificates;
    }

    public final LiveData<Integer> getButtonTextRes() {
        return buttonTextRes;
    }

    public final LiveData<Integer> getSendInfoRes() {
        return sendInfoRes;
    }

    public final LiveData<Boolean> getPostalDifferedAutoAvailable() {
        return postalDifferedAutoAvailable;
    }

    public final LiveData<Boolean> getPostalDifferedAgencyAvailable() {
        return postalDifferedAgencyAvailable;
    }

    public final LiveData<Boolean> getSendInProgress() {
        return sendInProgress;
    }

    public final LiveData<Boolean> getImmediateSendAvailable() {
        return immediateSendAvailable;
    }

    public final MutableLiveData<ConsumableEvent<String>> getClientNumber() {
        return clientNumber;
    }

    /**
     * The duplicate green-card code always gets the duplicate label, whatever the send modes.
     * Otherwise the label depends on immediateSendAvailable, so if updateAvailableSendModes has
     * not run yet the flag is still false and the request label is shown.
     */
    public final void updateButtonText(String selectedCertCode) {
        if (Intrinsics.areEqual(selectedCertCode, "DUPLICATA_CARTE_VERTE")) {
            buttonTextRes.setValue(R.string.certificate_btn_demander_duplicata);
        } else if (Intrinsics.areEqual(getImmediateSendAvailable().getValue(), true)) {
            buttonTextRes.setValue(R.string.certificate_btn_validate);
        } else {
            buttonTextRes.setValue(R.string.certificate_btn_demander_attestation);
        }
    }

    /**
     * Picks one of four text pairs and uses the "more" variant when the list holds more than one
     * attestation entry. Example: DUPLICATA_ATTESTATION_SANTE with two entries gives
     * certificate_duplicata_more_send_info, and with one entry gives
     * certificate_duplicata_send_info. A null list fails checkNotNull in every branch.
     */
    public final void updateSendInfo(String selectedCertCode, ArrayList<AttestationsPourCeContrat> certificate) {
        if (Intrinsics.areEqual(selectedCertCode, "DUPLICATA_CARTE_VERTE")
                || Intrinsics.areEqual(selectedCertCode, "DUPLICATA_ATTESTATION_SANTE")) {
            Intrinsics.checkNotNull(certificate);
            if (certificate.size() > 1) {
                sendInfoRes.setValue(R.string.certificate_duplicata_more_send_info);
            } else {
                sendInfoRes.setValue(R.string.certificate_duplicata_send_info);
            }
        } else if (Intrinsics.areEqual(getPostalDifferedAutoAvailable().getValue(), true)
                && Intrinsics.areEqual(getPostalDifferedAgencyAvailable().getValue(), true)) {
            // Reached when both deferred postal modes are offered.
            Intrinsics.checkNotNull(certificate);
            if (certificate.size() > 1) {
                sendInfoRes.setValue(R.string.certificate_more_send_info_dpa);
            } else {
                sendInfoRes.setValue(R.string.certificate_send_info_dpa);
            }
        } else if (Intrinsics.areEqual(getPostalDifferedAutoAvailable().getValue(), true)) {
            Intrinsics.checkNotNull(certificate);
            if (certificate.size() > 1) {
                sendInfoRes.setValue(R.string.certificate_more_send_info_da);
            } else {
                sendInfoRes.setValue(R.string.certificate_send_info_da);
            }
        } else {
            // Covers every remaining mode combination, including agency-only and none. It shows
            // the same dpa texts as the both-modes branch.
            Intrinsics.checkNotNull(certificate);
            if (certificate.size() > 1) {
                sendInfoRes.setValue(R.string.certificate_more_send_info_dpa);
            } else {
                sendInfoRes.setValue(R.string.certificate_send_info_dpa);
            }
        }
    }

    /**
     * Sets clientNumber before building the chain, so switchMap has a value as soon as the result
     * is observed. The loader then calls the repository and the mapper rewraps each state. Each
     * call builds a new chain over the same clientNumber, so any chain still observed reruns the
     * init request whenever clientNumber is set again, including from loadCities.
     */
    public final LiveData<ConsumableEvent<DataState<InitCallback>>> loadInitCallback(String nClient) {
        Intrinsics.checkNotNullParameter(nClient, "nClient");
        this.clientNumber.setValue(new ConsumableEvent<>(nClient));
        return Transformations.map(
                Transformations.switchMap(this.clientNumber, new InitLoader()),
                InitResultMapper.instance
        );
    }

    /**
     * Unlike loadInitCallback, this queries the repository once, right away, with the strings just
     * stored. Later changes to clientNumber or postalCode do not re-query through the returned
     * LiveData.
     */
    public final LiveData<ConsumableEvent<DataState<ArrayList<String>>>> loadCities(String numeroClient,
                                                                                    String codepostal) {
        Intrinsics.checkNotNullParameter(numeroClient, "numeroClient");
        Intrinsics.checkNotNullParameter(codepostal, "codepostal");
        this.clientNumber.setValue(new ConsumableEvent<>(numeroClient));
        this.postalCode.setValue(new ConsumableEvent<>(codepostal));
        return Transformations.map(cityRepository.getCommunes(
                this.clientNumber.getValue() != null ? this.clientNumber.getValue().peekContent() : null,
                this.postalCode.getValue() != null ? this.postalCode.getValue().peekContent() : null),
                CityResultMapper.instance);
    }

    /**
     * Prefers the contract's own non-empty beneficiary list. Each entry is labelled with its first
     * name passed through UiUtils.titleCaseNoHyphen, a space, then the last name as given.
     * Otherwise the contract type from synthese picks the CertificateCategory builder. A null
     * synthese, a null type or a type outside the five listed leaves beneficiaryCertificates
     * unchanged.
     */
    public final void buildBeneficiaryCertificates(SyntheseContrat synthese, AttestationsPourCeContrat contrat) {
        ArrayList<BeneficiaryCertificate> list = new ArrayList<>();
        if (contrat != null && contrat.getBeneficiaires() != null && !contrat.getBeneficiaires().isEmpty()) {
            for (BeneficiaireAttestation beneficiaire : contrat.getBeneficiaires()) {
                list.add(
                        new BeneficiaryCertificate(beneficiaire, UiUtils.titleCaseNoHyphen(beneficiaire.getPrenomAssure()) + " " + beneficiaire.getNomAssure())
                );
            }
            this.beneficiaryCertificates.setValue(list);
        } else if (synthese != null && synthese.getTypeContrat() != null) {
            switch(synthese.getTypeContrat()) {
                case "SANTE":
                    this.beneficiaryCertificates.setValue(CertificateCategory.SANTE.buildCertificates(synthese));
                    break;
                case "JEUNES":
                    this.beneficiaryCertificates.setValue(CertificateCategory.JEUNES.buildCertificates(synthese));
                    break;
                case "HABITATION":
                    this.beneficiaryCertificates.setValue(CertificateCategory.HABITATION.buildCertificates(synthese));
                    break;
                case "SCOLAIRE":
                    this.beneficiaryCertificates.setValue(CertificateCategory.SCOLAIRE.buildCertificates(synthese));
                    break;
                case "RESP_CIVILE":
                    this.beneficiaryCertificates.setValue(CertificateCategory.RESP_CIVILE.buildCertificates(synthese));

            }
        }
    }

    /**
     * Scans every mode of every attestation entry and raises the matching flag, so a mode offered
     * by any one entry counts for the whole list. A null list leaves the flags as they were. Each
     * entry's getListeModesEnvoi is iterated directly and must be non-null.
     */
    public final void updateAvailableSendModes(ArrayList<AttestationsPourCeContrat> certificate) {
        if (certificate != null) {
            for (AttestationsPourCeContrat item : certificate) {
                for (ModeEnvoi modeEnvoi : item.getListeModesEnvoi()) {
                    if (Intrinsics.areEqual(modeEnvoi.getModeEnvoiDisponible(), "POSTAL_DIFFERE_AUTOMATIQUE")) {
                        postalDifferedAutoAvailable.setValue(true);
                    }
                    if (Intrinsics.areEqual(modeEnvoi.getModeEnvoiDisponible(), "POSTAL_DIFFERE_PAR_AGENCE")) {
                        postalDifferedAgencyAvailable.setValue(true);
                    }
                    if (Intrinsics.areEqual(modeEnvoi.getModeEnvoiDisponible(), "IMMEDIAT")) {
                        immediateSendAvailable.setValue(true);
                    }
                }
            }
        }
    }

    public final void setSendInProgress(boolean inProgress) {
        sendInProgress.setValue(inProgress);
    }

    /**
     * Returns a new LiveData on every call, holding a count that starts at 0. A non-empty
     * beneficiary list gives its size. Otherwise the contract's own synthese type picks the
     * CertificateCategory counter, and a missing synthese, a missing type or an unlisted type
     * leaves 0. Unlike buildBeneficiaryCertificates, the synthese here is taken from the contract
     * itself.
     */
    public final LiveData<Integer> getBeneficiaryCount(AttestationsPourCeContrat contrat) {
        Integer i = 0;
        MutableLiveData<Integer> liveData = new MutableLiveData<>(i);
        if (contrat != null) {
            SyntheseContrat synthese = contrat.getSyntheseContrat();
            if (contrat.getBeneficiaires() != null && !contrat.getBeneficiaires().isEmpty()) {
                liveData.setValue(contrat.getBeneficiaires().size());
            } else if (synthese != null && synthese.getTypeContrat() != null) {
                switch(synthese.getTypeContrat()) {
                    case "SANTE":
                        liveData.setValue(CertificateCategory.SANTE.countBeneficiaries(synthese));
                        break;
                    case "JEUNES":
                        liveData.setValue(CertificateCategory.JEUNES.countBeneficiaries(synthese));
                        break;
                    case "HABITATION":
                        liveData.setValue(CertificateCategory.HABITATION.countBeneficiaries(synthese));
                        break;
                    case "SCOLAIRE":
                        liveData.setValue(CertificateCategory.SCOLAIRE.countBeneficiaries(synthese));
                        break;
                    case "RESP_CIVILE":
                        liveData.setValue(CertificateCategory.RESP_CIVILE.countBeneficiaries(synthese));
                        break;
                    // Reached only when the beneficiary list is null or empty, so this case yields
                    // 0 either way.
                    case "TELE_TRAVAIL":
                        if (contrat.getBeneficiaires() != null) {
                            liveData.setValue(contrat.getBeneficiaires().size());
                        } else {
                            liveData.setValue(i);
                        }
                }
            }
        }
        return liveData;
    }

    /**
     * Non-static so it can reach initRepository and getClientNumber. It is the switchMap function
     * in loadInitCallback, and super(1) sets the Kotlin lambda arity to one.
     */
    class InitLoader extends Lambda<LiveData<DataState<InitCallback>>>
            implements Function1<ConsumableEvent<String>, LiveData<DataState<InitCallback>>> {
        public InitLoader() {
            super(1);
        }

        @Override
        public final LiveData<DataState<InitCallback>> invoke(ConsumableEvent<String> it) {
            InitialiserRepository repository = initRepository;
            // The event argument is not used; the client number is read again from clientNumber.
            ConsumableEvent<String> event = getClientNumber().getValue();
            String number = event != null ? event.peekContent() : null;
            // The postal code comes from the app-wide member address, not from the postalCode
            // field. It must be non-null or the next check throws.
            String codePostal = MaafApp.getSocietaire().getAdresse().getCodePostal();
            Intrinsics.checkNotNullExpressionValue(codePostal, "getCodePostal(...)");
            return repository.initialiserLiveData(number, codePostal);
        }
    }
}
