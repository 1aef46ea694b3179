/*
 * Keeps one process-wide helper bound to the first Context it receives. It stores and reads the
 * secondary SIM's voice network type, its subtype and a SIM2 capture flag in one private
 * preferences file. It also checks location and phone-state permissions together with an OS-level
 * gate, splits a cell id into eNodeB and cell parts, and builds the device-registration JSON sent
 * with a push token. Preference writes use commit, so they are on disk when the setter returns.
 * Each method that touches preferences, telephony or Play Services catches its own exceptions and
 * falls back to null, false, "-" or no write.
 */
package com.welvador.nvcore.bridge;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.RequiresApi;
import androidx.annotation.RestrictTo;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.welvador.nvcore.android10.commonsim.support.SimInfoHelper;
import com.welvador.nvcore.bean.DeviceParams;
import com.welvador.nvcore.bean.deviceregistration.APKDetail;
import com.welvador.nvcore.bean.deviceregistration.DeviceRegistration;
import com.welvador.nvcore.collector.DataCollector;
import com.welvador.nvcore.network.NetworkHelper;
import com.welvador.nvcore.network.SdkNetworkParamHelper;

import org.apache.commons.lang.StringUtils;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class DeviceStateHelper {
    private static final String TAG = "f";
    /**
     * Shared instance created lazily by getInstance; it keeps the Context given when it was first
     * created.
     */
    private static DeviceStateHelper instance;
    /**
     * Used for preferences, the package manager and Play Services, and passed on to the other
     * helpers; it is set only in the constructor.
     */
    private Context context;

    private DeviceStateHelper(Context context) {
        this.context = context;
    }

    /* Store the secondary SIM's voice network type and subtype in preferences */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public final void setNetworkTypeInPreferenceSim2() {
        try {

            // Both subscription ids come from SimInfoHelper; a second SIM is treated as present
            // only when both ids are non-null and differ, as checked below.
            Integer simSubId1 = SimInfoHelper.getInstance(context).getSubIdSim12();
            Integer simSubId2 = SimInfoHelper.getInstance(context).getSubIdSim22();

            SdkLogger.debug(TAG, "setNetworkTypeInPreferenceSim2, Sub Id Primary Sim : " + simSubId1 + ", Sub Id Secondary Sim : " + simSubId2);

            String networkType = null;
            String networkSubType = null;
            if (simSubId2 != null && simSubId1 != null && (simSubId2.intValue() != simSubId1.intValue())) {

                // Resets the stored type to "NONE" first, so the preference does not keep an
                // earlier value if no names come back.
                getInstance(context).setVoiceNetworkTypePreferences("NONE");

                // NetworkHelper maps the voice network type id to a two-element array: index 0 is
                // the type name stored under key_voice_networktype and index 1 the subtype name
                // stored under key_voice_networkSubtype.
                int activeNetworkType = NetworkHelper.getInstance(context).getVoiceNetworkTypeForNougat();
                String[] sim2network = NetworkHelper.getInstance(context).getVoiceNetworkTypeStringName2(activeNetworkType);

                SdkLogger.debug(TAG, "networkTypeSim2123 : " + sim2network[0]);
                SdkLogger.debug(TAG, "networkTypeSim2124 : " + sim2network[1]);

                if (sim2network != null) {

                    networkType = sim2network[0];
                    networkSubType = sim2network[1];

                    getInstance(context).setVoiceNetworkTypePreferences(networkType);
                    getInstance(context).setVoiceNetworkSubTypePreferences(networkSubType);
                }

            } else {
                // With no distinct second subscription, only the type is set to "NONE"; the stored
                // subtype keeps whatever value it had.
                getInstance(context).setVoiceNetworkTypePreferences("NONE");
            }

            SdkLogger.debug(TAG, "setNetworkTypeInPreferenceSim2, Secondary Sim Network Type : " + networkType + ", SubType : " + networkSubType);
        } catch (Exception e) {
            // Failures are logged and swallowed, so the preferences keep what they already held.
            SdkLogger.error(TAG, "Exception: setNetworkTypeInPreferenceSim2() : " + e.getMessage());
        }
    }

    /**
     * Writes the subtype under key_voice_networkSubtype in the shared
     * voice_networktype_preferences file; commit is synchronous, so
     * getVoiceNetworkSubTypePreferences sees the new value right after this returns.
     */
    public final void setVoiceNetworkSubTypePreferences(String networkSubType) {

        try {
            SharedPreferences preferences = context.getSharedPreferences("voice_networktype_preferences",
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();

            editor.putString("key_voice_networkSubtype", networkSubType);
            editor.commit();
        } catch (Exception e) {
            SdkLogger.error(TAG, "Exception: setVoiceNetworkSubTypePreferences() :" + e.getMessage());
        }

    }

    /**
     * Splits a cell identity by hex digits: the value is left-padded to seven hex digits, the
     * first five give the eNodeB part and the last two the remaining part. Example: 25601 is hex
     * 6401, padded to 0006401; "00064" parses to 100 and "01" to 1, so type "EnodeB" (any case)
     * returns "100" and any other type returns "1".
     */
    public static String getCgiOrEnodeBId(Integer id, String getParameterType) {

        try {
            String pAdd = Integer.toHexString(id);
            // Zero-padding to seven digits keeps the five/two split aligned for small ids; for
            // values of up to seven hex digits this equals id >> 8 and id & 0xFF.
            int prependingCount = 7 - pAdd.length();
            if (pAdd.length() < 7) {
                String repeatString = StringUtils.repeat("0", prependingCount);
                pAdd = repeatString + pAdd;
            }

            String subString2 = pAdd.substring(pAdd.length() - 2);
            String subString5 = pAdd.substring(0, 5);

            Integer outParameter2 = Integer.parseInt(subString2, 16);
            Integer outParameter5 = Integer.parseInt(subString5, 16);

            if (getParameterType.equalsIgnoreCase("EnodeB")) {

                return outParameter5 + "";
            } else {
                return outParameter2 + "";
            }

        } catch (Exception e) {
            // A null id or a null type throws inside the try and ends here, so the caller gets "-"
            // instead of a number.
            SdkLogger.error(TAG
                    , "Exception: SdkAppHelper manipulateCgiAndEnodeBid() :" + e.getMessage());
        }
        return "-";
    }

    /**
     * Writes the type name under key_voice_networktype; getVoiceNetworkTypePreferences reads it
     * back and returns null if nothing was stored.
     */
    public final void setVoiceNetworkTypePreferences(String networkType) {

        try {
            SharedPreferences preferences = context.getSharedPreferences("voice_networktype_preferences",
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();

            editor.putString("key_voice_networktype", networkType);
            editor.commit();
        } catch (Exception e) {
            SdkLogger.error(TAG, "Exception: setVoiceNetworkTypePreferences() :" + e.getMessage());
        }

    }

    /**
     * Returns true only when ACCESS_FINE_LOCATION and READ_PHONE_STATE are both granted to this
     * package and isOSGreaterThanKitkat accepts the OS level; any exception or Error leaves the
     * result false.
     */
    public final boolean isPermissionsAllowed() {
        boolean isPermissionAllowed = false;
        try {
            PackageManager pm = context.getPackageManager();
            int isAccessFineLocationPermitted = pm.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, context.getPackageName());

            int isReadPhoneStatePermitted = pm.checkPermission(Manifest.permission.READ_PHONE_STATE, context.getPackageName());

            boolean isKitkatOSGreater = isOSGreaterThanKitkat();

            if (isAccessFineLocationPermitted == PackageManager.PERMISSION_GRANTED && isReadPhoneStatePermitted == PackageManager.PERMISSION_GRANTED && isKitkatOSGreater) {
                isPermissionAllowed = true;
            }

            isAndroid10OrLater();

        } catch (Exception e) {
            SdkLogger.error(TAG, "Exception: isPermissionsAllowed: " + e.getMessage());
        } catch (Error e) {
            SdkLogger.error(TAG, "Error: isPermissionsAllowed: " + e.getMessage());
        }
        return isPermissionAllowed;
    }

    /*
     * Check OS greater than 4.4 i.e. Kitkat or not
     */
    private boolean isOSGreaterThanKitkat() {


        try {

            // The required level depends on Play Services: with it available the SDK must be above
            // 21 (API 22 or higher), and without it API 19 or higher is enough. Example: API 21
            // passes only when Play Services is not available.
            if (isGooglePlayServicesAvailable()) {

                if (Build.VERSION.SDK_INT > 21) {
                    return true;

                } else {
                    return false;
                }

            }
            else {
                if (Build.VERSION.SDK_INT >= 19) {
                    return true;

                } else {
                    return false;
                }
            }


        } catch (Exception e) {
            SdkLogger.debug(TAG, "Exception : isOSGreaterThanKitkat() : " + e.getMessage());
            return false;
        } catch (Error e) {
            SdkLogger.debug(TAG, "Error : isOSGreaterThanKitkat() : " + e.getMessage());

            return false;
        }

    }

    /**
     * Asks GoogleApiAvailability about this Context and treats only ConnectionResult.SUCCESS as
     * available; any other status code or an exception yields false.
     */
    private boolean isGooglePlayServicesAvailable() {

        boolean success = false;

        try {

            GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
            int status = googleApiAvailability.isGooglePlayServicesAvailable(context);

            if (status == ConnectionResult.SUCCESS) {
                success = true;
            } else {
                success = false;
            }
        } catch (Exception e) {
            SdkLogger.error(TAG, "Exception in isGooglePlayServicesAvailable(): " + e.getMessage());
            success = false;
        }

        return success;
    }

    /**
     * Builds a DeviceRegistration from the app details passed in and from DataCollector and
     * DeviceInfo values, then serialises it with Gson. Because the return sits inside finally, any
     * exception or Error is logged and the method returns null instead of partial JSON.
     */
    public final String getDeviceStateJsonForPushNotification(String token, String apkId, String versionName, String clientName, String isAndroidIdEnable) {
        String deviceRegistrationJson = null;
        try {
            DeviceRegistration deviceRegistration = new DeviceRegistration();
            DeviceParams deviceParams = DataCollector.create(context).getDeviceParams2();

            APKDetail apkDetail = new APKDetail();

            Gson gson = new Gson();
            apkDetail.setApkId(apkId);
            apkDetail.setApkOS("ANDROID");
            apkDetail.setVersionName(versionName);

            deviceRegistration.setApkDetail(apkDetail);


            // Sent as the literal text "null" unless the IMEI branch below finds a device
            // identifier.
            String imsi = "null";
            // The imei field carries the Android ID when isAndroidIdEnable is "true" in any case,
            // and also on API 29 and above. Only on API 28 and below without that flag is the IMEI
            // from DeviceInfo used, with the device identifier as imsi.
            if (isAndroidIdEnable != null &&
                    isAndroidIdEnable.equalsIgnoreCase("true")) {
                deviceRegistration.setImei(DeviceInfo.getAndroidId2());
            } else {
                if (isAtMostAndroid9()) {
                    deviceRegistration.setImei(DeviceInfo.getInstance(context).getIMEI2());
                    if (deviceParams.getIdentifier() != null)
                        imsi = deviceParams.getIdentifier();
                } else {
                    deviceRegistration.setImei(DeviceInfo.getAndroidId2());
                }
            }

            deviceRegistration.setImsi(imsi);
            deviceRegistration.setMake(deviceParams.getMake());
            deviceRegistration.setModel(deviceParams.getModel());
            deviceRegistration.setAppVersion(versionName);
            deviceRegistration.setClientName(clientName);
            deviceRegistration.setFcmKey(token);
            deviceRegistration.setDeviceOS(deviceParams.getDeviceOS());
            deviceRegistration.setOperatorName(DataCollector.create(context).getDataOperatorName());
            deviceRegistration.setSdkAppVersion(DeviceInfo.getInstance(context).getVersionName2());
            deviceRegistration.setAppName(DeviceInfo.getInstance(context).getModuleName2());
            deviceRegistration.setPseudoId(DeviceInfo.getInstance(context).getPseudoUniqueId());
            deviceRegistrationJson = gson.toJson(deviceRegistration);


        } catch (NullPointerException e) {
            SdkLogger.debug(TAG, "getDeviceStateJsonForPushNotification NullPointerException : " + e.getMessage());
        } catch (JsonParseException e) {
            SdkLogger.debug(TAG, "getDeviceStateJsonForPushNotification JsonParseException : " + e.getMessage());
        } catch (Exception e) {
            SdkLogger.debug(TAG, "getDeviceStateJsonForPushNotification Exception : " + e.getMessage());
        } catch (Error e) {
            SdkLogger.debug(TAG, "Error : getDeviceStateJsonForPushNotification() : " + e.getMessage());
        } finally {
            return deviceRegistrationJson;

        }

    }

    /**
     * Stores the SIM2 capture flag under key_sim2_networkStatus in the same file as the network
     * type; a null status throws on unboxing and is only logged, so the old value stays.
     */
    public final void setSim2CapturingStatus(Boolean status) {
        try {
            SharedPreferences preferences = context.getSharedPreferences("voice_networktype_preferences",
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();

            editor.putBoolean("key_sim2_networkStatus", status);
            editor.commit();
        } catch (Exception e) {
            SdkLogger.error(TAG, "Exception: setSim2CapturingStatus() :" + e.getMessage());
        } catch (Error e) {
            SdkLogger.error(TAG, "Error: setSim2CapturingStatus: " + e.getMessage());
        }
    }

    /**
     * Reads the flag written by setSim2CapturingStatus; the result is false when the flag was
     * never stored or reading fails.
     */
    public final Boolean getSim2CapturingStatus() {
        Boolean sim2NetworkStatus = false;
        try {
            SharedPreferences preferences = context.getSharedPreferences("voice_networktype_preferences",
                    Context.MODE_PRIVATE);
            sim2NetworkStatus = preferences.getBoolean("key_sim2_networkStatus", false);
            return sim2NetworkStatus;
        } catch (Exception e) {
            SdkLogger.error(TAG, "Exception: getSim2CapturingStatus() :" + e.getMessage());
        } catch (Error e) {
            SdkLogger.error(TAG, "Error: getSim2CapturingStatus: " + e.getMessage());
        }
        return sim2NetworkStatus;
    }

    /**
     * Returns the stored type name, which can be "NONE" after setNetworkTypeInPreferenceSim2, or
     * null when nothing was stored or reading fails.
     */
    public final String getVoiceNetworkTypePreferences() {
        String networkType = null;
        try {
            SharedPreferences preferences = context.getSharedPreferences("voice_networktype_preferences",
                    Context.MODE_PRIVATE);
            networkType = preferences.getString("key_voice_networktype", null);
        } catch (Exception e) {
            SdkLogger.error(TAG, "Exception: getVoiceNetworkTypePreferences() :" + e.getMessage());
        }

        return networkType;

    }

    /* Get Voice Network SubType from SharedPreferences */
    public final String getVoiceNetworkSubTypePreferences() {
        String networkSubType = null;
        try {
            SharedPreferences preferences = context.getSharedPreferences("voice_networktype_preferences",
                    Context.MODE_PRIVATE);
            networkSubType = preferences.getString("key_voice_networkSubtype", null);
        } catch (Exception e) {
            SdkLogger.error(TAG, "Exception: getVoiceNetworkSubTypePreferences() :" + e.getMessage());
        }

        return networkSubType;

    }

    /**
     * True only when SdkNetworkParamHelper reports a dual-SIM phone and the OS is API 22
     * (LOLLIPOP_MR1) or newer; an exception from the helper gives false.
     */
    public static boolean isAbleToCaptureDualSimSignal(Context context) {

        try {

            boolean isPhoneDualSim = SdkNetworkParamHelper.getInstance(context).isPhoneDualSim3();

            return (isPhoneDualSim && Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP_MR1);
        } catch (Exception e) {
            SdkLogger.error(TAG
                    , "Exception in ableToCaptureDualSimSignal(): " + e.getMessage());
        }
        return false;

    }

    /**
     * API 30 and above.
     */
    public static boolean isAndroid11OrLater() {
        return (Build.VERSION.SDK_INT >= 30);
    }

    /**
     * Android 10 (previously known as Android Q).
     */
    public static boolean isAndroid10() {
        return (Build.VERSION.SDK_INT == 29);
    }

    /**
     * Android 10 : Version Code 29
     * Android 9 : Pie Version Code 28
     */
    public static boolean isAtMostAndroid9() {
        // API 28 (P) and below; the registration JSON reads the IMEI only in this range.
        return (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P);
    }

    /**
     * API 29 and above, the exact complement of isAtMostAndroid9.
     */
    public static boolean isAndroid10OrLater() {
        return (Build.VERSION.SDK_INT >= 29);
    }

    public static boolean isOreoOrLater() {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O);
    }

    public static boolean isNougatOrLater() {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N);
    }

    /**
     * Complement of isNougatOrLater: API 23 and below.
     */
    public static boolean isBeforeNougat() {
        return (Build.VERSION.SDK_INT < Build.VERSION_CODES.N);
    }

    /**
     * Lazily creates the shared instance; the Context from the first call is kept for the life of
     * the process and any later argument is ignored.
     */
    public static DeviceStateHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceStateHelper(context);
        }
        return instance;
    }

}
