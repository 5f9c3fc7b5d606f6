/*
 * Turns a result of type R into a pending result of type S; processStatus returns its input
 * unchanged unless a subclass overrides it.
 */
package results;

import com.google.android.gms.common.api.Status;

public abstract class ResultTransform<R extends Result, S extends Result> {
	public abstract PendingResult<S> transform(R result);
	
	public Status processStatus(Status status) {
        return status;
    }
}
