/*
 * Reacts to connectivity broadcasts by waiting CallAnalyticsConstants.delayMillis (20 s) before it
 * checks the network. If the active network is Wi-Fi and CallAnalyticsManager reports its timer
 * stopped, it starts an UploadTask that calls uploadNonSyncData2 in the background. The last task
 * is kept in a field so that later broadcasts to this receiver instance start no second upload
 * while one is still running.
 */
package com.welvador.link.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;

import androidx.annotation.RestrictTo;

import com.welvador.async.CoroutineAsyncTask;
import com.welvador.link.callanalytics.CallAnalyticsConstants;
import com.welvador.link.callanalytics.CallAnalyticsManager;
import com.welvador.passivesdk.logging.SdkLogger;

/**
 * This class performs the data upload on network change from mobile to wifi
 */

@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class NetworkSwitcher extends BroadcastReceiver {
    /**
     * Lives only as long as this receiver instance, so the running check covers only uploads
     * started by the same instance.
     */
    private UploadTask uploadTask;

    /**
     * This method handles the broadcast received when the network is changed
     *
     * @param context the context.
     * @param intent  the intent.
     */
    @Override
    public final void onReceive(final Context context, Intent intent) {
        SdkLogger.info2("NetworkSwitcher", "Network Switcher Called");
        // The no-argument Handler binds to the looper of the thread running onReceive, so the
        // delayed check runs on that thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                // All three conditions must hold; a null NetworkInfo means no network is active,
                // which leads to the else branch.
                if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI && CallAnalyticsManager.getInstance(context).isTimerStopped()) {
                    if (uploadTask == null || !uploadTask.isRunning()) {
                        uploadTask = new UploadTask(context);
                        uploadTask.execute(new Void[0]);
                    } else {
                        SdkLogger.debug2("NetworkSwitcher", "not upload NonSync Data because network type is not wifi");
                    }
                } else {
                    SdkLogger.info2("NetworkSwitcher", "onReceive(): Network is not on Wifi");
                }
            }
        }, CallAnalyticsConstants.delayMillis);
    }

    final class UploadTask extends CoroutineAsyncTask {

        private Context context;

        public UploadTask(Context context) {
            this.context = context;
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            // Runs off the calling thread; null is returned because no result is used.
            CallAnalyticsManager.getInstance(context).uploadNonSyncData2();
            return null;
        }
    }
}
