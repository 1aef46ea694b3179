package com.welvador.passivesdk.sensing;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.RestrictTo;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.welvador.passivesdk.logging.SdkLogger;

/**
 * This class is extends connection listener of android
 * play service. This class receive all connection failed
 * and connection suspended result from google play service.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class ApiConnectionListener
        implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    private final String logTag = ApiConnectionListener.class.getSimpleName();
    private Context context;
    private ActivityRecognitionIntentService recognitionService;


    /**
     * This method is used to instantiate class with the context
     * API connection request.
     *
     * @param context Context of the application that instantiates Class
     */
    public ApiConnectionListener(Context context) {
        this.context = context;
        // Built with the byte constructor so that its three sensor buffers exist. An object made
        // with new is not started by the system, so onHandleIntent is not called on it through
        // Android.
        recognitionService = new ActivityRecognitionIntentService((byte) 0);
    }

    /**
     *****************************************************
     * This method receive connection result when
     * the api connected successfully
     *****************************************************
     */
    @Override
    public void onConnected(Bundle bundle) {
    }

    /**
     *****************************************************
     * This method receive api connection is suspended
     *****************************************************
     */
    @Override
    public void onConnectionSuspended(int cause) {
        // The cause code is only logged. Nothing here reconnects.
        SdkLogger.debug2(logTag, "onConnectionSuspended() : " + cause);
    }

    /**
     *****************************************************
     * This method receive connection result when
     * the api connection failed
     *****************************************************
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // Failures are only logged. No retry or resolution is tried here.
        SdkLogger.debug2(logTag, "onConnectionSuspended() connectionResult : " + connectionResult);
    }

}
