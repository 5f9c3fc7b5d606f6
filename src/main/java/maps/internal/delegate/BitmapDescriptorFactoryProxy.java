/*
 * Client side of BitmapDescriptorFactoryDelegate: the call is written into a Parcel headed by the
 * interface token and sent through the remote binder by RemoteProxyBase, which also rethrows any
 * remote exception and recycles the request.
 */
package maps.internal.delegate;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class BitmapDescriptorFactoryProxy extends RemoteProxyBase implements BitmapDescriptorFactoryDelegate {

  /**
   * Package-private; BitmapDescriptorFactoryStub.asInterface creates it when the binder is not a
   * local object.
   */
  BitmapDescriptorFactoryProxy(IBinder binder) {
    super(binder, "com.google.android.gms.maps.model.internal.IBitmapDescriptorFactoryDelegate");
  }

  /**
   * Transaction 1. The reply's binder is wrapped by IObjectWrapper.Stub.asInterface, and the reply is recycled once
   * it has been read.
   */
  @Override
  public com.google.android.gms.dynamic.IObjectWrapper getBitmapDescriptor(int instanceId) throws RemoteException {
    final Parcel data = obtainRequest();
    data.writeInt(instanceId);
    final Parcel reply = transactForReply(1, data);
    final com.google.android.gms.dynamic.IObjectWrapper bitmapDescriptor = com.google.android.gms.dynamic.IObjectWrapper.Stub.asInterface(reply.readStrongBinder());
    reply.recycle();
    return bitmapDescriptor;
  }
}
