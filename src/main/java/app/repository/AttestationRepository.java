/*
 * Starts two mail-service requests for attestation screens and exposes each outcome as LiveData.
 * Each public method creates a fresh MutableLiveData and sets a loading state on it. It then hands
 * that same object to a private callback wrapped in CallbackWrapper and returns it at once. The
 * callback later overwrites the value with exactly one success or error state. Instances carry no
 * state of their own, so requests made through one repository do not affect each other.
 */
package app.repository;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import api.ApiCallback;
import api.CallbackWrapper;

import app.util.ConsumableEvent;
import app.util.DataState;

import com.brarivex.app.appmobile.application.MaafApp;
import com.brarivex.app.appmobile.data.model.mail.envoyerAttestation.in.DemandeAttestation;
import com.brarivex.app.appmobile.data.model.mail.envoyerAttestation.out.EnvoyerAttestationOut;
import com.brarivex.app.appmobile.data.model.mail.obtenirInfosFormulaireContact.out.InfosFormulaireContact;
import com.brarivex.maafetmoi.R;

import kotlin.Unit;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Repository for attestation (certificate) related data operations
 */
public final class AttestationRepository {
    /**
     * Single shared instance created when the class loads; callers reach createRepository through
     * it, which builds a new repository on each call.
     */
    public static final Companion Companion = new Companion(null);

    /**
     * Retrieves the contact form information
     *
     * @param customerNumber The customer's number
     * @param isVilliegiature Flag sent to the contact form service (default false)
     * @return LiveData emitting DataState with the contact form info
     */
    public final LiveData<DataState<InfosFormulaireContact>> getContactFormInfos(
            String code,
            String customerNumber,
            boolean isVilliegiature) {
        // Only customerNumber is checked, and a null throws here before any LiveData is created;
        // code may be null and is passed on unchanged.
        Intrinsics.checkNotNullParameter(customerNumber, "customerNumber");
        MutableLiveData result = new MutableLiveData();
        // The loading value is set before the request starts, so an observer of the returned
        // object sees loading first. LiveData.setValue must run on the main thread, so this method
        // must be called there.
        result.setValue(DataState.Factory.loading$default(DataState.Companion, null, 1, null));
        // The callback holds result, so the outcome reaches the same object returned below. No
        // handle to the request is kept, so it cannot be cancelled from here.
        MaafApp.getApiClient().getMailService().obtenirInfosFormulaireContactAuth(
                code, customerNumber, isVilliegiature,
                new CallbackWrapper<>(new ContactFormCallback(result)));
        return result;
    }

    /**
     * Default-argument variant of getContactFormInfos
     */
    public static LiveData getContactFormInfos$default(AttestationRepository repository, String code,
                                                       String customerNumber, boolean isVilliegiature,
                                                       int mask, Object marker) {
        // Bit 4 of mask marks isVilliegiature as omitted. With mask 4 and true passed, false is
        // sent; with mask 0 the given flag is used. code and customerNumber are always taken as
        // passed, and marker is ignored.
        return repository.getContactFormInfos(code, customerNumber, (mask & 4) != 0 ? false : isVilliegiature);
    }

    /**
     * Sends an attestation request
     *
     * @param demandeAttestation The attestation request details
     * @return LiveData emitting ConsumableEvent with DataState containing the response
     */
    public final LiveData<ConsumableEvent<DataState<EnvoyerAttestationOut>>> sendAttestation(
            DemandeAttestation demandeAttestation) {
        MutableLiveData result = new MutableLiveData();
        // Each emission, this loading one included, is wrapped in its own new ConsumableEvent.
        result.setValue(new ConsumableEvent<>(
                DataState.Factory.loading$default(DataState.Companion, null, 1, null)));
        MaafApp.getApiClient().getMailService().sendCertificate(demandeAttestation,
                new CallbackWrapper<>(new AttestationCallback(result)));
        return result;
    }

    /**
     * Callback for contact form info response
     */
    private static final class ContactFormCallback implements ApiCallback<InfosFormulaireContact> {
        /**
         * The same object the caller received; after the initial loading value, this callback is
         * what writes the outcome to it.
         */
        private final MutableLiveData<DataState<InfosFormulaireContact>> liveData;

        ContactFormCallback(MutableLiveData<DataState<InfosFormulaireContact>> liveData) {
            this.liveData = liveData;
        }

        @Override
        public void onSuccess(InfosFormulaireContact data, Response response) {
            // Unit marks that a success was emitted. It stays null only for a null body, which
            // then yields the generic technical error, so each response sets exactly one value.
            Unit questionVieItem;
            if (data != null) {
                this.liveData.setValue(DataState.Companion.success(data));
                questionVieItem = Unit.INSTANCE;
            } else {
                questionVieItem = null;
            }
            if (questionVieItem == null) {
                // Mask 6 (bits 2 and 4) leaves the second and third error arguments at their
                // defaults, so only the error_technical_other message resource is supplied.
                this.liveData.setValue(DataState.Factory.error$default(
                        DataState.Companion, R.string.error_technical_other, null, null, 6, null));
            }
        }

        @Override
        public void onFailure(RetrofitError error) {
            Intrinsics.checkNotNullParameter(error, "error");
            // Any failure passed to onFailure maps to the same generic message as a null body, and
            // none of the error's details are forwarded.
            this.liveData.setValue(DataState.Factory.error$default(
                    DataState.Companion, R.string.error_technical_other, null, null, 6, null));
        }
    }

    /**
     * Callback for attestation send response
     */
    private static final class AttestationCallback implements ApiCallback<EnvoyerAttestationOut> {
        private final MutableLiveData<ConsumableEvent<DataState<EnvoyerAttestationOut>>> liveData;

        AttestationCallback(MutableLiveData<ConsumableEvent<DataState<EnvoyerAttestationOut>>> liveData) {
            this.liveData = liveData;
        }

        @Override
        public void onSuccess(EnvoyerAttestationOut data, Response response) {
            // A null body gives a null status, which cannot match the comparison below, so it
            // falls to the last branch.
            String statutModification = data != null ? data.getStatutModification() : null;
            // This is an exact, case-sensitive match checked before success. A body with status
            // "ADRESSE_KO" yields the invalid-address message even though a body is present, while
            // "adresse_ko" falls through to success.
            if (StringsKt.equals(statutModification, "ADRESSE_KO", false)) {
                DataState errorState = DataState.Factory.error$default(
                        DataState.Companion, R.string.certificate_villegiature_invalid_adress, null, null, 6, null);
                this.liveData.setValue(new ConsumableEvent<>(errorState));
            } else if (data != null) {
                DataState successState = DataState.Companion.success(data);
                this.liveData.setValue(new ConsumableEvent<>(successState));
            } else {
                DataState errorState = DataState.Factory.error$default(
                        DataState.Companion, R.string.error_technical_other, null, null, 6, null);
                this.liveData.setValue(new ConsumableEvent<>(errorState));
            }
        }

        @Override
        public void onFailure(RetrofitError error) {
            Intrinsics.checkNotNullParameter(error, "error");
            // A failure gets the generic message wrapped in a fresh ConsumableEvent, like every
            // other emission.
            DataState errorState = DataState.Factory.error$default(
                    DataState.Companion, R.string.error_technical_other, null, null, 6, null);
            this.liveData.setValue(new ConsumableEvent<>(errorState));
        }
    }

    /**
     * Factory object for creating AttestationRepository instances
     */
    public static final class Companion {

        /**
         * Public entry used by the static field; the marker argument is ignored and construction
         * delegates to the private constructor.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }

        /**
         * Creates a new AttestationRepository instance
         */
        public final AttestationRepository createRepository() {
            // Nothing is cached, so every call returns a distinct repository.
            return new AttestationRepository();
        }
    }
}
