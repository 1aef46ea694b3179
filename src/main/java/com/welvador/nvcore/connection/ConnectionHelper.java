package com.welvador.nvcore.connection;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.RestrictTo;

import com.google.gson.Gson;
import com.welvador.nvcore.android10.commonsim.model.NetworkData;
import com.welvador.nvcore.bridge.SdkLogger;
import com.welvador.nvcore.network.NetworkHelper;
import com.welvador.nvcore.network.SdkNetworkParamHelper;

/**
 * Keeps the connection and subscription state that nvcore shares between its helpers, in the
 * private preferences file "connection_preferences". The dual-SIM, connection and SIM 1 checks are
 * read live from the network helpers.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class ConnectionHelper {

    private static final String TAG = "ConnectionHelper";
    private static final String PREFERENCES_NAME = "connection_preferences";
    private static final String KEY_DUAL_SIM_ENABLED = "key_dual_sim_enabled";
    private static final String KEY_MCC_MNC_MAPPING = "key_mcc_mnc_mapping";
    private static final String KEY_SIGNAL_THRESHOLD = "key_signal_threshold";
    private static final String KEY_LAST_BOOT_TIME = "key_last_boot_time";
    private static final String KEY_ACTIVE_SUB_ID = "key_active_sub_id";
    private static final String KEY_ACTIVE_DATA_SUB_ID = "key_active_data_sub_id";
    private static final String KEY_DEFAULT_DATA_SUB_ID = "key_default_data_sub_id";
    private static final String KEY_LAST_SUBSCRIPTION_CHANGE_TIME = "key_last_subscription_change_time";
    private static final String KEY_PENDING_SUB_ID = "key_pending_sub_id";
    private static final String KEY_APN_NAME = "key_apn_name";
    private static final String KEY_NETWORK_DATA = "key_network_data";
    private static final String KEY_PING_RESULT = "key_ping_result";
    /**
     * RSRP threshold in dBm used until the profile sets one (the same default as the passive
     * profile's signalThresholdValue).
     */
    private static final int DEFAULT_RSRP_THRESHOLD = -110;

    private static ConnectionHelper instance;
    private final Context context;
    private final SharedPreferences preferences;

    private ConnectionHelper(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.preferences = this.context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized ConnectionHelper getInstance(Context context) {
        if (instance == null) {
            instance = new ConnectionHelper(context);
        }
        return instance;
    }

    /**
     * Checks the active subscriptions now; the result is also stored as the dual-SIM flag.
     */
    public boolean isDualSim() {
        return SdkNetworkParamHelper.getInstance(context).isPhoneDualSim3();
    }

    /**
     * The dual-SIM flag stored by the last check (false until a check has run).
     */
    public boolean isDualSimEnabled() {
        return preferences.getBoolean(KEY_DUAL_SIM_ENABLED, false);
    }

    public void setDualSimEnabled(boolean dualSimEnabled) {
        preferences.edit().putBoolean(KEY_DUAL_SIM_ENABLED, dualSimEnabled).apply();
    }

    public boolean isConnected() {
        return NetworkHelper.getInstance(context).isNetworkConnected();
    }

    /**
     * Whether the default data subscription is on SIM 1.
     */
    public boolean isSimOne() {
        return SdkNetworkParamHelper.getInstance(context).isDataSetOnSim1();
    }

    public String getMccMncMappingJson() {
        return preferences.getString(KEY_MCC_MNC_MAPPING, null);
    }

    public void storeMccMncMapping(String mccMncMappingJson) {
        preferences.edit().putString(KEY_MCC_MNC_MAPPING, mccMncMappingJson).apply();
    }

    /**
     * A null threshold removes the stored one, so the default applies again.
     */
    public void setSignalThreshold(Integer signalThreshold) {
        if (signalThreshold == null) {
            preferences.edit().remove(KEY_SIGNAL_THRESHOLD).apply();
        } else {
            preferences.edit().putInt(KEY_SIGNAL_THRESHOLD, signalThreshold).apply();
        }
    }

    public int getRsrpThreshold() {
        return preferences.getInt(KEY_SIGNAL_THRESHOLD, DEFAULT_RSRP_THRESHOLD);
    }

    public long getLastBootTime() {
        return preferences.getLong(KEY_LAST_BOOT_TIME, 0L);
    }

    public void saveLastBootTime(long lastBootTime) {
        preferences.edit().putLong(KEY_LAST_BOOT_TIME, lastBootTime).apply();
    }

    /**
     * -1 until a subscription id is stored.
     */
    public Integer getActiveSubId() {
        return preferences.getInt(KEY_ACTIVE_SUB_ID, -1);
    }

    public void setActiveSubId(Integer activeSubId) {
        putSubId(KEY_ACTIVE_SUB_ID, activeSubId);
    }

    public Integer getActiveDataSubId() {
        return preferences.getInt(KEY_ACTIVE_DATA_SUB_ID, -1);
    }

    public void setActiveDataSubId(int activeDataSubId) {
        putSubId(KEY_ACTIVE_DATA_SUB_ID, activeDataSubId);
    }

    public Integer getDefaultDataSubId() {
        return preferences.getInt(KEY_DEFAULT_DATA_SUB_ID, -1);
    }

    public void setDefaultDataSubId(int defaultDataSubId) {
        putSubId(KEY_DEFAULT_DATA_SUB_ID, defaultDataSubId);
    }

    public int getPendingSubId() {
        return preferences.getInt(KEY_PENDING_SUB_ID, -1);
    }

    public void setPendingSubId(Integer pendingSubId) {
        putSubId(KEY_PENDING_SUB_ID, pendingSubId);
    }

    public void setLastSubscriptionChangeTime(long changeTimeMillis) {
        preferences.edit().putLong(KEY_LAST_SUBSCRIPTION_CHANGE_TIME, changeTimeMillis).apply();
    }

    /**
     * The time of the last active data subscription change, 0 when none was recorded.
     */
    public long getLastSwitchTimeMillis() {
        return preferences.getLong(KEY_LAST_SUBSCRIPTION_CHANGE_TIME, 0L);
    }

    public void saveApnName(String apnName) {
        preferences.edit().putString(KEY_APN_NAME, apnName).apply();
    }

    public void saveNetworkData(NetworkData networkData) {
        try {
            preferences.edit().putString(KEY_NETWORK_DATA, networkData == null ? null : new Gson().toJson(networkData)).apply();
        } catch (Exception e) {
            SdkLogger.error(TAG, "Exception in saveNetworkData : " + e.getMessage());
        }
    }

    /**
     * Clears the stored APN name and network data of the previous connection.
     */
    public void resetNetworkState() {
        preferences.edit().remove(KEY_APN_NAME).remove(KEY_NETWORK_DATA).apply();
    }

    public String getPingResult() {
        return preferences.getString(KEY_PING_RESULT, null);
    }

    // A null id is stored as -1, the value used for "no subscription".
    private void putSubId(String key, Integer subId) {
        preferences.edit().putInt(key, subId == null ? -1 : subId).apply();
    }
}
