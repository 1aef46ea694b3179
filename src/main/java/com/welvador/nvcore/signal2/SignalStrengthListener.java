package com.welvador.nvcore.signal2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import androidx.annotation.RestrictTo;

import com.welvador.nvcore.android10.commonsim.callback.CaptureEventCallback;
import com.welvador.nvcore.bean.SdkSignalParameters;
import com.welvador.nvcore.bean.SignalStrengthHolder;
import com.welvador.nvcore.bridge.SdkLogger;
import com.welvador.nvcore.constants.SignalThresholds;
import com.welvador.nvcore.network.NetworkHelper;
import com.welvador.nvcore.signal.SignalParametersListener;

/**
 * Signal strength listener of the default TelephonyManager (the path used before Nougat). Each
 * update is parsed by SignalCapture into one shared SdkSignalParameters, in the SIM 1 or SIM 2
 * fields according to the SIM role, and then passed to the registered listener.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class SignalStrengthListener {

    private static final String TAG = SignalStrengthListener.class.getSimpleName();
    private static SignalStrengthListener instance;
    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private PhoneStateListener phoneStateListener;
    private CaptureEventCallback captureEventCallback;
    private SignalParametersListener signalParametersListener;
    private SignalThresholds.SimRole simRole = SignalThresholds.SimRole.SIM_1;
    private final SdkSignalParameters signalParameters = new SdkSignalParameters();

    private SignalStrengthListener(Context context) {
        this.context = context;
    }

    public static synchronized SignalStrengthListener getInstance(Context context) {
        if (instance == null) {
            instance = new SignalStrengthListener(context);
        }
        return instance;
    }

    public void setCaptureCallback(CaptureEventCallback captureEventCallback) {
        this.captureEventCallback = captureEventCallback;
    }

    /**
     * One listener at a time: a new one replaces the previous.
     */
    public void addListener(SignalParametersListener listener) {
        this.signalParametersListener = listener;
    }

    public void removeListener() {
        this.signalParametersListener = null;
    }

    public void setSimRole(SignalThresholds.SimRole simRole) {
        this.simRole = simRole;
    }

    public void startListening() {
        startListening(simRole);
    }

    /**
     * The listener is created and registered on the main looper, where its updates then arrive.
     */
    public void startListening(SignalThresholds.SimRole role) {
        this.simRole = role;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    if (telephonyManager == null) {
                        return;
                    }
                    if (phoneStateListener == null) {
                        phoneStateListener = new PhoneStateListener() {
                            @Override
                            public void onSignalStrengthsChanged(SignalStrength signalStrength) {
                                super.onSignalStrengthsChanged(signalStrength);
                                onSignalStrength(signalStrength);
                            }
                        };
                    }
                    telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
                } catch (Exception e) {
                    SdkLogger.error(TAG, "Exception in startListening() : " + e.getMessage());
                }
            }
        });
    }

    /**
     * Listens for the SIM that carries mobile data.
     */
    public void startDataListening() {
        startListening(SignalThresholds.SimRole.DATA_SIM);
    }

    public void stopListening() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    if (telephonyManager != null && phoneStateListener != null) {
                        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
                    }
                } catch (Exception e) {
                    SdkLogger.error(TAG, "Exception in stopListening() : " + e.getMessage());
                }
            }
        });
    }

    /**
     * The values of the latest update; fields stay null until one has arrived.
     */
    public SdkSignalParameters getSignalParameters() {
        return signalParameters;
    }

    private void onSignalStrength(SignalStrength signalStrength) {
        try {
            String technology = NetworkHelper.getInstance(context).getGlobalNetworkProvider();
            // On WiFi the cellular type is looked up separately, as the SIM managers do.
            if ("WiFi".equalsIgnoreCase(technology)) {
                technology = NetworkHelper.getInstance(context).getNetworkTypeWhenConnectedToWifi2();
            }
            SignalStrengthHolder holder = SignalStrengthHelper.getInstance(context).getSignalStrengthHolder(signalStrength);
            SignalCapture.getInstance(context).captureSignal(captureEventCallback, signalParameters, signalStrength, simRole, technology, holder);
            if (signalParametersListener != null) {
                signalParametersListener.onSignalParameters(signalParameters);
            }
        } catch (Exception e) {
            SdkLogger.error(TAG, "Exception in onSignalStrengthsChanged() : " + e.getMessage());
        }
    }
}
