package app.remote.service.ipc;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder contract; each method uses a fixed transaction code in Proxy and Stub.
 */
public interface IRemoteService extends IInterface
{
    String getName() throws RemoteException;

    String getToken() throws RemoteException;

    String getVersion() throws RemoteException;

    boolean isEnabled() throws RemoteException;

    boolean isReady() throws RemoteException;

    void reset() throws RemoteException;
}
