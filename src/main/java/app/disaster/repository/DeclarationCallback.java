package app.disaster.repository;

import android.util.Log;

import com.brarivex.app.appmobile.data.model.disaster.entity.NetworkError;
import com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.data.DeclareQuestIn;

import api.ApiCallback;

import app.disaster.message.NetworkErrorHelperKt;
import app.disaster.message.ResultStatus;
import app.disaster.message.ResultWrapper;

import gf.m_2;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Turns the declaration call's outcome into a ResultWrapper<DeclareQuestIn>. The result is ERROR
 * on failure or a missing body, and SUCCESS otherwise.
 */
public final class DeclarationCallback implements ApiCallback<DeclareQuestIn> {
    final kf.d_2<ResultWrapper<DeclareQuestIn>> continuation;

    DeclarationCallback(kf.d_2<? super ResultWrapper<DeclareQuestIn>> continuation) {
        this.continuation = (kf.d_2<ResultWrapper<DeclareQuestIn>>) continuation;
    }

    @Override
    public void failure(RetrofitError error) {
        // The status is logged only when an HTTP response is present, and this log uses the
        // localized message. The error result is delivered regardless.
        if (error != null) {
            Response errorResponse = error.getResponse();
            if (errorResponse != null) {
                Log.e("UICompoRepo", "requestDeclaration WS => FAILED status = " + errorResponse.getStatus() + " message = " + error.getLocalizedMessage());
            }
        }
        kf.d_2<ResultWrapper<DeclareQuestIn>> continuation = this.continuation;
        m_2.a_2 resultCompanion = m_2.p;
        continuation.i(m_2.b(new ResultWrapper<>(ResultStatus.ERROR, null, new NetworkError(error))));
    }

    @Override
    public void success(DeclareQuestIn t, Response response) {
        Log.d("UICompoRepo", "requestDeclaration WS => SUCCESS sinistre:" + t + " ");
        // A missing body is reported through the shared error response, so SUCCESS always carries
        // a non-null DeclareQuestIn.
        if (t == null) {
            kf.d_2<ResultWrapper<DeclareQuestIn>> continuation = this.continuation;
            m_2.a_2 resultCompanion = m_2.p;
            continuation.i(m_2.b(NetworkErrorHelperKt.errorResponse()));
            return;
        }
        kf.d_2<ResultWrapper<DeclareQuestIn>> continuation2 = this.continuation;
        m_2.a_2 resultCompanion2 = m_2.p;
        continuation2.i(m_2.b(new ResultWrapper<>(ResultStatus.SUCCESS, t, null, 4, null)));
    }
}
