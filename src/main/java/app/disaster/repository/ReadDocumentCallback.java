package app.disaster.repository;

import android.util.Log;

import com.brarivex.app.appmobile.data.model.disaster.entity.NetworkError;

import api.ApiCallback;

import app.disaster.message.NetworkErrorHelperKt;
import app.disaster.message.ResultStatus;
import app.disaster.message.ResultWrapper;

import gf.m_2;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Turns the read call's outcome into a ResultWrapper. The result is ERROR on failure or a missing
 * body, and SUCCESS with the body otherwise.
 */
public final class ReadDocumentCallback implements ApiCallback<Response> {
    final kf.d_2<ResultWrapper<Response>> continuation;

    ReadDocumentCallback(kf.d_2<? super ResultWrapper<Response>> continuation) {
        this.continuation = (kf.d_2<ResultWrapper<Response>>) continuation;
    }

    @Override
    public void failure(RetrofitError error) {
        // Logging needs both an error and its response. The error result below is delivered even
        // when the error itself is null.
        if (error != null) {
            Response errorResponse = error.getResponse();
            if (errorResponse != null) {
                Log.e("UploadRepositoryDecla", "readDocuments WS => FAILED status = " + errorResponse.getStatus() + " message = " + error.getMessage());
            }
        }
        kf.d_2<ResultWrapper<Response>> continuation = this.continuation;
        m_2.a_2 resultCompanion = m_2.p;
        continuation.i(m_2.b(new ResultWrapper<>(ResultStatus.ERROR, null, new NetworkError(error))));
    }

    @Override
    public void success(Response t, Response response) {
        Log.d("UploadRepositoryDecla", "readDocuments WS => SUCCESS sinistre:" + t + " ");
        // A missing body produces the shared error response instead of a success holding null.
        if (t == null) {
            kf.d_2<ResultWrapper<Response>> continuation = this.continuation;
            m_2.a_2 resultCompanion = m_2.p;
            continuation.i(m_2.b(NetworkErrorHelperKt.errorResponse()));
            return;
        }
        kf.d_2<ResultWrapper<Response>> continuation2 = this.continuation;
        m_2.a_2 resultCompanion2 = m_2.p;
        continuation2.i(m_2.b(new ResultWrapper<>(ResultStatus.SUCCESS, t, null, 4, null)));
    }
}
