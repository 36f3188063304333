package app.remote.service.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Service side: subclasses implement IRemoteService, and onTransact maps incoming codes onto those
 * methods.
 */
public abstract class Stub
        extends Binder
        implements IRemoteService
{
    private static final String DESCRIPTOR = decode("0a474908075c500b094e40072875596366666c515a5c5f4c494d", 109);

    public static IRemoteService asInterface(IBinder binder)
    {
        // A null binder gives null, not a Proxy.
        if (binder == null) {
            return null;
        }
        // A binder from the same process yields the local object, so calls skip parceling. Any
        // other binder is wrapped in a Proxy.
        IInterface localInterface = binder.queryLocalInterface(decode("0a070948471c104b490e00476835192326262c111a1c1f0c090d", 45));
        if ((localInterface != null) && ((localInterface instanceof IRemoteService))) {
            return (IRemoteService)localInterface;
        }
        return new Proxy(binder);
    }

    // Decodes a hex string with a rolling XOR key.
    private static String decode(String encoded, int key)
    {
        try
        {
            int length = encoded.length() / 2;
            char[] chars = encoded.toCharArray();
            byte[] bytes = new byte[length];
            for (int j = 0; j < length; j++) {
                bytes[j] = ((byte)("0123456789abcdef".indexOf(chars[(j * 2)]) << 4 | "0123456789abcdef".indexOf(chars[(j * 2 + 1)])));
            }
            // Same scheme as Proxy.decode but with different constants, so a string encoded for
            // one does not decode correctly in the other.
            byte b = (byte)(key ^ 0x26);
            bytes[0] = ((byte)(bytes[0] ^ 0x69));
            byte previous = bytes[0];
            for (int k = 1; k < length; k++) {
                bytes[k] = ((byte)(previous ^ bytes[k] ^ b));
                previous = bytes[k];
            }
            return new String(bytes, "UTF-8");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return "";
    }

    public static IRemoteService getDefaultImpl()
    {
        // The field is shared with Proxy and is null until something assigns it.
        return Proxy.sDefaultImpl;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException
    {
        String descriptor = decode("0a7f71303f6468333176783f104d615b5e5e5469626467747175", 85);
        switch (code)
        {
            default:
                // Codes not listed go to Binder's own handling. A false result there makes Proxy
                // use sDefaultImpl if it is set.
                return super.onTransact(code, data, reply, flags);
            // This is IBinder.INTERFACE_TRANSACTION. It returns the descriptor and, unlike the
            // other cases, skips enforceInterface.
            case 1598968902:
                reply.writeString(descriptor);
                return true;
            case 6:
                // Throws SecurityException before the method runs if the caller's token differs
                // from descriptor.
                data.enforceInterface(descriptor);
                reset();
                // Written before any result, in the order Proxy reads them.
                reply.writeNoException();
                return true;
            case 5:
            {
                data.enforceInterface(descriptor);
                String result = getToken();
                reply.writeNoException();
                reply.writeString(result);
                return true;
            }
            case 4:
            {
                data.enforceInterface(descriptor);
                String result = getVersion();
                reply.writeNoException();
                reply.writeString(result);
                return true;
            }
            case 3:
            {
                data.enforceInterface(descriptor);
                String result = getName();
                reply.writeNoException();
                reply.writeString(result);
                return true;
            }
            case 2:
            {
                data.enforceInterface(descriptor);
                boolean enabled = isEnabled();
                reply.writeNoException();
                reply.writeInt(enabled ? 1 : 0);
                return true;
            }
            case 1:
            {
                data.enforceInterface(descriptor);
                boolean ready = isReady();
                reply.writeNoException();
                reply.writeInt(ready ? 1 : 0);
                return true;
            }
        }
    }
}
