/*
 * Converts each repository DataState into a new ConsumableEvent holding an equivalent state.
 * InitialisationViewModel uses it as the last map step. It keeps no state, so the single INSTANCE
 * is shared.
 */
package app.contract.vehicle;

import com.brarivex.app.appmobile.data.model.rdv.initialiserCallback.InitCallback;

import kotlin.NoWhenBranchMatchedException;

import app.util.ConsumableEvent;
import app.util.DataState;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class ResultMapper extends Lambda<ConsumableEvent<DataState<InitCallback>>> implements Function1<DataState<InitCallback>, ConsumableEvent<DataState<InitCallback>>> {
    public static final ResultMapper INSTANCE = new ResultMapper();

    ResultMapper() {
        super(1);
    }

    @Override
    public final ConsumableEvent<DataState<InitCallback>> invoke(DataState<InitCallback> req) {
        ConsumableEvent success;
        Intrinsics.checkNotNullParameter(req, "req");
        switch (req.getStatus()) {
            case LOADING:
                // Loading is rebuilt with null data, so any data carried by req is dropped.
                success = new ConsumableEvent(DataState.Companion.loading(null));
                break;
            case SUCCESS:
                success = new ConsumableEvent(DataState.Companion.success(req.getData()));
                break;
            case ERROR:
                // Only req's message is carried into the error state; its data is not.
                success = new ConsumableEvent(DataState.Factory.error$default(DataState.Companion, req.getMessage(), null, null, 4, null));
                break;
            default:
                // Any status other than the three above throws instead of producing an event.
                throw new NoWhenBranchMatchedException();
        }
        return success;
    }
}
