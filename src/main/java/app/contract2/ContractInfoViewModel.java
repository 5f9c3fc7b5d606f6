/*
 * Loads a contract summary and contact-form details through two repositories and exposes each one
 * as LiveData of one-shot DataState events. Each load call writes its key into a request LiveData.
 * A switchMap then re-queries the repository every time that request changes, and a map rebuilds
 * the repository state as a fresh event. Posting a new value through the exposed request getters
 * reruns the query in every chain already built and observed.
 */
package app.contract2;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import app.repository.AttestationRepository;
import app.repository.ContractRepository;
import app.util.ConsumableEvent;
import app.util.DataState;

import com.brarivex.app.appmobile.data.model.contrat.consulterEssentielContratTRF.out.EssentielContratTRF;
import com.brarivex.app.appmobile.data.model.mail.obtenirInfosFormulaireContact.out.InfosFormulaireContact;

import kotlin.NoWhenBranchMatchedException;

public final class ContractInfoViewModel extends ViewModel {
   private final ContractRepository contractRepository = ContractRepository.Companion.createRepository();
   private final AttestationRepository contactFormRepository = AttestationRepository.Companion.createRepository();
   private MutableLiveData<ConsumableEvent<String>> pendingContractRequest = new MutableLiveData<>();
   private MutableLiveData<ConsumableEvent<String>> contractRequest = new MutableLiveData<>();
   private MutableLiveData<ConsumableEvent<String>> contactFormRequest = new MutableLiveData<>();

   /**
    * Rebuilds the state as a new event: SUCCESS keeps the data, ERROR keeps only the message, and
    * LOADING drops any data; the default branch fires only for a status outside these three.
    */
   private static ConsumableEvent<DataState<EssentielContratTRF>> mapContractState(DataState<EssentielContratTRF> req) {
      ConsumableEvent<DataState<EssentielContratTRF>> event;
      switch (req.getStatus()) {
      case SUCCESS:
         event = new ConsumableEvent<>(DataState.Companion.success(req.getData()));
         break;
      case ERROR:
         event = new ConsumableEvent<>(DataState.Companion.error$default(DataState.Companion, req.getMessage(), null, null, 4, null));
         break;
      case LOADING:
         event = new ConsumableEvent<>(DataState.Companion.loading(null));
         break;
      default:
         throw new NoWhenBranchMatchedException();
      }

      return event;
   }

   /**
    * Same mapping as mapContractState, for contact-form results.
    */
   private static ConsumableEvent<DataState<InfosFormulaireContact>> mapContactFormState(DataState<InfosFormulaireContact> req) {
      ConsumableEvent<DataState<InfosFormulaireContact>> event;
      switch (req.getStatus()) {
      case SUCCESS:
         event = new ConsumableEvent<>(DataState.Companion.success(req.getData()));
         break;
      case ERROR:
         event = new ConsumableEvent<>(DataState.Companion.error$default(DataState.Companion, req.getMessage(), null, null, 4, null));
         break;
      case LOADING:
         event = new ConsumableEvent<>(DataState.Companion.loading(null));
         break;
      default:
         throw new NoWhenBranchMatchedException();
      }

      return event;
   }

   /**
    * The mutable source is exposed, so callers can post a new order number and trigger a fresh
    * query without calling loadContract again.
    */
   public final MutableLiveData<ConsumableEvent<String>> getContractRequest() {
      return this.contractRequest;
   }

   public final MutableLiveData<ConsumableEvent<String>> getContactFormRequest() {
      return this.contactFormRequest;
   }

   /**
    * Calls setValue, so it must run on the main thread; nClient is captured by the lambda and
    * stays fixed for this chain, while the order number follows the request LiveData.
    */
   public final LiveData<ConsumableEvent<DataState<EssentielContratTRF>>> loadContract(String nOrdre, String nClient) {
      this.contractRequest.setValue(new ConsumableEvent<>(nOrdre));
      // Each posted order number triggers a new contract request
      return Transformations.map(Transformations.switchMap(this.contractRequest, request -> {
         // Reads the current request value instead of the lambda argument; a null value passes a
         // null order number to the repository.
         ConsumableEvent<String> current = getContractRequest().getValue();
         return contractRepository.getTrfContract(current != null ? current.peekContent() : null, nClient);
      }), ContractInfoViewModel::mapContractState);
   }

   /**
    * Works like loadContract, with the request key oDemande and the contact-form repository; a
    * null request value passes null to the repository.
    */
   public final LiveData<ConsumableEvent<DataState<InfosFormulaireContact>>> loadContactForm(String oDemande, String nClient) {
      this.contactFormRequest.setValue(new ConsumableEvent<>(oDemande));
      return Transformations.map(Transformations.switchMap(this.contactFormRequest, request -> {
         ConsumableEvent<String> current = getContactFormRequest().getValue();
         return AttestationRepository.getContactFormInfos$default(contactFormRepository, current != null ? current.peekContent() : null, nClient, false, 4, null);
      }), ContractInfoViewModel::mapContactFormState);
   }
}
