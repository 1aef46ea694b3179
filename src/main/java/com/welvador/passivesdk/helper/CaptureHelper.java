package com.welvador.passivesdk.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Build;

import com.welvador.link.callanalytics.CallAnalyticsManager;
import com.welvador.link.holder.CallAnalyticsDataHolder;
import com.welvador.nvcore.android10.commonsim.model.CommonParameters;
import com.welvador.nvcore.android10.commonsim.model.NetworkData;
import com.welvador.nvcore.android10.primarysim.model.PrimarySimNetworkParameters;
import com.welvador.nvcore.android10.secondarysim.model.SecondarySimNetworkParameters;
import com.welvador.nvcore.bean.BatteryParams;
import com.welvador.nvcore.bean.DeviceParams;
import com.welvador.nvcore.bean.SdkNetworkParamHolder;
import com.welvador.nvcore.collector.DataCollector;
import com.welvador.passivesdk.defaults.SdkConstants;
import com.welvador.passivesdk.helper.manager.PassiveData;
import com.welvador.passivesdk.helper.wifi.WifiScanner;
import com.welvador.passivesdk.holders.LocationParams;
import com.welvador.passivesdk.holders.ThroughputParams;
import com.welvador.passivesdk.holders.WifiParams;
import com.welvador.passivesdk.logging.SdkLogger;
import com.welvador.passivesdk.prefs.PassivePreferences;
import com.welvador.passivesdk.profile.ProfileConfigStore;
import com.welvador.passivesdk.serverconfiguration.SdkServerConfigurationHelper;
import com.welvador.smartfren.converter.MifiDataConverter;
import com.welvador.smartfren.holders.MifiParams;

import java.net.NetworkInterface;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Carries no instance state; the only field is the log tag.
 */
public class CaptureHelper {
    /**
     * Tag for nearly every SdkLogger call in this class; the two location debug lines and the
     * throughput catch inside capturePassiveData2 pass their own tags instead.
     */
    private static final String TAG = "c";

    public static WifiParams captureWiFiSignalParams2(Context context, String strPassiveNetworkType) {
        // Created before the try, so callers get a WifiParams object even when scanning throws.
        WifiParams wifiParams = new WifiParams();
        try {
            String previousMacAddress;
            WifiScanner mWifiScanner = WifiScanner.getInstance(context);

            previousMacAddress = mWifiScanner.getBssid(); // address read before scanning, used as fallback

            // scanWifiData2 updates the values that the getters below return, and only a true
            // result lets any of them reach wifiParams. The network-type line runs before that
            // check, so it is filled even after a failed scan.
            boolean result = mWifiScanner.scanWifiData2(strPassiveNetworkType);
            wifiParams.setNetworkTypeWhenWifi(DataCollector.create(context).getNetworkTypeWhenConnectedToWifi());
            if (result) {
                // A null BSSID or the fixed "02:00:00:00:00:00" string, matched ignoring case,
                // counts as unusable, and the value read before the scan is used instead; that
                // earlier value may itself be null or the same string.
                if (mWifiScanner.getBssid() != null && !"02:00:00:00:00:00".equalsIgnoreCase(mWifiScanner.getBssid())) {
                    wifiParams.setBssid(mWifiScanner.getBssid());
                } else { // no usable address after scanning, keep the previous one
                    wifiParams.setBssid(previousMacAddress);
                }
                // The remaining Wi-Fi fields are copied as the scanner reports them, with no range
                // or validity checks; the SNR field takes getSignalDifferenceValue.
                wifiParams.setSsid(mWifiScanner.getSsid());
                wifiParams.setChannel(mWifiScanner.getChannel());
                wifiParams.setFrequency(mWifiScanner.getFrequency());
                wifiParams.setWifirssi(mWifiScanner.getRssi());
                wifiParams.setLinkSpeed(mWifiScanner.getLinkSpeed());
                wifiParams.setIpAddress(mWifiScanner.getLocalIp());
                wifiParams.setSnr(mWifiScanner.getSignalDifferenceValue());
                DataCollector.create(context).getNetworkParams2(strPassiveNetworkType);

                // The MAC policy runs only after a successful scan: a missing or "jp" stored
                // country code gives null, and otherwise a live wlan0 read is used on API levels
                // above 22, with null on older ones.
                if (PassivePreferences.getInstance(context).getCountryIsoCode() == null) {
                    SdkLogger.debug2(TAG, " 6 ");
                    wifiParams.setMacAddress(null);
                } else if (PassivePreferences.getInstance(context).getCountryIsoCode().equalsIgnoreCase("jp")) {
                    SdkLogger.debug2(TAG, " 7 ");
                    wifiParams.setMacAddress(null);
                } else {
                    if (Build.VERSION.SDK_INT > 22) { // if marshmellow device
                        SdkLogger.debug2(TAG, " 8" );
                        // The live read can itself be null (no wlan0 interface, or enumeration
                        // failed) or an empty string (no hardware address), and either is stored
                        // as is.
                        String mac_address = getMacAddressInMarshMellow2();
                        wifiParams.setMacAddress(mac_address);
                    } else {
                        SdkLogger.debug2(TAG, " 9 " );
                        wifiParams.setMacAddress(null);
                    }
                }
            }
        } catch (Exception e) {
            // Any field set before the exception stays in the returned object.
            SdkLogger.error2(TAG, "Exception: captureWiFiSignalParams() :" + e.getMessage());
        }
        return wifiParams;
    }

    //Method for marshMellow devices to get mac address
    private static String getMacAddressInMarshMellow2() {
        // Walks every network interface looking for the one named "wlan0", ignoring case, and
        // formats its hardware address as upper-case hex pairs joined by colons. Returns an empty
        // string when that interface has no hardware address, and null when no interface matches
        // or the enumeration throws, for example with a SocketException.
        try {
            // Collections.list copies the Enumeration into a List so the for-each loop can iterate
            // it.
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : interfaces) {

                if ("wlan0".equalsIgnoreCase(nif.getName())) {
                    byte[] macBytes = nif.getHardwareAddress();
                    if (macBytes == null) {
                        return "";
                    }

                    StringBuilder macAddress = new StringBuilder();
                    for (byte b : macBytes) {
                        // %02X with Locale.US writes each byte as two upper-case hex digits
                        // followed by a colon; Formatter treats a byte argument as unsigned, so
                        // byte -1 prints "FF", not "FFFFFFFF". Six bytes give 18 characters before
                        // the trim.
                        macAddress.append(String.format(Locale.US, "%02X:", b));
                    }

                    // Drops the trailing colon, turning 18 characters into 17 for a six-byte
                    // address; the length check keeps a zero-length array from throwing and leaves
                    // an empty string.
                    if (macAddress.length() > 0) {
                        macAddress.deleteCharAt(macAddress.length() - 1);
                    }
                    return macAddress.toString();
                }
            }

        } catch (Exception e) {
            SdkLogger.error2(TAG, "Exception: getMacAddressInMarshMellow() :" + e.getMessage());
        }
        return null;
    }

    /**
     * Starts from DataCollector's device params, fetched outside the try so a failure there
     * reaches the caller. It then adds GPS state, the enterprise login flag, flight mode, the MAC
     * policy, barometer text and the always-allow location flag. A failure after that point is
     * logged and the partly updated object is returned. requester must be non-null for the
     * barometer step to run, and strPassiveNetworkType only selects the network holder used for
     * the MAC decision.
     */
    public static DeviceParams captureDeviceParams2(Context context, String requester, String strPassiveNetworkType) {


        DeviceParams deviceParams = DataCollector.create(context).getDeviceParams2();
        try {

            //set gps enabled param

            deviceParams.setGpsEnabled(DataCollector.create(context).isLocationEnabled());

            String strPassiveSdkVersion = java.util.Objects.toString(PassiveLibraryScanner.getInstance(context).getVersionNumber(context.getPackageName()), null);
            deviceParams.clearIdentifierSim2(strPassiveSdkVersion);

            // The "PassiveSdk_Settings" file is opened with the mode PassiveHelper supplies, and a
            // missing "campaign_login_status" key reads as false, so the enterprise flag defaults
            // to off.
            SharedPreferences preferences = context.getApplicationContext().getSharedPreferences(
                    "PassiveSdk_Settings", PassiveHelper.getInstance(context).getPreferenceMode());
            deviceParams.setIsEnterprise(preferences.getBoolean("campaign_login_status", false));

            // Flight mode is stored as the text "On" or "Off", not as a boolean; setParamsForNSLP2
            // later forces it to "Off" on reset rows.
            deviceParams.setIsFlightMode(PassiveHelper.getInstance(context).isAirplaneModeOn() ? "On" : "Off");


            // This holder is used only for its MCC in the MAC test below, where it is compared
            // against SdkConstants.japanMcc and japanSecondMcc.
            SdkNetworkParamHolder networkParamHolder = DataCollector.create(context).getNetworkParams2(strPassiveNetworkType);

            // The address stored in PassivePreferences is used here, not the live wlan0 read done
            // by captureWiFiSignalParams2, so the device and Wi-Fi MAC fields can differ.
            String macAddress = PassivePreferences.getInstance(context).getMacAddress(context);
            // The MAC is written as null when the holder's MCC equals either Japanese MCC, or when
            // the stored country code is missing or "jp"; otherwise the stored address is used.
            if (isAbleToWriteMacAddressNullInCsv2(networkParamHolder, context)) {
                deviceParams.setMacAdress(null);
            } else {
                deviceParams.setMacAdress(macAddress);
            }

            deviceParams.clearVoLTE(null);

            // Every requester except "RSRP Threshold", matched ignoring case, gets barometer text,
            // which is null when the barometer is disabled. A null requester throws here, so the
            // steps after this point are skipped and the partly filled params are returned.
            if (!requester.equalsIgnoreCase("RSRP Threshold")) {
                deviceParams.setBaroMeterDetail(getBaroMeterReading2(context));
            } else {
                SdkLogger.debug2(TAG, "captureDeviceParams() requester is RSRP Threshold");
            }


            deviceParams.clearIdentifierSim2(PassiveHelper.getInstance(context).getIdentifierSim2(context));

            deviceParams.setIdentifier(null);
            deviceParams.clearIdentifierSim2(null);

            deviceParams.clearImeiSim1(null);

            deviceParams.clearImeiSim2(null);

            CallAnalyticsManager.getInstance(context);

            // The always-allow flag is written only when PassiveHelper reports that mode;
            // otherwise the field keeps whatever getDeviceParams2 put there.
            if (PassiveHelper.getInstance(context).isLocationAllowedAllTheTime()) {
                deviceParams.setLocationPermissionAllowAllTheTime(DataCollector.create(context).isAlwaysLocationPermissionGranted(context));
            }

        } catch (Exception e) {
            SdkLogger.error2(TAG, "Exception: captureDeviceParams() :" + e.getMessage());
        }
        return deviceParams;
    }

    /**
     * Builds network params from call-analytics SIM data instead of a fresh DataCollector lookup.
     * An intermediate holder is filled from the primary SIM for slot "PRIMARY_SIM", ignoring case,
     * or by the secondary handler for any other slot including null. It then acts as the source in
     * getCommonNetworkParameters2, while a second fresh holder becomes the result. Because the
     * source is never null here, even a null commonParameters leads the common step to copy
     * default fields and reach the previous-value writes, where null MCC and MNC are skipped.
     */
    static SdkNetworkParamHolder buildSdkNetworkParams(Context context, Long captured_time_stamp,
                                                               String strPassiveNetworkType, String requester, CommonParameters commonParameters
            , NetworkData networkData, String callAnalyticSlot) {

        SdkNetworkParamHolder sdkNetworkParamHolderResult = new SdkNetworkParamHolder();
        final SdkNetworkParamHolder sdkNetworkParamHolder2 = new SdkNetworkParamHolder();
        if (commonParameters != null) {
            CallAnalyticsManager.getInstance(context);

            if ("PRIMARY_SIM".equalsIgnoreCase(callAnalyticSlot)) {
                setPrimarySimNetworkParameters3(commonParameters, sdkNetworkParamHolder2, strPassiveNetworkType);
            } else {
                setSecondaryNetworkParamsForCallAnalytics2(commonParameters, sdkNetworkParamHolder2, strPassiveNetworkType, callAnalyticSlot);
            }
        }

        return getCommonNetworkParameters2(context, captured_time_stamp, strPassiveNetworkType, requester, networkData, sdkNetworkParamHolder2, sdkNetworkParamHolderResult);
    }

    public static SdkNetworkParamHolder captureNetworkParams2(Context context, Long captured_time_stamp, String strPassiveNetworkType, String requester
            , NetworkData networkData) {
        // Stays null for a "NONE" capture or a failed lookup. The common step still fills
        // timestamp, SIM flags, subtype and connection types, so callers get a non-null holder
        // either way.
        SdkNetworkParamHolder sdkNetworkParamHolder = null;
        try {
            // For WiFi the lookup key is the value from getNetworkTypeWhenConnectedToWifi, unless that is "NONE", in
            // which case "WiFi" itself is used. For "NONE" no lookup happens and the holder stays
            // null, so the common step copies no radio fields.
            if ("WiFi".equalsIgnoreCase(strPassiveNetworkType)) {
                String net_type = DataCollector.create(context).getNetworkTypeWhenConnectedToWifi();
                if (!"NONE".equalsIgnoreCase(net_type)) {
                    sdkNetworkParamHolder = DataCollector.create(context).getNetworkParams2(net_type);
                } else {
                    sdkNetworkParamHolder = DataCollector.create(context).getNetworkParams2(strPassiveNetworkType);
                }

            } else if (!"NONE".equalsIgnoreCase(strPassiveNetworkType)) {
                sdkNetworkParamHolder = DataCollector.create(context).getNetworkParams2(strPassiveNetworkType);
            }

        } catch (Exception e) {
            SdkLogger.error2(TAG, "Exception: captureNetworkParams() :" + e.getMessage());
        }
        return getCommonNetworkParameters2(context, captured_time_stamp, strPassiveNetworkType, requester, networkData, sdkNetworkParamHolder, new SdkNetworkParamHolder());
    }


    /**
     * Fills the second holder, which is also the return value, from the first holder (which may be
     * null) and from live DataCollector and PassiveHelper readings. It sets timestamp and
     * formatted time, the copied SIM 1 cell and NR fields, network type and subtype, slot flags,
     * band, roaming, SIM 2 voice fields and connection types, then runs the CGI captures. As a
     * side effect it records the source's identity values in PassivePreferences for
     * setParamsForNSLP2 and setMccMncForNoneRowCapturing2. An exception stops the sequence and
     * leaves later fields at their defaults, but the holder is still returned.
     */
    public static SdkNetworkParamHolder getCommonNetworkParameters2(Context context, Long capturedOn, String strPassiveNetworkType,
                                                                    String requester, NetworkData networkData, SdkNetworkParamHolder sdkNetworkParamHolder, SdkNetworkParamHolder sdkNetworkParamHolder2) {
        try {
            //Setting common values
            sdkNetworkParamHolder2.setCapturedOn(capturedOn);
            // The pattern gives day, full month name and year separated by slashes, then the
            // 12-hour time with milliseconds and the AM/PM marker, joined by underscores;
            // Locale.US keeps the month name and marker in English. A null capturedOn makes format
            // throw, so only setCapturedOn(null) takes effect and the rest of the holder stays at
            // its defaults.
            String captured_date_and_time_format = "dd/MMMM/yyyy_hh:mm:ss.SSS_a";
            SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat(captured_date_and_time_format, Locale.US);
            String capturedDateAndTime = simpleDateFormat1.format(capturedOn);
            sdkNetworkParamHolder2.setCapturedDateAndTime(capturedDateAndTime);

            //renewing network param's
            if (sdkNetworkParamHolder != null) {
                sdkNetworkParamHolder2.setMcc(sdkNetworkParamHolder.getMcc());
                sdkNetworkParamHolder2.setMnc(sdkNetworkParamHolder.getMnc());
                // Only the cell id is guarded, so a null source cell id never replaces one already
                // in the result; every other field here is copied as is, nulls included.
                if (sdkNetworkParamHolder.getCellId() != null) {
                    sdkNetworkParamHolder2.setCellId(sdkNetworkParamHolder.getCellId());
                }
                sdkNetworkParamHolder2.setTac(sdkNetworkParamHolder.getTac());
                sdkNetworkParamHolder2.setPci(sdkNetworkParamHolder.getPci());
                sdkNetworkParamHolder2.setLac(sdkNetworkParamHolder.getLac());
                sdkNetworkParamHolder2.setPsc(sdkNetworkParamHolder.getPsc());
                sdkNetworkParamHolder2.setOperatorName(sdkNetworkParamHolder.getOperatorName());
                sdkNetworkParamHolder2.setEarfcn(sdkNetworkParamHolder.getEarfcn());
                //nr parameter
                sdkNetworkParamHolder2.setNrCellIdSim1(sdkNetworkParamHolder.getNrCellIdSim1());
                sdkNetworkParamHolder2.setNrPciSim1(sdkNetworkParamHolder.getNrPciSim1());
                sdkNetworkParamHolder2.setNrTacSim1(sdkNetworkParamHolder.getNrTacSim1());
                sdkNetworkParamHolder2.setNrArfcnSim1(sdkNetworkParamHolder.getNrArfcnSim1());
                sdkNetworkParamHolder2.setNrCgiSim1(sdkNetworkParamHolder.getNrCgiSim1());
                sdkNetworkParamHolder2.setNrBeamIdSim1(sdkNetworkParamHolder.getNrBeamIdSim1());
                sdkNetworkParamHolder2.setNrGnbSim1(sdkNetworkParamHolder.getNrGnbSim1());
                sdkNetworkParamHolder2.setNrBandSim1(sdkNetworkParamHolder.getNrBandSim1());
            }

            if (sdkNetworkParamHolder != null && sdkNetworkParamHolder.getNetworkType() != null) {
                CallAnalyticsManager.getInstance(context);
            }
            // The result's network type is always the passed capture type, because the source
            // holder's own type is never copied; a SIM-derived type set by buildSdkNetworkParams
            // therefore does not reach the result.
            sdkNetworkParamHolder2.setNetworkType(strPassiveNetworkType);

            // Slot index 0 feeds the SIM 1 flag and slot index 1 feeds the SIM 2 flag.
            boolean sim1Enabled = DataCollector.create(context).isSlotActive(0);
            sdkNetworkParamHolder2.setSim1Enabled(sim1Enabled);

            sdkNetworkParamHolder2.setSim2Enabled(DataCollector.create(context).isSlotActive(1));


            String netType = null;
            // On a dual SIM phone, a "WiFi" or "3G" capture reaches the last branch, so its
            // subtype comes from the data network type, or from getNetworkSubType when that is
            // missing.
            if (DataCollector.create(context).isPhoneDualSim()) {
                String net_type = "";
                PassiveHelper.getInstance(context);
                if (PassiveHelper.isUseHolderNetworkType()) {
                    net_type = sdkNetworkParamHolder2.getNetworkType();
                } else {
                    net_type = strPassiveNetworkType;
                }
                // These comparisons are case-sensitive, unlike most checks in this class, so "lte"
                // falls to the last branch. "5G" is stored as "NR". The last branch uses getDataNetworkType
                // and falls back to getNetworkSubType when that is null or "NONE"; the same fallback
                // applies when the phone is not dual SIM.
                if ("LTE".equals(net_type)) {
                    netType = "LTE";
                } else if ("5G".equals(net_type)) {
                    netType = "NR";
                } else {
                    netType = DataCollector.create(context).getDataNetworkType();
                    if (netType == null || "NONE".equalsIgnoreCase(netType)) {
                        netType = DataCollector.create(context).getNetworkSubType();
                    }
                }
            } else {
                netType = DataCollector.create(context).getNetworkSubType();
            }

            sdkNetworkParamHolder2.setNetworkSubtype(netType);

            String wifiBand = null;

            PassiveHelper.getInstance(context);
            if (PassiveHelper.isCallAnalyticsEnabled()) {
                CallAnalyticsManager.getInstance(context);
            }

            // An operator name containing SdkConstants.brandName or the second listed name, after
            // lowercasing, takes precedence over the WiFi branch. Its band comes from
            // resolveBand and is set only when a cell id is present. When this branch is
            // not taken, a null strPassiveNetworkType throws in the WiFi check, and the outer
            // catch returns before anything is saved.
            if (sdkNetworkParamHolder != null && sdkNetworkParamHolder.getOperatorName() != null &&
                    (sdkNetworkParamHolder.getOperatorName().toLowerCase().contains(SdkConstants.brandName)
                            || sdkNetworkParamHolder.getOperatorName().toLowerCase().contains("rakuten"))) {
                if (sdkNetworkParamHolder.getCellId() != null) {
                    String resolvedBand = PassiveHelper.getInstance(context).resolveBand(
                            sdkNetworkParamHolder, sdkNetworkParamHolder.getCellId(), sdkNetworkParamHolder.getOperatorName());
                    sdkNetworkParamHolder2.setBand(resolvedBand);
                }
            } else if (strPassiveNetworkType.equalsIgnoreCase("WiFi")) {
                wifiBand = DataCollector.create(context).getWifiBand();
                if (wifiBand != null && !wifiBand.isEmpty()) {
                    sdkNetworkParamHolder2.setBand(wifiBand);
                }
            }

            //set connection type
            if (!strPassiveNetworkType.equalsIgnoreCase("WiFi") && !"Network Switch Last Parameter".equalsIgnoreCase(requester)) {
                boolean flag = DataCollector.create(context).getRoamingFlag();
                sdkNetworkParamHolder2.setRoaming(flag);
            }

            // For the last-parameter requester, each value falls back from the data field to the
            // matching voice (SIM 2) field. MCC, MNC and operator name keep their previously
            // stored values when both are null, whereas TAC and cell id store -9999. The inner
            // catch keeps a preference failure from skipping the rest of the capture.
            if (requester != null && requester.equalsIgnoreCase("Network Switch Last Parameter") && sdkNetworkParamHolder != null) {
                try {
                    if (sdkNetworkParamHolder.getMcc() != null) {
                        PassivePreferences.getInstance(context).setPreviousMcc(sdkNetworkParamHolder.getMcc());
                    } else {
                        if (sdkNetworkParamHolder.getVoiceMcc() != null) {
                            PassivePreferences.getInstance(context).setPreviousMcc(sdkNetworkParamHolder.getVoiceMcc());
                        }
                    }
                    if (sdkNetworkParamHolder.getMnc() != null) {
                        PassivePreferences.getInstance(context).setPreviousMnc(sdkNetworkParamHolder.getMnc());
                    } else {
                        if (sdkNetworkParamHolder.getVoiceMnc() != null) {
                            PassivePreferences.getInstance(context).setPreviousMnc(sdkNetworkParamHolder.getVoiceMnc());
                        }
                    }
                    if (sdkNetworkParamHolder.getOperatorName() != null) {
                        PassivePreferences.getInstance(context).setPreviousOperatorName(sdkNetworkParamHolder.getOperatorName());
                    } else {
                        if (sdkNetworkParamHolder.getVoiceOperatorName() != null) {
                            PassivePreferences.getInstance(context).setPreviousOperatorName(sdkNetworkParamHolder.getVoiceOperatorName());
                        }
                    }
                    // For example, a null TAC with voice TAC 1234 stores 1234, and two nulls store
                    // -9999, which setParamsForNSLP2 later copies back into the row.
                    if (sdkNetworkParamHolder.getTac() != null) {
                        PassivePreferences.getInstance(context).setPreviousTac(sdkNetworkParamHolder.getTac());
                    } else {
                        if (sdkNetworkParamHolder.getVoiceTac() != null) {
                            PassivePreferences.getInstance(context).setPreviousTac(sdkNetworkParamHolder.getVoiceTac());
                        } else {
                            PassivePreferences.getInstance(context).setPreviousTac(-9999);
                        }
                    }
                    if (sdkNetworkParamHolder.getCellId() != null) {
                        PassivePreferences.getInstance(context).setPreviousCellId(sdkNetworkParamHolder.getCellId());
                    } else {
                        if (sdkNetworkParamHolder.getVoiceCellId() != null) {
                            PassivePreferences.getInstance(context).setPreviousCellId(sdkNetworkParamHolder.getVoiceCellId());
                        } else {
                            PassivePreferences.getInstance(context).setPreviousCellId(-9999);
                        }
                    }
                } catch (Exception e) {
                    SdkLogger.error2(TAG, "setNetworkDataParamsForNetworkSwitcherLastParameter() Exception: " + e.getMessage());
                }
            }
            // Runs for every non-null requester that has a source holder, the last-parameter
            // requester included, so the stored MCC and MNC follow the latest capture;
            // setMccMncForNoneRowCapturing2 copies them into rows of type NONE.
            if (requester != null && sdkNetworkParamHolder != null) {
                try {
                    SdkLogger.debug2(TAG, "setCurrent mccmnc for none : " + sdkNetworkParamHolder.getMcc() + " : "
                            + sdkNetworkParamHolder.getMnc());
                    if (sdkNetworkParamHolder.getMcc() != null) {
                        PassivePreferences.getInstance(context).setPreviousMcc(sdkNetworkParamHolder.getMcc());
                    } else {
                        if (sdkNetworkParamHolder.getVoiceMcc() != null) {
                            PassivePreferences.getInstance(context).setPreviousMcc(sdkNetworkParamHolder.getVoiceMcc());
                        }
                    }
                    if (sdkNetworkParamHolder.getMnc() != null) {
                        PassivePreferences.getInstance(context).setPreviousMnc(sdkNetworkParamHolder.getMnc());
                    } else {
                        if (sdkNetworkParamHolder.getVoiceMnc() != null) {
                            PassivePreferences.getInstance(context).setPreviousMnc(sdkNetworkParamHolder.getVoiceMnc());
                        }
                    }
                } catch (Exception e) {
                    SdkLogger.error2(TAG, "Exception: setMccMncForNone() :" + e.getMessage());
                }
            }
            // Voice fields are copied from the source without checks, nulls included;
            // buildSdkNetworkParams fills them only for a slot that is neither "PRIMARY_SIM" nor
            // "SECONDARY_SIM".
            if (sdkNetworkParamHolder != null) {
                //------------------------------------ SIM 2 parameters ---------------------------------------------------------
                sdkNetworkParamHolder2.setVoiceNetworkType(sdkNetworkParamHolder.getVoiceNetworkType());
                sdkNetworkParamHolder2.setVoiceNetworkSubType(sdkNetworkParamHolder.getVoiceNetworkSubType());
                sdkNetworkParamHolder2.setVoiceOperatorName(sdkNetworkParamHolder.getVoiceOperatorName());
                sdkNetworkParamHolder2.setVoiceCellId(sdkNetworkParamHolder.getVoiceCellId());
                sdkNetworkParamHolder2.setVoiceLac(sdkNetworkParamHolder.getVoiceLac());
                sdkNetworkParamHolder2.setVoiceMcc(sdkNetworkParamHolder.getVoiceMcc());
                sdkNetworkParamHolder2.setVoiceMnc(sdkNetworkParamHolder.getVoiceMnc());
                sdkNetworkParamHolder2.setVoicePci(sdkNetworkParamHolder.getVoicePci());
                sdkNetworkParamHolder2.setVoicePsc(sdkNetworkParamHolder.getVoicePsc());
                sdkNetworkParamHolder2.setVoiceTac(sdkNetworkParamHolder.getVoiceTac());
                sdkNetworkParamHolder2.setEarfcnSim2(sdkNetworkParamHolder.getEarfcnSim2());
                // The SIM 2 band comes from resolveBand for an LTE voice network that has a voice
                // cell id, from getWifiBand for a WiFi voice type, and stays unset for any other
                // type, such as "5G" or null.
                if (sdkNetworkParamHolder.getVoiceNetworkType() != null) {
                    if (sdkNetworkParamHolder.getVoiceNetworkType().equalsIgnoreCase("LTE")) {
                        if (sdkNetworkParamHolder.getVoiceCellId() != null) {
                            String resolvedBand = PassiveHelper.getInstance(context).resolveBand(
                                    sdkNetworkParamHolder, sdkNetworkParamHolder.getVoiceCellId(),
                                    sdkNetworkParamHolder.getVoiceOperatorName());
                            sdkNetworkParamHolder2.setSim2Band(resolvedBand);
                        }
                    } else if (sdkNetworkParamHolder.getVoiceNetworkType().equalsIgnoreCase("WiFi")) {
                        wifiBand = DataCollector.create(context).getWifiBand();
                        if (wifiBand != null && !wifiBand.isEmpty()) {
                            sdkNetworkParamHolder2.setSim2Band(wifiBand);
                        }
                    }
                }

                //nr parameter sim2
                sdkNetworkParamHolder2.setNrCellIdSim2(sdkNetworkParamHolder.getNrCellIdSim2());
                sdkNetworkParamHolder2.setNrPciSim2(sdkNetworkParamHolder.getNrPciSim2());
                sdkNetworkParamHolder2.setNrTacSim2(sdkNetworkParamHolder.getNrTacSim2());
                sdkNetworkParamHolder2.setNrArfcnSim2(sdkNetworkParamHolder.getNrArfcnSim2());
                sdkNetworkParamHolder2.setNrBeamIdSim2(sdkNetworkParamHolder.getNrBeamIdSim2());
                sdkNetworkParamHolder2.setNrCgiSim2(sdkNetworkParamHolder.getNrCgiSim2());
                sdkNetworkParamHolder2.setNrGnbSim2(sdkNetworkParamHolder.getNrGnbSim2());
                sdkNetworkParamHolder2.setNrBandSim2(sdkNetworkParamHolder.getNrBandSim2());

            }
            setNetworkData2(context, sdkNetworkParamHolder2, networkData, null, requester);
            //Default connectivity type
            String connectionTypeSIM1 = DataCollector.create(context).getConnectivityType();
            String connectionTypeSIM2 = connectionTypeSIM1;
            // When the connectivity type is "WiFi" or "Not Connected", both SIMs get that value;
            // otherwise each slot's value is looked up separately. A WiFi capture then overrides
            // both with "WiFi".
            if (!"WiFi".equalsIgnoreCase(connectionTypeSIM1)
                    && !"Not Connected".equalsIgnoreCase(connectionTypeSIM1)) {
                // For example, a connectivity type such as a mobile one, or a null one, is
                // replaced by separate lookups for "SIM_1" and "SIM_2", so the two slots can end
                // up with different values.
                connectionTypeSIM1 = DataCollector.create(context).getNetworkConnectivityType("SIM_1");
                connectionTypeSIM2 = DataCollector.create(context).getNetworkConnectivityType("SIM_2");
            }
            // Set connectivity type
            try {
                // The nested try keeps a setter failure from skipping the CGI captures below.
                sdkNetworkParamHolder2.setConnectionType(connectionTypeSIM1);
                sdkNetworkParamHolder2.setConnectionTypeSim2(connectionTypeSIM2);
                if ("WiFi".equalsIgnoreCase(strPassiveNetworkType)) {
                    sdkNetworkParamHolder2.setConnectionType("WiFi");
                    sdkNetworkParamHolder2.setConnectionTypeSim2("WiFi");
                }
            } catch (Exception e) {
                SdkLogger.error2(TAG, "Exception in setConnectivityType() : " + e.getMessage());
            }
            //Save parameters
            DataCollector.create(context).captureCgiEnodeBForSim1(sdkNetworkParamHolder2);
            DataCollector.create(context).captureCgiEnodeBForSim2(sdkNetworkParamHolder2);
            sdkNetworkParamHolder2.setNetworkSubtype(java.util.Objects.toString(DataCollector.create(context).getWifiFrequency(), null));

            CallAnalyticsManager.getInstance(context);

        } catch (Exception e) {

            SdkLogger.error2(TAG, "Exception: getCommonNetworkParameters() : " + e.getMessage());
        }

        return sdkNetworkParamHolder2;
    }

    private static void setNetworkData2(Context context, SdkNetworkParamHolder sdkNetworkParamHolder, NetworkData networkData, DeviceParams deviceParams, String action) {
        try {

            CallAnalyticsManager.getInstance(context);

        } catch (Exception e) {
            SdkLogger.error2(TAG, "Exception: setNetworkData() : " + e.getMessage());
        }
    }

    /**
     * Copies the primary SIM's identity, cell, eSIM, ping and NR values into the SIM 1 fields of
     * the target holder. When the primary SIM has no network parameters, only a "WiFi" or "NONE"
     * capture writes anything, and that type becomes both network type and subtype. A null
     * commonParameters or missing primary parameters leave the holder untouched.
     */
    private static void setPrimarySimNetworkParameters3(final CommonParameters commonParameters, final SdkNetworkParamHolder sdkNetworkParamHolder2,
                                                        final String strPassiveNetworkType) {
        try {
            if (commonParameters != null && commonParameters.getPrimarySimParameters() != null) {

                final PrimarySimNetworkParameters networkParameters = commonParameters.getPrimarySimParameters().getPrimarySimNetworkParamters();
                if (networkParameters != null) {

                    sdkNetworkParamHolder2.setMcc(networkParameters.getMcc());
                    sdkNetworkParamHolder2.setMnc(networkParameters.getMnc());
                    sdkNetworkParamHolder2.setOperatorName(networkParameters.getOperatorName());
                    String networkType = strPassiveNetworkType;
                    // For example, "LTE" with a SIM type of "NONE" keeps "LTE", "LTE" with "NR"
                    // takes "NR", "WiFi" always stays "WiFi", and an unlisted capture type such as
                    // "4G" always takes the SIM's type. A null SIM type does not match "NONE", so
                    // even a listed capture type becomes null.
                    if (!"WiFi".equalsIgnoreCase(strPassiveNetworkType) && !"NONE".equalsIgnoreCase(strPassiveNetworkType)
                            && (((!"5G".equalsIgnoreCase(strPassiveNetworkType) && !"LTE".equalsIgnoreCase(strPassiveNetworkType)
                            && !"3G".equalsIgnoreCase(strPassiveNetworkType) && !"2G".equalsIgnoreCase(strPassiveNetworkType))
                            || !"NONE".equalsIgnoreCase(networkParameters.getNetworkType()))
                    )) {
                        // a known mobile type falls back to the passed type when the SIM reports none
                        networkType = networkParameters.getNetworkType();
                    }
                    sdkNetworkParamHolder2.setNetworkType(networkType);
                    sdkNetworkParamHolder2.setNetworkSubtype(networkParameters.getNetworkSubtype());
                    sdkNetworkParamHolder2.setCellId(networkParameters.getCellId());
                    sdkNetworkParamHolder2.setPci(networkParameters.getPci());
                    sdkNetworkParamHolder2.setTac(networkParameters.getTac());
                    sdkNetworkParamHolder2.setLac(networkParameters.getLac());
                    sdkNetworkParamHolder2.setPsc(networkParameters.getPsc());
                    sdkNetworkParamHolder2.setEarfcn(networkParameters.getEarfcn());
                    sdkNetworkParamHolder2.setESIMEnabledSim1(networkParameters.isESIMEnabled());
                    sdkNetworkParamHolder2.setPingResultSim1(networkParameters.getPingResult());
                    //Setting NR parameters
                    sdkNetworkParamHolder2.setNrCellIdSim1(networkParameters.getNrCellId());
                    sdkNetworkParamHolder2.setNrPciSim1(networkParameters.getNrPci());
                    sdkNetworkParamHolder2.setNrTacSim1(networkParameters.getNrTac());
                    sdkNetworkParamHolder2.setNrArfcnSim1(networkParameters.getNrArfcn());
                    sdkNetworkParamHolder2.setNrBeamIdSim1(networkParameters.getNrBeamId());
                    sdkNetworkParamHolder2.setNrBandSim1(networkParameters.getNrBand());
                    sdkNetworkParamHolder2.setNrGnbSim1(networkParameters.getNrGnb());
                    sdkNetworkParamHolder2.setNrCgiSim1(networkParameters.getNrCgi());
                }else if ("WiFi".equalsIgnoreCase(strPassiveNetworkType) || "NONE".equalsIgnoreCase(strPassiveNetworkType)){
                    sdkNetworkParamHolder2.setNetworkType(strPassiveNetworkType);
                    sdkNetworkParamHolder2.setNetworkSubtype(strPassiveNetworkType);
                }
            }
        }catch (Exception e){
            SdkLogger.error2(TAG, "Exception in setPrimarySimNetworkParameters() : "+e.getMessage());
        }
    }

    /**
     * With slot "SECONDARY_SIM", ignoring case, the secondary SIM's values fill the main and SIM 1
     * NR fields, so getCommonNetworkParameters2 later copies them as SIM 1 values. Any other slot
     * sends them to the voice and SIM 2 fields through setSecondarySimParameters2. Unlike the
     * primary path, the "SECONDARY_SIM" branch sets no eSIM or ping fields.
     */
    private static void setSecondaryNetworkParamsForCallAnalytics2(final CommonParameters commonParameters, final SdkNetworkParamHolder sdkNetworkParamHolder2,
                                                                   final String strPassiveNetworkType, final String callAnalyticSlot) {
        try {
            if (commonParameters != null && commonParameters.getSecondarySimParameters() != null) {
                final SecondarySimNetworkParameters networkParameters = commonParameters.getSecondarySimParameters().getSecondarySimNetworkParamters();
                if (networkParameters != null) {
                    if ("SECONDARY_SIM".equalsIgnoreCase(callAnalyticSlot)) {
                        sdkNetworkParamHolder2.setMcc(networkParameters.getMcc());
                        sdkNetworkParamHolder2.setMnc(networkParameters.getMnc());
                        sdkNetworkParamHolder2.setOperatorName(networkParameters.getOperatorName());
                        // Here any capture type other than WiFi or NONE takes the SIM's type
                        // outright, with no fallback when the SIM reports "NONE", unlike the
                        // primary path.
                        sdkNetworkParamHolder2.setNetworkType(!"WiFi".equalsIgnoreCase(strPassiveNetworkType) && !"NONE".equalsIgnoreCase(strPassiveNetworkType) ? networkParameters.getNetworkType() : strPassiveNetworkType);
                        sdkNetworkParamHolder2.setNetworkSubtype(networkParameters.getNetworkSubtype());
                        sdkNetworkParamHolder2.setCellId(networkParameters.getCellId());
                        sdkNetworkParamHolder2.setPci(networkParameters.getPci());
                        sdkNetworkParamHolder2.setTac(networkParameters.getTac());
                        sdkNetworkParamHolder2.setLac(networkParameters.getLac());
                        sdkNetworkParamHolder2.setPsc(networkParameters.getPsc());
                        sdkNetworkParamHolder2.setEarfcn(networkParameters.getEarfcn());

                        //Setting NR parameters
                        sdkNetworkParamHolder2.setNrCellIdSim1(networkParameters.getNrCellId());
                        sdkNetworkParamHolder2.setNrPciSim1(networkParameters.getNrPci());
                        sdkNetworkParamHolder2.setNrTacSim1(networkParameters.getNrTac());
                        sdkNetworkParamHolder2.setNrArfcnSim1(networkParameters.getNrArfcn());
                        sdkNetworkParamHolder2.setNrBeamIdSim1(networkParameters.getNrBeamId());
                        sdkNetworkParamHolder2.setNrBandSim1(networkParameters.getNrBand());
                        sdkNetworkParamHolder2.setNrGnbSim1(networkParameters.getNrGnb());
                        sdkNetworkParamHolder2.setNrCgiSim1(networkParameters.getNrCgi());

                    } else {
                        setSecondarySimParameters2(sdkNetworkParamHolder2, networkParameters);
                    }
                }else if ("WiFi".equalsIgnoreCase(strPassiveNetworkType) || "NONE".equalsIgnoreCase(strPassiveNetworkType)){
                    sdkNetworkParamHolder2.setNetworkType(strPassiveNetworkType);
                    sdkNetworkParamHolder2.setNetworkSubtype(strPassiveNetworkType);
                }
            }
        }catch (Exception e){
            SdkLogger.error2(TAG, "Exception in setSecondaryNetworkParamsForCallAnalytics() : "+e.getMessage());
        }
    }

    /**
     * Writes only the voice fields, the SIM 2 eSIM and ping fields and the SIM 2 NR fields,
     * leaving the main fields untouched; its one caller passes a non-null networkParameters.
     */
    private static void setSecondarySimParameters2(final SdkNetworkParamHolder sdkNetworkParamHolder2, final SecondarySimNetworkParameters networkParameters){
        try {
            // dual sim parameters for sim2
            sdkNetworkParamHolder2.setVoiceMcc(networkParameters.getMcc());
            sdkNetworkParamHolder2.setVoiceMnc(networkParameters.getMnc());
            sdkNetworkParamHolder2.setVoiceOperatorName(networkParameters.getOperatorName());
            sdkNetworkParamHolder2.setVoiceNetworkType(networkParameters.getNetworkType());
            sdkNetworkParamHolder2.setVoiceNetworkSubType(networkParameters.getNetworkSubtype());
            sdkNetworkParamHolder2.setVoiceCellId(networkParameters.getCellId());
            sdkNetworkParamHolder2.setVoicePci(networkParameters.getPci());
            sdkNetworkParamHolder2.setVoiceTac(networkParameters.getTac());
            sdkNetworkParamHolder2.setVoiceLac(networkParameters.getLac());
            sdkNetworkParamHolder2.setVoicePsc(networkParameters.getPsc());
            sdkNetworkParamHolder2.setEarfcnSim2(networkParameters.getEarfcn());
            sdkNetworkParamHolder2.setESIMEnabledSim2(networkParameters.isESIMEnabled());
            sdkNetworkParamHolder2.setPingResultSim2(networkParameters.getPingResult());

            //Setting NR parameters
            sdkNetworkParamHolder2.setNrCellIdSim2(networkParameters.getNrCellId());
            sdkNetworkParamHolder2.setNrPciSim2(networkParameters.getNrPci());
            sdkNetworkParamHolder2.setNrTacSim2(networkParameters.getNrTac());
            sdkNetworkParamHolder2.setNrArfcnSim2(networkParameters.getNrArfcn());
            sdkNetworkParamHolder2.setNrBeamIdSim2(networkParameters.getNrBeamId());
            sdkNetworkParamHolder2.setNrBandSim2(networkParameters.getNrBand());
            sdkNetworkParamHolder2.setNrGnbSim2(networkParameters.getNrGnb());
            sdkNetworkParamHolder2.setNrCgiSim2(networkParameters.getNrCgi());
        }catch (Exception e){
            SdkLogger.error2(TAG, "Exception in setSecondarySimParameters() : "+e.getMessage());
        }
    }

    /**
     * Builds the full PassiveData snapshot except network params, which are never set here, and
     * stores throughput as null. Returns null when a step before the PassiveData object is created
     * throws, for example a null requester on a non-Wi-Fi connection. A later failure returns a
     * partly filled object.
     */
    public static PassiveData capturePassiveData2(Context context, Long capturedOn, final String networkType, Location location, String requester, NetworkData networkData) {
        PassiveData passiveData = null;
        try {
            DeviceParams deviceParams = captureDeviceParams2(context, requester, networkType);
            setNetworkData2(context, null, networkData, deviceParams, requester);
            // The shared TrafficRateTracker counters are reset on each capture;
            // captureThroughputParams2 reads its rate holders from the same instance.
            TrafficRateTracker.getInstance().resetCounters();
            String connectivityType = DataCollector.create(context).getConnectivityType();
            LocationParams locationParams = captureLocationParams2(context, location);
            // The requester is passed on so that charger events can override the charging state.
            BatteryParams batteryParams = captureBatteryParams2(context, requester);
            WifiParams wifiParams = null;
            // && binds tighter than ||, so Wi-Fi is scanned when the connectivity type is WiFi or the
            // requester is "Network Switch Last Parameter". A null requester throws here unless
            // the connectivity type is WiFi, and the method then returns null.
            if (connectivityType != null && connectivityType.equalsIgnoreCase("WiFi") ||
                    requester.equalsIgnoreCase("Network Switch Last Parameter")) {
                wifiParams = captureWiFiSignalParams2(context, networkType);
            }

            MifiParams mifiParams = null;
            // An "LTE_MIFI" capture stamps the device params with their own MiFi capture time,
            // formatted with the same pattern as the network holder, and takes MiFi params from
            // MifiDataConverter; every other type leaves mifiParams null. A null capturedOn throws
            // in format, and the method returns null.
            if ("LTE_MIFI".equalsIgnoreCase(networkType)) {
                deviceParams.setCapturedOnMifi(capturedOn);
                String captured_date_and_time_format = "dd/MMMM/yyyy_hh:mm:ss.SSS_a";
                SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat(
                        captured_date_and_time_format, Locale.US);
                String capturedDateAndTime = simpleDateFormat1.format(capturedOn);
                deviceParams.setCapturedDateAndTimeMifi(capturedDateAndTime);
                mifiParams = MifiDataConverter.getInstance(context).convert();
            }

            try {
                CallAnalyticsManager.getInstance(context);
            } catch (Exception e) {
                SdkLogger.error2(TAG, "PASS_IVE"
                        + ", captureThroughputParams"
                        + ", Exception: " + e.getMessage());
            }
            passiveData = new PassiveData();
            passiveData.setCapturedOn(capturedOn);
            passiveData.setRequester(requester);
            CallAnalyticsManager.getInstance(context);

            passiveData.setWifiParams(wifiParams);
            passiveData.setDeviceParams(deviceParams);
            passiveData.setThroughputParams(null);
            passiveData.setLocationParams(locationParams);
            passiveData.setBatteryParams(batteryParams);
            passiveData.setSimDetail(null);
            passiveData.setTimestamp(System.currentTimeMillis());
            passiveData.setMifiParams(mifiParams);
            // Only the two call-end requesters take the stored call duration, and it is cleared
            // right after so that a later capture cannot reuse it.
            if (requester.equalsIgnoreCase("Call Incoming - End") ||
                    requester.equalsIgnoreCase("Call Outgoing - End")) {
                //Setup the call duration
                passiveData.setCallDuration(PassivePreferences.getInstance(context).getPassiveCallDuration());
                PassivePreferences.getInstance(context).setCallDuration(null);
            }
            passiveData.setSimDetail(DataCollector.create(context).getSimDetailOperatorName());
            // The dual-SIM-ready flag is a string compared to "true", ignoring case; anything
            // else, including null, gives "DATA_VOICE_SIM" to both SIM types.
            if (passiveData.getDeviceParams() != null && passiveData.getDeviceParams().getIsdualSimCardReady() != null
                    && passiveData.getDeviceParams().getIsdualSimCardReady().equalsIgnoreCase("true")) {
                passiveData.setSimtype(PassiveHelper.getInstance(context).getSimTypeSim1());
                passiveData.setSimTypeSim2(PassiveHelper.getInstance(context).getSimTypeSim2());
            } else {
                passiveData.setSimtype("DATA_VOICE_SIM");
                passiveData.setSimTypeSim2("DATA_VOICE_SIM");
            }
            boolean isDualSim = DataCollector.create(context).isPhoneDualSim();

            // The SIM 2G/3G types are copied only when the phone is dual SIM and the API level is
            // 22 or higher, and the helper's SIM info is cleared after both are read. When the
            // phone is not dual SIM both are "DATA_VOICE_SIM"; when it is but the check fails
            // they stay as captured.
            if (isDualSim) {
                boolean callingCheck = callingSignalCaptureCheck2(context);
                //Setting SIM details
                if (callingCheck) {
                    String simTypeSim1 = PassiveHelper.getInstance(context).getSimTypeSim1();

                    passiveData.getDeviceParams().setSimtype2G3G(simTypeSim1);
                    String simTypeSim2 = PassiveHelper.getInstance(context).getSimTypeSim2();
                    passiveData.getDeviceParams().setSimtype2G3GSim2(simTypeSim2);
                    PassiveHelper.getInstance(context).clearSimInfo();

                }
            } else {
                passiveData.getDeviceParams().setSimtype2G3G("DATA_VOICE_SIM");
                passiveData.getDeviceParams().setSimtype2G3GSim2("DATA_VOICE_SIM");
            }
            //setting profile status
            passiveData.setProfileStatus(ProfileConfigStore.getInstance(context).getProfileOnOff());
            //setting profile ID
            passiveData.setProfileId(PassivePreferences.getInstance(context).getProfileId());
            //Setting SDK version
            passiveData.setSdkVersion(SdkServerConfigurationHelper.getInstance(context).getSdkVersion3(context));
            // The device id is attached only to MiFi captures, and only when one is stored.
            if ("LTE_MIFI".equalsIgnoreCase(networkType) && PassivePreferences.getInstance(context).getDeviceId(context) != null) {
                passiveData.setDeviceId(PassivePreferences.getInstance(context).getDeviceId(context));
            }
            CallAnalyticsManager.getInstance(context);
            // The stored list holds the release type at index 0 and, when present, a timestamp
            // string at index 1. For example, a type paired with "1000" applies only when
            // capturedOn is 1000, a one-element list applies unconditionally, and an empty or null
            // list sets nothing. A non-numeric timestamp or a null capturedOn throws, and the
            // partly built data is returned.
            List<String> values = PassivePreferences.getInstance(context).getCallReleaseTypes();
            if (values != null) {
                if (values.size() >= 2) {
                    // the release type applies only to the capture with the stored timestamp
                    long currentCaptureTime = capturedOn;
                    long alertTimestamp = Long.parseLong(values.get(1));
                    if (currentCaptureTime == alertTimestamp) {
                        passiveData.setCallReleaseType(values.get(0));
                    }
                } else if (values.size() > 0) {
                    passiveData.setCallReleaseType(values.get(0));
                }
            }

            // clearCallEvents is called on the manager only after every preference read for this
            // holder has run.
            CallAnalyticsDataHolder mCADataHolder = new CallAnalyticsDataHolder();
            mCADataHolder.setCallType(PassivePreferences.getInstance(context).getCallType());
            mCADataHolder.setCallReleaseType(PassivePreferences.getInstance(context).getCallReleaseType());
            mCADataHolder.setMediaType(PassivePreferences.getInstance(context).getCallDirection());
            mCADataHolder.setCallToken(PassivePreferences.getInstance(context).getToken());
            mCADataHolder.setCallAnalyticsCallEvent(PassivePreferences.getInstance(context).getEvent());
            passiveData.setCallAnalyticsData(mCADataHolder);
            CallAnalyticsManager.getInstance(context).clearCallEvents();
        } catch (Exception e) {

            SdkLogger.error2(TAG, "Exception: capturePassiveData() :" + e.getMessage());
        }
        return passiveData;
    }

    /**
     * Returns null for a null location. Coordinates, altitude, accuracy and age are filled only
     * when isLocationEnabled reports true and are null otherwise; provider, bearing, speed and
     * satellite count are set in both cases.
     */
    public static LocationParams captureLocationParams2(Context context, Location mLastLocation) {

        LocationParams locationParams = new LocationParams();
        // A null location returns null before the try, so callers must handle a null
        // LocationParams as well as null fields inside one.
        if (mLastLocation == null) {
            return null;
        }
        try {

            if (DataCollector.create(context).isLocationEnabled()) {

                locationParams.setLatitude(mLastLocation.getLatitude());
                locationParams.setLongitude(mLastLocation.getLongitude());

                // Altitude is rounded to two decimals with Locale.US so that the "." separator
                // parses back in Double.valueOf; a rounded value of exactly 0, such as a raw
                // 0.004, is stored as null.
                String strAltitude = String.format(Locale.US, "%.2f", mLastLocation.getAltitude());

                if (Double.valueOf(strAltitude) != 0) {
                    locationParams.setAltitude(Double.valueOf(strAltitude));
                } else {
                    locationParams.setAltitude(null);
                }
                // "##.##" keeps at most two fraction digits and does not cap the integer part, so
                // 5.678 becomes "5.68" and 123.4 stays "123.4"; Locale.US keeps the "." that
                // Float.valueOf needs.
                String strAccuracy = new DecimalFormat("##.##", DecimalFormatSymbols.getInstance(Locale.US)).format(mLastLocation.getAccuracy());

                SdkLogger.debug2("Accuracy", "location.getAccuracy() : " + mLastLocation.getAccuracy() + "after formate : " + strAccuracy);
                locationParams.setAccuracy(Float.valueOf(strAccuracy));
                // The stored age is Location.getTime, the fix time in milliseconds since the
                // epoch, not an elapsed interval.
                locationParams.setLocationAge(mLastLocation.getTime());
            } else {
                locationParams.setLatitude(null);
                locationParams.setLongitude(null);
                locationParams.setAltitude(null);
                locationParams.setAccuracy(null);
                locationParams.setLocationAge(null);
            }

            // Provider, bearing and speed are copied even when location is disabled, so a row with
            // null coordinates can still carry them.
            locationParams.setProvider(mLastLocation.getProvider());

            locationParams.setBearing(mLastLocation.getBearing());

            locationParams.setSpeed(mLastLocation.getSpeed());


            SdkLogger.debug2(
                    "LocationAge", "location.getTime() : " + mLastLocation.getTime());
            // Only the "gps" provider, in any letter case, reads the "satellites" extra;
            // Bundle.getInt returns 0 when that key is missing, so such a GPS fix records 0 rather
            // than null.
            if (mLastLocation.getProvider() != null && mLastLocation.getProvider().toLowerCase().equalsIgnoreCase("gps")) {
                if (mLastLocation.getExtras() != null) {
                    locationParams.setSatellitesCount(mLastLocation.getExtras().getInt("satellites"));
                } else {
                    locationParams.setSatellitesCount(null);
                }
            } else {
                locationParams.setSatellitesCount(null);
            }
        } catch (Exception e) {

            SdkLogger.error2(TAG, "Exception: captureLocationParams() :" + e.getMessage());
        }
        return locationParams;
    }

    /**
     * Reads download and upload rate holders from the TrafficRateTracker instance whose counters
     * capturePassiveData2 resets; a failure leaves the fields unset but still returns the object.
     */
    public static ThroughputParams captureThroughputParams2() {

        ThroughputParams throughputParams = new ThroughputParams();
        try {
            throughputParams.setDlHolder(TrafficRateTracker.getInstance().getDlRateHolder2());
            throughputParams.setUlHolder(TrafficRateTracker.getInstance().getUlRateHolder());
        } catch (Exception e) {
            SdkLogger.error2(TAG, "Exception: captureThroughputParams() :" + e.getMessage());
        }
        return throughputParams;
    }


    /**
     * Takes DataCollector's battery params, fetched outside the try so a failure there reaches the
     * caller, and lets the "Charger Connected" and "Charger Disconnected" requesters override the
     * charging flag. A non-charging state clears the charger type, and the final plug status is
     * "Connected" only for charger type USB or AC, ignoring case. For example, "Charger
     * Disconnected" always ends as "Disconnected", and so does "Charger Connected" with a null
     * charger type.
     */
    public static BatteryParams captureBatteryParams2(Context context, String requester) {

        BatteryParams batteryParams = DataCollector.create(context).getBatteryParams2();
        try{

            if ("Charger Connected".equalsIgnoreCase(requester)) {
                batteryParams.setChargingStatus(true);
            } else if ("Charger Disconnected".equalsIgnoreCase(requester)) {
                batteryParams.setChargingStatus(false);
                batteryParams.setChargerType(null);
            }
            // Covers both the disconnect requester and a non-charging reading from DataCollector,
            // so a charger type is never kept without charging.
            if(!batteryParams.isChargingStatus()){
                batteryParams.setChargerType( null);
            }

            batteryParams.setPlugStatus(PassiveHelper.getInstance(context).getChargingSource());
            batteryParams.setPlugStatus("USB".equalsIgnoreCase(batteryParams.getChargerType()) ||
                    "AC".equalsIgnoreCase(batteryParams.getChargerType()) ? "Connected" : "Disconnected");
        } catch (Exception e) {
            SdkLogger.error2(TAG, "Exception: captureBatteryParams() :" + e.getMessage());
        }
        return batteryParams;
    }

    /**
     * True only when the phone is dual SIM and the API level is at least 22; false on any
     * exception.
     */
    private static boolean callingSignalCaptureCheck2(Context context) {
        boolean result = false;
        try {
            boolean isDualSim = DataCollector.create(context).isPhoneDualSim();
            if (isDualSim && Build.VERSION.SDK_INT >= 22) {
                result = true;
            }
        } catch (Exception e) {
            SdkLogger.error2(TAG, "Exception in callingSignalCaptureCheck() : " + e.getMessage());
        }
        return result;
    }


    /**
     * Returns the barometer's altitude text only when PassiveHelper reports the barometer enabled,
     * and null when it is disabled or the read throws.
     */
    private static String getBaroMeterReading2(Context context) {

        try {
            if (PassiveHelper.getInstance(context).isBarometerEnabled()) {
                return BarometerSensor.getInstance().getAltitudeText();
            }
        } catch (Exception e) {
            SdkLogger.error2(TAG, "Exception: getBaroMeterReading() :" + e.getMessage());
        }
        return null;
    }

    /**
     * True when the holder's MCC equals either Japanese MCC, or when the stored country code is
     * missing or "jp", in any case. False otherwise, including when a check throws.
     */
    private static boolean isAbleToWriteMacAddressNullInCsv2(SdkNetworkParamHolder holder,
                                                             Context context) {
        try {
            if (holder != null) {
                // MCCs are compared as int values, and a null MCC skips this test and falls
                // through to the country-code checks.
                if (holder.getMcc() != null && (holder.getMcc().intValue() == SdkConstants.japanMcc.intValue() ||
                        holder.getMcc().intValue() == SdkConstants.japanSecondMcc.intValue())) {
                    return true;
                }
            }
            if (PassivePreferences.getInstance(context).getCountryIsoCode() == null) {
                return true;
            } else if (PassivePreferences.getInstance(context).getCountryIsoCode() != null &&
                    PassivePreferences.getInstance(context).getCountryIsoCode().equalsIgnoreCase("jp")) {
                return true;
            }
        } catch (Exception e) {
            SdkLogger.error2(TAG, "Exception in isAbleToWriteMacAddressNullInCsv() : " + e.getMessage());
        }
        return false;
    }

    /**
     * Resets the network params of a row to the previously stored
     * values.
     */
    static void setParamsForNSLP2(final Context context, final PassiveData passiveData) {
        // Clears LAC, subtype, connection type, both IP addresses, PCI, EARFCN and PSC, plus the
        // band for non-WiFi rows, then restores MCC, MNC, operator name, TAC and cell id from the
        // values getCommonNetworkParameters2 stored. A null network type takes the WiFi branch and
        // keeps its band. Missing network params throw before any change is made, while missing
        // device params throw only after the network fields are reset.
        try {
            String net_type = passiveData.getNetworkParams().getNetworkType();
            passiveData.getNetworkParams().setLac(null);
            passiveData.getNetworkParams().setNetworkSubtype(null);
            passiveData.getNetworkParams().setConnectionType(null);
            if (net_type != null && !net_type.equalsIgnoreCase("WiFi")) {
                passiveData.getNetworkParams().setBand(null);
            } else {
                SdkLogger.info2(TAG, "setParamsForNSLP: Network type is WIFI");
            }
            passiveData.getNetworkParams().setIpV4(null);
            passiveData.getNetworkParams().setIpV6(null);
            passiveData.getNetworkParams().setPci(null);
            passiveData.getNetworkParams().setEarfcn(null);
            passiveData.getNetworkParams().setPsc(null);
            passiveData.getNetworkParams().setMcc(PassivePreferences.getInstance(context).getPreviousMcc());
            passiveData.getNetworkParams().setMnc(PassivePreferences.getInstance(context).getPreviousMnc());
            passiveData.getNetworkParams().setOperatorName(PassivePreferences.getInstance(context).getPreviousOperatorName());
            passiveData.getNetworkParams().setTac(PassivePreferences.getInstance(context).getPreviousTac());
            passiveData.getNetworkParams().setCellId(PassivePreferences.getInstance(context).getPreviousCellId());
            passiveData.setTimestamp(System.currentTimeMillis());
            passiveData.getDeviceParams().setIsFlightMode("Off");
        } catch (Exception e) {
            SdkLogger.error2(TAG, "Exception in setParamsForNSLP() : " + e.getMessage());
        }
    }

    /**
     * Method to set MCCMNC for rows with network
     * type 'None'
     */
    static void setMccMncForNoneRowCapturing2(final Context context, final PassiveData passiveData) {
        // Only rows whose type is "NONE", ignoring case, receive the stored previous MCC and MNC,
        // which getCommonNetworkParameters2 writes on each capture that has a requester and a
        // source holder; a null or any other type only logs. A row without network params throws,
        // and the exception is logged.
        try {
            String networkType = passiveData.getNetworkParams().getNetworkType();
            if (networkType != null && networkType.equalsIgnoreCase("NONE")) {
                passiveData.getNetworkParams().setMcc(PassivePreferences.getInstance(context).getPreviousMcc());
                passiveData.getNetworkParams().setMnc(PassivePreferences.getInstance(context).getPreviousMnc());
            }else{
                SdkLogger.info2(TAG,"Network Type is not available");
            }
        } catch (Exception e) {
            SdkLogger.error2(TAG, "Exception in setMccMncForNoneRowCapturing() : " + e.getMessage());
        }
    }

    /**
     * This method sets the home Mcc Mnc for rows with network type 'None'.
     */
    static void setHomeNetworkMccMncForNoneRowCapturing2(final Context context, final PassiveData passiveData) {
        // Uses the same gating as setMccMncForNoneRowCapturing2, but fills the SIM 1 home MCC and
        // MNC from the stored previous home values.
        try {
            String networkType = passiveData.getNetworkParams().getNetworkType();
            if (networkType != null && networkType.equalsIgnoreCase("NONE")) {
                passiveData.getNetworkParams().setHomeMccSim1(PassivePreferences.getInstance(context).getPreviousHomeMcc());
                passiveData.getNetworkParams().setHomeMncSim1(PassivePreferences.getInstance(context).getPreviousHomeMnc());
            } else {
                SdkLogger.info2(TAG, "Network Type is not available");
            }
        } catch (Exception e) {
            SdkLogger.error2(TAG, "Exception in setHomeNetworkMccMncForNoneRowCapturing() : " + e.getMessage());
        }
    }
}
