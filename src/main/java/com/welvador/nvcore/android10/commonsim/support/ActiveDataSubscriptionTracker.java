/*
 * Listens for changes to the device's active data subscription and copies each new ID into the
 * shared ConnectionHelper state. Callers get the singleton, then call
 * registerActiveDataSubscription. The inner listener is created once and bound to the outer
 * instance, so its callbacks use the outer Context. Registration happens only on Android 10 or
 * later, and every callback records the time of the change.
 */
package com.welvador.nvcore.android10.commonsim.support;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import androidx.annotation.RestrictTo;

import com.welvador.nvcore.bridge.DeviceStateHelper;
import com.welvador.nvcore.bridge.SdkLogger;
import com.welvador.nvcore.connection.ConnectionHelper;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class ActiveDataSubscriptionTracker {

    private static ActiveDataSubscriptionTracker instance;
    private String TAG = ActiveDataSubscriptionTracker.class.getSimpleName();
    private Context context;
    private TelephonyManager telephonyManager;
    private ActiveDataSubscriptionTracker.ActiveDataSubscriptionListener phoneStateListener;

    private ActiveDataSubscriptionTracker(Context context) {
        this.context = context;
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /**
     * The first Context passed is kept for the life of the instance; Context arguments to later
     * calls are ignored once the instance exists.
     */
    public static ActiveDataSubscriptionTracker getInstance(Context context) {
        if (instance == null)
            instance = new ActiveDataSubscriptionTracker(context);
        return instance;
    }

    public final void registerActiveDataSubscription(){
        try {
            // The listener is created once and reused, so repeated calls hand the same listener
            // object to TelephonyManager.
            if(phoneStateListener == null) {
                phoneStateListener = new ActiveDataSubscriptionTracker.ActiveDataSubscriptionListener();
            }

            DeviceStateHelper.getInstance(context);
            if (DeviceStateHelper.isAndroid10OrLater()) {
                telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_ACTIVE_DATA_SUBSCRIPTION_ID_CHANGE);
            }
        }
        catch (Exception e){
            SdkLogger.error(TAG, "Exception in registerActiveDataSubscription() : " + e.getMessage());
        }
    }

    public final class ActiveDataSubscriptionListener extends PhoneStateListener {
        private ActiveDataSubscriptionTracker tracker;

        public ActiveDataSubscriptionListener(){
            tracker = ActiveDataSubscriptionTracker.this;
        }

        @Override
        public final void onActiveDataSubscriptionIdChanged(int subId) {
            super.onActiveDataSubscriptionIdChanged(subId);
            try {
                SdkLogger.debug(TAG, "onActiveDataSubscriptionIdChanged, Active Data Subscription ID is : " + subId);

                DeviceStateHelper.getInstance(context);
                // The sub ID updates are gated by DeviceStateHelper.isAndroid10, which is separate
                // from the registration check; the timestamp below is set either way.
                if(DeviceStateHelper.isAndroid10()){
                    ConnectionHelper.getInstance(context).setActiveDataSubId(subId);

                    // Default data sub ID not known yet: take the active one
                    Integer defaultDataSubId = ConnectionHelper.getInstance(context).getDefaultDataSubId();
                    // The null check guards the unboxing, since comparing a null Integer with -1
                    // would throw. Example: stored default -1 and new subId 3 gives a default of
                    // 3; a stored default of 2 stays 2.
                    if(defaultDataSubId != null && defaultDataSubId == -1){
                        ConnectionHelper.getInstance(context).setDefaultDataSubId(subId);
                    }
                }

                // This runs outside the version check, so the change time is recorded on every
                // callback.
                ConnectionHelper.getInstance(context).setLastSubscriptionChangeTime(System.currentTimeMillis());
            }
            catch (Exception e){
                SdkLogger.error(TAG, "Exception in onActiveDataSubscriptionIdChanged() : " + e.getMessage());
            }
        }
    }

}
