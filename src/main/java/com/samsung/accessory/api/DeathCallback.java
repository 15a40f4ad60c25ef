/*
 * Defines a Binder interface with one call, getAppName, that returns a string across processes.
 * Stub.asInterface returns the local object when the binder lives in the same process and
 * otherwise wraps it in Proxy. Proxy marshals the call as transaction 1, and Stub.onTransact on
 * the receiving side unmarshals it and calls the implementation.
 */
package com.samsung.accessory.api;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface DeathCallback extends IInterface {

    public static abstract class Stub extends Binder implements DeathCallback {

        private static class Proxy implements DeathCallback {

            private IBinder mRemote;

            Proxy(IBinder iBinder) {
                super();
                mRemote = iBinder;
            }

            public IBinder asBinder() {
                return mRemote;
            }

            public String getAppName() throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken("com.samsung.accessory.api.DeathCallback");
                    // Flags 0 make this a blocking two-way call, so the reply parcel is filled
                    // before transact returns.
                    mRemote.transact(1, parcel, parcel1, 0);
                    // Rethrows any exception the remote side recorded; it must come before
                    // readString because onTransact writes the exception header before the string.
                    parcel1.readException();
                    String s = parcel1.readString();
                    return s;
                } finally {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }
        }


        public static DeathCallback asInterface(IBinder iBinder) {
            if (iBinder == null)
                return null;
            IInterface iInterface = iBinder.queryLocalInterface("com.samsung.accessory.api.DeathCallback");
            // A binder from the same process returns the object attached in the Stub constructor,
            // so calls skip marshalling entirely.
            if (iInterface != null && (iInterface instanceof DeathCallback))
                return (DeathCallback) iInterface;
            else
                return new Proxy(iBinder);
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int i, Parcel parcel, Parcel parcel1, int j) throws RemoteException {
            switch (i) {
                case 1:
                    // Throws if the caller's token does not match the descriptor, which rejects
                    // parcels meant for another interface.
                    parcel.enforceInterface("com.samsung.accessory.api.DeathCallback");
                    String s = getAppName();
                    parcel1.writeNoException();
                    parcel1.writeString(s);
                    return true;

                case INTERFACE_TRANSACTION:
                    parcel1.writeString("com.samsung.accessory.api.DeathCallback");
                    return true;
            }
            return super.onTransact(i, parcel, parcel1, j);
        }

        public Stub() {
            attachInterface(this, "com.samsung.accessory.api.DeathCallback");
        }
    }

    String getAppName() throws RemoteException;
}
