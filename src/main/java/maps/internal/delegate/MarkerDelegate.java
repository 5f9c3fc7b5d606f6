/*
 * Binder interface for a map marker: show or hide its info window, read its id and hash code,
 * compare with another marker.
 */
package maps.internal.delegate;

import android.os.IInterface;
import android.os.RemoteException;

public interface MarkerDelegate extends IInterface {

  void hideInfoWindow() throws RemoteException;

  int getHashCode() throws RemoteException;

  String getId() throws RemoteException;

  void showInfoWindow() throws RemoteException;

  boolean equalsMarker(MarkerDelegate markerDelegate) throws RemoteException;

}
