package app.disaster.repository;

import android.util.Log;

import com.brarivex.app.appmobile.data.model.disaster.entity.NetworkError;
import com.brarivex.app.appmobile.data.model.disaster.rechercherDetailSinistre.out.UploadNasResponse;

import api.ApiCallback;

import app.disaster.message.NetworkErrorHelperKt;
import app.disaster.message.ResultStatus;
import app.disaster.message.ResultWrapper;

import gf.m_2;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Turns the upload call's outcome into a ResultWrapper<UploadNasResponse>. The result is ERROR on
 * failure or a missing body, and SUCCESS with the parsed response otherwise.
 */
public final class UploadDocumentCallback implements ApiCallback<UploadNasResponse> {
    final kf.d_2<ResultWrapper<UploadNasResponse>> continuation;

    UploadDocumentCallback(kf.d_2<? super ResultWrapper<UploadNasResponse>> continuation) {
        this.continuation = (kf.d_2<ResultWrapper<UploadNasResponse>>) continuation;
    }

    @Override
    public void failure(RetrofitError error) {
        // The status is logged only when an HTTP response is present. A network failure without
        // one still completes the continuation with an error.
        if (error != null) {
            Response errorResponse = error.getResponse();
            if (errorResponse != null) {
                Log.e("UploadRepositoryDecla", "sendDocuments WS => FAILED status = " + errorResponse.getStatus() + " message = " + error.getMessage());
            }
        }
        kf.d_2<ResultWrapper<UploadNasResponse>> continuation = this.continuation;
        m_2.a_2 resultCompanion = m_2.p;
        continuation.i(m_2.b(new ResultWrapper<>(ResultStatus.ERROR, null, new NetworkError(error))));
    }

    @Override
    public void success(UploadNasResponse t, Response response) {
        Log.d("UploadRepositoryDecla", "sendDocuments WS => SUCCESS sinistre:" + t + " ");
        // A null parsed body counts as an error, so callers of SUCCESS can rely on non-null data.
        if (t == null) {
            kf.d_2<ResultWrapper<UploadNasResponse>> continuation = this.continuation;
            m_2.a_2 resultCompanion = m_2.p;
            continuation.i(m_2.b(NetworkErrorHelperKt.errorResponse()));
            return;
        }
        kf.d_2<ResultWrapper<UploadNasResponse>> continuation2 = this.continuation;
        m_2.a_2 resultCompanion2 = m_2.p;
        continuation2.i(m_2.b(new ResultWrapper<>(ResultStatus.SUCCESS, t, null, 4, null)));
    }
}
