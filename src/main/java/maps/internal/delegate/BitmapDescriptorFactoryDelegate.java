/*
 * Binder interface whose single call returns a wrapped bitmap descriptor for an int argument.
 */
package maps.internal.delegate;

import android.os.IInterface;
import android.os.RemoteException;

public interface BitmapDescriptorFactoryDelegate extends IInterface {

  com.google.android.gms.dynamic.IObjectWrapper getBitmapDescriptor(int resource) throws RemoteException;

}
