/*
 * Any result type that carries a Status, which callbacks check to tell success from failure.
 */
package results;

import com.google.android.gms.common.api.Status;

public interface Result {
	Status getStatus(); 
}
