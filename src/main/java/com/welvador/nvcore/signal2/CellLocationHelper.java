package com.welvador.nvcore.signal2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

import androidx.annotation.RestrictTo;

import com.welvador.nvcore.bridge.SdkLogger;

/**
 * Keeps the latest GSM cell location of the default TelephonyManager, updated by a cell location
 * listener while one is registered.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class CellLocationHelper {

    private static final String TAG = CellLocationHelper.class.getSimpleName();
    private static CellLocationHelper instance;
    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private PhoneStateListener cellLocationListener;
    private GsmCellLocation gsmCellLocation;

    private CellLocationHelper(Context context) {
        this.context = context;
    }

    public static synchronized CellLocationHelper getInstance(Context context) {
        if (instance == null) {
            instance = new CellLocationHelper(context);
        }
        return instance;
    }

    /**
     * Creates the shared instance if there is none yet.
     */
    public static void initialize(Context context) {
        getInstance(context);
    }

    /**
     * Registers the cell location listener on the main looper; updates arrive there.
     */
    public void startListening() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    TelephonyManager telephonyManager = getTelephonyManager();
                    if (telephonyManager == null) {
                        return;
                    }
                    if (cellLocationListener == null) {
                        cellLocationListener = new PhoneStateListener() {
                            @Override
                            public void onCellLocationChanged(CellLocation location) {
                                super.onCellLocationChanged(location);
                                if (location instanceof GsmCellLocation) {
                                    gsmCellLocation = (GsmCellLocation) location;
                                }
                            }
                        };
                    }
                    telephonyManager.listen(cellLocationListener, PhoneStateListener.LISTEN_CELL_LOCATION);
                } catch (Exception e) {
                    SdkLogger.error(TAG, "Exception in startListening() : " + e.getMessage());
                }
            }
        });
    }

    /**
     * Unregisters the listener and forgets the stored location.
     */
    public void reset() {
        gsmCellLocation = null;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    TelephonyManager telephonyManager = getTelephonyManager();
                    if (telephonyManager != null && cellLocationListener != null) {
                        telephonyManager.listen(cellLocationListener, PhoneStateListener.LISTEN_NONE);
                    }
                } catch (Exception e) {
                    SdkLogger.error(TAG, "Exception in reset() : " + e.getMessage());
                }
            }
        });
    }

    /**
     * The location from the listener; without one, the current location is read from
     * TelephonyManager. Null when the serving cell is not GSM/UMTS or cannot be read.
     */
    @SuppressLint("MissingPermission")
    public GsmCellLocation getCellLocation() {
        if (gsmCellLocation != null) {
            return gsmCellLocation;
        }
        try {
            TelephonyManager telephonyManager = getTelephonyManager();
            if (telephonyManager != null) {
                CellLocation location = telephonyManager.getCellLocation();
                if (location instanceof GsmCellLocation) {
                    return (GsmCellLocation) location;
                }
            }
        } catch (Exception e) {
            SdkLogger.error(TAG, "Exception in getCellLocation() : " + e.getMessage());
        }
        return null;
    }

    private TelephonyManager getTelephonyManager() {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }
}
