/*
 * Converts each city-lookup DataState into a new DataState with the same status, wrapped in a
 * ConsumableEvent. CertificateViewModel.loadCities applies it through Transformations.map. The
 * mapper holds no state, so one shared instance serves every call.
 */
package app.certificate2;

import java.util.ArrayList;

import kotlin.NoWhenBranchMatchedException;

import app.util.ConsumableEvent;
import app.util.DataState;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class CityResultMapper extends Lambda<ConsumableEvent<DataState<ArrayList<String>>>>
        implements Function1<DataState<ArrayList<String>>, ConsumableEvent<DataState<ArrayList<String>>>> {
    public static final CityResultMapper instance = new CityResultMapper();

    CityResultMapper() {
        super(1);
    }

    @Override
    public final ConsumableEvent<DataState<ArrayList<String>>> invoke(DataState<ArrayList<String>> req) {
        Intrinsics.checkNotNullParameter(req, "req");
        ConsumableEvent<DataState<ArrayList<String>>> event;
        // SUCCESS keeps only the data, ERROR keeps only the message, and LOADING carries no data.
        // Any other status throws NoWhenBranchMatchedException rather than emitting nothing.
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
