/*
 * Holds the list returned by listeBralaVik in a LiveData and runs that request for the fragment.
 * loadDevis sends the client number and the INSEE code of the stored address; a non-null body is
 * stored through setDevis and then the success callback runs, while a null body or a failure runs
 * the error callback and leaves the stored value untouched.
 */
package app.bralavik;

import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.brarivex.app.appmobile.application.MaafApp;
import com.brarivex.app.appmobile.data.api.WSBralaVik;
import com.brarivex.app.appmobile.data.model.devis.out.newDevis.ListNewDevis;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import retrofit.RetrofitError;
import retrofit.client.Response;

import api.ApiCallback;
import api.CallbackWrapper;

public final class BralaVikViewModel extends ViewModel {
    /**
     * Starts empty, so getDevis().getValue() is null until the first successful load.
     */
    private MutableLiveData<ListNewDevis> devisLiveData = new MutableLiveData();

    public final LiveData<ListNewDevis> getDevis() {
        return devisLiveData;
    }

    public final void setDevis(ListNewDevis newDevisList) {
        Intrinsics.checkNotNullParameter(newDevisList, "newDevisList");

        // setValue is LiveData's main-thread setter and throws if called from another thread.
        devisLiveData.setValue(newDevisList);
    }

    public final void loadDevis(WSBralaVik wsDevis, Function0<Unit> onSucess, Function0<Unit> onError) {
        Intrinsics.checkNotNullParameter(wsDevis, "wsDevis");
        Intrinsics.checkNotNullParameter(onSucess, "onSucess");
        Intrinsics.checkNotNullParameter(onError, "onError");

        String clientNumber = MaafApp.getClientNumber();
        String codeInsee = MaafApp.getSocietaire()
                .getAdresse()
                .getCodeINSEE();
        wsDevis.listeBralaVik(
            clientNumber,
            codeInsee,
            new CallbackWrapper<>(new ApiCallback<ListNewDevis>() {
                @Override
                public void onSuccess(ListNewDevis response, Response response2) {
                    if (response != null) {
                        Log.d(
                                 "requestDevis",
                                 " response = " + response
                        );

                        // Stored before onSucess runs, so the fragment's bindDevisTabs reads the
                        // new list.
                        BralaVikViewModel.this.setDevis(response);
                        onSucess.invoke();
                    } else {
                        Log.d("requestDevis", " response = null");
                        // Treated like a failure; the previous value is kept, not cleared.
                        onError.invoke();
                    }
                }

                @Override
                public void onFailure(RetrofitError error) {
                    Intrinsics.checkNotNullParameter(error, "error");
                    Log.d(
                        "requestDevis",
                        " error"
                   );
                    onError.invoke();
                }
            })
        );
    }
}
