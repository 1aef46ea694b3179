package com.welvador.nvcore.bridge;

import android.content.Context;

import androidx.annotation.RestrictTo;

import com.welvador.passivesdk.db.DeviceInfoDBHelper;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class DeviceRegistrationHelper {
    /**
     * context an instance of Context
     */
    private Context context;

    private String tag = DeviceRegistrationHelper.class.getSimpleName();

    /**
     * Created once with the first context passed. Contexts given to later getInstance calls are
     * ignored.
     */
    private static DeviceRegistrationHelper instance;
    private DeviceRegistrationHelper(Context context) {
        this.context = context;

    }

    public static DeviceRegistrationHelper getInstance(Context context) {
        if (instance == null)
            instance = new DeviceRegistrationHelper(context);

        return instance;
    }

    /**
     * Method to fetch the combination of device parameters, with which the device got registered for data collection,
     * or with which it is present currently.
     * <p>
     * If Android SDK version is AT MOST Android9,
     * DEVICE_REGISTER_COMBINATION = IMEI2 + IMSI2
     * <p>
     * If Android SDK version is BEYOUND Android9,
     * DEVICE_REGISTER_COMBINATION = AndroidId + AndroidId
     *
     * @returns device's current combination
     */
    public final String getCurrentCombination() {
        // Never returns null. Up to Android 9 the result is IMEI2 followed by IMSI2, and each is
        // replaced by "null" when invalid: IMEI2 "0" and IMSI2 "12345" give "null12345". Later
        // versions give the Android ID twice, so "abc" becomes "abcabc". On failure, whatever was
        // built so far is returned.
        String currentCombination = "";
        try {
            String imei2 = "";
            if (DeviceStateHelper.getInstance(context).isAtMostAndroid9()) {
                imei2 = DeviceInfo.getInstance(context).getIMEI2();
                if (isValidValue(imei2))
                    currentCombination += imei2;
                else
                    currentCombination += "null";
            } else {
                // Concatenating with "" turns a null Android ID into the text "null" rather than a
                // null result.
                currentCombination = DeviceInfo.getInstance(context).getAndroidId2() + "";
            }

            String imsi;
            if (DeviceStateHelper.getInstance(context).isAtMostAndroid9()) {

                imsi = DeviceInfo.getInstance(context).getIMSI2();
                if (isValidValue(imsi))
                    currentCombination += imsi;
                else
                    currentCombination += "null";
            } else {
                // Prepends the ID to the copy assigned above, which is what doubles it.
                currentCombination = DeviceInfo.getInstance(context).getAndroidId2() + currentCombination;
            }
        } catch (Exception e) {
            SdkLogger.error(tag, "Exception in getCurrentCombinationOfDeviceRegistration : " + e.getMessage());
        } catch (Error e) {
            SdkLogger.error(tag, "Error in getCurrentCombinationOfDeviceRegistration : " + e.getMessage());
        }
        SdkLogger.debug(tag,
                "getCurrentCombinationOfDeviceRegistration, Current Combination is : " + currentCombination);
        return currentCombination;
    }

    /**
     * Method to match the device parameters' combination, with which the device got
     * registered for data collection, with its current state.
     * This determines the device has changed or not, in case it has been opened in another device/slot.
     *
     * @param currentCombination           : a String; the check is skipped when it is null or "true"
     * @param isRegistration               : a boolean, if this function is called while registration phase
     *
     * @returns true if the current device combination differs from the one, with which the
     * device has been registered
     */
    public final boolean isCombinationChanged(String currentCombination, boolean isRegistration) {
        try {
            // The argument only gates the check. Null, or "true" in any case, returns false.
            // Otherwise its value is replaced by a freshly computed combination.
            if (currentCombination != null && !currentCombination.equalsIgnoreCase("true")) {

                currentCombination = getCurrentCombination();
                String previousCombination = DeviceInfoDBHelper.getInstance(context).getPreviousCombination2();

                SdkLogger.debug(tag, "isCurrentDeviceCombinationChanged, CurrentCombination : "
                        + currentCombination + ", PreviousCombination : " + previousCombination + ", Is from registration : " + isRegistration);

                    // The comparison ignores case. A missing stored combination also counts as
                    // changed, so a device with nothing recorded yet returns true. isRegistration
                    // is only logged.
                    if (currentCombination != null && previousCombination != null
                            && !currentCombination.equalsIgnoreCase(previousCombination)) {
                        return true;
                    } else
                        return previousCombination == null;
            }
        } catch (Exception e) {
            SdkLogger.error(tag, "Exception in isCurrentDeviceCombinationChanged : " + e.getMessage());
        } catch (Error e) {
            SdkLogger.error(tag, "Error in isCurrentDeviceCombinationChanged : " + e.getMessage());
        }
        return false;
    }

    /**
     * Method to check if the value is not null, empty, 0 or -1
     */
    private static boolean isValidValue(String value) {
        // "0" and "-1" are treated as absent, the same as null or empty.
        return value != null && !value.isEmpty() && !value.equals("0") && !value.equals("-1");
    }

}
