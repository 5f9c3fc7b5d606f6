/*
 * Creates empty client-code and postal-code MutableLiveData holders of events at construction, and
 * obtains an AttestationRepository from its companion factory.
 */
package app.contract.vehicle;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.repository.AttestationRepository;
import app.util.ConsumableEvent;

// ViewModel for managing string states
public final class StringStateViewModel extends ViewModel {

    private final AttestationRepository repository;

    private MutableLiveData<ConsumableEvent<String>> clientCodes;

    private MutableLiveData<ConsumableEvent<String>> postalCodes;

    public StringStateViewModel() {
        super();

        clientCodes = new MutableLiveData<>();

        postalCodes = new MutableLiveData<>();

        repository = AttestationRepository.Companion.createRepository();
    }
}
