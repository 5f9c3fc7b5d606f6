/*
 * Turns the outcome of the insurance-company list request into a ResultWrapper and resumes the
 * waiting coroutine with it. A failure becomes an ERROR wrapper carrying a NetworkError. A null
 * list becomes the shared error response, and a non-null list becomes a SUCCESS wrapper. Each
 * instance resumes its continuation once, so each request needs a new callback.
 */
package app.repository;

import android.util.Log;

import com.brarivex.app.appmobile.data.model.disaster.entity.NetworkError;
import com.brarivex.app.appmobile.data.model.disaster.rechercherDetailSinistre.out.CompanieAssurance;

import java.util.List;

import kotlin.coroutines.Continuation;

import retrofit.RetrofitError;
import retrofit.client.Response;

import api.ApiCallback;
import app.disaster.message.NetworkErrorHelperKt;
import app.disaster.message.ResultStatus;
import app.disaster.message.ResultWrapper;

public final class CompaniesCallback implements ApiCallback {
    /**
     * Continuation of the suspended caller; getInsuranceCompanies passes a SafeContinuation, which
     * does not accept a second resume.
     */
    final Continuation<? super ResultWrapper<? extends List<CompanieAssurance>>> continuation;

    CompaniesCallback(Continuation<? super ResultWrapper<? extends List<CompanieAssurance>>> continuation) {
        this.continuation = continuation;
    }

    @Override
    public void onSuccess(Object o, Response response) {
        // The payload arrives untyped and is cast to a raw List, so the element type is not
        // checked here.
        handleCompanies((List) o, response);
    }

    @Override
    public void onFailure(RetrofitError error) {
        Response res = error == null ? null : error.getResponse();

        // Only errors that carry an HTTP response are logged with their status; a null error or
        // one without a response skips the log but still resumes below.
        if (res != null) {
            Log.e("UploadRepository", "getCompaniesAssurances WS => FAILED status = " + res.getStatus() + " message = " + error.getMessage());
        }

        ResultStatus status = ResultStatus.ERROR;
        NetworkError networkError = new NetworkError(error);

        ResultWrapper result = new ResultWrapper(status, null, networkError);
        this.continuation.resumeWith(result);
    }

    public void handleCompanies(List<CompanieAssurance> list, Response response) {
        Log.d("UploadRepository", "getCompaniesAssurances WS => SUCCESS sinistre:" + list + " ");

        if (list == null) {
            // A successful call with no body is reported as an error, not as an empty success.
            this.continuation.resumeWith(NetworkErrorHelperKt.errorResponse());
        } else {
            ResultStatus status = ResultStatus.SUCCESS;
            ResultWrapper result = new ResultWrapper(status, list, null, 4, null);
            this.continuation.resumeWith(result);
        }

    }
}
