package results;

import android.util.Log;

import com.google.android.gms.common.api.Releasable;
import com.google.android.gms.common.api.Status;

public abstract class ResultCallbacks<R extends Result> implements ResultListener<R> {
	public abstract void onSuccess(R result);
	
	public abstract void onFailure(Status status);
	
	@Override
	public final void onResult(R result) {
        Status status = result.getStatus();
        // When status.isSuccess() is true the result goes to onSuccess and is never released here;
        // otherwise onFailure runs first, then a Releasable result is released, and a
        // RuntimeException from that is logged, not rethrown.
        if (status.isSuccess()) {
            onSuccess(result);
            return;
        }
        onFailure(status);
        if (result instanceof Releasable) {
            try {
                ((Releasable) result).release();
            } catch (RuntimeException e) {
                Log.w("ResultCallbacks", "Unable to release " + result, e);
            }
        }
    }
}
