/*
 * Exposes certificate groups to the UI. fetchCertificates posts a client number wrapped in an
 * event, and a switchMap on clientNumber calls CertificatesRepository.loadCertificates for it. As
 * a result, certificates follows the latest request. The repository is created once in the
 * constructor and used for every load.
 */
package app.certificate;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import com.brarivex.app.appmobile.data.model.certificate.MyGroupCertificates;

import java.util.ArrayList;

import app.util.ConsumableEvent;
import app.util.DataState;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

public final class CertificatesViewModel extends ViewModel {
    private final CertificatesRepository repository;
    private LiveData<ConsumableEvent<DataState<ArrayList<MyGroupCertificates>>>> certificates;
    /**
     * Public through getClientNumber, so code that sets it directly also triggers a load.
     */
    private MutableLiveData<ConsumableEvent<String>> clientNumber;

    public CertificatesViewModel() {
        repository = CertificatesRepository.Companion.create();
        clientNumber = new MutableLiveData<>();
        
        // Reloads the certificates each time a new client number is posted
        final class CertificatesLookup extends Lambda<LiveData<ConsumableEvent<DataState<ArrayList<MyGroupCertificates>>>>> 
                implements Function1<ConsumableEvent<String>, LiveData<ConsumableEvent<DataState<ArrayList<MyGroupCertificates>>>>> {
            CertificatesLookup() { super(1); }
            
            @Override
            public LiveData<ConsumableEvent<DataState<ArrayList<MyGroupCertificates>>>> invoke(ConsumableEvent<String> input) {
                CertificatesRepository repo = repository;
                // The callback's own input is not used. The code is read from
                // getClientNumber().getValue() instead, and when that is null, loadCertificates receives
                // null.
                ConsumableEvent<String> current = getClientNumber().getValue();
                String code = current != null ? current.peekContent() : null;
                // Each new client number gives a new repository LiveData, and switchMap stops
                // following the previous one.
                return repo.loadCertificates(code);
            }
        }

        // Nothing loads until certificates has an observer.
        certificates = Transformations.switchMap(clientNumber, new CertificatesLookup());
    }

    public final LiveData<ConsumableEvent<DataState<ArrayList<MyGroupCertificates>>>> getCertificates() {
        return certificates;
    }
    
    public final void fetchCertificates(String nClient) {
        // setValue requires the main thread. Posting the same number again still creates a new
        // event and therefore a new load.
        clientNumber.setValue(new ConsumableEvent<>(nClient));
    }

    public final MutableLiveData<ConsumableEvent<String>> getClientNumber() {
        return clientNumber;
    }
}
