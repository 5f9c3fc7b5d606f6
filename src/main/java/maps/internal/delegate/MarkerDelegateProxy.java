/*
 * Client side of MarkerDelegate: each method sends a Parcel headed by the interface token under a
 * fixed transaction code, reads at most one value back and then recycles the reply.
 */
package maps.internal.delegate;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class MarkerDelegateProxy extends RemoteProxyBase implements MarkerDelegate {

  MarkerDelegateProxy(IBinder binder) {
    super(binder, "com.google.android.gms.maps.model.internal.IMarkerDelegate");
  }

  @Override
  public boolean equalsMarker(MarkerDelegate markerDelegate) throws RemoteException {
    // Passes the request and the other delegate to i3.d_2.d, then takes the result from i3.d_2.e
    // on the reply, which is recycled afterwards.
    final Parcel data = obtainRequest();
    i3.d_2.d(data, markerDelegate);
    final Parcel reply = transactForReply(16, data);
    final boolean result = i3.d_2.e(reply);
    reply.recycle();
    return result;
  }

  @Override
  public void hideInfoWindow() throws RemoteException {
    transactVoid(11, obtainRequest());
  }

  @Override
  public int getHashCode() throws RemoteException {
    final Parcel reply = transactForReply(17, obtainRequest());
    final int hashCode = reply.readInt();
    reply.recycle();
    return hashCode;
  }

  @Override
  public String getId() throws RemoteException {
    final Parcel reply = transactForReply(6, obtainRequest());
    final String id = reply.readString();
    reply.recycle();
    return id;
  }

  @Override
  public void showInfoWindow() throws RemoteException {
    transactVoid(12, obtainRequest());
  }
}
