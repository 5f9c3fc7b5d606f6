/*
 * Shared plumbing for the proxies: it holds the remote binder and interface descriptor, builds
 * request Parcels headed by that descriptor, and sends synchronous transactions that rethrow any
 * exception written into the reply.
 */
package maps.internal.delegate;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class RemoteProxyBase implements IInterface {

  private final IBinder binder;
  private final String descriptor;

  protected RemoteProxyBase(IBinder binder, String descriptor) {
    this.binder = binder;
    this.descriptor = descriptor;
  }

  @Override
  public final IBinder asBinder() {
    return binder;
  }

  /**
   * For calls with no result: the request and the reply are both recycled in the finally block,
   * including when the call throws.
   */
  protected final void transactVoid(int transactionId, Parcel data) throws RemoteException {
    final Parcel reply = Parcel.obtain();
    try {
      this.binder.transact(transactionId, data, reply, 0);
      reply.readException();
    } finally {
      data.recycle();
      reply.recycle();
    }
  }

  /**
   * Returns the reply positioned after its exception header; the caller reads it and must recycle
   * it. The request is recycled in the finally block, and a RuntimeException recycles the reply
   * before it propagates.
   */
  protected final Parcel transactForReply(int transactionId, Parcel data) throws RemoteException {
    final Parcel reply = Parcel.obtain();
    try {
      this.binder.transact(transactionId, data, reply, 0);
      reply.readException();
    } catch (RuntimeException e) {
      reply.recycle();
      throw e;
    } finally {
      data.recycle();
    }
    return reply;
  }

  protected final Parcel obtainRequest() {
    final Parcel data = Parcel.obtain();
    data.writeInterfaceToken(this.descriptor);
    return data;
  }
}
