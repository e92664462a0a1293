/*
 * Defines a Binder interface with two calls, start and stop, which take no arguments and return
 * nothing, together with the code that carries those calls between processes. On the caller side,
 * asInterface returns the object itself when the binder lives in this process. Otherwise it
 * returns a Proxy that writes the interface token into a Parcel, sends the transaction code and
 * reads back any exception. On the service side, Stub.onTransact checks the token, runs the
 * matching method and writes an empty reply with no exception. A process-wide default
 * implementation, which can be installed at most once, runs instead when a proxied transact
 * returns false.
 */
package com.elletec.easedrop;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ICoreService extends IInterface {
    abstract class Stub extends Binder implements ICoreService
    {
        /**
         * Interface token that both sides must agree on. enforceInterface rejects a Parcel
         * carrying any other token, and the same string answers INTERFACE_TRANSACTION.
         */
        private static final String DESCRIPTOR = "com.elletec.easedrop.ICoreService";
        /**
         * Codes are offsets from FIRST_CALL_TRANSACTION: start is that value plus 0 and stop is
         * that value plus 1. Proxy and Stub must use the same numbering.
         */
        static final int TRANSACTION_start = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_stop = (IBinder.FIRST_CALL_TRANSACTION + 1);

        public Stub()
        {
            // Registers this object under DESCRIPTOR so that queryLocalInterface in asInterface
            // finds it, and callers in the same process skip marshalling.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static ICoreService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // A non-null result means the binder is a local object registered under this token.
            // The instanceof check makes the cast below valid.
            IInterface iin = binder.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof ICoreService) {
                return (ICoreService)iin;
            }
            // The binder belongs to another process, so it is wrapped and every call goes through
            // transact.
            return new Proxy(binder);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
        {
            switch (code) {
                case TRANSACTION_start: {
                    // Throws SecurityException before start runs when the caller wrote a different
                    // interface token.
                    data.enforceInterface(DESCRIPTOR);
                    this.start();
                    // An empty reply carrying the no-exception marker is what Proxy's
                    // readException expects after a normal return.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_stop: {
                    data.enforceInterface(DESCRIPTOR);
                    this.stop();
                    reply.writeNoException();
                    return true;
                }
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
            }
            // Codes other than the two calls and the descriptor query fall through to Binder's
            // default handling.
            return super.onTransact(code, data, reply, flags);
        }

        public static boolean setDefaultImpl(ICoreService impl) {
            // A second non-null install throws. Passing null leaves the default unset and returns
            // false.
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            if (impl != null) {
                Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        public static ICoreService getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static class Proxy implements ICoreService
        {
            /**
             * Static, so every Proxy shares it. It is consulted only when transact returns false.
             */
            public static ICoreService sDefaultImpl;
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override public IBinder asBinder()
            {
                return this.mRemote;
            }

            public String getInterfaceDescriptor()
            {
                return DESCRIPTOR;
            }

            @Override
            public void start() throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // False means the remote side did not handle the code. Then the default
                    // implementation, if one is installed, runs locally and the reply is never
                    // read.
                    boolean status = this.mRemote.transact(Stub.TRANSACTION_start, data, reply, 0);
                    if (!status && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().start();
                        return;
                    }
                    // Rethrows on this side any exception the service wrote into the reply.
                    reply.readException();
                } finally {
                    // Both parcels come from Parcel.obtain and are recycled in finally, even when
                    // transact or readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }
            @Override
            public void stop() throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    boolean status = this.mRemote.transact(Stub.TRANSACTION_stop, data, reply, 0);
                    if (!status && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().stop();
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

    }
    public void start() throws RemoteException;
    public void stop() throws RemoteException;
    /**
     * No-op implementation: start and stop do nothing and asBinder returns null.
     */
    class Default implements ICoreService
    {
        @Override public IBinder asBinder()
        {
            return null;
        }
        @Override public void start() throws RemoteException {}
        @Override public void stop() throws RemoteException {}
    }
}
