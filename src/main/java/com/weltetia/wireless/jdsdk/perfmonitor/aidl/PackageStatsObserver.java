/*
 * Declares a Binder interface registered under the platform package-stats observer descriptor, so
 * a local object can receive PackageStats callbacks over Binder. The abstract stub attaches itself
 * under that descriptor and unpacks incoming transactions into onStatsReceived, which subclasses
 * implement.
 */
package com.weltetia.wireless.jdsdk.perfmonitor.aidl;

import android.content.pm.PackageStats;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public interface PackageStatsObserver extends IInterface {
    void onStatsReceived(PackageStats stats, boolean succeeded) throws RemoteException;

    class ParcelHelper {
        private static <T> T readParcelable(Parcel parcel, Parcelable.Creator<T> creator) {
            // A leading int marks presence: zero means null was written, and any other value means
            // the parcelable follows.
            int present = parcel.readInt();
            return present != 0 ? creator.createFromParcel(parcel) : null;
        }
    }

    abstract class PackageStatsObserverStub extends Binder implements PackageStatsObserver {
        public PackageStatsObserverStub() {
            this.attachInterface(this, "android.content.pm.IPackageStatsObserver");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Codes from 1 to 16777215 must carry the interface token; other codes, such as the
            // descriptor query below, skip the check.
            if (code >= 1 && code <= 16777215) {
                data.enforceInterface("android.content.pm.IPackageStatsObserver");
            }

            switch (code) {
                case 1:
                    // The read order matters: the optional PackageStats comes first, then the int
                    // that becomes succeeded, where any non-zero value means true.
                    onStatsReceived(ParcelHelper.readParcelable(data, android.content.pm.PackageStats.CREATOR), 0 != data.readInt());
                    return true;
                // This code only writes the descriptor string into the reply.
                case 1598968902:
                    reply.writeString("android.content.pm.IPackageStatsObserver");
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }
}
