/*
 * Defines a Binder interface through which a client hands a CallBackAidl to a remote object and
 * sends it clearCallbacks, notifyDetails, notifyMessage, notifyProgress and cancelNotification
 * calls. RegisterCallbackStub.asInterface turns an IBinder into either the local implementation or
 * a RegisterCallbackProxy. The proxy packs each call into a Parcel under DESCRIPTOR and a
 * TRANSACTION_ code, and the stub's onTransact unpacks it in the same order and calls the concrete
 * subclass. registerCallback is the one method that passes a binder object: the callback crosses
 * as its IBinder and the receiving side rewraps it as a CallBackAidl, which lets the remote object
 * later call back into the client.
 */
package com.welvador.callback2;

public interface RegisterCallback extends android.os.IInterface {

    void cancelNotification(String message) throws android.os.RemoteException;

    void clearCallbacks() throws android.os.RemoteException;

    void notifyDetails(String status, String reason, String exception) throws android.os.RemoteException;

    void notifyMessage(String message) throws android.os.RemoteException;

    void notifyProgress(String message, int percent) throws android.os.RemoteException;

    void registerCallback(CallBackAidl callback) throws android.os.RemoteException;

    /**
     * Subclasses implement the six methods; onTransact maps each incoming code to one of them.
     */
    abstract class RegisterCallbackStub extends android.os.Binder implements RegisterCallback {

        public static RegisterCallback getDefaultImpl() {
            return null;
        }

        public RegisterCallbackStub() {
            // Registers this object under DESCRIPTOR, which lets asInterface in this same process
            // return it directly so that local calls skip parceling.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder. It returns the local object when one was attached in
         * this process under this descriptor, and otherwise a new proxy wrapping obj; a fresh
         * proxy is built on every call, so callers usually keep the result.
         */
        public static RegisterCallback asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // A local object attached under this descriptor that does not implement
            // RegisterCallback fails the instanceof test and is wrapped in a proxy like a remote
            // binder.
            if (((iin != null) && (iin instanceof RegisterCallback))) {
                return ((RegisterCallback) iin);
            }
            return new RegisterCallback.RegisterCallbackStub.RegisterCallbackProxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            java.lang.String descriptor = DESCRIPTOR;
            // Every case reads its arguments in the same order as the matching proxy method writes
            // them; unknown codes go to Binder's default handling.
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(descriptor);
                    return true;
                }
                case TRANSACTION_registerCallback: {
                    data.enforceInterface(descriptor);
                    // readStrongBinder yields the binder that the proxy wrote with
                    // writeStrongBinder, or null when a null callback was sent; a null is passed
                    // on to registerCallback unchanged.
                    android.os.IBinder binder = data.readStrongBinder();
                    CallBackAidl _arg0;
                    if (binder == null) {
                        _arg0 = null;
                    } else {
                        // If the callback object lives in this process, the lookup with
                        // CallBackAidl's descriptor returns it directly. Otherwise it is wrapped
                        // in a CallBackAidlProxy, so calls on it travel back across Binder to the
                        // process that registered it.
                        android.os.IInterface iin = binder.queryLocalInterface(CallBackAidl.CallBackAidlStub.DESCRIPTOR);
                        _arg0 = ((iin != null) && (iin instanceof CallBackAidl)) ? ((CallBackAidl) iin)
                                : new CallBackAidl.CallBackAidlStub.CallBackAidlProxy(binder);
                    }
                    this.registerCallback(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_clearCallbacks: {
                    data.enforceInterface(descriptor);
                    // No arguments are carried, so only the token is checked before dispatch.
                    this.clearCallbacks();
                    reply.writeNoException();
                    return true;
                }
                // The three strings are read in the order status, reason, exception. Because all
                // three are strings, a reordering on either side raises no error and values
                // silently land in the wrong parameters.
                case TRANSACTION_notifyDetails: {
                    data.enforceInterface(descriptor);
                    java.lang.String _arg0;
                    _arg0 = data.readString();
                    java.lang.String _arg1;
                    _arg1 = data.readString();
                    java.lang.String _arg2;
                    _arg2 = data.readString();
                    this.notifyDetails(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_notifyMessage: {
                    data.enforceInterface(descriptor);
                    java.lang.String _arg0;
                    _arg0 = data.readString();
                    this.notifyMessage(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_notifyProgress: {
                    data.enforceInterface(descriptor);
                    java.lang.String _arg0;
                    _arg0 = data.readString();
                    int _arg1;
                    // The int follows the string, as the proxy writes them; for example,
                    // ("upload", 40) arrives as _arg0 "upload" and _arg1 40.
                    _arg1 = data.readInt();
                    this.notifyProgress(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_cancelNotification: {
                    data.enforceInterface(descriptor);
                    java.lang.String _arg0;
                    _arg0 = data.readString();
                    this.cancelNotification(_arg0);
                    reply.writeNoException();
                    return true;
                }
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        static final class RegisterCallbackProxy implements RegisterCallback {
            private android.os.IBinder remote;

            RegisterCallbackProxy(android.os.IBinder remote) {
                this.remote = remote;
            }

            @Override
            public final android.os.IBinder asBinder() {
                return remote;
            }


            public final void registerCallback(CallBackAidl callback) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Only the callback's binder crosses, never the object itself; a null callback
                    // is sent as a null binder, which the stub turns back into a null argument.
                    data.writeStrongBinder((((callback != null)) ? (callback.asBinder()) : (null)));
                    boolean _status = remote.transact(TRANSACTION_registerCallback, data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().registerCallback(callback);
                        return;
                    }
                    // Rethrows an exception that the remote registerCallback reported in the
                    // reply.
                    _reply.readException();
                } finally {
                    // The parcels are returned to the pool in finally, so they are released on
                    // every path, including a throwing transact.
                    _reply.recycle();
                    data.recycle();
                }
            }

            public final void clearCallbacks() throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = remote.transact(TRANSACTION_clearCallbacks, data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().clearCallbacks();
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final void notifyDetails(String status, String reason, String exception) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // writeString accepts null, and the stub's readString returns null for it, so
                    // any of the three detail strings may be absent.
                    data.writeString(status);
                    data.writeString(reason);
                    data.writeString(exception);
                    boolean _status = this.remote.transact(TRANSACTION_notifyDetails, data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().notifyDetails(status, reason, exception);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final void notifyMessage(String message) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(message);
                    boolean _status = this.remote.transact(TRANSACTION_notifyMessage, data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().notifyMessage(message);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final void notifyProgress(String message, int percent) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(message);
                    // percent goes after message, matching the stub's notifyProgress read order.
                    data.writeInt(percent);
                    boolean _status = this.remote.transact(TRANSACTION_notifyProgress, data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().notifyProgress(message, percent);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final void cancelNotification(String message) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(message);
                    boolean _status = this.remote.transact(TRANSACTION_cancelNotification, data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().cancelNotification(message);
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
         * Token written by every proxy call and checked by every stub case; it differs from
         * CallBackAidl's descriptor, so a parcel sent to the wrong interface fails
         * enforceInterface.
         */
        public static final java.lang.String DESCRIPTOR = "com.welvador.aidl.IRegisterCallback";

        /**
         * Each code is shared by one proxy method and one stub case, counted from
         * FIRST_CALL_TRANSACTION; renumbering on only one side routes calls to the wrong method.
         */
        static final int TRANSACTION_registerCallback = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_clearCallbacks = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_notifyDetails = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_notifyMessage = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_notifyProgress = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_cancelNotification = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);

    }
}
