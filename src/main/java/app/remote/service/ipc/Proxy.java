package app.remote.service.ipc;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client side of IRemoteService: each call becomes a Binder transaction on the wrapped IBinder.
 */
class Proxy
        implements IRemoteService
{
    /**
     * Fallback used when transact returns false. It is null unless assigned elsewhere, and is read
     * through Stub.getDefaultImpl.
     */
    public static IRemoteService sDefaultImpl;

    private IBinder mRemote;

    Proxy(IBinder remote)
    {
        mRemote = remote;
    }

    // Decodes a hex string with a rolling XOR key.
    private static String decode(String encoded, int key)
    {
        try
        {
            // Two hex characters make one byte, so a trailing odd character is dropped. Empty
            // input makes bytes[0] throw, and the catch turns that into "".
            int length = encoded.length() / 2;
            char[] chars = encoded.toCharArray();
            byte[] bytes = new byte[length];
            for (int i = 0; i < length; i++)
            {
                int j = i * 2;
                // A character outside lowercase hex gives indexOf -1 and produces a wrong byte,
                // not an error.
                bytes[i] = ((byte)("0123456789abcdef".indexOf(chars[j]) << 4 | "0123456789abcdef".indexOf(chars[(j + 1)])));
            }
            // The first byte is XORed with 0x23. Each later byte is XORed with the previous
            // decoded byte and key ^ 0x1E. For key 30 that mask is 0, so only the chaining
            // applies.
            byte b = (byte)(key ^ 0x1E);
            bytes[0] = ((byte)(bytes[0] ^ 0x23));
            byte previous = bytes[0];
            for (int j = 1; j < length; j++) {
                bytes[j] = ((byte)(previous ^ bytes[j] ^ b));
                previous = bytes[j];
            }
            return new String(bytes, "UTF-8");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public IBinder asBinder()
    {
        return mRemote;
    }

    @Override
    public String getName()
            throws RemoteException
    {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
            // The code and token must match the case and descriptor that Stub.onTransact enforces,
            // or the call fails.
            data.writeInterfaceToken(decode("40555b1a154e42191b5c52153a674b7174747e43484e4d5e5b5f", 71));
            // The reply is read when transact succeeds or when no fallback is set. Only a false
            // return with a fallback present delegates to sDefaultImpl.
            if ((this.mRemote.transact(3, data, reply, 0)) || (Stub.getDefaultImpl() == null))
            {
                // This must come before reading the result. It consumes the status Stub writes and
                // rethrows any exception sent back.
                reply.readException();
                return reply.readString();
            }
            return Stub.getDefaultImpl().getName();
        }
        finally
        {
            // Runs on every path, including exceptions, so both obtained parcels are always
            // recycled.
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public String getToken()
            throws RemoteException
    {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
            data.writeInterfaceToken(decode("4049470609525e0507404e09267b576d6868625f545251424743", 91));
            if ((this.mRemote.transact(5, data, reply, 0)) || (Stub.getDefaultImpl() == null))
            {
                reply.readException();
                return reply.readString();
            }
            return Stub.getDefaultImpl().getToken();
        }
        finally
        {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public String getVersion()
            throws RemoteException
    {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
            data.writeInterfaceToken(decode("4079773639626e3537707e39164b675d5858526f646261727773", 107));
            if ((this.mRemote.transact(4, data, reply, 0)) || (Stub.getDefaultImpl() == null))
            {
                reply.readException();
                return reply.readString();
            }
            return Stub.getDefaultImpl().getVersion();
        }
        finally
        {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public boolean isEnabled()
            throws RemoteException
    {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
            data.writeInterfaceToken(decode("40121c5d5209055e5c1b15527d200c36333339040f090a191c18", 0));
            if ((this.mRemote.transact(2, data, reply, 0)) || (Stub.getDefaultImpl() == null))
            {
                reply.readException();
                // Any nonzero value counts as true; Stub writes 1 or 0.
                int i = reply.readInt();
                if (i != 0) {
                    return true;
                }
                return false;
            }
            return Stub.getDefaultImpl().isEnabled();
        }
        finally
        {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public boolean isReady()
            throws RemoteException
    {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
            data.writeInterfaceToken(decode("40626c2d2279752e2c6b65220d507c46434349747f797a696c68", 112));
            if ((this.mRemote.transact(1, data, reply, 0)) || (Stub.getDefaultImpl() == null))
            {
                reply.readException();
                int i = reply.readInt();
                if (i != 0) {
                    return true;
                }
                return false;
            }
            return Stub.getDefaultImpl().isReady();
        }
        finally
        {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void reset()
            throws RemoteException
    {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
            data.writeInterfaceToken(decode("40050b4a451e12494b0c02456a371b2124242e13181e1d0e0b0f", 23));
            if ((this.mRemote.transact(6, data, reply, 0)) || (Stub.getDefaultImpl() == null))
            {
                reply.readException();
                return;
            }
            Stub.getDefaultImpl().reset();
            return;
        }
        finally
        {
            reply.recycle();
            data.recycle();
        }
    }
}
