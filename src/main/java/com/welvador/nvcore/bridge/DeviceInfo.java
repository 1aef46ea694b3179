/*
 * Gathers device, build, SIM and app details for the library. Each getter catches its own
 * exceptions and Errors, logs them through SdkLogger, and falls back to null, "unknown" or another
 * Build field. Most getters are static but read the static appContext that getInstance stores, so
 * getInstance must have been called with a Context before getDualSimCardReady, getAndroidId2, the
 * IMSI helpers or getPseudoUniqueId run. The singleton also holds the TelephonyManager used by
 * getIMEI2 and getIMSI2, and keeps the last version name and app label read. System properties are
 * read reflectively through android.os.SystemProperties.get(key, default).
 */
package com.welvador.nvcore.bridge;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import androidx.annotation.RestrictTo;
import androidx.core.content.ContextCompat;

import com.welvador.nvcore.android10.commonsim.support.SimInfoHelper;
import com.welvador.nvcore.network.NetworkHelper;
import com.welvador.nvcore.network.SdkNetworkParamHelper;

import java.lang.reflect.Method;
import java.util.UUID;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class DeviceInfo {

    private static final String tag = DeviceInfo.class.getSimpleName();
    private String deviceInfoLabel = "DeviceInfo";
    private String socModelLabel = "SOC model";
    /**
     * Obtained once, in the private constructor. If that lookup throws, it stays null, and
     * getIMEI2 and getIMSI2 then end in their catch blocks and return null.
     */
    private TelephonyManager telephonyManager = null;
    /**
     * Holds the last non-null value read by getVersionName2 and getModuleName2, so a later failed
     * lookup returns the earlier value, or null if none was ever read.
     */
    private String versionName;
    private String moduleName;
    /**
     * Static and overwritten on every getInstance call, so the static getters use whichever
     * Context was passed most recently.
     */
    private static Context appContext;
    private static DeviceInfo instance = null;

    /**
     * Reads appContext, which is why getInstance assigns it before constructing.
     */
    private DeviceInfo() {

        try {
            telephonyManager = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
        } catch (Exception exception) {
            SdkLogger.error(tag, "Exception: DeviceHelper() :" + exception.getMessage());
        }
    }

    /**
     * The Context is replaced on every call, but the instance and its TelephonyManager are created
     * only on the first call, from the first Context. There is no synchronization, so concurrent
     * first calls may each construct an instance.
     */
    public static DeviceInfo getInstance(Context context) {

        appContext = context;

        if (instance == null) {
            instance = new DeviceInfo();
        }

        return instance;
    }

    /**
     * Returns true only when ACCESS_BACKGROUND_LOCATION is granted. A denied permission and any
     * exception from the check both give false.
     */
    public static boolean isAlwaysLocationPermissionGranted(Context context) {
        try {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            SdkLogger.error(tag, "Exception in isLocationPermissionAllowAllTheTime() : " + e.getMessage());
        }
        return false;
    }

    public static String getDeviceManufacturer2() {

        try {

            String manufacturer = Build.MANUFACTURER;

            // The comparison ignores case, so both "unknown" and "UNKNOWN" fall back to
            // Build.BRAND, as does a null manufacturer.
            if (manufacturer != null && !manufacturer.equalsIgnoreCase("unknown")) {
                return Build.MANUFACTURER;
            } else {
                return Build.BRAND;
            }
        } catch (Exception exception) {
            SdkLogger.error(tag, "Exception: getDeviceManufacturer() : " + exception.getMessage());
        } catch (Error error) {
            SdkLogger.error(tag, "Error: getDeviceManufacturer() :" + error.getMessage());
        }
        return null;
    }

    public static String getDeviceModel() {

        return Build.MODEL;
    }

    public static String getDeviceChipSet2() {
        String chipset = null;

        try {
            {
                // Passes "unknown" as the default, so a missing ro.board.platform property yields
                // "unknown" and not null. Either that value or a reflection failure, which leaves
                // chipset null, leads to Build.BOARD below.
                @SuppressLint("PrivateApi") Class SystemProperties = Class.forName("android.os.SystemProperties");

                //Parameters Types
                @SuppressWarnings("rawtypes") Class[] paramTypes = new Class[2];
                paramTypes[0] = String.class;
                paramTypes[1] = String.class;
                Method get = SystemProperties.getMethod("get", paramTypes);

                //Parameters
                Object[] params = new Object[2];
                params[0] = "ro.board.platform";
                params[1] = "unknown";
                chipset = (String) get.invoke(SystemProperties, params);
            }

        } catch (Exception e) {
            SdkLogger.error(tag, "Exception in getDeviceChipSet() while getting from reflection API : " + e.getMessage());
        } catch (Error error) {
            SdkLogger.error(tag, "Error: getDeviceChipSet() :" + error.getMessage());
        }
        try {
            if (chipset != null && !chipset.equalsIgnoreCase("unknown")) {
                return chipset;
            } else {
                return Build.BOARD;
            }
        } catch (Exception exception) {
            SdkLogger.error(tag, "Exception in getDeviceChipSet() : " + exception.getMessage());
        } catch (Error error) {
            SdkLogger.error(tag, "Error: getDeviceChipSet() :" + error.getMessage());
        }
        return chipset;

    }

    public static String getOsVersion2() {
        String version = null;
        try {

            version = Build.VERSION.RELEASE;

            if (version == null) {
                return "";

            } else {
                // No separator is added, so release "13" becomes "Android13"; a null release gives
                // an empty string instead.
                return "Android" + version;
            }

        } catch (Exception e) {
            SdkLogger.error(tag, "Exception: getOsVersion() :" + e.getMessage());
        } catch (Error error) {
            SdkLogger.error(tag, "Error: getOsVersion() :" + error.getMessage());

        }
        return null;
    }

    public static String getBasebandVersion2() {
        String basebandVersion = null;
        try {

            basebandVersion = Build.getRadioVersion();

//            If baseband version is sent with some characters with the comma inside then we need to return only till comma.
            if (basebandVersion.contains(",")) {
                // Keeps only the part before the first comma, so "abc,def" gives "abc". A null
                // radio version makes contains throw; the catch logs it and null is returned.
                return basebandVersion.substring(0, basebandVersion.indexOf(','));
            } else {
                return basebandVersion;
            }
        } catch (Exception e) {
            SdkLogger.error(tag, "Exception: getBasebandVersion() :" + e.getMessage());
        } catch (Error error) {
            SdkLogger.error(tag, "Error: getBasebandVersion() :" + error.getMessage());
        }
        return basebandVersion;
    }

    public static String getBuildNumber2() {
        try {

            return Build.DISPLAY;
        } catch (Exception e) {
            SdkLogger.error(tag, "Exception: getBuildNumber() :" + e.getMessage());
        } catch (Error error) {
            SdkLogger.error(tag, "Error: getBuildNumber() :" + error.getMessage());
        }
        return null;
    }

    public static String getDualSimCardReady() {

        Boolean dualSimStatus = null;
        int apiLevel = Build.VERSION.SDK_INT;

        try {

            // On API 22 and later, Android 9 or lower uses NetworkHelper.isDualSimLollipop and
            // newer releases use SimInfoHelper. Below API 22, isDualSimStatus is used only when it
            // is non-null.
            if (apiLevel >= 22) {
                if (DeviceStateHelper.getInstance(appContext).isAtMostAndroid9()) {
                    dualSimStatus = NetworkHelper.getInstance(appContext).isDualSimLollipop();
                } else {
                    dualSimStatus = SimInfoHelper.getInstance(appContext).isPhoneDualSim2();
                }

            } else {
                if (NetworkHelper.getInstance(appContext).isDualSimStatus() != null) {
                    dualSimStatus = NetworkHelper.getInstance(appContext).isDualSimStatus();
                }
            }

        } catch (Exception e) {
            SdkLogger.error(tag, "Exception: isDualSimCardReady() :" + e.getMessage());

        } catch (Error error) {
            SdkLogger.error(tag, "Error: isDualSimCardReady() :" + error.getMessage());

        }
        // A null or false result is rechecked with SimInfoHelper.isPhoneDualSim2, so a false from
        // the first source is replaced whenever the second reports true. The Boolean is returned
        // as the string "true" or "false".
        if (dualSimStatus == null || (!dualSimStatus)) {
            dualSimStatus = SimInfoHelper.getInstance(appContext).isPhoneDualSim2();
        }
        return dualSimStatus.toString();

    }

    public static String getAndroidId2() {
        String androidId = null;
        try {
            // Returns null if the lookup throws, for example when appContext is still null.
            androidId = Settings.Secure.getString(appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            SdkLogger.error(tag, "Exception in getAndroidId(): " + e.getMessage());
        }
        return androidId;
    }

    /***
     * This method returns the Device Serial Number based on the SDK Version of device
     ***/
    private static String getDeviceSerialNo2() {
        String serialNumber = "unknown";

        // Using Reflection API
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");

            //Parameters Types
            @SuppressWarnings("rawtypes") Class[] paramTypes = new Class[2];
            paramTypes[0] = String.class;
            paramTypes[1] = String.class;
            Method get = c.getMethod("get", paramTypes);

            //Parameters
            Object[] params = new Object[2];
            // The "unknown" default lets a missing property fall through to the Build-based lookup
            // below.
            params[0] = "ril.serialnumber";
            params[1] = "unknown";
            serialNumber = (String) get.invoke(c, params);
        } catch (Exception e) {
            SdkLogger.error(tag, "Exception in getDeviceSerialNo() through reflection : " + e.getMessage());
        } catch (Error error) {
            SdkLogger.error(tag, "Error: getDeviceSerialNo() :" + error.getMessage());
        }
        try {
            {
                // A null reflective result returns "unknown" at once. Only the literal "unknown",
                // in any case, triggers Build.getSerial on API 28 and later or Build.SERIAL below
                // it. If either throws, the catch leaves "unknown".
                if (serialNumber == null) {
                    return "unknown";
                } else if (serialNumber.equalsIgnoreCase("unknown")) {

                    //Code to avoid Lint Error of SDK Build version, Build.getSerial() is only applicable for SDK Build version >= 28
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
                        serialNumber = Build.getSerial();
                    } else {
                        serialNumber = Build.SERIAL;
                    }
                }

            }
        } catch (Exception e) {
            SdkLogger.error(tag, "Exception in getDeviceSerialNo(): " + e.getMessage());
        }

        return serialNumber;
    }

    /**
     * Unlike getDualSimCardReady, there is no SimInfoHelper fallback here. A null result means the
     * status could not be determined, and getIMSI2 treats that as not dual SIM.
     */
    private static Boolean isDualSimCardReadyCheck2() {

        int apiLevel = Build.VERSION.SDK_INT;
        Boolean dualSimStatus;
        try {
            if (apiLevel >= 22) {
                dualSimStatus = NetworkHelper.getInstance(appContext).isDualSimLollipop();

            } else {
                if (NetworkHelper.getInstance(appContext).isDualSimStatus() != null) {
                    dualSimStatus = NetworkHelper.getInstance(appContext).isDualSimStatus();
                } else {
                    return null;
                }
            }
        } catch (Exception e) {
            SdkLogger.error(tag, "Exception: isDualSimCardReadyCheck() :" + e.getMessage());
            return null;
        } catch (Error error) {
            SdkLogger.error(tag, "Error: isDualSimCardReadyCheck() :" + error.getMessage());
            return null;
        }
        return dualSimStatus;

    }

    private static String getImsiForDataSubId2() {
        String imsi = null;
        try {

            // The SIM id comes from SdkNetworkParamHelper. If it is null, invoking the
            // int-parameter method fails, and the catch returns null.
            Integer simId = SdkNetworkParamHelper.getInstance(appContext).getSimIdForDataSubId();
            TelephonyManager tm = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
            Class<?> telephonyClass = Class.forName(TelephonyManager.class.getName());
            Method getSubscriberId = telephonyClass.getMethod("getSubscriberId", int.class);
            getSubscriberId.setAccessible(true);

            // getSubscriberId(int) is looked up and invoked by reflection on the system
            // TelephonyManager to read the subscriber ID for that SIM id.
            imsi = (String) getSubscriberId.invoke(tm, simId);
            return imsi;
        } catch (Exception e) {
            SdkLogger.error(tag, "Exception: getImsiForDataSubId() :" + e.getMessage());

        } catch (Error error) {
            SdkLogger.error(tag, "Error: getImsiForDataSubId() :" + error.getMessage());

        }

        return null;

    }

    private static String getCpuAbi() {
        try {
            // Returns the first entry of SUPPORTED_ABIS, or null if the array is null or empty.
            final String[] cpuAbi =  Build.SUPPORTED_ABIS;

            if (cpuAbi != null && cpuAbi.length > 0) {
                return cpuAbi[0];
            } else {
                return null;
            }
        } catch (Exception e) {
            SdkLogger.error(tag, "Exception in getCpuABI() : " + e.getMessage());
        }

        return null;
    }

    public final String getIMEI2() {

        String deviceIMEI;

        try {
            deviceIMEI = telephonyManager.getDeviceId();

            // A value of "0" returns null. A null device ID makes equals throw, which is caught
            // and also returns null.
            if (!deviceIMEI.equals("0")) {
                return deviceIMEI;
            }

        } catch (Exception e) {
            SdkLogger.error(tag, "Exception: getIMEI() :" + e.getMessage());
        } catch (Error error) {
            SdkLogger.error(tag, "Error: getIMEI() :" + error.getMessage());
        }
        return null;
    }

    public final String getIMSI2() {
        String imsi = null;
        Boolean dualSimStatus;
        int apiLevel = Build.VERSION.SDK_INT;

        try {

            dualSimStatus = isDualSimCardReadyCheck2();
            // The per-subscription lookup is used only when dual SIM is confirmed on API 22 or
            // later; otherwise the default subscriber ID is read.
            if (dualSimStatus != null && dualSimStatus == true && apiLevel >= 22) {

                imsi = getImsiForDataSubId2();
            } else {
                imsi = telephonyManager.getSubscriberId();
            }

        } catch (Exception e) {
            SdkLogger.error(tag, "Exception: getIMSI() :" + e.getMessage());

        } catch (Error error) {
            SdkLogger.error(tag, "Error: getIMSI() :" + error.getMessage());
        }
        return imsi;

    }

    public final String getVersionName2() {

        try {
            // Only a non-null versionName replaces the cached field; on failure, the previously
            // cached value is returned.
            String versionName = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0).versionName;
            if (versionName != null) {
                this.versionName = versionName;
            }

        } catch (Exception e) {
            SdkLogger.error(tag, "Exception: getVersionName() :" + e.getMessage());
        } catch (Error error) {
            SdkLogger.error(tag, "Error: getVersionName() :" + error.getMessage());
        }
        return versionName;
    }

    public final String getModuleName2() {
        try {

            // Resolves the application's label resource. If the lookup throws, for example when
            // labelRes is 0, the cached label from an earlier call is returned.
            String moduleName = appContext.getString(appContext.getApplicationInfo().labelRes);
            if (moduleName != null) {
               this.moduleName = moduleName;
            }

        } catch (Exception e) {
            SdkLogger.error(tag, "Exception in getModuleName(): " + e.getMessage());
        }
        return moduleName;
    }

    /***
     * This method returns the pseudo unique identification
     * number using the following device details for current device:
     *
     * BOARD, BRAND, CPU_ABI, DEVICE, DISPLAY, HOST, ID, MANUFACTURER, MODEL, PRODUCT, TAGS, TYPE, USER and the serial number
     ***/
    public final String getPseudoUniqueId() {

        try {
            String devIDShort;
            try {
                String m_szDevIDShort;
                final String m_szBOARD = Build.BOARD;
                final String m_szBRAND = Build.BRAND;
                final String m_szCPU_ABI = getCpuAbi();
                final String m_szDEVICE = Build.DEVICE;
                final String m_szDISPLAY = Build.DISPLAY;
                final String m_szHOST = Build.HOST;
                final String m_szID = Build.ID;
                final String m_szMANUFACTURER = Build.MANUFACTURER;
                final String m_szMODEL = Build.MODEL;
                final String m_szPRODUCT = Build.PRODUCT;
                final String m_szTAGS = Build.TAGS;
                final String m_szTYPE = Build.TYPE;
                final String m_szUSER = Build.USER;
                // A null ABI counts as length 0 and so contributes the digit 0.
                int i = m_szCPU_ABI != null ? m_szCPU_ABI.length() : 0;

                // The literal "35" is followed by one digit per field, each being that field's
                // length mod 10, giving 15 characters. For example, BOARD "goldfish" (8) and BRAND
                // "google" (6) start the string "3586...", and a 12-character field adds 2.
                m_szDevIDShort = "35" + (m_szBOARD.length() % 10) + (m_szBRAND.length() % 10) + (i % 10) + (m_szDEVICE.length() % 10) + (m_szDISPLAY.length() % 10) + (m_szHOST.length() % 10) + (m_szID.length() % 10) + (m_szMANUFACTURER.length() % 10) + (m_szMODEL.length() % 10) + (m_szPRODUCT.length() % 10) + (m_szTAGS.length() % 10) + (m_szTYPE.length() % 10) + (m_szUSER.length() % 10);
                String serialNumber = "serial";
                try {
                    // On Android 10 and later, the serial stays the literal "serial", so the ID
                    // depends only on the Build-field digits.
                    if (DeviceStateHelper.getInstance(appContext).isAtMostAndroid9()) {

                        serialNumber = getDeviceSerialNo2();
                    }
                    // Each int hashCode is widened to a long and becomes one half of the UUID. The
                    // same fields and serial therefore give the same UUID on every call.
                    return new UUID(m_szDevIDShort.hashCode(), serialNumber.hashCode()).toString();
                } catch (Exception e) {
                    // falls back to the default serial below
                }
                // Reached only if the helper or serial lookup threw; the code below then pairs
                // these digits with "serial".
                devIDShort = m_szDevIDShort;

            } catch (Exception e) {
                SdkLogger.error(tag, "Exception in getPseudoUniqueId : " + e.getMessage());
                // If any Build field is null, length() throws here, and the ID is built from "35"
                // alone.
                devIDShort = "35";
            }
            String serialNumber = "serial";
            SdkLogger.debug(tag, "getPseudoUniqueId: Value of Serial Number else : " + serialNumber);
            return new UUID(devIDShort.hashCode(),
                    (serialNumber.hashCode())).toString();
        } catch (Exception e) {
            SdkLogger.error(tag, "Exception in getPseudoUniqueId : " + e.getMessage());
        }
        return null;

    }
}
