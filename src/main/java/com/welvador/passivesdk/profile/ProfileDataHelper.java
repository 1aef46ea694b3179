/*
 * Helps the profile flow in three ways: it tells whether a server response means failure, turns a
 * list of module configurations into one JSON object keyed by module name, and broadcasts a
 * profile result inside this app. A single shared instance keeps the context used for broadcasts.
 */
package com.welvador.passivesdk.profile;

import android.content.Context;
import android.content.Intent;

import com.welvador.passivesdk.holders.profile.ProfileConfig;
import com.welvador.passivesdk.logging.SdkLogger;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class ProfileDataHelper {

    private static ProfileDataHelper instance;
    private String logTag = ProfileDataHelper.class.getSimpleName();
    private Context context;
    private String prefsName = "settings_passive_sdk_profile";
    private String lastCallTimeKey = "last_profile_call_time";

    private ProfileDataHelper(Context context) {
        this.context = context;
    }

    public static ProfileDataHelper getInstance(Context context) {
        if (instance == null) {
            instance = new ProfileDataHelper(context);
        }
        return instance;
    }

    public static boolean isFailureResponse(String response) {
        // Null or any of the listed strings, compared ignoring case, counts as failure; the JSON
        // form must match exactly, so {"result": "failure"} with a space returns false, while
        // "FAILURE" returns true.
        if (response == null || "{\"result\":\"failure\"}".equalsIgnoreCase(response)
                || "failure".equalsIgnoreCase(response)
                || "App module is null".equalsIgnoreCase(response)
                || "Fail".equalsIgnoreCase(response)) {
            return true;
        }
        return false;
    }

    /**
     * This method will convert the modifyConfigList to modules object
     */
    public final String buildProfileJson(List<ProfileConfig> modifyConfigList, String syncMode) {
        // Stays null when anything below throws, for example when the list itself is null, so
        // callers get null instead of partial JSON; an empty list gives "{}".
        String listItemJson = null;
        try {
            HashMap<String, Object> finalItemMap = new HashMap<>();
            // Items that are null or lack a module are skipped; a later item with the same module
            // replaces an earlier one in the outer map.
            for (ProfileConfig modifyConfigItem : modifyConfigList) {
                if (modifyConfigItem != null && modifyConfigItem.getModule() != null) {
                    HashMap<String, Object> hashMap = new HashMap<>();

                    List<String> kpis = modifyConfigItem.getKpis();

                    if (kpis != null) {
                        for (String kpi : kpis) {
                            // Each listed KPI becomes a key set to false; a KPI named like one of
                            // the fixed keys put later, such as id, is overwritten.
                            hashMap.put(kpi, false);
                        }
                    }

                    // Only the passive module, matched ignoring case, gets the capture and sync
                    // settings.
                    if ("passive".equalsIgnoreCase(modifyConfigItem.getModule())) {
                        hashMap.put("event", modifyConfigItem.getEvent());
                        hashMap.put("capturingFrequency", modifyConfigItem.getCapturingFrequency());
                        hashMap.put("signalThresholdCount", modifyConfigItem.getSignalThresholdCount());
                        hashMap.put("signalThresholdValue", modifyConfigItem.getSignalThresholdValue());
                        hashMap.put("operator", modifyConfigItem.getOperator());
                        hashMap.put("passiveEnabled", modifyConfigItem.getPassiveEnabled());
                        hashMap.put("mifiDeviceCapturing", modifyConfigItem.getMifiDeviceCapturing());
                        hashMap.put("syncOnWiFi", modifyConfigItem.getSyncOnWiFi());
                        hashMap.put("daysForSync", modifyConfigItem.getNumberOfDaysForSync());
                    }

                    if (modifyConfigItem.getOperator() != null) {
                        hashMap.put("operator", modifyConfigItem.getOperator());
                    }

                    if (modifyConfigItem.getTechnology() != null) {
                        hashMap.put("technology", modifyConfigItem.getTechnology());
                    }

                    // Every module object gets the same id, the sync mode passed in. Example: one
                    // item with module passive, KPIs [a] and sync mode x gives
                    // {"passive":{"a":false,...,"id":"x",...}}, with key order not fixed because
                    // HashMap is used.
                    hashMap.put("id", syncMode);
                    hashMap.put("callAnalyticsCallTime", modifyConfigItem.getCallAnalyticsCallTime());
                    hashMap.put("isRakutenOperatorOnly", modifyConfigItem.getIsRakutenOperatorOnly());

                    JSONObject itemJson = new JSONObject(hashMap);
                    SdkLogger.debug2(logTag, "convertListItemToHashMap: ItemJson--->" + itemJson.toString());
                    // Keyed by the module string as given, so "Passive" and "passive" become two
                    // separate entries.
                    finalItemMap.put(modifyConfigItem.getModule(), itemJson);
                }
            }
            listItemJson = new JSONObject(finalItemMap).toString();
            SdkLogger.debug2(logTag, "convertListItemToHashMap: FinalJson--->" + listItemJson);
        } catch ( Exception e) {
            SdkLogger.error2(logTag, "convertListItemToHashMap(): Exception" + e.getMessage());
        }
        return listItemJson;
    }

    public final void sendProfileBroadcast(String event, Long callTime, String response) {
        try {
            Intent intent = new Intent(event);
            intent.setAction(event);
            // The context here is the one kept from the first getInstance call, and its package
            // name scopes the broadcast.
            intent.setPackage(context.getPackageName());

            intent.putExtra("profileCallTime", callTime);
            intent.putExtra("profileResponse", response);

            // Delivered to every receiver in this app registered for the event action. A failure here is only
            // logged.
            context.sendBroadcast(intent);

        } catch ( Exception e) {
            SdkLogger.error2(logTag, "Exception in sendProfileBroadcastToNV : " + e.getMessage());
        }
    }


}
