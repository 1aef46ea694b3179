/*
 * Holds a passive-capture profile that Gson fills from JSON: mostly on/off flags, plus a few
 * numeric thresholds, two text filters, an event list and an id. A freshly built instance already
 * has every initializer applied. Most flags start true, so a new instance reads as nearly
 * everything enabled. The class has no setters. Values come only from field initializers, Gson's
 * reflective field writes or Java deserialization, and callers read them through the final
 * getters. Profiling embeds one instance under the key "Passive".
 */
package com.welvador.passivesdk.holders.profile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Passive implements Serializable
{

    @Expose
    @SerializedName("SimType")
    private boolean simType = true;
    /**
     * Gson skips a JSON null for a primitive field, so a null here leaves this flag true; only an
     * explicit false turns it off.
     */
    @Expose
    @SerializedName("BatteryVoltage")
    private boolean batteryVoltage = true;
    @Expose
    @SerializedName("IPV4")
    private boolean ipV4 = true;
    /**
     * The JSON key is "RaomingStatus" while the field is roamingSatus, and both must stay as
     * written. Changing the key string stops it matching incoming JSON, and the getter name
     * follows the field.
     */
    @Expose
    @SerializedName("RaomingStatus")
    private boolean roamingSatus = true;
    /**
     * Gson builds this class through its implicit no-arg constructor, so initializers run before
     * any field is written. A document without this key leaves 15, while a number under the key
     * overwrites it.
     */
    @Expose
    @SerializedName("capturingFrequency")
    private int capturingFrequency = 15;
    @Expose
    @SerializedName("AndroidID")
    private boolean androidID = true;
    @Expose
    @SerializedName("FlightModeStatus")
    private boolean flightModeOnOff = true;
    @Expose
    @SerializedName("ChargingStatus")
    private boolean charger = true;
    @Expose
    @SerializedName("DeviceFingerprint")
    private boolean fingerPrint = true;
    /**
     * No range check is done anywhere in this class; whatever int arrives, negative or not, is
     * returned as is. Without the key the value stays -110.
     */
    @Expose
    @SerializedName("signalThresholdValue")
    private int signalThresholdValue = -110;
    @Expose
    @SerializedName("AutoDateandTime")
    private boolean automaticDateTime = true;
    @Expose
    @SerializedName("ChargerConnectedStatus")
    private boolean chargingStatus = true;
    @Expose
    @SerializedName("DualSimEnable")
    private boolean dualSimEnable = true;
    @Expose
    @SerializedName("IPV6")
    private boolean ipV6 = true;
    @Expose
    @SerializedName("DeviceCoreArchitecture")
    private boolean coreArchitecture = true;
    @Expose
    @SerializedName("MemoryUsage")
    private boolean memoryUsage = true;
    @Expose
    @SerializedName("DeviceChipset")
    private boolean chipSet = true;
    @Expose
    @SerializedName("BatteryTemperature")
    private boolean batteryTemperature = true;
    @Expose
    @SerializedName("MobileNumber")
    private boolean mobileNumber = true;

    @Expose
    @SerializedName("DeviceSOCModel")
    private boolean sOCModel = true;
    @Expose
    @SerializedName("BuildNumber")
    private boolean buildNumber = true;
    @Expose
    @SerializedName("GPSStatus")
    private boolean gPSEnabled = true;
    @Expose
    @SerializedName("ConnectionType")
    private boolean connectionType = true;
    @Expose
    @SerializedName("DeviceOS")
    private boolean deviceOS = true;
    @Expose
    @SerializedName("LocationAccuracy")
    private boolean locationAccuracy = true;
    /**
     * Like the other numeric settings it is stored unchecked and defaults to 50 when the key is
     * absent.
     */
    @Expose
    @SerializedName("signalThresholdCount")
    private int signalThresholdCount = 50;
    @Expose
    @SerializedName("IpAddress")
    private boolean ipAddress = true;
    @Expose
    @SerializedName("callDuration")
    private boolean callDuration = true;
    /**
     * Starts as null, not an empty list. getEvent returns null until the JSON supplies an "event"
     * array, while a JSON [] yields an empty list.
     */
    @Expose
    @SerializedName("event")
    private List<String> event = null;
    @Expose
    @SerializedName("ChargingType")
    private boolean chargingType = true;
    /**
     * Defaults to the string "ALL" when the key is absent. An explicit JSON null overwrites it
     * with null, because Gson assigns null to non-primitive fields.
     */
    @Expose
    @SerializedName("technology")
    private String technology = "ALL";
    @Expose
    @SerializedName("SimDetail")
    private boolean simDetail = true;
    @Expose
    @SerializedName("DeviceSerialNumber")
    private boolean serialNo = true;
    @Expose
    @SerializedName("DownloadRate")
    private boolean dlRate = true;
    @Expose
    @SerializedName("CPUUsage")
    private boolean cpuUsage = true;
    @Expose
    @SerializedName("LinkSpeed")
    private boolean linkSpeed = true;
    @Expose
    @SerializedName("WiFiScanList")
    private boolean wifiScanList = true;
    @Expose
    @SerializedName("BatteryLevel")
    private boolean batteryLevel = true;
    @Expose
    @SerializedName("ApplicationVersion")
    private boolean versionName = true;
    @Expose
    @SerializedName("Baseband")
    private boolean baseband = true;
    @Expose
    @SerializedName("NetworkSubtype")
    private boolean networkSubtype = true;
    @Expose
    @SerializedName("Make")
    private boolean make = true;
    @Expose
    @SerializedName("UploadRate")
    private boolean ulRate = true;
    @Expose
    @SerializedName("MACAddress")
    private boolean macAddress = true;
    @Expose
    @SerializedName("Band")
    private boolean band = true;
    @Expose
    @SerializedName("Model")
    private boolean model = true;
    /**
     * Same default and null behaviour as technology: "ALL" when absent, null when the JSON gives
     * null.
     */
    @Expose
    @SerializedName("operator")
    private String operator = "ALL";
    /**
     * Has no initializer, so it is 0 when the key is absent, unlike the other numeric settings
     * here. ProfileConfig maps the same key to an Integer that is null in that case.
     */
    @Expose
    @SerializedName("callAnalyticsCallTime")
    private int callAnalyticsCallTime;
    /**
     * One of only two flags that default to false, together with isRakutenOperatorOnly; absent
     * keys leave both off.
     */
    @Expose
    @SerializedName("syncOnWiFi")
    private boolean syncOnWiFi = false;
    /**
     * Read as an int here and defaults to 0. ProfileConfig maps the same "daysForSync" key to a
     * String, so the two classes hold the value in different forms.
     */
    @Expose
    @SerializedName("daysForSync")
    private int numberOfDaysForSync = 0;
    @Expose
    @SerializedName("isRakutenOperatorOnly")
    private boolean isRakutenOperatorOnly = false;

    /**
     * Fields from here on carry no Gson annotations. If Gson is set to skip unexposed fields, they
     * are never read from or written to JSON and keep their initializers. Otherwise Gson matches
     * them by their Java names.
     */
    private boolean indoorOutdoorType = true;
    /**
     * The only field with no default besides callAnalyticsCallTime. Nothing in this class assigns
     * it, so it is null unless deserialization writes it.
     */
    private String id;

    /**
     * Unexposed and true by default, so getPassiveEnabled returns true unless deserialization
     * writes this field.
     */
    private boolean passiveEnabled = true;
    private boolean mifiDeviceCapturing = true;

    private boolean rsrp = true;
    private boolean sinr = true;
    private boolean rsrq = true;
    private boolean rssi = true;
    private boolean rxLevel = true;
    private boolean rxquality = true;
    private boolean rscp = true;
    private boolean ecno = true;
    private boolean networkType = true;
    private boolean capturedOn = true;
    private boolean mcc = true;
    private boolean mnc = true;
    private boolean pci = true;
    private boolean cellid = true;
    private boolean lac = true;
    private boolean psc = true;
    private boolean tac = true;
    private boolean modulename = true;
    private boolean neighBourJson = true;
    private boolean requesrte = true;
    private boolean isenterprise = true;
    private boolean volte = true;
    private boolean call = true;
    private boolean sdkVersion = true;
    private boolean deviceID = true;
    private boolean operatorNmae = true;

    private boolean isGwEnable = true;
    private boolean cgi = true;
    private boolean enodeB = true;
    private boolean profileId = true;
    private boolean profileStatus = true;
    private boolean date = true;
    private boolean earfcn = true;
    private boolean voiceNetworktype = true;
    private boolean voiceMcc = true;
    private boolean voiceMnc = true;
    private boolean voiceCellid = true;
    private boolean voiceLac = true;
    private boolean voiceOperatprNmae = true;
    private boolean voiceRxLevel = true;
    private boolean voiceRxQuality = true;
    private boolean voicePsc = true;
    private boolean voiceEcno = true;
    private boolean voicePci = true;
    private boolean voiceTac = true;
    private boolean voiceRsrp = true;
    private boolean voiceRssi = true;
    private boolean voiceSinr = true;
    private boolean voiceRsrq = true;
    private boolean voiceParam = true;
    private boolean bssid = true;
    private boolean ssid = true;
    private boolean snr = true;
    private boolean location = true;
    private boolean wifiFrequency = true;
    private boolean viberData = true;
    private boolean earfcnsim2 = true;
    private boolean pseudoUniqueId = true;
    private boolean eSIMEnabled = true;
    private boolean pingResult = true;
    private boolean dataConnectionStatus = true;
    private boolean deviceUptime = true;
    private boolean appsDataUsage = true;
    private boolean screenState = true;
    private boolean currentAPN = true;
    private boolean iccid = true;
    private boolean wifiState = true;
    private boolean mobilityState = true;
    private boolean vpnEnable = true;
    private boolean vpnIP = true;
    private boolean hasCarrierPrivileges = true;
    private boolean identifierSim1 = true;
    private boolean identifierSim2 = true;
    private boolean imeiSim1 = true;
    private boolean imeiSim2 = true;
    private boolean isTransitionGap = true;
    private boolean isSwitchTime = true;
    private boolean isCarrierConfigDetail = true;
    private boolean isShutdownTime = true;
    private boolean callAnalyticsData = true;
    private boolean arfcn = true;
    private boolean gnb = true;
    private boolean beamId = true;
    /**
     * Unlike its unannotated neighbours this field is exposed under the key "Altitude". It is
     * therefore read from JSON even when unexposed fields are skipped.
     */
    @Expose
    @SerializedName("Altitude")
    private boolean altitude = true;

    private boolean dataUsageList = true;
    private boolean baroMeterDetail = true;
    private boolean isSignalValueChanging = true;
    private boolean isLocationPermissionAllowAllTheTime = true;

    /**
     * Fixed so that serialized instances stay readable across builds. Changing it makes
     * ObjectInputStream reject earlier streams with InvalidClassException, whereas adding or
     * removing fields keeps compatibility.
     */
    private static final long serialVersionUID = -330665534098139095L;


    /**
     * Every getter is final and returns its field directly, with no derivation or validation.
     */
    public final int getCapturingFrequency() {
        return capturingFrequency;
    }

    public final boolean getAndroidID() {
        return androidID;
    }

    public final  boolean getFlightModeOnOff() {
        return flightModeOnOff;
    }

    public final  boolean getFingerPrint() {
        return fingerPrint;
    }

    public final  int getSignalThresholdValue() {
        return signalThresholdValue;
    }

    public final  boolean getAutomaticDateTime() {
        return automaticDateTime;
    }

    public final  boolean getChargingStatus() {
        return chargingStatus;
    }

    public final  boolean getDualSimEnable() {
        return dualSimEnable;
    }

    public final  boolean getIpV6() {
        return ipV6;
    }

    public final boolean getCoreArchitecture() {
        return coreArchitecture;
    }

    public final boolean getMemoryUsage() {
        return memoryUsage;
    }

    public final boolean getChipSet() {
        return chipSet;
    }

    public final  boolean getBatteryTemperature() {
        return batteryTemperature;
    }

    public final  boolean getMobileNumber() {
        return mobileNumber;
    }

    public final  boolean getBuildNumber() {
        return buildNumber;
    }

    public final boolean getGPSEnabled() {
        return gPSEnabled;
    }

    public final  boolean getConnectionType() {
        return connectionType;
    }

    public final boolean getDeviceOS() {
        return deviceOS;
    }

    public final boolean getLocationAccuracy() {
        return locationAccuracy;
    }

    public final  int getSignalThresholdCount() {
        return signalThresholdCount;
    }

    public final  boolean getIpAddress() {
        return ipAddress;
    }

    public final  boolean getCallDuration() {
        return callDuration;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller that modifies it changes this
     * profile; it may also be null.
     */
    public final List<String> getEvent() {
        return event;
    }

    public final boolean getChargingType() {
        return chargingType;
    }

    public final String getTechnology() {
        return technology;
    }

    public final boolean getSimDetail() {
        return simDetail;
    }

    public final boolean getSyncOnWiFi() {
        return syncOnWiFi;
    }

    public final boolean getPci() {
        return pci;
    }

    public final boolean getCellid() {
        return cellid;
    }

    public final boolean getLac() {
        return lac;
    }

    public final boolean getPsc() {
        return psc;
    }

    public final boolean getTac() {
        return tac;
    }

    public final boolean getModulename() {
        return modulename;
    }

    public final boolean getNeighBourJson() {
        return neighBourJson;
    }

    public final boolean getRequesrte() {
        return requesrte;
    }

    public final boolean getIsenterprise() {
        return isenterprise;
    }

    public final boolean getVolte() {
        return volte;
    }

    public final boolean getCall() {
        return call;
    }

    public final boolean getSdkVersion() {
        return sdkVersion;
    }

    public final boolean getDeviceID() {
        return deviceID;
    }

    public final boolean getOperatorNmae() {
        return operatorNmae;
    }

    public final boolean getEarfcn() {
        return earfcn;
    }

    public final boolean getScreenState() {
        return screenState;
    }

    public final boolean getCallAnalyticsData() {
        return callAnalyticsData;
    }

    public final boolean getArfcn() {
        return arfcn;
    }

    public final boolean getGnb() {
        return gnb;
    }

    public final boolean getBeamId() {
        return beamId;
    }

    public final boolean getIsSignalValueChanging(){
        return isSignalValueChanging;
    }

    public final boolean getSerialNo() {
        return serialNo;
    }

    public final boolean getDlRate() {
        return dlRate;
    }

    public final boolean getCpuUsage() {
        return cpuUsage;
    }

    public final boolean getLinkSpeed() {
        return linkSpeed;
    }

    public final boolean getWifiScanList() {
        return wifiScanList;
    }

    public final boolean getBatteryLevel() {
        return batteryLevel;
    }

    public final boolean getVersionName() {
        return versionName;
    }

    public final boolean getBaseband() {
        return baseband;
    }

    public final boolean getNetworkSubtype() {
        return networkSubtype;
    }

    public final boolean getMake() {
        return make;
    }

    public final boolean getUlRate() {
        return ulRate;
    }

    public final boolean getBand() {
        return band;
    }

    public final boolean getModel() {
        return model;
    }

    public final boolean getSOCModel() {
        return sOCModel;
    }

    public final boolean getRsrp() {
        return rsrp;
    }

    public final boolean getSinr() {
        return sinr;
    }

    public final boolean getRsrq() {
        return rsrq;
    }

    public final boolean getRssi() {
        return rssi;
    }

    public final boolean getRxLevel() {
        return rxLevel;
    }

    public final boolean getRxquality() {
        return rxquality;
    }

    public final boolean getRscp() {
        return rscp;
    }

    public final boolean getEcno() {
        return ecno;
    }

    public final boolean getNetworkType() {
        return networkType;
    }

    public final boolean getCapturedOn() {
        return capturedOn;
    }

    public final boolean getMcc() {
        return mcc;
    }

    public final boolean getMnc() {
        return mnc;
    }

    public final int getNumberOfDaysForSync() {
        return numberOfDaysForSync;
    }


    /**
     * Returns 0 when the key was absent, since the field has no initializer.
     */
    public final int getCallAnalyticsCallTime() {
        return callAnalyticsCallTime;
    }

    public final boolean getIsRakutenOperatorOnly() {
        return isRakutenOperatorOnly;
    }

    public final boolean getIndoorOutdoorType() {
        return indoorOutdoorType;
    }

    /**
     * Null unless deserialization wrote the field.
     */
    public final String getId() { return id; }

    public final boolean getMifiDeviceCapturing() {
        return mifiDeviceCapturing;
    }

    public final boolean getWifiFrequency() {
        return wifiFrequency;
    }

    public final boolean getAltitude() {
        return altitude;
    }

    public final boolean getIsGwEnable() {
        return isGwEnable;
    }

    public final boolean getCgi() {
        return cgi;
    }

    public final boolean getEnodeB() {
        return enodeB;
    }

    public final boolean getProfileId() {
        return profileId;
    }

    public final boolean getProfileStatus() {
        return profileStatus;
    }

    public final boolean getDate() {
        return date;
    }

    public final boolean getLocation() {
        return location;
    }

    public final boolean getBssid() {
        return bssid;
    }

    public final boolean getSsid() {
        return ssid;
    }

    public final boolean getSnr() {
        return snr;
    }

    public final boolean getVoiceParam() {
        return voiceParam;
    }

    /**
     * Returns "ALL" when the key was absent, or null when the JSON gave an explicit null.
     */
    public final String getOperator() { return operator; }

    public final boolean getPassiveEnabled() { return passiveEnabled; }

    public final boolean getSimType() {
        return simType;
    }

    public final boolean getBatteryVoltage() {
        return batteryVoltage;
    }

    public final boolean getIpV4() {
        return ipV4;
    }

    /**
     * Backed by the JSON key "RaomingStatus"; the getter name follows the field, not the key.
     */
    public final boolean getRoamingSatus() {
        return roamingSatus;
    }
}
