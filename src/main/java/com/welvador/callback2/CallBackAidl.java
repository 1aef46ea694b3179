/*
 * Defines a Binder callback interface with four methods that report a string, plus an int for
 * notifyResultCode, together with the two sides that carry those calls between processes. On the
 * calling side, CallBackAidlProxy writes the interface token and the arguments into a Parcel and
 * calls transact on a remote IBinder with a per-method code. On the receiving side,
 * CallBackAidlStub.onTransact checks the token, reads the arguments back in the same order and
 * dispatches to the concrete subclass. Both sides depend on the shared DESCRIPTOR and TRANSACTION_
 * constants, so the write order in each proxy method must match the read order in the matching
 * stub case.
 */
package com.welvador.callback2;

public interface CallBackAidl extends android.os.IInterface {

    void notifyError(String message) throws android.os.RemoteException;

    void notifyResult(String message) throws android.os.RemoteException;

    void notifyResultCode(String message, int percent) throws android.os.RemoteException;

    void notifyWarning(String message) throws android.os.RemoteException;

    /**
     * Subclasses supply the four notify methods, and the stub turns incoming Binder transactions
     * into calls on them.
     */
    abstract class CallBackAidlStub extends android.os.Binder implements CallBackAidl {

        public static CallBackAidl getDefaultImpl() {
            return null;
        }

        public CallBackAidlStub() {
            // Registers this object under DESCRIPTOR, so a queryLocalInterface lookup with that
            // descriptor in the same process returns this object rather than a proxy;
            // RegisterCallback's onTransact relies on this when it unpacks a callback.
            this.attachInterface(this, DESCRIPTOR);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            java.lang.String descriptor = DESCRIPTOR;
            // Each case must read arguments in exactly the order the matching proxy method wrote
            // them. Codes not listed go to Binder's default handling, which answers its own system
            // codes and returns false for the rest.
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    // INTERFACE_TRANSACTION is answered with the descriptor and no token check, so
                    // a caller can ask which interface this binder implements.
                    reply.writeString(descriptor);
                    return true;
                }
                case TRANSACTION_notifyResult: {
                    // enforceInterface throws SecurityException if the token the proxy wrote
                    // differs from DESCRIPTOR, so a parcel meant for another interface is rejected
                    // before any argument is read.
                    data.enforceInterface(descriptor);
                    java.lang.String _arg0;
                    _arg0 = data.readString();
                    this.notifyResult(_arg0);
                    // The no-exception header written here is what the proxy's readException
                    // consumes on success.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_notifyError: {
                    data.enforceInterface(descriptor);
                    java.lang.String _arg0;
                    _arg0 = data.readString();
                    this.notifyError(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_notifyResultCode: {
                    data.enforceInterface(descriptor);
                    java.lang.String _arg0;
                    _arg0 = data.readString();
                    int _arg1;
                    // The int is read after the string because the proxy writes the message first;
                    // for example, ("done", 100) travels as the string "done" followed by the int
                    // 100.
                    _arg1 = data.readInt();
                    this.notifyResultCode(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_notifyWarning: {
                    data.enforceInterface(descriptor);
                    java.lang.String _arg0;
                    _arg0 = data.readString();
                    this.notifyWarning(_arg0);
                    reply.writeNoException();
                    return true;
                }
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        /**
         * Stands in for a CallBackAidl that lives behind remoteBinder. Because transact is called
         * with flags 0, each call waits until the remote stub has handled it.
         */
        static final class CallBackAidlProxy implements CallBackAidl {
            private android.os.IBinder remote;

            CallBackAidlProxy(android.os.IBinder remoteBinder) {
                remote = remoteBinder;
            }

            @Override
            public final android.os.IBinder asBinder() {
                return remote;
            }


            public final void notifyResult(String message) throws android.os.RemoteException {
                // Both parcels come from a pool through obtain and go back through recycle in the
                // finally block, so they are released even when transact or readException throws.
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(message);
                    boolean _status = this.remote.transact(TRANSACTION_notifyResult, data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().notifyResult(message);
                        return;
                    }
                    // readException rethrows an exception that the remote side reported in the
                    // reply, so a failure inside the remote notifyResult surfaces here as a local
                    // exception.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    data.recycle();
                }
            }

            public final void notifyError(String message) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(message);
                    boolean _status = this.remote.transact(TRANSACTION_notifyError, data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().notifyError(message);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    data.recycle();
                }
            }

            public final void notifyResultCode(String message, int percent) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(message);
                    // percent is written after message to match the read order in the stub's
                    // notifyResultCode case.
                    data.writeInt(percent);
                    boolean _status = this.remote.transact(TRANSACTION_notifyResultCode, data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().notifyResultCode(message, percent);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    data.recycle();
                }
            }

            public final void notifyWarning(String message) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(message);
                    boolean _status = this.remote.transact(TRANSACTION_notifyWarning, data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().notifyWarning(message);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    data.recycle();
                }
            }
        }

        /**
         * Interface token that every proxy call writes and every stub case checks; both processes
         * must use the same string, or enforceInterface rejects the call.
         */
        public static final java.lang.String DESCRIPTOR = "com.welvador.aidl.ICallBackAidlInterface";

        /**
         * Codes start at FIRST_CALL_TRANSACTION, and each number is shared by one proxy method and
         * one stub case, so changing it on only one side sends calls to the wrong handler.
         */
        static final int TRANSACTION_notifyResult = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_notifyError = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_notifyResultCode = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_notifyWarning = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
    }
}
