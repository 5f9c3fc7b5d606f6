/*
 * Server-side base of MarkerDelegate; asInterface returns null for a null binder, the local object
 * for a binder under the same descriptor, and a MarkerDelegateProxy otherwise.
 */
package maps.internal.delegate;

import android.os.IBinder;
import android.os.IInterface;

public abstract class MarkerDelegateStub extends RemoteStubBase implements MarkerDelegate {

  public static MarkerDelegate asInterface(IBinder binder) {
    if (binder == null) {
      return null;
    }
    final IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.maps.model.internal.IMarkerDelegate");
    if (localInterface instanceof MarkerDelegate) {
      return (MarkerDelegate) localInterface;
    } else {
      return new MarkerDelegateProxy(binder);
    }
  }

  /**
   * Attaches this object under the marker descriptor.
   */
  protected MarkerDelegateStub() {
    super("com.google.android.gms.maps.model.internal.IMarkerDelegate");
  }
}
