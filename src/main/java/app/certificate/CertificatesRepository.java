/*
 * Turns the contract list from the contract repository into certificate groups for display.
 * loadCertificates puts a client number into requestTrigger. A switchMap turns that number into a
 * contract-list request, and a map turns each DataState of the request into an event that carries
 * success, error or loading. On success, buildCertificateGroups walks every attestation group. For
 * each group, collectAttestations gathers its attestations from the contracts that have
 * attestation access, and groupByCode regroups the flattened, sorted list by attestation code. All
 * instances share one static ContractRepository.
 */
package app.certificate;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.brarivex.app.appmobile.data.model.certificate.MyGroupCertificates;
import com.brarivex.app.appmobile.data.model.contrat.consulterListeContratsMaafMobile.out.AttestationsPourCeContrat;
import com.brarivex.app.appmobile.data.model.contrat.consulterListeContratsMaafMobile.out.GroupeAttestations;
import com.brarivex.app.appmobile.data.model.contrat.consulterListeContratsMaafMobile.out.ListSyntheseContrat;
import com.brarivex.app.appmobile.data.model.contrat.consulterListeContratsMaafMobile.out.SyntheseContrat;
import com.brarivex.maafetmoi.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.NoWhenBranchMatchedException;

import app.repository.ContractRepository;
import app.util.ConsumableEvent;
import app.util.DataState;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class CertificatesRepository {
    /**
     * Holder of create(), which CertificatesViewModel uses to build its instance.
     */
    public static final Factory Companion = new Factory();
    
    /**
     * Static, so every instance sends its contract-list requests through this one repository.
     */
    private static final ContractRepository apiService = ContractRepository.Companion.createRepository();
    /**
     * Holds the last client number asked for. Each loadCertificates call builds a new switchMap
     * over this same field, so LiveData returned by earlier calls also react to later numbers
     * while they are observed.
     */
    private MutableLiveData<String> requestTrigger;
    private String cacheControlHeader;

    public CertificatesRepository() {
        requestTrigger = new MutableLiveData<>();
        // Sent unchanged as the cache header of each contract-list request.
        cacheControlHeader = "public, max-age=640000, s-maxage=640000 , max-stale=2419200";
    }

    // Attestations of the given group from every contract with attestation access, keyed by attestation code
    private final LinkedHashMap<String, ArrayList<AttestationsPourCeContrat>> collectAttestations(ListSyntheseContrat contrat, GroupeAttestations attestations) {
        // LinkedHashMap keeps the codes in the order they are first met, contract by contract.
        LinkedHashMap<String, ArrayList<AttestationsPourCeContrat>> map = new LinkedHashMap<>();
        
        Iterable<SyntheseContrat> contrats = contrat.getListeSynthesesContrat();
        if (contrats != null) {
            for (SyntheseContrat contrat1 : contrats) {
                // Contracts without attestation access are skipped entirely, even when they list
                // attestations.
                if (contrat1.isAccesAttestation()) {
                    Iterable<AttestationsPourCeContrat> myAccessToAttestations = contrat1.getListeAttestationsPourCeContrat();
                    if (myAccessToAttestations != null) {
                        Intrinsics.checkNotNull(myAccessToAttestations);
                        for (AttestationsPourCeContrat allAtt : myAccessToAttestations) {
                            // Kotlin's areEqual allows nulls, so an attestation with a null group
                            // code matches a group whose code is also null.
                            if (Intrinsics.areEqual(allAtt.getCodeGroupeAttestation(), attestations.getCodeGroupe())) {
                                // Changes the attestation object in place, so each kept
                                // attestation points back to the contract it came from.
                                allAtt.setSyntheseContrat(contrat1);
                                String code = allAtt.getCodeAttestation();
                                
                                // Example: A1 (code X), A2 (code Y) and A3 (code X) give {X: [A1,
                                // A3], Y: [A2]}.
                                if (map.containsKey(code)) {
                                    ArrayList<AttestationsPourCeContrat> it = map.get(code);
                                    if (it != null) {
                                        it.add(allAtt);
                                    }
                                } else {
                                    // A null attestation code throws here instead of becoming a
                                    // map key.
                                    Intrinsics.checkNotNull(code);
                                    map.put(code, new ArrayList<>());
                                    ArrayList<AttestationsPourCeContrat> list = map.get(code);
                                    if (list != null) {
                                        list.add(allAtt);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return map;
    }

    /**
     * Builds one MyGroupCertificates per attestation group, in the response's group order. A null
     * response or a null group list gives an empty list.
     */
    private final ArrayList<MyGroupCertificates> buildCertificateGroups(ListSyntheseContrat contrat) {
        ArrayList<MyGroupCertificates> resultList = new ArrayList<>();
        if (contrat != null) {
            List<GroupeAttestations> listOfGroups = contrat.getListeGroupesAttestations();
            if (listOfGroups != null) {
                for (GroupeAttestations groupe : listOfGroups) {
                    MyGroupCertificates certificate = new MyGroupCertificates();
                    certificate.setCodeGroupe(groupe.getCodeGroupe());
                    certificate.setLibelleGroupe(groupe.getLibelleGroupe());
                    certificate.setOrdreTri(groupe.getOrdreTri());
                    
                    Intrinsics.checkNotNull(groupe);
                    // Scans every contract again for each group, so the work grows with the number
                    // of groups times the number of attestations.
                    LinkedHashMap<String, ArrayList<AttestationsPourCeContrat>> trouveDesAttestations = collectAttestations(contrat, groupe);
                    
                    // The per-code buckets are flattened back into one list so that it can be
                    // sorted across codes.
                    ArrayList<AttestationsPourCeContrat> flatList = new ArrayList<>();
                    for (Map.Entry<String, ArrayList<AttestationsPourCeContrat>> entry : trouveDesAttestations.entrySet()) {
                        ArrayList<AttestationsPourCeContrat> values = entry.getValue();
                        flatList.addAll(values);
                    }
                    // Sorts by the natural ordering of AttestationsPourCeContrat, which must be
                    // Comparable. The bucket order from collectAttestations does not survive this
                    // step.
                    CollectionsKt.sort(flatList);
                    
                    // After the sort, buckets follow each code's first place in the sorted list,
                    // and each bucket keeps the sorted order. Example: sorted [A1(X), B1(Y),
                    // A2(X)] gives {X: [A1, A2], Y: [B1]}.
                    certificate.setListAttestation(groupByCode(flatList));
                    resultList.add(certificate);
                }
            }
        }
        return resultList;
    }

    /**
     * Same bucketing as collectAttestations, but over a list that is already filtered and sorted.
     */
    private final LinkedHashMap<String, ArrayList<AttestationsPourCeContrat>> groupByCode(ArrayList<AttestationsPourCeContrat> attestations) {
        LinkedHashMap<String, ArrayList<AttestationsPourCeContrat>> map = new LinkedHashMap<>();
        for (AttestationsPourCeContrat attestJ : attestations) {
            String code = attestJ.getCodeAttestation();
            if (map.containsKey(code)) {
                ArrayList<AttestationsPourCeContrat> list = map.get(code);
                // The key was just found, so a bucket is expected. A null value stored under that
                // key would throw here.
                Intrinsics.checkNotNull(list);
                list.add(attestJ);
            } else {
                Intrinsics.checkNotNull(code);
                map.put(code, new ArrayList<>());
                ArrayList<AttestationsPourCeContrat> list = map.get(code);
                if (list != null) {
                    list.add(attestJ);
                }
            }
        }
        return map;
    }

    /**
     * Returns a LiveData that emits one event for each state of the contract-list request.
     * switchMap and map act only while the result is observed, so no request starts before an
     * observer attaches.
     */
    public final LiveData<ConsumableEvent<DataState<ArrayList<MyGroupCertificates>>>> loadCertificates(String clientNbr) {
        // setValue must run on the main thread. The value set before the switchMap exists is still
        // delivered to it once the result gains an observer.
        requestTrigger.setValue(clientNbr);
        
        final class CacheRequestLookup extends Lambda<LiveData<DataState<ListSyntheseContrat>>> implements Function1<String, LiveData<DataState<ListSyntheseContrat>>> {
            CacheRequestLookup() { super(1); }
            
            @Override
            public LiveData<DataState<ListSyntheseContrat>> invoke(String tag) {
                // A null or empty number makes no request. The new MutableLiveData returned here is given no
                // value by this code.
                if (tag == null || tag.length() == 0) {
                    return new MutableLiveData<>();
                }
                return apiService.getContractList(cacheControlHeader, tag);
            }
        }
        
        // switchMap stops following the previous request's LiveData whenever the trigger gets a
        // new number.
        LiveData<DataState<ListSyntheseContrat>> fromNetwork = Transformations.switchMap(requestTrigger, new CacheRequestLookup());
        
        final class ResponseMapper extends Lambda<ConsumableEvent<DataState<ArrayList<MyGroupCertificates>>>> implements Function1<DataState<ListSyntheseContrat>, ConsumableEvent<DataState<ArrayList<MyGroupCertificates>>>> {
            ResponseMapper() { super(1); }
            
            @Override
            public ConsumableEvent<DataState<ArrayList<MyGroupCertificates>>> invoke(DataState<ListSyntheseContrat> request) {
                ConsumableEvent<DataState<ArrayList<MyGroupCertificates>>> event;
                switch (request.getStatus()) {
                    case SUCCESS:
                        // getData may be null. buildCertificateGroups then returns an empty list
                        // instead of failing.
                        ArrayList<MyGroupCertificates> dataValue = buildCertificateGroups(request.getData());
                        event = new ConsumableEvent<>(DataState.Companion.success(dataValue));
                        break;
                    case ERROR:
                        Integer errorRes = request.getMessage();
                        // Falls back to a generic technical-error string when the state carries no
                        // message resource.
                        int resId = errorRes != null ? errorRes : R.string.error_technical_other;
                        // Third argument left to its default value
                        event = new ConsumableEvent<>(DataState.Companion.error$default(DataState.Companion, resId, null, null, 4, null));
                        break;
                    case LOADING:
                        // A loading state carries no partial data.
                        event = new ConsumableEvent<>(DataState.Companion.loading(null));
                        break;
                    default:
                        // Reached only for a status outside the three cases above.
                        throw new NoWhenBranchMatchedException();
                }
                return event;
            }
        }
        // Each emission is wrapped in a new ConsumableEvent.
        return Transformations.map(fromNetwork, new ResponseMapper());
    }

    public static final class Factory {
        private Factory() {
        }

        public final CertificatesRepository create() {
            return new CertificatesRepository();
        }
    }
}
