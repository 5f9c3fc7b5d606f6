package attestation;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.brarivex.app.appmobile.data.model.contrat.BeneficiaryCertificate;
import com.brarivex.app.appmobile.data.model.mail.envoyerAttestation.in.BeneficiaireResponsabiliteCivile;
import com.brarivex.app.appmobile.data.model.mail.envoyerAttestation.in.DemandeAttestation;
import com.brarivex.app.appmobile.data.model.mail.envoyerAttestation.in.DemandeAttestationData;
import com.brarivex.app.appmobile.data.model.mail.envoyerAttestation.in.IdentifiantContrat;
import com.brarivex.app.appmobile.data.model.mail.envoyerAttestation.out.EnvoyerAttestationOut;

import app.util.ConsumableEvent;
import app.util.DataState;

/**
 * Interim declaration (build/interim): stands for the real class while its file is outside the build;
 * build/prepare.py links it only then. It carries just what the code already in the build calls.
 */
public class AttestationViewModel extends ViewModel {
    public LiveData<IdentifiantContrat> buildContratIdentifier(DemandeAttestationData attestationData) {
        return new MutableLiveData<>();
    }

    public LiveData<DemandeAttestation> buildDemandeAttestation(DemandeAttestationData attestationData) {
        return new MutableLiveData<>();
    }

    public LiveData<StringBuilder> buildPersonLabel() {
        return new MutableLiveData<>();
    }

    public void saveToCache(String cacheMode) {
    }

    public LiveData<ConsumableEvent<DataState<EnvoyerAttestationOut>>> sendAttestation(DemandeAttestation demandeAttestation) {
        return new MutableLiveData<>();
    }

    public LiveData<ConsumableEvent<DataState<EnvoyerAttestationOut>>> sendAttestationAlt(DemandeAttestation demandeAttestation) {
        return new MutableLiveData<>();
    }

    public LiveData<BeneficiaireResponsabiliteCivile> buildBeneficiaire(BeneficiaryCertificate beneficiaryCertificate) {
        return new MutableLiveData<>();
    }
}
