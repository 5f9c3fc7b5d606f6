package app.disaster.repository;

import com.brarivex.app.appmobile.data.api.WSSinistre;
import com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.data.out.DeclareCommune;

import api.CallbackWrapper;

import app.disaster.message.ResultWrapper;
import app.repository.SinistreRepository;

import java.util.List;

/**
 * Fetches the user's communes through the claim web service.
 */
public final class CommuneRepository extends SinistreRepository {
    public static final Companion companion = new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        public Companion(uf.h_2 constructorMarker) {
            this();
        }
    }

    /**
     * ird and data are passed to consultUserCommune unchanged. The result is read from the wrapped
     * continuation right after the call starts, and CommuneCallback completes that wrapper.
     */
    public final Object getUserCommune(WSSinistre service, String ird, String data, kf.d_2<? super ResultWrapper<? extends List<DeclareCommune>>> continuation) {
        kf.i_2 safeContinuation = new kf.i_2<>(lf.b_2.b(continuation));
        service.consultUserCommune(accessKeyQuery(), ird, data, new CallbackWrapper<>(new CommuneCallback(safeContinuation)));
        Object result = safeContinuation.a();
        if (result == lf.b_2.c()) {
            mf.h_2.c(continuation);
        }
        return result;
    }
}
