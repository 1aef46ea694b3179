package com.welvador.callback;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.welvador.callback2.CallBackAidl.CallBackAidlStub;
import com.welvador.callback2.RegisterCallback;
import com.welvador.callback2.RegisterCallback.RegisterCallbackStub;
import com.welvador.feedback.service.DataCollectionService;

/**
 * CommonServiceBinder is used to bind the DataCollection Service. For binding and unbinding the
 * service it contains various methods.
 */
public class CommonServiceBinder {

    private static CommonServiceBinder instance;

    private String TAG = CommonServiceBinder.class.getSimpleName();

    private RegisterCallback iRegisterCallback;

    CallBackAidlStub iCallBackAidlInterface = new CallBackAidlStub() {

        @Override
        public final void notifyResult(String result) {
            try {
                dataCollectionCallBack.onResponse(result);
            } catch (Exception e) {
                SdkActiveLogging.e(TAG, "Exception in onResponseCallBack() :" + e.getMessage());
            }
        }

        @Override
        public final void notifyResultCode(String message, int percent) {
            dataCollectionCallBack.onSpeedTestStatus(message, percent);
        }

        @Override
        public final void notifyError(String result) {
            try {
                dataCollectionCallBack.onResult(result);
            } catch (Exception e) {
                SdkActiveLogging.e(TAG, "Exception in getActiveTestValue() :" + e.getMessage());
            }
        }

        @Override
        public final void notifyWarning(String result) {
            try {
                dataCollectionCallBack.onResultPerSecond(result);
            } catch (Exception e) {
                SdkActiveLogging.e(TAG, "Exception in getActiveTestValue() :" + e.getMessage());
            }
        }
    };

    private DataCollectionCallBack dataCollectionCallBack;
    private Context mContext;

    private BinderConnection dataCollectionServiceConnection;

    private CommonServiceBinder(Context context) {
        mContext = context.getApplicationContext();
    }

    public static CommonServiceBinder getInstance(Context context) {
        if (instance == null) {
            instance = new CommonServiceBinder(context);
        }
        return instance;
    }

    /**
     * To bind DataCollectionService
     *
     * @param context                not used, the application context is used for binding
     * @param dataCollectionCallBack receives the results from the service
     */
    public void doBindService(Context context, DataCollectionCallBack dataCollectionCallBack) {
        try {

            SdkActiveLogging.i(TAG, "Going to bind service");
            this.dataCollectionCallBack = dataCollectionCallBack;

            if (dataCollectionServiceConnection == null) {
                SdkActiveLogging.i(TAG, "Binding service");
                dataCollectionServiceConnection = new BinderConnection();
                Intent intentDataCollection = new Intent(mContext, DataCollectionService.class);
                mContext.bindService(intentDataCollection, dataCollectionServiceConnection, Context.BIND_AUTO_CREATE);
            }

            if (iRegisterCallback != null && iCallBackAidlInterface != null) {
                iRegisterCallback.registerCallback(iCallBackAidlInterface);
                setRegisterCallback(iRegisterCallback);
                setCallBackAidlInterface(iCallBackAidlInterface);
            }
        } catch (RemoteException e) {
            SdkActiveLogging.e(TAG, "Exception: onPostExecute() :" + e.getMessage());
        }
    }

    /**
     * To unbind DataCollectionService
     */
    public void doUnbindService() {
        try {
            SdkActiveLogging.i(TAG, "Unbinding service");
            if (dataCollectionServiceConnection != null) {
                BinderConnection connection = dataCollectionServiceConnection;
                dataCollectionServiceConnection = null;
                mContext.unbindService(connection);
            }
        } catch (Exception e) {
            SdkActiveLogging.e(TAG, "Exception in doUnbindService : " + e.getMessage());
        }
    }

    /**
     * This method is used to get CallBackAidlStub for DataCollectionService
     *
     * @return the callback registered with the service
     */
    public CallBackAidlStub getCallBackAidlInterface() {
        return iCallBackAidlInterface;
    }

    /**
     * This method is used to get DataCollectionCallBack
     *
     * @return the callback that receives the results
     */
    public DataCollectionCallBack getDataCollectionCallBack() {
        return dataCollectionCallBack;
    }

    /**
     * This method is used to get RegisterCallback by the CommonServiceBinder
     *
     * @return the service interface, or null before the service is connected
     */
    public RegisterCallback getRegisterCallback() {
        return iRegisterCallback;
    }

    /**
     * Setting the CallBackAidlStub of DataCollectionService that receives the callbacks from the DataCollection Service
     *
     * @param iCallBackAidlInterface
     * @see CallBackAidlStub
     */
    public void setCallBackAidlInterface(CallBackAidlStub iCallBackAidlInterface) {
        this.iCallBackAidlInterface = iCallBackAidlInterface;
    }

    /**
     * Setting the Callback to get the callbacks from the DataCollectionService like onResponse, onResult, onResultPerSecond and onSpeedTestStatus
     *
     * @param dataCollectionCallBack
     * @see DataCollectionCallBack
     */
    public void setDataCollectionCallBack(DataCollectionCallBack dataCollectionCallBack) {
        this.dataCollectionCallBack = dataCollectionCallBack;
    }

    /**
     * Setting the RegisterCallback by the CommonServiceBinder
     *
     * @param iRegisterCallback
     */
    public void setRegisterCallback(RegisterCallback iRegisterCallback) {
        this.iRegisterCallback = iRegisterCallback;
    }

    final class BinderConnection implements ServiceConnection {

        /**
         * Registers the callback with the connected DataCollectionService
         *
         * @param className
         * @param service
         */
        @Override
        public final void onServiceConnected(ComponentName className, IBinder service) {

            try {
                SdkActiveLogging.i(TAG, "Service is connected now");
                iRegisterCallback = RegisterCallbackStub.asInterface(service);
                iRegisterCallback.registerCallback(iCallBackAidlInterface);
                setRegisterCallback(iRegisterCallback);
                setCallBackAidlInterface(iCallBackAidlInterface);
            } catch (Exception e) {
                SdkActiveLogging.e(TAG, "Exception in onServiceConnected() :" + e.getMessage());
            }
        }

        @Override
        public final void onServiceDisconnected(ComponentName className) {
        }
    }

}
