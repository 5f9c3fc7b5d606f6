package maps.internal.delegate;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Server-side base. It registers itself under the descriptor, so queryLocalInterface can return
 * this object within the same process.
 */
public class RemoteStubBase extends Binder implements IInterface {

  protected RemoteStubBase(String descriptor) {
    attachInterface(this, descriptor);
  }

  // Handles the interface's own transactions; subclasses provide the implementation.
  protected boolean dispatchTransaction(int transactionId, Parcel data, Parcel reply, int flags)
      throws RemoteException {
    throw null;
  }

  @Override
  public final boolean onTransact(int transactionId, Parcel data, Parcel reply, int flags)  throws RemoteException {
    // Codes above the user transaction range are first handled by Binder itself.
    if (transactionId > 0xffffff) {
      // Binder's own codes, such as the interface query, are tried first. Unhandled ones fall
      // through to dispatchTransaction.
      boolean result = super.onTransact(transactionId, data, reply, flags);
      if (result) {
        return true;
      }
    } else {
      // User transactions must begin with the matching interface token written by obtainRequest.
      data.enforceInterface(getInterfaceDescriptor());
    }
    return dispatchTransaction(transactionId, data, reply, flags);
  }

  @Override
  public final IBinder asBinder() {
    return this;
  }
}
