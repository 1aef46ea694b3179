/*
 * Collects signal readings for the secondary SIM and hands them to registered callbacks.
 * requestCellInfoUpdate3 posts the subscription id to a main-looper Handler, either at once or
 * after a cell-info refresh. handleMessage then binds a SubIdPhoneStateListener to that id and
 * registers it for signal-strength events. Each event picks a capture path by radio technology,
 * fills a fresh SecondarySimParameters with signal and network values, and notifyCallbacks stores
 * it and calls every registered callback. The singleton shares the listener, subTelephonyManager,
 * the latest parameters and the callback Vector. unregisterCallback4 stops listening and nulls
 * that Vector, so callbacks must be registered again before further events reach anyone.
 */
package com.welvador.nvcore.android10.secondarysim.signal;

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
import com.welvador.nvcore.android10.secondarysim.callback.SecondarySimSignalCallback;
import com.welvador.nvcore.android10.secondarysim.model.SecondarySimNetworkParameters;
import com.welvador.nvcore.android10.secondarysim.model.SecondarySimParameters;
import com.welvador.nvcore.android10.secondarysim.model.SecondarySimSignalParameters;
import com.welvador.nvcore.bean.SignalStrengthHolder;
import com.welvador.nvcore.bridge.DeviceInfo;
import com.welvador.nvcore.bridge.DeviceStateHelper;
import com.welvador.nvcore.bridge.SdkLogger;
import com.welvador.nvcore.signal2.SignalStrengthHelper;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Class that provides methods for fetching and manipulating signal strength parameters for secondary SIM.
 *
 * @hide
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class SecondarySimSignalCollector implements Handler.Callback {

    /**
     * Process-wide singleton created by getInstance. It keeps the Context from the first call, and
     * later context arguments are ignored.
     */
    private static SecondarySimSignalCollector instance;
    private Context context;
    private Handler handler;
    private TelephonyManager telephonyManager;
    private String logTag = SecondarySimSignalCollector.class.getSimpleName();
    private SecondarySimParameters simParameters;
    private SecondarySimSignalParameters signalParameters;
    private String networkType;
    private SubIdPhoneStateListener phoneStateListener;
    /**
     * Base index into the space-split SignalStrength.toString() tokens. captureParsedField reads
     * the token at ssPartOffset + 4, that is index 12.
     */
    private static int ssPartOffset = 8;
    /**
     * Listeners notified on each signal event. unregisterCallback4 sets this to null, and
     * registerCallback recreates it when a callback is added afterwards.
     */
    private Vector<SecondarySimSignalCallback> callbacks = new Vector<>();
    /**
     * Telephony manager scoped to the secondary subscription. It is shared by captureNetworkData,
     * requestCellInfoUpdate3 and handleMessage; the first two create it only when it is null,
     * while handleMessage replaces it on every message.
     */
    TelephonyManager subTelephonyManager;

    /**
     * Constructor to initialize context, telephony manager and the handler.
     *
     * @param context (Context): Application context.
     */
    private SecondarySimSignalCollector(Context context) {
        // The handler below runs handleMessage on the main thread, so a subId posted from the
        // cell-info executor thread leads to listener registration on the main looper.
        this.context = context;

        //initialize the telephony manager for the passed context
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        //initialize the handler on the main looper.
        handler = new Handler(Looper.getMainLooper(), this);
    }

    /**
     * Method to return instance of this class
     *
     * @param context: (Context) Application context.
     * @return instance of this class: (SecondarySimSignalCollector)
     */
    public static SecondarySimSignalCollector getInstance(Context context) {
        // Unsynchronized lazy creation: the first caller's context is used for the lifetime of the
        // instance.
        if (instance == null) {
            instance = new SecondarySimSignalCollector(context);
        }
        return instance;
    }


    /**
     * Method to capture signal strength for 3G.
     *
     * @param secondarySimSignalParameters: (SecondarySimSignalParameters) Parameters of secondary SIM.
     * @param signalStrength:               (SignalStrength) Object that returns signal strength for particular SIM.
     */
    private void captureSignalStrength(SecondarySimSignalParameters secondarySimSignalParameters, SignalStrength signalStrength) {
        try {
            // Converts the GSM ASU value to dBm as ASU * 2 - 113, e.g. 20 gives -73. A raw 99
            // gives 85, which fails the -128..0 check below and leaves RSCP unset.
            int rscp = (signalStrength.getGsmSignalStrength() * 2) - 113;
            if ((rscp >= -128) && (rscp <= 0)) {
                secondarySimSignalParameters.setRscp(rscp);
            }
        } catch (Exception e) {
            SdkLogger.error(logTag, "Exception  : capture3GSignal() : " + e.getMessage());
        }
    }

    /**
     * Method to capture bit error rate.
     *
     * @param secondarySimSignalParameters (SecondarySimSignalParameters): Parameters of secondary SIM.
     * @param signalStrength:              (SignalStrength) Object that returns signal strength for particular SIM.
     */
    private void captureBitErrorRate(SecondarySimSignalParameters secondarySimSignalParameters, SignalStrength signalStrength) {
        int bitErrorRate;
        try {
            // The GSM bit error rate is negated and stored as Ec/No when it falls in -20..0, e.g.
            // 5 becomes -5. Any positive raw value passes, and a negative raw value yields a
            // positive result that is dropped.
            bitErrorRate = signalStrength.getGsmBitErrorRate() * -1;
            if (bitErrorRate >= -20 && bitErrorRate <= 0) {
                secondarySimSignalParameters.setEcNo(bitErrorRate);
            }
        } catch (Exception e) {
            SdkLogger.error(logTag, "Exception :" + "capture3GSignal() : " + e.getMessage());
        }
    }

    /**
     * Method to capture EC/IO.
     *
     * @param secondarySimSignalParameters: (SecondarySimSignalParameters) Parameters of secondary SIM.
     * @param signalStrength:               (SignalStrength) Object that returns signal strength for particular SIM.
     */
    private void captureEvdoEcio(SecondarySimSignalParameters secondarySimSignalParameters, SignalStrength signalStrength) {
        int ecio;
        try {
            // The EVDO Ec/Io value is taken as reported and stored only when it lies in -20..0.
            ecio = signalStrength.getEvdoEcio();
            if (ecio >= -20 && ecio <= 0) {
                secondarySimSignalParameters.setEcIo(ecio);
            }
        } catch (Exception e) {
            SdkLogger.error(logTag, "Exception : capture3GSignal() : " + e.getMessage());
        }
    }

    /**
     * Method to capture rxlevel
     *
     * @param secondarySimSignalParameters: (SecondarySimSignalParameter) Object for fetching the secondary
     *                                    sim parameters.
     * @param signalStrength                (SignalStrength) Object that returns signal strength for particular SIM.
     */
    private void captureRxLevel3(SecondarySimSignalParameters secondarySimSignalParameters, SignalStrength signalStrength) {
        try {
            int rxlevel;
            // Same ASU-to-dBm formula as captureSignalStrength, but with a narrower accepted range
            // of -120..-10. For example, ASU 0 gives -113 and is kept, ASU 52 gives -9 and is
            // dropped, and 99 gives 85 and is dropped.
            rxlevel = (signalStrength.getGsmSignalStrength() * 2) - 113;
            if ((rxlevel >= -120) && (rxlevel <= -10)) {
                secondarySimSignalParameters.setRxLevel(rxlevel);
            }
        } catch (Exception e) {
            SdkLogger.error(logTag, "captureRxLevel() Exception : " + e.getMessage());
        } catch (Error e) {
            SdkLogger.error(logTag, "captureRxLevel() Error : " + e.getMessage());
        }
    }

    /**
     * Method to capture rx quality
     *
     * @param secondarySimSignalParameters: (SecondarySimSignalParameter) Object for fetching the secondary
     *                                    sim parameters.
     * @param signalStrength                (SignalStrength) Object that returns signal strength for particular SIM.
     * @param cSignalStr                    (CellSignalStrengthGsm) Object for getting GSM signal strength .
     */
    private void captureRxQuality3(SecondarySimSignalParameters secondarySimSignalParameters, SignalStrength signalStrength, CellSignalStrengthGsm cSignalStr) {

        try {
            int rxquality;
            // On Android 10 or later the per-cell GSM bit error rate is used; otherwise the legacy
            // SignalStrength value is used. The pre-10 "2G" path passes a null cSignalStr, which
            // works only because that branch never dereferences it.
            if (DeviceStateHelper.getInstance(context).isAndroid10OrLater()) {
                rxquality = cSignalStr.getBitErrorRate();
            } else {
                rxquality = signalStrength.getGsmBitErrorRate();
            }

            // Only RXQUAL values 0..7 are stored. Anything else, such as an unavailable marker
            // outside that range, leaves rxquality unset.
            if (rxquality >= 0 && rxquality <= 7) {
                secondarySimSignalParameters.setRxquality(rxquality);
            }
        } catch (Exception e) {
            SdkLogger.error(logTag, "captureRxQuality() Exception : " + e.getMessage());
        } catch (Error e) {
            SdkLogger.error(logTag, "captureRxQuality() Error : " + e.getMessage());
        }
    }

    /**
     * Method to do capture the parsed field for 3G.
     *
     * @param secondarySimSignalParameters: (SecondarySimSignalParameters) Parameters of secondary SIM.
     * @param splitSegmentation:            (String[]) Buffer Array for signal strength data.
     */
    private void captureParsedField(SecondarySimSignalParameters secondarySimSignalParameters, String[] splitSegmentation) {
        try {
            // Arrays with 12 or fewer tokens are skipped. A non-numeric token makes parseInt
            // throw, and the exception is logged, leaving CQI unset.
            if (splitSegmentation.length > (ssPartOffset + 4)) {
                int cqi = Integer.parseInt(splitSegmentation[ssPartOffset + 4]);
                // CQI is accepted only in 0..15.
                if (cqi >= 0 && cqi <= 15) {
                    secondarySimSignalParameters.setCqi(cqi);
                }
            }
        } catch (Exception e) {
            SdkLogger.error(logTag, "Exception : capture3GSignal() : " + e.getMessage());
        }
    }

    /**
     * Method to get secondary sim parameters.
     *
     * @return simParameters: (SecondarSimParameters) Object for fetching the secondary SIM parameters.
     */
    public final SecondarySimParameters getSecondarySimParameters() {
        // Returns the parameters last stored by notifyCallbacks. This is null until the first
        // signal event has been delivered.
        return simParameters;
    }

    /**
     * Method to get gwenabled from signal strength.
     *
     * @param splitSegmentation: (String[]) buffer for signal strength.
     * @return (String)
     */
    public final String getGwEnabledFromSignalStrength2(String[] splitSegmentation) {
        List<String> asList;
        String gwEnabled = null;
        try {
            // From Android P the tokens are searched for an exact "gsm|lte" match first and then
            // "cdma". The result is null when neither token is present.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                asList = Arrays.asList(splitSegmentation);
                if (asList != null) {
                    if (asList.contains("gsm|lte")) {
                        gwEnabled = "gsm|lte";
                    } else if (asList.contains("cdma")) {
                        gwEnabled = "cdma";
                    }
                }
            } else {
                // Before Android P the last token is taken as the gw-enabled flag. An empty array
                // throws ArrayIndexOutOfBoundsException, which is caught and yields null.
                gwEnabled = splitSegmentation[splitSegmentation.length - 1];
            }
        } catch (Exception e) {
            SdkLogger.error(logTag, "Exception in getGwEnabledFromSignalStrength : " + e.getMessage());
        } catch (Error e) {
            SdkLogger.error(logTag, "getGwEnabledFromSignalStrength() Error: " + e.getMessage());
        }
        return gwEnabled;
    }

    /**
     * Method to capture attached cell signal data for Nr when cellSignalStrength is received
     * when supported by the Android OS version.
     *
     * @param signalStrength       (SignalStrength) Object that returns signal strength for particular SIM.
     * @param cellSignalStrengthNr (CellSignalStrengthNr) Object to return properties related to signal strength for CellInfoNr.
     * @param simParameters        (SecondarySimParameters) Object containing secondary SIM related parameters.
     * @param subscriptionId       (int) Subscriber ID of the SIM.
     */
    public final void captureDataForNr(SignalStrength signalStrength, CellSignalStrengthNr cellSignalStrengthNr, SecondarySimParameters simParameters, int subscriptionId) {

        try {
            SdkLogger.debug(logTag, "captureDataForNR, Capturing SignalStrength For NR : " + signalStrength.toString());

            // A new parameters object is built on every call, so fields that fail their range
            // check stay unset instead of carrying over earlier readings.
            SecondarySimSignalParameters secondarySimSignalParameters = new SecondarySimSignalParameters();

            // With no per-cell NR object, all four NR values come from the SignalStrengthHolder
            // parsed out of the whole SignalStrength for "Nr". Each value is stored only if
            // SignalRangeValidator accepts it.
            if (cellSignalStrengthNr == null) {
                SignalStrengthHolder holder = SignalStrengthHelper.getInstance(context).getSignalStrengthHolder(signalStrength, "Nr");
                SdkLogger.debug(logTag, "captureDataForNR, Value of signalStrengthHolder : " + holder.toString());

                if (SignalRangeValidator.getInstance(context).isWithinRsrpRange(holder.getNrRsrp())) {
                    secondarySimSignalParameters.setNrRsrp(holder.getNrRsrp());
                }
                if (SignalRangeValidator.getInstance(context).isWithinRsrqRange(holder.getNrRsrq())) {
                    secondarySimSignalParameters.setNrRsrq(holder.getNrRsrq());
                }
                if (SignalRangeValidator.getInstance(context).isWithinSinrRange(holder.getNrSinr())) {
                    secondarySimSignalParameters.setNrSinr(holder.getNrSinr());
                }
                if (SignalRangeValidator.getInstance(context).isWithinRssiRange(holder.getNrRssi())) {
                    secondarySimSignalParameters.setNrRssi(holder.getNrRssi());
                }
            } else {
                SdkLogger.debug(logTag, "captureDataForNR, Value of cellSignalStrength : " + cellSignalStrengthNr.toString());
                // With a CellSignalStrengthNr available, RSRP, RSRQ and SINR are read from its SS
                // measurements.
                if (SignalRangeValidator.getInstance(context).isWithinRsrpRange(cellSignalStrengthNr.getSsRsrp())) {
                    secondarySimSignalParameters.setNrRsrp(cellSignalStrengthNr.getSsRsrp());
                }
                if (SignalRangeValidator.getInstance(context).isWithinRsrqRange(cellSignalStrengthNr.getSsRsrq())) {
                    secondarySimSignalParameters.setNrRsrq(cellSignalStrengthNr.getSsRsrq());
                }
                if (SignalRangeValidator.getInstance(context).isWithinSinrRange(cellSignalStrengthNr.getSsSinr())) {
                    secondarySimSignalParameters.setNrSinr(cellSignalStrengthNr.getSsSinr());
                }
                // The per-cell NR strength has no RSSI, so it is taken from the
                // SignalStrengthHolder and checked against the RSSI range.
                SignalStrengthHolder nrHolder = SignalStrengthHelper.getInstance(context).getSignalStrengthHolder(signalStrength, "Nr");
                if (SignalRangeValidator.getInstance(context).isWithinRssiRange(nrHolder.getNrRssi())) {
                    secondarySimSignalParameters.setNrRssi(nrHolder.getNrRssi());
                }
            }
            // The result is stored both in the per-event simParameters and in the signalParameters
            // field before network data is added. An exception earlier in this method skips both
            // of these steps and the network capture.
            simParameters.setSecondarySimSignalParameters(secondarySimSignalParameters);
            signalParameters = secondarySimSignalParameters;

            captureNetworkData(simParameters, subscriptionId);
        } catch (Exception e) {
            SdkLogger.error(logTag, "Exception in captureDataForNR : " + e.getMessage());
        }
    }

    /**
     * Method to register callback.
     *
     * @param callbackListener (SecondarySimSignalCallback) listener to register program as callback when the signal strength changes.
     */
    public final void registerCallback(SecondarySimSignalCallback callbackListener) {
        try {
            // After unregisterCallback4 has nulled the Vector, a new empty one is created here so
            // registration works again.
            if (callbacks == null) {
                callbacks = new Vector<SecondarySimSignalCallback>();
            }
            // Duplicates are not filtered. Registering the same listener twice makes
            // notifyCallbacks call it twice per event.
            callbacks.addElement(callbackListener);
        } catch (Exception e) {
            SdkLogger.error(logTag, "Exception in registerSignalStrengthListenerSimSecondary() : " + e.getMessage());
        }
    }

    /**
     * Method to capture network data for the secondary SIM.
     *
     * @param simParameters (SecondarySimParameters) Object containing the secondary SIM related parameters.
     * @param subId         (int) Subscriber ID of the SIM.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public final void captureNetworkData(SecondarySimParameters simParameters, int subId) {

        try {
            // The scoped manager is created only when it is missing and only on Android N or
            // later. An existing instance is reused whatever subId it was built for, and before N
            // null is passed to the network collector.
            if (subTelephonyManager == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                subTelephonyManager = telephonyManager.createForSubscriptionId(subId);
            }

            SecondarySimNetworkParameters secondarySimNetworkParameters = new SecondarySimNetworkParameters();

            SecondarySimNetworkCollector.getInstance(context, subTelephonyManager).collectSecondarySimNetworkParams(secondarySimNetworkParameters);

            // The subscription id is written after collection, so the network parameters always
            // carry the subId this call received.
            secondarySimNetworkParameters.setSim2SubId(subId);

            // Attaches the network parameters to the same SecondarySimParameters that already
            // holds the signal parameters; the listener later passes this object to callbacks.
            simParameters.setSecondarySimNetworkParamters(secondarySimNetworkParameters);
        } catch (Exception e) {
            SdkLogger.error(logTag, "Exception in captureNetworkDataForSecondarySim : " + e.getMessage());
        }
    }

    /**
     * Method to request-specify cell information.
     *
     * @param subId (int) Subscriber ID of the SIM.
     */
    @SuppressLint("MissingPermission")
    public final void requestCellInfoUpdate3(final Integer subId) {

        try {
            // Each call creates its own single-thread executor. Every path below shuts it down
            // once the subId has been posted, so threads do not accumulate across calls.
            final ExecutorService executor = Executors.newSingleThreadExecutor();

            // Below Android 10 no cell-info refresh is requested, and the subId is posted straight
            // to the handler as the message's what value.
            if (!DeviceStateHelper.getInstance(context).isAndroid10OrLater()) {
                handler.sendEmptyMessage(subId);
                executor.shutdown();
                return;
            }

            // A null subId fails when it is unboxed here or in sendEmptyMessage; the resulting
            // exception is caught below and only logged.
            if (subTelephonyManager == null) {
                subTelephonyManager = telephonyManager.createForSubscriptionId(subId);
            }

            // onCellInfo runs on the executor thread, and the list is only logged. Its sole effect
            // is to post the subId to the main-thread handler, which then registers the signal
            // listener.
            subTelephonyManager.requestCellInfoUpdate(executor, new TelephonyManager.CellInfoCallback() {
                @Override
                public final void onCellInfo(List<CellInfo> cellInfo) {

                    if (cellInfo != null) {
                        SdkLogger.debug(logTag, "requestCellInfoUpdate, " + "Secondary SIM" + ", Size of Cell Info list is : " + cellInfo.size() + "\n All Cell Info : " + cellInfo);
                    } else {
                        SdkLogger.debug(logTag, "requestCellInfoUpdate() " + "Secondary SIM");
                    }
                    try {
                        // Posting before shutdown ensures registration is triggered even if
                        // shutting down the executor later throws.
                        handler.sendEmptyMessage(subId);
                        executor.shutdown();
                    } catch (Exception e) {
                        SdkLogger.error(logTag, "Exception in onCellInfo() : " + e.getMessage());
                    }
                }
            });
        } catch (Exception e) {
            SdkLogger.error(logTag, "Exception in requestCellInfoUpdate() : " + e.getMessage());
        }
    }

    /**
     * Method to unregister secondary sim signal callback.
     *
     * @param secondarySimSignalCallback (SecondarySimSignalCallback) The secondary sim listener to be unregistered.
     */
    public final void unregisterCallback4(SecondarySimSignalCallback secondarySimSignalCallback) {

        try {
            if (callbacks != null) {
                // Removes one occurrence of the given callback, if present.
                callbacks.removeElement(secondarySimSignalCallback);
            }
            if (telephonyManager != null && phoneStateListener != null) {
                // Listening is stopped on the base telephonyManager with LISTEN_NONE. The
                // phoneStateListener field is kept, so a later handleMessage re-registers the same
                // listener object.
                telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
            }
            // Nulling the Vector discards every other registered callback as well, not only the
            // one passed in.
            callbacks = null;
        } catch (Exception e) {
            SdkLogger.error(logTag, "Exception in unregisterCallback() : " + e.getMessage());
        }
    }

    /**
     * Class extending the abstract class PhoneStateListener that receives notification about the signal strength
     * of the secondary SIM Card.
     */
    public final class SubIdPhoneStateListener extends PhoneStateListener {
        /**
         * Enclosing collector used for logging and for storing results; it is set once in the
         * constructor.
         */
        private SecondarySimSignalCollector parent;
        /**
         * Subscription this listener reports for. It stays -1 only if the constructor fails before
         * the assignment.
         */
        private int subId = -1;

        public SubIdPhoneStateListener(int subId) {
            parent = SecondarySimSignalCollector.this;
            try {
                SdkLogger.debug(logTag, "MyPhoneStateListenerSimSecondary, Sub ID is : " + subId);
                this.subId = subId;

                try {
                    // bind the listener to the given subscription through the hidden field of PhoneStateListener
                    Field field = getClass().getSuperclass().getDeclaredField("mSubId");
                    field.setAccessible(true);
                    field.set(this, subId);
                    this.subId = subId;
                } catch (Exception e) {
                    SdkLogger.error(parent.logTag, "Exception in initPhoneState, message: " + e.getMessage() + " cause:  " + e.getCause());
                }
            } catch (Exception e) {
                SdkLogger.error(logTag, "Exception in MyPhoneStateListenerSimSecondary() :" + e.getMessage());
            }
        }

        @Override
        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
        public final void onSignalStrengthsChanged(SignalStrength signalStrength) {
            super.onSignalStrengthsChanged(signalStrength);
            try {
                SdkLogger.debug(parent.logTag, "onSignalStrengthsChanged : subId : " + subId + ", SignalStrength : " + signalStrength.toString());
                // Refreshes the stored voice network type for SIM 2 and reads it back. networkType
                // then drives the branch taken below and the LTE capture.
                DeviceStateHelper.getInstance(parent.context).setNetworkTypeInPreferenceSim2();
                parent.networkType = DeviceStateHelper.getInstance(parent.context).getVoiceNetworkTypePreferences();
                // A fresh SecondarySimParameters is built per event. Branches that capture nothing
                // still notify callbacks with this empty object.
                SecondarySimParameters simParameters = new SecondarySimParameters();
                SecondarySimSignalCollector signalCollector;
                // On Android 10 or later the technology is chosen from the per-cell strength list.
                // Earlier versions use only the networkType string: "2G", "3G" or "LTE".
                if (DeviceStateHelper.getInstance(parent.context).isAndroid10OrLater()) {

                    // If the list is null, nothing is captured and callbacks are notified with the
                    // empty parameters at the end of this branch.
                    List<CellSignalStrength> cellSignalStrengthList = signalStrength.getCellSignalStrengths();

                    if (cellSignalStrengthList != null) {

                        SdkLogger.debug(parent.logTag, "onSignalStrengthsChanged : size of cellSignalStrengths : " + cellSignalStrengthList.size());

                        // Only the first matching non-null entry is handled. The 5G and LTE cases
                        // break and fall through to the shared notification, while the WCDMA and
                        // GSM cases notify and return directly.
                        for (CellSignalStrength cellSignalStrength : cellSignalStrengthList) {

                            if (cellSignalStrength != null) {
                                // In 5G mode the first non-null entry is used, as NR when it is one
                                // and otherwise as null so the NR values are parsed from the whole
                                // SignalStrength, and the loop stops there.
                                if ("5G".equalsIgnoreCase(parent.networkType)) {
                                    parent.captureDataForNr(signalStrength, cellSignalStrength instanceof CellSignalStrengthNr ? (CellSignalStrengthNr) cellSignalStrength : null, simParameters, subId);
                                    break;
                                } else if (cellSignalStrength instanceof CellSignalStrengthLte) {
                                    CellSignalStrengthLte cellSignalStrengthLte = (CellSignalStrengthLte) cellSignalStrength;
                                    // The LTE case fills a new signal parameter object, attaches
                                    // it to simParameters, records it on the collector and then
                                    // collects network data.
                                    signalCollector = parent;

                                    SecondarySimSignalParameters secondarySimSignalParameters = new SecondarySimSignalParameters();

                                    SdkLogger.debug(parent.logTag, "onSignalStrengthsChanged value of cellSignalStrength LTE : " + cellSignalStrengthLte.toString());

                                    try {
                                        // The per-cell LTE values are read only on Oreo or later.
                                        // The gw-enabled flag further down is set regardless of
                                        // this check.
                                        if (DeviceStateHelper.getInstance(parent.context).isOreoOrLater()) {

                                            Integer lteRsrp = cellSignalStrengthLte.getRsrp();
                                            if (SignalRangeValidator.getInstance(parent.context).isValidRsrp(lteRsrp)) {
                                                secondarySimSignalParameters.setRsrp(lteRsrp);
                                            }

                                            Integer lteRsrq = cellSignalStrengthLte.getRsrq();
                                            if (SignalRangeValidator.getInstance(parent.context).isValidRsrq(lteRsrq)) {
                                                secondarySimSignalParameters.setRsrq(lteRsrq);
                                            }

                                            Integer lteCqi = cellSignalStrengthLte.getCqi();
                                            if (SignalRangeValidator.getInstance(parent.context).isValidSignalLevel(lteCqi)) {
                                                secondarySimSignalParameters.setCqi(lteCqi);
                                            }

                                            Integer lteTa = cellSignalStrengthLte.getTimingAdvance();
                                            if (SignalRangeValidator.getInstance(parent.context).isValidByteRange(lteTa)) {
                                                secondarySimSignalParameters.setTimingAdvance(lteTa);
                                            }

                                            // RSSI is taken from the per-cell object only on
                                            // Android 10 or later.
                                            if (DeviceStateHelper.getInstance(parent.context).isAndroid10OrLater()) {
                                                Integer lteRssi = cellSignalStrengthLte.getRssi();
                                                if (SignalRangeValidator.getInstance(parent.context).isValidSignalStrength(lteRssi)) {
                                                    secondarySimSignalParameters.setRssi(lteRssi);
                                                }
                                            }

                                            Double sinrLte = null;

                                            // getRssnr returns an int, so after boxing rssnrLte is
                                            // never null here and the SINR conversion below always
                                            // runs.
                                            Integer rssnrLte = cellSignalStrengthLte.getRssnr();
                                            if (rssnrLte != null) {
                                                try {
                                                    boolean isGwOrHuawei = false;

                                                    // A "gw" substring anywhere in the SignalStrength
                                                    // text, or the listed manufacturer and model pair,
                                                    // marks the reading as already being in whole-dB
                                                    // units.
                                                    if (signalStrength != null && signalStrength.toString().contains("gw")) {
                                                        isGwOrHuawei = true;
                                                    } else if (DeviceInfo.getInstance(parent.context).getDeviceManufacturer2() != null && DeviceInfo.getInstance(parent.context).getDeviceModel() != null) {
                                                        if (DeviceInfo.getInstance(parent.context).getDeviceManufacturer2().equalsIgnoreCase("HUAWEI") && (DeviceInfo.getInstance(parent.context).getDeviceModel().equalsIgnoreCase("MAR-LX2J"))) {
                                                            isGwOrHuawei = true;
                                                        }
                                                    }

                                                    if (isGwOrHuawei == false) {
                                                        if (DeviceStateHelper.getInstance(parent.context).isAndroid11OrLater() == false) {
                                                            // Before Android 11, and without the flag, RSSNR is
                                                            // scaled by 0.1 and rounded to four decimals with
                                                            // the US locale. For example, 135 gives "13.5000",
                                                            // which is stored as 13.5.
                                                            sinrLte = Double.valueOf(String.format(Locale.US, "%.4f", (rssnrLte.intValue() * 0.1)));
                                                        } else {
                                                            // From Android 11 the raw RSSNR is used unscaled,
                                                            // e.g. 135 stays 135.0.
                                                            sinrLte = ((double) rssnrLte.intValue());
                                                        }
                                                    } else {
                                                        sinrLte = ((double) rssnrLte.intValue());
                                                    }
                                                } catch (Exception e) {
                                                    SdkLogger.error(signalCollector.logTag, "Exception in collectSecondarySimSignalParamsForLte while calculating sinr : " + e.getMessage());
                                                }
                                            }

                                            if (SignalRangeValidator.getInstance(parent.context).isValidSinr(sinrLte)) {
                                                // Because -0.0 == 0.0 holds in Java, any zero SINR
                                                // is stored as positive 0.0.
                                                secondarySimSignalParameters.setSinr(sinrLte == -0.0 ? 0.0 : sinrLte);
                                            }

                                            // Level, dBm and ASU are copied from the per-cell
                                            // object without any range check.
                                            secondarySimSignalParameters.setSignalLevel(cellSignalStrengthLte.getLevel());
                                            secondarySimSignalParameters.setDbm(cellSignalStrengthLte.getDbm());
                                            secondarySimSignalParameters.setAsuLevel(cellSignalStrengthLte.getAsuLevel());
                                        }

                                        // Splitting on single spaces turns the SignalStrength text
                                        // into the token array that
                                        // getGwEnabledFromSignalStrength2 searches.
                                        String signalStrengthData = signalStrength.toString();
                                        String[] splitSegmentation = signalStrengthData.split(" ");

                                        if (splitSegmentation != null) {
                                            try {
                                                secondarySimSignalParameters.setIsgwEnabled(parent.getGwEnabledFromSignalStrength2(splitSegmentation));
                                            } catch (Exception e) {
                                                SdkLogger.error(signalCollector.logTag, "Exception in setIsgwEnabled : " + e.getMessage());
                                            }
                                        }
                                    } catch (Exception e) {
                                        SdkLogger.error(signalCollector.logTag, "Exception in collectSecondarySimSignalParamsForLte() : " + e.getMessage());
                                    }
                                    // Reached even if the inner capture threw, so partially filled
                                    // parameters are still attached and network data is still
                                    // collected.
                                    simParameters.setSecondarySimSignalParameters(secondarySimSignalParameters);
                                    signalCollector.signalParameters = secondarySimSignalParameters;
                                    signalCollector.captureNetworkData(simParameters, subId);
                                    // Leaving the loop here hands control to the shared
                                    // notifyCallbacks call after the loop.
                                    break;
                                } else if (cellSignalStrength instanceof CellSignalStrengthWcdma) {
                                    SdkLogger.debug(parent.logTag, "onSignalStrengthsChanged value of CellSignalStrengthWcdma WCDMA : " + cellSignalStrength.toString());
                                    signalCollector = parent;
                                    // Shadows the field with a local copy for the 3G capture
                                    // below.
                                    int subId = this.subId;
                                    try {
                                        SdkLogger.debug(signalCollector.logTag, "captureDataFor3G value of SignalStrength WCDMA : " + signalStrength.toString());

                                        SecondarySimSignalParameters secondarySimSignalParameters = new SecondarySimSignalParameters();

                                        try {
                                            // The three 3G captures all read the legacy
                                            // SignalStrength rather than the
                                            // CellSignalStrengthWcdma entry. Each one stores its
                                            // value only when it passes its own range check.
                                            signalCollector.captureSignalStrength(secondarySimSignalParameters, signalStrength);
                                            signalCollector.captureBitErrorRate(secondarySimSignalParameters, signalStrength);
                                            signalCollector.captureEvdoEcio(secondarySimSignalParameters, signalStrength);

                                            String signalStrengthData = signalStrength.toString();
                                            String[] splitSegmentation = signalStrengthData.split(" ");
                                            // CQI comes from token index 12 of the space-split
                                            // SignalStrength text, and the same tokens supply the
                                            // gw-enabled flag.
                                            signalCollector.captureParsedField(secondarySimSignalParameters, splitSegmentation);

                                            secondarySimSignalParameters.setIsgwEnabled(signalCollector.getGwEnabledFromSignalStrength2(splitSegmentation));
                                        } catch (Exception e) {
                                            SdkLogger.error(signalCollector.logTag, "Exception in collectSecondarySimSignalParamsForLte() : " + e.getMessage());
                                        }
                                        simParameters.setSecondarySimSignalParameters(secondarySimSignalParameters);
                                        signalCollector.signalParameters = secondarySimSignalParameters;
                                        signalCollector.captureNetworkData(simParameters, subId);
                                    } catch (Exception e) {
                                        SdkLogger.error(signalCollector.logTag, "Exception in captureDataFor3G : " + e.getMessage());
                                    }
                                    // Notifies here and returns, so the shared notification after
                                    // the loop is not reached for WCDMA.
                                    notifyCallbacks(parent, simParameters);
                                    // The return also skips any later cell entries in the list.
                                    return;
                                } else if (cellSignalStrength instanceof CellSignalStrengthGsm) {
                                    SdkLogger.debug(parent.logTag, "onSignalStrengthsChanged value of CellSignalStrengthGsm GSM : " + cellSignalStrength.toString());
                                    signalCollector = parent;
                                    CellSignalStrengthGsm cSignalStr = (CellSignalStrengthGsm) cellSignalStrength;
                                    int subId = this.subId;
                                    try {
                                        SdkLogger.debug(signalCollector.logTag, "captureDataFor2G value of SignalStrength GSM : " + signalStrength.toString());

                                        SecondarySimSignalParameters secondarySimSignalParameters = new SecondarySimSignalParameters();

                                        try {
                                            // The 2G capture converts the legacy ASU value into RX
                                            // level, while RX quality comes from the per-cell GSM
                                            // bit error rate.
                                            signalCollector.captureRxLevel3(secondarySimSignalParameters, signalStrength);
                                            signalCollector.captureRxQuality3(secondarySimSignalParameters, signalStrength, cSignalStr);
                                            String signalStrengthData = signalStrength.toString();
                                            String[] splitSegmentation = signalStrengthData.split(" ");

                                            if (splitSegmentation != null) {
                                                secondarySimSignalParameters.setIsgwEnabled(signalCollector.getGwEnabledFromSignalStrength2(splitSegmentation));
                                            }
                                        } catch (Exception e) {
                                            SdkLogger.error(signalCollector.logTag, "Exception in collectSecondarySimSignalParamsForLte() : " + e.getMessage());
                                        }
                                        simParameters.setSecondarySimSignalParameters(secondarySimSignalParameters);
                                        signalCollector.signalParameters = secondarySimSignalParameters;
                                        signalCollector.captureNetworkData(simParameters, subId);
                                    } catch (Exception e) {
                                        SdkLogger.error(signalCollector.logTag, "Exception in captureDataFor2G : " + e.getMessage());
                                    }
                                    // As in the WCDMA case, callbacks are notified once here and
                                    // the method returns.
                                    notifyCallbacks(parent, simParameters);
                                    return;
                                }
                            }
                        }
                    }
                    // Reached after the 5G or LTE break, after a list with no recognised entry, or
                    // when the list is null. In the last two cases the parameters carry no signal
                    // values.
                    notifyCallbacks(parent, simParameters);
                } else if ("2G".equalsIgnoreCase(parent.networkType)) {
                    signalCollector = parent;
                    // Below Android 10 there is no per-cell GSM object, so captureRxQuality3 takes
                    // its legacy bit-error-rate branch and never touches this null.
                    CellSignalStrengthGsm cSignalStr = null;
                    int subId = this.subId;
                    try {
                        SdkLogger.debug(signalCollector.logTag, "captureDataFor2G value of SignalStrength GSM : " + signalStrength.toString());

                        SecondarySimSignalParameters secondarySimSignalParameters = new SecondarySimSignalParameters();

                        try {
                            signalCollector.captureRxLevel3(secondarySimSignalParameters, signalStrength);
                            signalCollector.captureRxQuality3(secondarySimSignalParameters, signalStrength, cSignalStr);
                            String signalStrengthData = signalStrength.toString();
                            String[] splitSegmentation = signalStrengthData.split(" ");

                            if (splitSegmentation != null) {
                                secondarySimSignalParameters.setIsgwEnabled(signalCollector.getGwEnabledFromSignalStrength2(splitSegmentation));
                            }
                        } catch (Exception e) {
                            SdkLogger.error(signalCollector.logTag, "Exception in collectSecondarySimSignalParamsForLte() : " + e.getMessage());
                        }
                        simParameters.setSecondarySimSignalParameters(secondarySimSignalParameters);
                        signalCollector.signalParameters = secondarySimSignalParameters;
                        signalCollector.captureNetworkData(simParameters, subId);
                    } catch (Exception e) {
                        SdkLogger.error(signalCollector.logTag, "Exception in captureDataFor2G : " + e.getMessage());
                    }
                    notifyCallbacks(parent, simParameters);
                } else if ("3G".equalsIgnoreCase(parent.networkType)) {
                    signalCollector = parent;
                    int subId = this.subId;
                    try {
                        SdkLogger.debug(signalCollector.logTag, "captureDataFor3G value of SignalStrength WCDMA : " + signalStrength.toString());

                        SecondarySimSignalParameters secondarySimSignalParameters = new SecondarySimSignalParameters();

                        try {
                            signalCollector.captureSignalStrength(secondarySimSignalParameters, signalStrength);
                            signalCollector.captureBitErrorRate(secondarySimSignalParameters, signalStrength);
                            signalCollector.captureEvdoEcio(secondarySimSignalParameters, signalStrength);

                            String signalStrengthData = signalStrength.toString();
                            String[] splitSegmentation = signalStrengthData.split(" ");
                            signalCollector.captureParsedField(secondarySimSignalParameters, splitSegmentation);

                            secondarySimSignalParameters.setIsgwEnabled(signalCollector.getGwEnabledFromSignalStrength2(splitSegmentation));
                        } catch (Exception e) {
                            SdkLogger.error(signalCollector.logTag, "Exception in collectSecondarySimSignalParamsForLte() : " + e.getMessage());
                        }
                        simParameters.setSecondarySimSignalParameters(secondarySimSignalParameters);
                        signalCollector.signalParameters = secondarySimSignalParameters;
                        signalCollector.captureNetworkData(simParameters, subId);
                    } catch (Exception e) {
                        SdkLogger.error(signalCollector.logTag, "Exception in captureDataFor3G : " + e.getMessage());
                    }
                    notifyCallbacks(parent, simParameters);
                } else {
                    // Any type other than "LTE" in this branch, for example 5G below Android 10 or
                    // an unknown type, captures nothing and notifies callbacks with empty
                    // parameters.
                    if ("LTE".equalsIgnoreCase(parent.networkType)) {

                        // Computed the same way as in the per-cell LTE path, and passed on so the
                        // LTE capture can decide how to treat SINR.
                        Boolean isGwOrHuawei = false;

                        if (signalStrength != null && signalStrength.toString().contains("gw")) {
                            isGwOrHuawei = true;
                        } else if (DeviceInfo.getInstance(parent.context).getDeviceManufacturer2() != null && DeviceInfo.getInstance(parent.context).getDeviceModel() != null) {
                            if (DeviceInfo.getInstance(parent.context).getDeviceManufacturer2().equalsIgnoreCase("HUAWEI") && (DeviceInfo.getInstance(parent.context).getDeviceModel().equalsIgnoreCase("MAR-LX2J"))) {
                                isGwOrHuawei = true;
                            }
                        }

                        SecondarySimSignalParameters secondarySimSignalParameters = new SecondarySimSignalParameters();

                        // This holder is built without the "Nr" argument used in captureDataForNr.
                        SignalStrengthHolder holder = SignalStrengthHelper.getInstance(parent.context).getSignalStrengthHolder(signalStrength);

                        String signalStrengthData = signalStrength.toString();
                        String[] splitSegmentation = signalStrengthData.split(" ");

                        // Delegates the LTE parsing to LteSignalCapture, giving it the stored
                        // network type, the space-split SignalStrength tokens, the holder and the
                        // capture event callback from SimSignalManager.
                        LteSignalCapture lteSignalCapture = LteSignalCapture.getInstance(parent.context, parent.networkType);

                        lteSignalCapture.captureLteSignal(SimSignalManager.getInstance(parent.context).getCaptureEventCallback(), secondarySimSignalParameters, splitSegmentation, holder, isGwOrHuawei);

                        simParameters.setSecondarySimSignalParameters(secondarySimSignalParameters);
                        parent.signalParameters = secondarySimSignalParameters;
                        parent.captureNetworkData(simParameters, subId);
                    }
                    // Notification happens whether or not the network type was "LTE".
                    notifyCallbacks(parent, simParameters);
                }
            } catch (Exception e) {
                SdkLogger.error(parent.logTag, " Exception in onSignalStrengthsChanged : " + e.getMessage());
            }
        }

        /**
         * Publishes the event's parameters on the collector and calls every registered callback
         * with the same object.
         */
        private void notifyCallbacks(SecondarySimSignalCollector signalCollector, SecondarySimParameters simParameters) {

            try {
                // Only a non-null result replaces the stored parameters, so
                // getSecondarySimParameters keeps the previous value otherwise.
                if (simParameters != null) {
                    SdkLogger.debug(signalCollector.logTag, "notifyCallbackToApp, Secondary Sim Parameters are : " + simParameters.toString());
                    signalCollector.simParameters = simParameters;
                }

                // After unregisterCallback4 the Vector is null; the event is then only logged,
                // although the parameters above were still stored.
                if (signalCollector.callbacks == null) {
                    SdkLogger.debug(signalCollector.logTag, "Callback instance is not initialized");
                } else {
                    Enumeration<SecondarySimSignalCallback> callbackEnumeration = signalCollector.callbacks.elements();
                    SdkLogger.debug(signalCollector.logTag, "notifyCallbackToApp, CallBack elements has more element : " + callbackEnumeration.hasMoreElements());

                    // The loop sits inside the try, so an exception from one callback stops
                    // delivery to the callbacks after it.
                    while (callbackEnumeration.hasMoreElements()) {
                        callbackEnumeration.nextElement().callBackToAppForSecondarySimParams(simParameters);
                    }
                }
            } catch (Exception e) {
                SdkLogger.error(signalCollector.logTag, "Exception in notifyCallback() : " + e.getMessage());
            }
        }
    }

    /**
     * Method to handle message
     *
     * @param msg: (Message) the message received from the handler of this thread.
     */
    @Override
    public boolean handleMessage(@NonNull Message msg) {

        try {
            // requestCellInfoUpdate3 carries the subscription id in the message's what value.
            int subId = msg.what;

            try {
                // The listener is created once and bound to the first subId received. Later
                // messages with a different id reuse it, so its subId field and log output keep
                // the first value.
                if (phoneStateListener == null) {
                    phoneStateListener = new SubIdPhoneStateListener(subId);
                }
                // Below Nougat no scoped manager exists, so no listener is registered and no
                // signal events arrive.
                if (DeviceStateHelper.getInstance(context).isNougatOrLater()) {
                    // A new scoped manager is created on every message, replacing the one possibly
                    // created lazily elsewhere. Registering the same listener again should not
                    // duplicate events, because PhoneStateListener keys registrations by the
                    // listener.
                    subTelephonyManager = telephonyManager.createForSubscriptionId(subId);
                    subTelephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
                }
            } catch (Exception e) {
                SdkLogger.error(logTag, "Exception in registerSignalStrengthListenerSimSecondary() : " + e.getMessage());
            }
        } catch (Exception e) {
            SdkLogger.error(logTag, "Exception in handleMessage() : " + e.getMessage());
        }
        // Returning false lets Handler fall through to its own handleMessage, which for a plain
        // Handler does nothing further.
        return false;
    }
}
