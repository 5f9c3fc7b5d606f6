/*
 * A single-method callback that receives a finished result of type R.
 */
package results;

public interface ResultListener<R extends Result> {
	void onResult(R result);
}
