/*
 * Describes a result of type R that arrives later; callers can register a ResultListener for the
 * result and a StatusListener for status updates.
 */
package results;

import com.google.android.gms.common.api.Status;

public abstract class PendingResult<R extends Result> {

	public interface StatusListener {
        void onStatus(Status status);
    }

	public abstract void setResultCallback(ResultListener<? super R> callback);

	public abstract void setStatusListener(StatusListener listener);
}
