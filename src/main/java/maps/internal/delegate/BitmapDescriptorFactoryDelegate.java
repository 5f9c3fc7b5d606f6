package maps.internal.delegate;

import android.os.IInterface;
import android.os.RemoteException;

public interface BitmapDescriptorFactoryDelegate extends IInterface {

  /**
   * Called with a single int, which the proxy sends as transaction 1.
   */
  b3.b_2 getBitmapDescriptor(int resource) throws RemoteException;

}
