/*
 * Server-side base for BitmapDescriptorFactoryDelegate and converter from a binder to that
 * interface.
 */
package maps.internal.delegate;

import android.os.IBinder;
import android.os.IInterface;

public abstract class BitmapDescriptorFactoryStub extends RemoteStubBase implements BitmapDescriptorFactoryDelegate {

  /**
   * A null binder gives null; a local object under the descriptor is returned as is, and anything
   * else is wrapped in a proxy.
   */
  public static BitmapDescriptorFactoryDelegate asInterface(IBinder binder) {
    if (binder == null) {
      return null;
    }
    final IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.maps.model.internal.IBitmapDescriptorFactoryDelegate");
    if (localInterface instanceof BitmapDescriptorFactoryDelegate) {
      return (BitmapDescriptorFactoryDelegate) localInterface;
    }
    return new BitmapDescriptorFactoryProxy(binder);
  }

  /**
   * Registers this object under the descriptor that the proxies send.
   */
  protected BitmapDescriptorFactoryStub() {
    super("com.google.android.gms.maps.model.internal.IBitmapDescriptorFactoryDelegate");
  }
}
