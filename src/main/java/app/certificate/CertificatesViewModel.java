package app.certificate;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.g0_2;
import androidx.lifecycle.x0_2;
import androidx.lifecycle.y0_2;

import com.brarivex.app.appmobile.data.model.certificate.MyGroupCertificates;

import java.util.ArrayList;

import app.util.ConsumableEvent;
import app.util.DataState;

import functions.DocumentCallback;

import runtime.Lambda;

/**
 * Holds the certificate list for one client number. A new list source is built for each number
 * posted through fetchCertificates.
 */
public final class CertificatesViewModel extends y0_2 {
    private final CertificatesRepository repository;
    private LiveData<ConsumableEvent<DataState<ArrayList<MyGroupCertificates>>>> certificates;
    private g0_2<ConsumableEvent<String>> clientNumber;

    public CertificatesViewModel() {
        repository = CertificatesRepository.Companion.create();
        clientNumber = new g0_2<>();
        
        // Reloads the certificates each time a new client number is posted
        final class CertificatesLookup extends Lambda<LiveData<ConsumableEvent<DataState<ArrayList<MyGroupCertificates>>>>> 
                implements DocumentCallback<ConsumableEvent<String>, LiveData<ConsumableEvent<DataState<ArrayList<MyGroupCertificates>>>>> {
            CertificatesLookup() { super(1); }
            
            @Override
            public LiveData<ConsumableEvent<DataState<ArrayList<MyGroupCertificates>>>> invoke(ConsumableEvent<String> input) {
                CertificatesRepository repo = repository;
                // The callback's own input is not used. The code is read from
                // getClientNumber().e() instead, and when that is null, loadCertificates receives
                // null.
                ConsumableEvent<String> current = getClientNumber().e();
                String code = current != null ? current.peekContent() : null;
                return repo.loadCertificates(code);
            }
        }

        certificates = x0_2.b(clientNumber, new CertificatesLookup());
    }

    public final LiveData<ConsumableEvent<DataState<ArrayList<MyGroupCertificates>>>> getCertificates() {
        return certificates;
    }
    
    /**
     * Each call wraps the number in a new ConsumableEvent, so posting the same number twice still
     * hands over a separate object.
     */
    public final void fetchCertificates(String nClient) {
        clientNumber.n(new ConsumableEvent<>(nClient));
    }

    public final g0_2<ConsumableEvent<String>> getClientNumber() {
        return clientNumber;
    }
}
