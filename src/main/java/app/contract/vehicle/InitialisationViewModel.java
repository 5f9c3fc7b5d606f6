/*
 * Starts loading initialisation data for a client code and exposes the result as LiveData of event
 * wrappers. initialise posts the code into the shared clientCode LiveData. A switchMap over
 * clientCode calls the repository with that code and the member's postal code whenever a new code
 * arrives. A map through ResultMapper then wraps each repository state in a fresh ConsumableEvent.
 * Results only flow while the returned LiveData is observed.
 */
package app.contract.vehicle;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import com.brarivex.app.appmobile.application.MaafApp;
import com.brarivex.app.appmobile.data.model.rdv.initialiserCallback.InitCallback;

import app.repository.InitialiserRepository;
import app.util.ConsumableEvent;
import app.util.DataState;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class InitialisationViewModel extends ViewModel {
    private final InitialiserRepository repository;

    /**
     * Every chain built by initialise watches this one holder, so each code posted here reloads
     * every chain that is currently observed.
     */
    private MutableLiveData<ConsumableEvent<String>> clientCode;


    public InitialisationViewModel() {
        super();

        clientCode = new MutableLiveData<>();

        repository = InitialiserRepository.companion.create();
    }

    public final MutableLiveData<ConsumableEvent<String>> getClientCode() {
        return clientCode;
    }

    public final LiveData<ConsumableEvent<DataState<InitCallback>>> initialise(String nClient) {
        Intrinsics.checkNotNullParameter(nClient, "nClient");

        // postValue delivers on the main thread later, so the switchMap reacts after this call
        // returns, not during it.
        clientCode.postValue(new ConsumableEvent<>(nClient));

        // Loads the initialisation data for the current client code and the member's postal code
        final class ClientCodeSwitchMapper extends Lambda<LiveData<DataState<InitCallback>>>
                implements Function1<ConsumableEvent<String>, LiveData<DataState<InitCallback>>> {
            ClientCodeSwitchMapper() {
                super(1);
            }

            @Override
            public final LiveData<DataState<InitCallback>> invoke(ConsumableEvent<String> event) {
                // Takes the code from clientCode's current value rather than from the event
                // argument, reading it with peekContent.
                ConsumableEvent<String> currentEvent = InitialisationViewModel.this.getClientCode().getValue();
                String clientCode = currentEvent != null ? currentEvent.peekContent() : null;
                // The postal code is read afresh on each reload, so a changed member address is
                // used by the next posted code.
                String codePostal = MaafApp.getSocietaire().getAdresse().getCodePostal();
                Intrinsics.checkNotNullExpressionValue(codePostal, "getCodePostal(...)");
                return repository.initialiserLiveData(clientCode, codePostal);
            }
        }

        return Transformations.map(Transformations.switchMap(clientCode, new ClientCodeSwitchMapper()), ResultMapper.INSTANCE);
    }
}
