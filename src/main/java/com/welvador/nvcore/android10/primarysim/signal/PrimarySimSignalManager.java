/*
 * Turns signal-strength updates for one SIM subscription into a PrimarySimParameters object and
 * passes it to registered callbacks. The flow starts with requestCellInfoUpdate2, which refreshes
 * cell info on Android 10 and later and then posts the subscription id to a main-thread Handler.
 * handleMessage then registers a SignalStrengthListener on a subscription-specific
 * TelephonyManager. Each onSignalStrengthsChanged picks a capture path by network type or by
 * cell-strength class, fills signal and network parameters, stores the result and notifies every
 * callback. The singleton, subTelephonyManager, networkType and the callbacks vector are shared by
 * the listener and the outer methods.
 */
package com.welvador.nvcore.android10.primarysim.signal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.CellInfo;
import android.telephony.CellSignalStrength;
import android.telephony.CellSignalStrengthGsm;
import android.telephony.CellSignalStrengthLte;
import android.telephony.CellSignalStrengthNr;
import android.telephony.CellSignalStrengthWcdma;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.annotation.RestrictTo;

import com.welvador.nvcore.android10.commonsim.support.SignalRangeValidator;
import com.welvador.nvcore.android10.commonsim.support.SimSignalManager;
import com.welvador.nvcore.android10.primarysim.callback.PrimarySimSignalCallback;
import com.welvador.nvcore.android10.primarysim.model.PrimarySimNetworkParameters;
import com.welvador.nvcore.android10.primarysim.model.PrimarySimParameters;
import com.welvador.nvcore.android10.primarysim.model.PrimarySimSignalParameters;
import com.welvador.nvcore.bean.SignalStrengthHolder;
import com.welvador.nvcore.bridge.DeviceInfo;
import com.welvador.nvcore.bridge.DeviceStateHelper;
import com.welvador.nvcore.bridge.SdkLogger;
import com.welvador.nvcore.network.NetworkHelper;
import com.welvador.nvcore.signal2.SignalStrengthHelper;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;


@RestrictTo(RestrictTo.Scope.LIBRARY)
public class PrimarySimSignalManager implements Handler.Callback {

    /**
     * Per-instance log tag, read by the inner listener through its manager reference.
     */
    private String logTag = PrimarySimSignalManager.class.getSimpleName();

    /**
     * Bound to the main looper with this object as callback, so handleMessage always runs on the
     * main thread.
     */
    private Handler handler;
    private Context context;
    private TelephonyManager telephonyManager;
    /**
     * Subscription-scoped manager, created lazily by handleMessage, requestCellInfoUpdate2 or
     * captureNetworkData; whichever runs first keeps it, and only handleMessage replaces it.
     */
    TelephonyManager subTelephonyManager;
    /**
     * captureSignalField reads the token at baseIndex + 4, which is index 12 with this value.
     */
    private static int baseIndex = 8;
    /**
     * Created once in handleMessage with the first subscription id it receives and reused for all
     * later registrations.
     */
    private SignalStrengthListener signalListener;
    private static PrimarySimSignalManager instance;
    /**
     * Vector is synchronized, so register, unregister and dispatch can touch it from different
     * threads; unregisterCallback3 sets it to null and registerCallback3 creates it again.
     */
    private Vector<PrimarySimSignalCallback> callbacks = new Vector<PrimarySimSignalCallback>();
    /**
     * Overwritten at the start of every signal event; the capture paths that follow read it, and
     * so does LteSignalCapturer.
     */
    private String networkType;
    /**
     * Latest assembled result, returned by getPrimarySimParameters; null until the first signal
     * event.
     */
    private PrimarySimParameters primarySimParameters;
    private PrimarySimSignalParameters signalParameters;

    /**
     * Private so that getInstance is the only way to create the manager.
     */
    private PrimarySimSignalManager(Context context) {
        this.context = context;
        this.telephonyManager = (TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE);
        this.handler = new Handler(Looper.getMainLooper(), this);
    }

    /**
     * Lazy singleton: the context from the first call is kept and contexts from later calls are
     * ignored.
     */
    public static PrimarySimSignalManager getInstance(Context context) {
        if (instance == null) {
            instance = new PrimarySimSignalManager(context);
        }
        return instance;
    }

    /**
     * Inner listener that forwards each signal update into the outer manager; it reads callbacks
     * straight from the enclosing instance.
     */
    public final class SignalStrengthListener extends PhoneStateListener {
        private int subId = -1;
        private PrimarySimSignalManager manager;

        /**
         * The subId field is set before initPhoneState runs, so the listener still reports the id
         * in its logs even if the reflective binding fails.
         */
        public SignalStrengthListener(int subId) {
            this.manager = PrimarySimSignalManager.this;
            try {
                SdkLogger.debug(manager.logTag, "MyPhoneStateListenerSimPrimary, Sub ID is : " + subId);
                this.subId = subId;
                initPhoneState(subId);
            } catch (Exception ex) {
                SdkLogger.error(manager.logTag, "Exception in MyPhoneStateListenerPrimarySim() :" + ex.getMessage());
            }
        }

        /**
         * If the superclass has no such field, or access is refused, the exception is logged and
         * the listener remains registered without the subscription binding.
         */
        private void initPhoneState(int subId) {
            try {
                // Binds this listener to the subscription through PhoneStateListener's hidden field
                Field mSubId = this.getClass().getSuperclass().getDeclaredField("mSubId");
                mSubId.setAccessible(true);
                mSubId.set(this, subId);
                this.subId = subId;
            } catch (Exception ex) {
                SdkLogger.error(manager.logTag, "Exception in initPhoneState, message: " + ex.getMessage() + " cause:  " + ex.getCause());
            }
        }

        /**
         * On Android 10 and later, the first non-null entry of a handled type decides the path and
         * the loop breaks after it; entries of other types are skipped. On older versions the
         * networkType string alone selects the 2G, 3G or LTE path. A network type that matches
         * nothing still produces a parameters object, without signal or network data, and that
         * object is still stored and sent to callbacks.
         */
        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
        @Override
        public final void onSignalStrengthsChanged(SignalStrength signalStrength) {
            super.onSignalStrengthsChanged(signalStrength);
            try {
                SdkLogger.debug(manager.logTag, "onSignalStrengthsChanged : subId : " + subId + ", SignalStrength : " + signalStrength.toString());
                // When the provider reports WiFi, the cellular type is asked for separately so
                // that the cell branches below can still match.
                manager.networkType = NetworkHelper.getInstance(manager.context).getGlobalNetworkProvider();

                if ("WiFi".equalsIgnoreCase(manager.networkType)) {
                    manager.networkType = NetworkHelper.getInstance(manager.context).getNetworkTypeWhenConnectedToWifi2();
                }

                PrimarySimParameters primarySimParameters = new PrimarySimParameters();

                if (DeviceStateHelper.getInstance(manager.context).isAndroid10OrLater()) {
                    List<CellSignalStrength> listCellSignalStrength = signalStrength.getCellSignalStrengths();
                    if (listCellSignalStrength != null) {
                        SdkLogger.debug(manager.logTag, "onSignalStrengthsChanged : size of cellSignalStrengths : " + listCellSignalStrength.size() + ", NetworkType is : " + manager.networkType);
                        for (CellSignalStrength cellSignalStrength : listCellSignalStrength) {
                            if (cellSignalStrength != null) {
                                // For 5G the whole list goes to captureDataForNr, so NR and LTE
                                // entries both fill one parameters object, whatever type the
                                // current entry has.
                                if ("5G".equalsIgnoreCase(manager.networkType)) {
                                    manager.captureDataForNr(signalStrength, listCellSignalStrength, primarySimParameters, subId);
                                    break;

                                } else if (cellSignalStrength instanceof CellSignalStrengthLte) {
                                    SdkLogger.debug(manager.logTag, "captureDataForLTE, Capturing SignalStrength For LTE");
                                    PrimarySimSignalParameters primarySimSignalParameters = new PrimarySimSignalParameters();
                                    // Fills LTE fields from the typed cell object;
                                    // captureNetworkData follows, and it needs the subscription id
                                    // this listener was created with.
                                    manager.captureLteData(primarySimSignalParameters, (CellSignalStrengthLte) cellSignalStrength, signalStrength);
                                    primarySimParameters.setPrimarySimSignalParameters(primarySimSignalParameters);

                                    manager.signalParameters = primarySimSignalParameters;

                                    manager.captureNetworkData(primarySimParameters, subId);

                                    break;
                                } else if (cellSignalStrength instanceof CellSignalStrengthWcdma) {
                                    SdkLogger.debug(manager.logTag, "onSignalStrengthsChanged value of CellSignalStrengthWcdma WCDMA : " + cellSignalStrength.toString());

                                    try {
                                        PrimarySimSignalParameters primarySimSignalParameters = new PrimarySimSignalParameters();
                                        try {
                                            // The inner try lets a failed capture step skip only
                                            // the remaining steps; the partly filled parameters
                                            // are still attached and network data is still
                                            // collected.
                                            manager.captureGsmSignal(primarySimSignalParameters, signalStrength);
                                            manager.captureBitErrorRate(primarySimSignalParameters, signalStrength);
                                            manager.captureEvdoEcio(primarySimSignalParameters, signalStrength);
                                            String[] subSignalStrength = signalStrength.toString().split(" ");
                                            manager.captureSignalField(primarySimSignalParameters, subSignalStrength);
                                            primarySimSignalParameters.setIsgwEnabled(manager.getGwEnabled(subSignalStrength));
                                        } catch (Exception ex) {
                                            SdkLogger.error(manager.logTag, "Exception in collectPrimarySimSignalParamsForLte() : " + ex.getMessage());
                                        }
                                        primarySimParameters.setPrimarySimSignalParameters(primarySimSignalParameters);

                                        manager.signalParameters = primarySimSignalParameters;

                                        manager.captureNetworkData(primarySimParameters, subId);
                                    } catch (Exception exception) {
                                        SdkLogger.error(manager.logTag, "Exception in captureDataFor3G : " + exception.getMessage());
                                    }
                                    break;
                                } else if (cellSignalStrength instanceof CellSignalStrengthGsm) {
                                    SdkLogger.debug(manager.logTag, "onSignalStrengthsChanged value of CellSignalStrengthGsm GSM : " + cellSignalStrength.toString());
                                    try {
                                        PrimarySimSignalParameters primarySimSignalParameters = new PrimarySimSignalParameters();
                                        try {
                                            manager.captureRxLevel(primarySimSignalParameters, signalStrength);
                                            manager.captureRxQuality2(primarySimSignalParameters, signalStrength, (CellSignalStrengthGsm) cellSignalStrength);
                                            String[] subSignalStrength = signalStrength.toString().split(" ");
                                            if (subSignalStrength != null) {
                                                primarySimSignalParameters.setIsgwEnabled(manager.getGwEnabled(subSignalStrength));
                                            }
                                        } catch (Exception ex) {
                                            SdkLogger.error(manager.logTag, "Exception in collectPrimarySimSignalParamsForLte() : " + ex.getMessage());
                                        }
                                        primarySimParameters.setPrimarySimSignalParameters(primarySimSignalParameters);

                                        manager.signalParameters = primarySimSignalParameters;
                                        manager.captureNetworkData(primarySimParameters, subId);
                                    } catch (Exception exception) {
                                        SdkLogger.error(manager.logTag, "Exception in captureDataFor2G : " + exception.getMessage());
                                    }
                                    break;
                                }
                            }
                        }
                    }
                } else if ("2G".equalsIgnoreCase(manager.networkType)) {
                    try {
                        PrimarySimSignalParameters primarySimSignalParameters = new PrimarySimSignalParameters();
                        try {
                            manager.captureRxLevel(primarySimSignalParameters, signalStrength);
                            manager.captureRxQuality2(primarySimSignalParameters, signalStrength, null);
                            String[] subSignalStrength = signalStrength.toString().split(" ");
                            if (subSignalStrength != null) {
                                primarySimSignalParameters.setIsgwEnabled(manager.getGwEnabled(subSignalStrength));
                            }
                        } catch (Exception ex) {
                            SdkLogger.error(manager.logTag, "Exception in collectPrimarySimSignalParamsForLte() : " + ex.getMessage());
                        }
                        primarySimParameters.setPrimarySimSignalParameters(primarySimSignalParameters);
                        manager.signalParameters = primarySimSignalParameters;
                        manager.captureNetworkData(primarySimParameters, subId);
                    } catch (Exception exception) {
                        SdkLogger.error(manager.logTag, "Exception in captureDataFor2G : " + exception.getMessage());
                    }
                } else if ("3G".equalsIgnoreCase(manager.networkType)) {
                    try {
                        PrimarySimSignalParameters primarySimSignalParameters = new PrimarySimSignalParameters();
                        try {
                            manager.captureGsmSignal(primarySimSignalParameters, signalStrength);
                            manager.captureBitErrorRate(primarySimSignalParameters, signalStrength);
                            manager.captureEvdoEcio(primarySimSignalParameters, signalStrength);
                            String[] subSignalStrength = signalStrength.toString().split(" ");
                            manager.captureSignalField(primarySimSignalParameters, subSignalStrength);
                            primarySimSignalParameters.setIsgwEnabled(manager.getGwEnabled(subSignalStrength));
                        } catch (Exception ex) {
                            SdkLogger.error(manager.logTag, "Exception in collectPrimarySimSignalParamsForLte() : " + ex.getMessage());
                        }
                        primarySimParameters.setPrimarySimSignalParameters(primarySimSignalParameters);

                        manager.signalParameters = primarySimSignalParameters;

                        manager.captureNetworkData(primarySimParameters, subId);
                    } catch (Exception exception) {
                        SdkLogger.error(manager.logTag, "Exception in captureDataFor3G : " + exception.getMessage());
                    }
                } else if ("LTE".equalsIgnoreCase(manager.networkType)) {
                    // Same gw-string and device-model check as in captureLteData; the flag is
                    // passed on to LteSignalCapturer, which decides the SINR scaling on this path.
                    Boolean isGwOrHuawei = false;
                    if (signalStrength != null && signalStrength.toString().contains("gw")) {
                        isGwOrHuawei = true;
                    } else if (DeviceInfo.getInstance(manager.context).getDeviceManufacturer2() != null && DeviceInfo.getInstance(manager.context).getDeviceModel() != null && DeviceInfo.getInstance(manager.context).getDeviceManufacturer2().equalsIgnoreCase("HUAWEI") && DeviceInfo.getInstance(manager.context).getDeviceModel().equalsIgnoreCase("MAR-LX2J")) {
                        isGwOrHuawei = true;
                    }
                    PrimarySimSignalParameters primarySimSignalParameters = new PrimarySimSignalParameters();
                    SignalStrengthHolder signalStrengthHolder = SignalStrengthHelper.getInstance(manager.context).getSignalStrengthHolder(signalStrength);
                    String[] lteSignalStrengthStringArray = signalStrength.toString().split(" ");
                    // Uses the capture event callback from the shared SimSignalManager singleton,
                    // so that singleton must already exist for this context.
                    LteSignalCapturer.getInstance(manager.context, manager.networkType).captureLteSignal(SimSignalManager.getInstance(manager.context).getCaptureEventCallback(), primarySimSignalParameters, lteSignalStrengthStringArray, signalStrengthHolder, isGwOrHuawei);
                    primarySimParameters.setPrimarySimSignalParameters(primarySimSignalParameters);

                    manager.signalParameters = primarySimSignalParameters;

                    manager.captureNetworkData(primarySimParameters, subId);
                }

                try {
                    // The object is created fresh at the start of the method, so this check always
                    // passes and the latest result is always stored, even when no branch matched.
                    if (primarySimParameters != null) {
                        SdkLogger.debug(manager.logTag, "notifyCallbackToApp, Primary Sim Parameters are : " + primarySimParameters.toString());
                        manager.primarySimParameters = primarySimParameters;
                    }
                    // After unregisterCallback3 the vector is null; the result is still stored but
                    // no one is notified.
                    if(callbacks == null) {
                        SdkLogger.debug(manager.logTag, "notifyCallbackToApp, Callback instance is not initialized");
                        return;
                    }
                    Enumeration<PrimarySimSignalCallback> enumeration = callbacks.elements();
                    SdkLogger.debug(manager.logTag, "notifyCallbackToApp, CallBack elements has more element : " + enumeration.hasMoreElements());

                    // A callback that throws ends the loop, so the callbacks after it miss this
                    // update; the catch below logs the exception.
                    while (enumeration.hasMoreElements()) {
                        PrimarySimSignalCallback primarySimSignalCallback = enumeration.nextElement();
                        primarySimSignalCallback.callBackToAppForPrimarySimParams(primarySimParameters);
                    }
                } catch (Exception ex) {
                    SdkLogger.error(manager.logTag, "Exception in notifyCallbackToApp() : " + ex.getMessage());
                }

            } catch (Exception ex) {
                SdkLogger.error(manager.logTag, "onSignalStrengthsChanged() Exception in onSignalStrengthsChangedToAppForBothSimcard : " + ex.getMessage());
            }
        }
    }

    /**
     * Everything except the gw flag needs Android 8.0 or later; below that only setIsgwEnabled
     * runs. Each measured value is stored only if SignalRangeValidator accepts it, so rejected
     * values are never set on the parameters object. RSSI is read only on Android 10 and later.
     */
    private void captureLteData(PrimarySimSignalParameters primarySimSignalParameters, CellSignalStrengthLte cellSignalStrengthLte, SignalStrength signalStrength) {
        try {
            if (DeviceStateHelper.getInstance(context).isOreoOrLater()) {
                Integer rsrp = cellSignalStrengthLte.getRsrp();
                if (SignalRangeValidator.getInstance(context).isValidRsrp(rsrp)) {
                    primarySimSignalParameters.setRsrp(rsrp);
                }
                Integer rsrq = cellSignalStrengthLte.getRsrq();
                if (SignalRangeValidator.getInstance(context).isValidRsrq(rsrq)) {
                    primarySimSignalParameters.setRsrq(rsrq);
                }
                Integer cqi = cellSignalStrengthLte.getCqi();
                if (SignalRangeValidator.getInstance(context).isValidSignalLevel(cqi)) {
                    primarySimSignalParameters.setCqi(cqi);
                }
                Integer timingAdvance = cellSignalStrengthLte.getTimingAdvance();
                if (SignalRangeValidator.getInstance(context).isValidByteRange(timingAdvance)) {
                    primarySimSignalParameters.setTimingAdvance(timingAdvance);
                }

                Integer rssi = null;
                Double sinr = null;
                if (DeviceStateHelper.getInstance(context).isAndroid10OrLater()) {
                    rssi = cellSignalStrengthLte.getRssi();
                    if (SignalRangeValidator.getInstance(context).isValidSignalStrength(rssi)) {
                        primarySimSignalParameters.setRssi(rssi);
                    }
                }

                // Example: RSSNR 125 on an affected device below Android 11 gives 0.1 * 125 =
                // 12.5, formatted as "12.5000" and parsed back to 12.5. In the unscaled case it
                // stays 125.0.
                Integer sigNalStrengthRssnr = cellSignalStrengthLte.getRssnr();
                if (sigNalStrengthRssnr != null) {
                    try {
                        // RSSNR is used as is for "gw" signal strings, the Huawei MAR-LX2J and Android 11+, else scaled by 0.1
                        boolean isGwOrHuawei = false;
                        if (signalStrength != null && signalStrength.toString().contains("gw")) {
                            isGwOrHuawei = true;
                        } else if (DeviceInfo.getInstance(context).getDeviceManufacturer2() != null && DeviceInfo.getInstance(context).getDeviceModel() != null && DeviceInfo.getInstance(context).getDeviceManufacturer2().equalsIgnoreCase("HUAWEI") && DeviceInfo.getInstance(context).getDeviceModel().equalsIgnoreCase("MAR-LX2J")) {
                            isGwOrHuawei = true;
                        }

                        if (!isGwOrHuawei && !DeviceStateHelper.getInstance(context).isAndroid11OrLater())
                            sinr = Double.valueOf(String.format(Locale.US, "%.4f", 0.1 * sigNalStrengthRssnr));
                        else
                            sinr = (double) sigNalStrengthRssnr;
                    } catch (Exception ex) {
                        SdkLogger.error(logTag, "Exception in collectPrimarySimSignalParamsForLte while calculating sinr : " + ex.getMessage());
                    }
                }
                if (SignalRangeValidator.getInstance(context).isValidSinr(sinr)) {
                    // Numeric == treats -0.0 and 0.0 as equal, so any zero is stored as positive
                    // 0.0, which keeps a negative sign out of the stored and logged value.
                    sinr = sinr == -0.0 ? 0.0 : sinr;
                    primarySimSignalParameters.setSinr(sinr);
                }
                // Level, dBm and ASU are stored without any range check, unlike the values above.
                primarySimSignalParameters.setSignalLevel(cellSignalStrengthLte.getLevel());
                primarySimSignalParameters.setDbm(cellSignalStrengthLte.getDbm());
                primarySimSignalParameters.setAsuLevel(cellSignalStrengthLte.getAsuLevel());
            }

            // The gw flag is computed on every API level, inside its own try so that a failure
            // there does not discard the values already captured.
            String[] subSignalStrength = signalStrength.toString().split(" ");
            if (subSignalStrength != null) {
                try {
                    primarySimSignalParameters.setIsgwEnabled(getGwEnabled(subSignalStrength));
                } catch (Exception ex) {
                    SdkLogger.error(logTag, "Exception in setIsgwEnabled : " + ex.getMessage());
                }
            }
        } catch (Exception ex) {
            SdkLogger.error(logTag, "Exception in collectPrimarySimSignalParamsForLte() : " + ex.getMessage());
        }
    }


    /**
     * Stops signal updates through the base TelephonyManager and then nulls the whole vector, so
     * every callback is dropped, not only the one given. Dispatch stays silent until
     * registerCallback3 builds a new vector; the listener object itself is kept for reuse.
     */
    public final void unregisterCallback3(PrimarySimSignalCallback callback) {
        try {
            if (callbacks != null) {
                callbacks.removeElement(callback);
            }
            if (telephonyManager != null && signalListener != null) {
                telephonyManager.listen(signalListener, PhoneStateListener.LISTEN_NONE);
            }
            callbacks = null;
        } catch (Exception ex) {
            SdkLogger.error(logTag, "Exception in unregisterCallback() : " + ex.getMessage());
        }
    }

    /**
     * message.what carries the subscription id posted by requestCellInfoUpdate2. On Android 7.0
     * and later a new subscription-scoped manager is created each time and the existing listener
     * is registered on it. Returning false tells Handler that the message was not fully handled
     * here.
     */
    @Override
    public boolean handleMessage(@NonNull Message message) {
        try {
            int subId = message.what;
            try {
                if(signalListener == null) {
                    signalListener = new SignalStrengthListener(subId);
                }

                    if (DeviceStateHelper.getInstance(context).isNougatOrLater()) {
                        subTelephonyManager = telephonyManager.createForSubscriptionId(subId);
                        subTelephonyManager.listen(signalListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
                    }

            } catch (Exception ex) {
                SdkLogger.error(logTag, "Exception in registerSignalStrengthListenerPrimarySim() : " + ex.getMessage());
            }
        } catch (Exception ex) {
            SdkLogger.error(this.logTag, "Exception in handleMessage() : " + ex.getMessage());
        }
        return false;
    }

    /**
     * Scans every entry, not only the first. NR entries set SS-RSRP, SS-RSRQ and SS-SINR through
     * the isWithin validators. LTE entries go through captureLteData into the same object, so a
     * list with both types yields combined NR and LTE fields; a later LTE entry overwrites earlier
     * values where its own values pass validation.
     */
    public final void captureDataForNr(SignalStrength signalStrength, List<CellSignalStrength> cellSignalStrengthList, PrimarySimParameters primarySimParameters, int subscriberId) {
        try {
            SdkLogger.debug(logTag, "captureDataForNR, Capturing SignalStrength For NR : " + signalStrength.toString());
            PrimarySimSignalParameters primarySimSignalParameters = new PrimarySimSignalParameters();
            for (CellSignalStrength cellSignalStrength : cellSignalStrengthList) {
                if (cellSignalStrength != null) {
                    SdkLogger.debug(logTag, "captureDataForNR, Value of cellSignalStrength : " + cellSignalStrength.toString());
                }
                if (cellSignalStrength instanceof CellSignalStrengthNr) {
                    SdkLogger.debug(logTag, "captureDataForNR, cellSignalStrength instanceof CellSignalStrengthNr");
                    CellSignalStrengthNr cellSignalStrengthNr = (CellSignalStrengthNr) cellSignalStrength;
                    if (cellSignalStrengthNr != null) {
                        SdkLogger.debug(logTag, "captureDataForNR, Value of CellSignalStrengthNr : " + cellSignalStrengthNr.toString());
                        Integer nrRsrp = cellSignalStrengthNr.getSsRsrp();
                        if (SignalRangeValidator.getInstance(context).isWithinRsrpRange(nrRsrp)) {
                            primarySimSignalParameters.setNrRsrp(nrRsrp);
                        }
                        Integer nrRsrq = cellSignalStrengthNr.getSsRsrq();
                        if (SignalRangeValidator.getInstance(context).isWithinRsrqRange(nrRsrq)) {
                            primarySimSignalParameters.setNrRsrq(nrRsrq);
                        }
                        Integer ssSinr = cellSignalStrengthNr.getSsSinr();
                        if (SignalRangeValidator.getInstance(context).isWithinSinrRange(ssSinr)) {
                            primarySimSignalParameters.setNrSinr(ssSinr);
                        }
                    }
                } else if (cellSignalStrength instanceof CellSignalStrengthLte) {
                    SdkLogger.debug(logTag, "captureDataForNR, cellSignalStrength instanceof CellSignalStrengthLte");
                    captureLteData(primarySimSignalParameters, (CellSignalStrengthLte) cellSignalStrength, signalStrength);
                }
            }
            primarySimParameters.setPrimarySimSignalParameters(primarySimSignalParameters);
            this.signalParameters = primarySimSignalParameters;
            // The check always holds on the Android 10 and later devices that reach this method,
            // so network data is always collected here.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                captureNetworkData(primarySimParameters, subscriberId);
            }
        } catch (Exception ex) {
            SdkLogger.error(logTag, "Exception in captureDataForNR : " + ex.getMessage());
        }
    }

    /**
     * On Android 10 and later the typed GSM cell must be non-null; a null cell throws
     * NullPointerException, which is logged, and RxQual stays unset.
     */
    private void captureRxQuality2(PrimarySimSignalParameters primarySimSignalParameters, SignalStrength signalStrength, CellSignalStrengthGsm cellSignalStrengthGsm) {
        try {

            int bitErrorRate;
            if (DeviceStateHelper.getInstance(context).isAndroid10OrLater()) {
                bitErrorRate = cellSignalStrengthGsm.getBitErrorRate();
            } else {
                bitErrorRate = signalStrength.getGsmBitErrorRate();
            }
            // Only the 0 to 7 RxQual scale is accepted, so an unavailable reading such as 99 is
            // dropped.
            if (bitErrorRate >= 0 && bitErrorRate <= 7) {
                primarySimSignalParameters.setRxquality(bitErrorRate);
            }
        } catch (Exception ex) {
            SdkLogger.error(logTag, "captureRxQuality() Exception : " + ex.getMessage());
        } catch (Error error) {
            SdkLogger.error(logTag, "captureRxQuality() Error : " + error.getMessage());
        }
    }

    /**
     * On Android 9 and later, returns "gsm|lte" or "cdma" only when a whole token equals that
     * text, and null otherwise. Below Android 9 it returns the last token, and an empty array
     * throws an index exception that is logged and yields null.
     */
    public final String getGwEnabled(String[] subSignalStrength) {
        String gwEnabled = null;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                List<String> signalList = Arrays.asList(subSignalStrength);
                if (signalList != null) {
                    if (signalList.contains("gsm|lte")) {
                        return "gsm|lte";
                    } else if (signalList.contains("cdma")) {
                        return "cdma";
                    }
                }
            } else {
                gwEnabled = subSignalStrength[subSignalStrength.length - 1];
            }
        } catch (Exception ex) {
            SdkLogger.error(logTag, "Exception in getGwEnabledFromSignalStrength : " + ex.getMessage());
        } catch (Error error) {
            SdkLogger.error(logTag, "getGwEnabledFromSignalStrength() Error: " + error.getMessage());
        }

        return gwEnabled;
    }

    /**
     * Needs at least 13 tokens. A non-numeric token throws NumberFormatException, which is logged,
     * and CQI is left unset; numeric values outside 0 to 15 are ignored.
     */
    private void captureSignalField(PrimarySimSignalParameters primarySimSignalParameters, String[] subSignalStrength) {
        try {
            if (subSignalStrength.length > (baseIndex + 4)) {
                int cqi = Integer.parseInt(subSignalStrength[(baseIndex + 4)]);
                if (cqi >= 0 && cqi <= 15) {
                    primarySimSignalParameters.setCqi(cqi);
                }
            }
        } catch (Exception ex) {
            SdkLogger.error(logTag, "Exception : capture3GSignal() : " + ex.getMessage());
        }
    }

    /**
     * The GSM bit error rate is negated and stored as Ec/No. For example 3 becomes -3 and is kept,
     * while 99 becomes -99 and falls outside -20 to 0.
     */
    private void captureBitErrorRate(PrimarySimSignalParameters primarySimSignalParameters, SignalStrength signalStrength) {
        try {
            int ber = signalStrength.getGsmBitErrorRate();
            int ecNo = ber * -1;
            if (ecNo >= -20 && ecNo <= 0) {
                primarySimSignalParameters.setEcNo(ecNo);
            }
        } catch (Exception ex) {
            SdkLogger.error(logTag, "Exception :capture3GSignal() : " + ex.getMessage());
        }
    }

    /**
     * Only EV-DO Ec/Io values from -20 to 0 are stored.
     */
    private void captureEvdoEcio(PrimarySimSignalParameters primarySimSignalParameters, SignalStrength signalStrength) {
        try {
            int ecio = signalStrength.getEvdoEcio();
            if ((ecio >= -20) && (ecio <= 0)) {
                primarySimSignalParameters.setEcIo(ecio);
            }
        } catch (Exception ex) {
            SdkLogger.error(logTag, "Exception : capture3GSignal() : " + ex.getMessage());
        }
    }


    /**
     * RSCP is derived as 2 * ASU - 113. For example ASU 31 gives -51, which is kept, while the
     * unknown value 99 gives 85, which is above 0 and is dropped.
     */
    private void captureGsmSignal(PrimarySimSignalParameters primarySimSignalParameters, SignalStrength signalStrength) {
        try {
            int strengthAmp = signalStrength.getGsmSignalStrength();
            int rscp = (strengthAmp * 2) - 113;
            if (rscp >= -128 && rscp <= 0) {
                primarySimSignalParameters.setRscp(rscp);
            }
        } catch (Exception ex) {
            SdkLogger.error(logTag, "Exception  : capture3GSignal() : " + ex.getMessage());
        }
    }

    /**
     * On Android 10 and later the refresh runs on a new single-thread executor, and the listener
     * registration waits for its callback. Older versions post the message straight away. A null
     * subscriberId fails on unboxing and is logged by the outer catch.
     */
    @SuppressLint("MissingPermission")
    public final void requestCellInfoUpdate2(Integer subscriberId) {
        try {
            ExecutorService cellInfoExecutor = Executors.newSingleThreadExecutor();
            if (DeviceStateHelper.getInstance(context).isAndroid10OrLater()) {
                // Keeps any subscription manager that already exists, so the refresh targets
                // whichever subscription created it first.
                if (subTelephonyManager == null) {
                    subTelephonyManager = telephonyManager.createForSubscriptionId(subscriberId);
                }
                subTelephonyManager.requestCellInfoUpdate(cellInfoExecutor,
                        new TelephonyManager.CellInfoCallback() {
                            @Override
                            public final void onCellInfo(List<CellInfo> cellInfoList) {
                                if (cellInfoList != null) {
                                    SdkLogger.debug(logTag, "requestCellInfoUpdate, Primary SIM, Size of Cell Info list is : " + cellInfoList.size() + "\n All Cell Info : " + cellInfoList);
                                } else {
                                    SdkLogger.debug(logTag, "requestCellInfoUpdate() Primary SIM");
                                }
                                try {
                                    // The Handler moves registration onto the main thread, and the
                                    // executor is shut down after its only task has done its work.
                                    handler.sendEmptyMessage(subscriberId);
                                    cellInfoExecutor.shutdown();
                                    return;
                                } catch (Exception ex) {
                                    SdkLogger.error(logTag, "Exception in onCellInfo() : " + ex.getMessage());
                                }
                            }

                        });
            } else {
                handler.sendEmptyMessage(subscriberId);
                cellInfoExecutor.shutdown();
            }

        } catch (Exception ex) {
            SdkLogger.error(logTag, "Exception in requestCellInfoUpdate() : " + ex.getMessage());
        }
    }

    /**
     * Below Android 7.0 subTelephonyManager is never created, so the collector receives null
     * there. The subscription id is recorded on the network parameters after collection.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public final void captureNetworkData(PrimarySimParameters primarySimParameters, int subId) {
        try {
            if (subTelephonyManager == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                subTelephonyManager = telephonyManager.createForSubscriptionId(subId);
            }
            PrimarySimNetworkParameters primarySimNetworkParameters = new PrimarySimNetworkParameters();
            PrimarySimNetworkCollector.getInstance(context, subTelephonyManager).collectPrimarySimNetworkParams2(primarySimNetworkParameters);
            primarySimNetworkParameters.setSim1SubId(subId);
            primarySimParameters.setPrimarySimNetworkParamters(primarySimNetworkParameters);
        } catch (Exception ex) {
            SdkLogger.error(logTag, "Exception in captureNetworkDataForPrimarySim : " + ex.getMessage());
        }
    }

    /**
     * RxLev in dBm is derived as 2 * ASU - 113. For example ASU 0 gives -113, which is kept, while
     * 99 gives 85, which is above the -10 upper bound and is dropped.
     */
    private void captureRxLevel(PrimarySimSignalParameters primarySimSignalParameters, SignalStrength signalStrength) {
        try {
            int convertedStrength = signalStrength.getGsmSignalStrength();
            int rssiDbm = (convertedStrength * 2) - 113;
            if (rssiDbm >= -120 && rssiDbm <= -10) {
                primarySimSignalParameters.setRxLevel(rssiDbm);
            }
        } catch (Exception ex) {
            SdkLogger.error(logTag, "captureRxLevel() Exception : " + ex.getMessage());
        } catch (Error error) {
            SdkLogger.error(logTag, "captureRxLevel() Error : " + error.getMessage());
        }
    }

    /**
     * Returns the object stored by the most recent signal event, not a copy; it is null before any
     * event.
     */
    public final PrimarySimParameters getPrimarySimParameters() {
        return primarySimParameters;
    }

    /**
     * Vector.addElement keeps duplicates, so a callback added twice is called twice for each
     * update. A null entry throws during dispatch and ends that round of notifications.
     */
    public final void registerCallback3(PrimarySimSignalCallback callback) {
        try {
            if (callbacks == null) {
                callbacks = new Vector<PrimarySimSignalCallback>();
            }
            callbacks.addElement(callback);
        } catch (Exception ex) {
            SdkLogger.error(logTag, "Exception in registerCallback() : " + ex.getMessage());
        }
    }
}
