/*
 * Reads per-SIM details from Android's SubscriptionManager: a list of active subscriptions with
 * carrier, ICC id, slot and roaming status; the MCC and MNC of the subscription whose carrier name
 * matches a given operator; and the subscription ids in slots 0 and 1. The constructor obtains the
 * SubscriptionManager only on API 22 and later, and each public method checks the version and
 * READ_PHONE_STATE before touching it. On Android 10 and later, parts of the work go to
 * SimInfoHelper. Exceptions and Errors are logged rather than thrown, and the public methods then
 * return what they have, an empty list, or null.
 */
package com.welvador.nvcore.sim;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;
import androidx.annotation.RestrictTo;

import com.welvador.nvcore.android10.commonsim.support.SimInfoHelper;
import com.welvador.nvcore.bean.ActiveNetworkDualSim;
import com.welvador.nvcore.bean.SdkNetworkParamHolder;
import com.welvador.nvcore.bridge.DeviceStateHelper;
import com.welvador.nvcore.bridge.SdkLogger;
import com.welvador.nvcore.collector.DataCollector;

import java.util.ArrayList;
import java.util.List;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class DualSimManager {

    private Context context;
    private SubscriptionManager subscriptionManager;
    private String tag = DualSimManager.class.getSimpleName();

    /**
     * SubscriptionManager is initialised by constructor.
     */
    public DualSimManager(Context context) {
        this.context = context;
        subscriptionManager = null;
        // Stays null below API 22 or if SubscriptionManager.from throws; in the latter case later
        // calls fail with an exception that their own catch blocks log.
        try {
            if (subscriptionManager == null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                    subscriptionManager = SubscriptionManager.from(context);
                }
            }
        } catch (Exception e) {
            SdkLogger.debug(tag, "Exception: BatteryReceiver() :" + e.getMessage());
        } catch (Error error) {
            SdkLogger.debug(tag, "Error: BatteryReceiver() :" + error.getMessage());
        }
    }

    /**
     * Method get SIM info for Android API above SDK 21
     *
     * @return Return List of SIM info
     */
    public final List<ActiveNetworkDualSim> getActiveSubscriptionInfo2() {
        // Never returns null: missing permission, an old API, no list or a failure all yield the
        // list as built so far, often empty.
        List<ActiveNetworkDualSim> activeNetworkDualSimArrayList = new ArrayList<>();
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                // Permission is checked for this process's pid and uid; without it the platform
                // list is not read at all.
                if (context.checkPermission(Manifest.permission.READ_PHONE_STATE, android.os.Process.myPid(), android.os.Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
                    SdkLogger.debug(tag, "getActiveSubscriptionInfo, READ_PHONE_STATE permission is not granted");
                    return activeNetworkDualSimArrayList;
                }

                List<SubscriptionInfo> subscriptionInfoList = subscriptionManager.getActiveSubscriptionInfoList();
                if (subscriptionInfoList != null) {
                    for (int i = 0; i < subscriptionInfoList.size(); i++) {
                        SubscriptionInfo subscriptionInfo = subscriptionInfoList.get(i);
                        if (subscriptionInfo != null) {
                            // The loop index, not the physical slot, is passed on, so only the
                            // first active subscription in the list gets the roaming and
                            // subscriber-id handling.
                            ActiveNetworkDualSim activeNetworkDualSim =
                                    buildSimInfo(i, subscriptionInfo);

                            activeNetworkDualSimArrayList.add(activeNetworkDualSim);
                        }
                    }
                }
            } else {
                SdkLogger.debug(tag, "getActiveSubscriptionInfo: Android version is higher than Lollipop");
            }
        } catch (Exception e) {
            SdkLogger.error(tag, "Exception: getActiveSubscriptionInfo() :" + e.getMessage());
        } catch (Error error) {
            SdkLogger.error(tag, "Error: getActiveSubscriptionInfo() :" + error.getMessage());
        }
        return activeNetworkDualSimArrayList;
    }

    /**
     * Builds the SIM info for one subscription.
     *
     * @param simSlotIndex position of the subscription in the active list
     * @param subInfo      subscription to read
     * @return ActiveNetworkDualSim
     */
    private ActiveNetworkDualSim buildSimInfo(int simSlotIndex, SubscriptionInfo subInfo) {
        ActiveNetworkDualSim activeNetworkDualSim = new ActiveNetworkDualSim();

        try {
            if (subInfo != null) {
                if (subInfo.getDisplayName() != null) {
                    activeNetworkDualSim.setCarrierName(String.valueOf(subInfo.getDisplayName()));
                }

                // The imsi field is filled from the ICC id here; only when that is empty does the
                // index-0 branch below fall back to the subscriber id.
                activeNetworkDualSim.setImsi(subInfo.getIccId());
                activeNetworkDualSim.setSlotno(subInfo.getSimSlotIndex());
            }

            // Default roaming value, kept for every entry except index 0, and also for index 0
            // when DataCollector reports no flag.
            activeNetworkDualSim.setRoamingStatus("0");

            if (simSlotIndex == 0) {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService
                        (Context.TELEPHONY_SERVICE);

                Boolean isRoamingEnabled = DataCollector.create(context).getRoamingFlag();

                if (isRoamingEnabled != null) {
                    // Maps true to "1" and false to "0".
                    activeNetworkDualSim.setRoamingStatus(String.valueOf(isRoamingEnabled ? 1 : 0));
                }

                if (TextUtils.isEmpty(activeNetworkDualSim.getImsi())) {
                    // The subscriber-id fallback is used only up to Android 9; on later versions
                    // an empty value stays empty.
                    if (DeviceStateHelper.getInstance(context).isAtMostAndroid9()) {
                        activeNetworkDualSim.setImsi(telephonyManager.getSubscriberId());
                    }
                }
            }

        } catch (Exception e) {
            // An exception part way through returns the object with whatever fields were already
            // set.
            SdkLogger.error(tag, "Exception: getActiveNetworkDualSim() : " + e.getMessage());
        } catch (Error error) {
            SdkLogger.error(tag, "Error: getActiveNetworkDualSim() : " + error.getMessage());
        }
        return activeNetworkDualSim;
    }

    /**
     * Method gets MCC and MNC of the SIM whose carrier matches the operator name
     *
     * @return Return DualSim info
     */
    public final SdkNetworkParamHolder getDualSimInfo2(String operatorName) {
        // Returns null on an old API, missing permission, no subscription list or a failure;
        // otherwise it returns fillMccMnc's holder, which is never null even when nothing matched.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                if (context.checkPermission(Manifest.permission.READ_PHONE_STATE, android.os.Process.myPid(), android.os.Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
                    SdkLogger.debug(tag, "getDualSimInfo, READ_PHONE_STATE permission is not granted");
                    return null;
                }

                List<SubscriptionInfo> subscriptionInfoList = subscriptionManager.getActiveSubscriptionInfoList();
                SdkNetworkParamHolder sdkNetworkParamHolder = new SdkNetworkParamHolder();
                // The operator name "Idea", in any letter case, is replaced by the literal "!dea"
                // before matching, so that string is what must appear in, or contain, a carrier
                // name.
                if (operatorName != null && operatorName.equalsIgnoreCase("Idea")) {
                    operatorName = "!dea";
                }
                if (subscriptionInfoList != null) {
                    return fillMccMnc(operatorName, subscriptionInfoList, sdkNetworkParamHolder);
                } else {
                    SdkLogger.info(tag, "getDualSimInfo: SubscriptionInfo is not available");
                }
            } else {
                SdkLogger.info(tag, "getDualSimInfo: Android version is lower than Lollipop");
            }

        } catch (Exception e) {
            SdkLogger.error(tag, "Exception: getDualSimInfo() : " + e.getMessage());
        } catch (Error error) {
            SdkLogger.error(tag, "Error: getDualSimInfo() : " + error.getMessage());
        }
        return null;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP_MR1)
    private SdkNetworkParamHolder fillMccMnc(String operatorName, List<SubscriptionInfo>
            subscriptionInfoList, SdkNetworkParamHolder sdkNetworkParamHolder) {
        try {
            // Stops at the first subscription whose carrier matches; if none matches, the holder
            // comes back with MCC and MNC never set.
            for (int i = 0; i < subscriptionInfoList.size(); i++) {
                SubscriptionInfo subscriptionInfo =
                        subscriptionInfoList.get(i);

                SdkLogger.debug(tag, "setMccMncFromSubscriptionInfo, Subscription Info : " +
                        subscriptionInfo.toString() + " list size " + subscriptionInfoList.size());

                // With a null or blank operator name nothing can match, so every iteration just
                // logs and the unfilled holder is returned.
                if (operatorName != null && !operatorName.trim().isEmpty()) {
                    String carrierName = subscriptionInfo.getCarrierName().toString();

                    if (!DeviceStateHelper.getInstance(context).isAtMostAndroid9()) {
                        // On Android 10 and later the carrier name comes from SimInfoHelper
                        // instead of this subscription, so every iteration compares the operator
                        // against the same name.
                        carrierName = SimInfoHelper.getInstance(context).getOperatorNameSim12(context);
                    }

                    SdkLogger.debug(tag, "setMccMncFromSubscriptionInfo, Operator Name : " +
                            operatorName.trim().toLowerCase() +
                            ", and Carrier Name from SubscriptionInfo : " + carrierName.trim().toLowerCase());

                    // Case-insensitive substring match in either direction after trimming.
                    // Example: operator " Net " and carrier "Net One" match because "net one"
                    // contains "net". An empty carrier name matches no operator.
                    if (!carrierName.trim().isEmpty() && (operatorName.trim().toLowerCase().contains(carrierName.trim().toLowerCase()) ||
                            carrierName.trim().toLowerCase().contains(operatorName.trim().toLowerCase()))) {

                        if (DeviceStateHelper.getInstance(context).isAtMostAndroid9()) {
                            sdkNetworkParamHolder.setMcc(subscriptionInfo.getMcc());
                            sdkNetworkParamHolder.setMnc(subscriptionInfo.getMnc());
                        } else {
                            // This path reads MCC and MNC for slot 0 regardless of which
                            // subscription matched, taking index 0 of the list as MCC and index 1
                            // as MNC.
                            List<Integer> list = SimInfoHelper.getInstance(context).getNetworkMccMncForSlot(context, 0);
                            sdkNetworkParamHolder.setMcc(list.get(0));
                            sdkNetworkParamHolder.setMnc(list.get(1));
                        }

                        return sdkNetworkParamHolder;
                    }
                } else {
                    SdkLogger.info(tag, "setMccMncFromSubscriptionInfo: Unable to recognize operator");
                }
            }
        } catch (Exception e) {
            // On an exception, for instance a SimInfoHelper list with fewer than two entries, the
            // holder is returned as filled so far.
            SdkLogger.error(tag, "Exception in setMccMncFromSubscriptionInfo : " + e.getMessage());
        } catch (Error error) {
            SdkLogger.error(tag, "Error in setMccMncFromSubscriptionInfo() : " + error.getMessage());
        }
        return sdkNetworkParamHolder;
    }

    /**
     * Method get sub Id for Android API above SDK 21
     *
     * @return Return SubId info
     */
    public final Integer[] getDualSubId2() {
        try {

            // From Android 10 on, the ids come entirely from SimInfoHelper, with no permission or
            // version check in this method.
            if (DeviceStateHelper.getInstance(context).isAndroid10OrLater()) {
                return SimInfoHelper.getInstance(context).getSubIdsFromSubscriptionInfo();
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                if (context.checkPermission(Manifest.permission.READ_PHONE_STATE, android.os.Process.myPid(), android.os.Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
                    SdkLogger.debug(tag, "getDualSubId, READ_PHONE_STATE permission is not granted");
                    return null;
                }

                List<SubscriptionInfo> subscriptionInfoList = subscriptionManager.getActiveSubscriptionInfoList();

                if (subscriptionInfoList != null) {
                    // -1 marks a slot with no active subscription in the result.
                    return getSubIds(subscriptionInfoList, -1, -1);
                } else {
                    SdkLogger.debug(tag, "getDualSubId: SubscriptionInfo is not available");
                }
            } else {
                SdkLogger.debug(tag, "getDualSubId: Android version is lower than Lollipop");
            }
        } catch (Exception e) {
            SdkLogger.error(tag, "Exception: getDualSubId() : " + e.getMessage());
        } catch (Error error) {
            SdkLogger.error(tag, "Error: getDualSubId() : " + error.getMessage());
        }
        // null covers an old API, missing permission, a missing list and failures, so callers must
        // check for it.
        return null;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP_MR1)
    private Integer[] getSubIds(List<SubscriptionInfo> subscriptionInfoList, Integer subId0, Integer subId1) {
        try {
            // Each entry's slot index decides its position in the result; a later entry for the
            // same slot overwrites an earlier one, and slots other than 0 and 1 are skipped.
            // Example: one subscription with id 3 in slot 1 and defaults of -1 gives {-1, 3}.
            for (int i = 0; i < subscriptionInfoList.size(); i++) {
                SubscriptionInfo subscriptionInfo = subscriptionInfoList.get(i);

                if (subscriptionInfo != null) {
                    if (subscriptionInfo.getSimSlotIndex() == 0) {
                        subId0 = subscriptionInfo.getSubscriptionId();
                    } else if (subscriptionInfo.getSimSlotIndex() == 1) {
                        subId1 = subscriptionInfo.getSubscriptionId();
                    }

                } else {
                    SdkLogger.debug(tag, "getSubIdFromSubscriptionInfo, " +
                            "SubscriptionInfo is not initialized");
                }
            }
            return new Integer[]{subId0, subId1};
        } catch (Exception e) {
            SdkLogger.error(tag, "Exception in getSubIdFromSubscriptionInfo : " + e.getMessage());
        } catch (Error error) {
            SdkLogger.error(tag, "Error: getSubIdFromSubscriptionInfo() : " + error.getMessage());
        }
        // Reached only when the loop throws; getDualSubId2 then returns this null as well.
        return null;
    }
}
