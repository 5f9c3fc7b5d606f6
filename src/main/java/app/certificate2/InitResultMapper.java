/*
 * Rewraps each init-callback DataState from the repository as a fresh DataState of the same status
 * inside a ConsumableEvent. CertificateViewModel.loadInitCallback applies it after the switchMap.
 * It has no state, so the single static instance is reused.
 */
package app.certificate2;

import com.brarivex.app.appmobile.data.model.rdv.initialiserCallback.InitCallback;

import kotlin.NoWhenBranchMatchedException;

import app.util.ConsumableEvent;
import app.util.DataState;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class InitResultMapper extends Lambda<ConsumableEvent<DataState<InitCallback>>>
        implements Function1<DataState<InitCallback>, ConsumableEvent<DataState<InitCallback>>> {
    public static final InitResultMapper instance = new InitResultMapper();

    InitResultMapper() {
        super(1);
    }

    @Override
    public final ConsumableEvent<DataState<InitCallback>> invoke(DataState<InitCallback> req) {
        Intrinsics.checkNotNullParameter(req, "req");
        ConsumableEvent<DataState<InitCallback>> event;
        // The three statuses map one to one. Success carries the InitCallback data, error carries
        // only the message, and loading carries nothing. Any other status throws
        // NoWhenBranchMatchedException.
        switch (req.getStatus()) {
            case SUCCESS:
                event = new ConsumableEvent<>(DataState.Companion.success(req.getData()));
                break;
            case ERROR:
                event = new ConsumableEvent<>(DataState.Factory.error$default(DataState.Companion, req.getMessage(), null, null, 4, null));
                break;
            case LOADING:
                event = new ConsumableEvent<>(DataState.Companion.loading(null));
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }

        return event;
    }
}
