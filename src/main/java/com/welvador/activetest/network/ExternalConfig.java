/*
 * Exposes speed-test tuning values stored in a private shared-preferences file. Each getter
 * returns a fixed default when its key has never been written.
 */
package com.welvador.activetest.network;

import android.content.Context;
import android.content.SharedPreferences;

public final class ExternalConfig {
    private static ExternalConfig instance = null;
    private Context context;
    private SharedPreferences preferences;

    private ExternalConfig (Context context){
        this.context = context;
        preferences = this.context.getSharedPreferences("PREFERENCE_EXTERNAL_CONFIG", Context.MODE_PRIVATE);
    }

    /**
     * Only the first call builds the instance, so the preferences stay bound to that first context
     * and later context arguments are ignored.
     */
    public static ExternalConfig getInstance(Context context) {
        if(instance == null)
            instance = new ExternalConfig(context);
        return instance;

    }
    public final long getMaxPingTime(){
        // This key is spelled with spaces rather than underscores, so a writer must use exactly
        // the same string or the 2000 default is returned.
        return preferences.getLong("MAX PING TIME", 2000);
    }

    public final Integer getDlThreadCount(){
        return preferences.getInt("NUM_OF_DL_THREAD", 4);
    }

    public final Integer getUlThreadCount(){
       return preferences.getInt("NUM_OF_UL_THREAD", 4);
    }

    public final Long getMaxBrowseTime(){
        return preferences.getLong("MAX_BROWSE_TIME", 10000);
    }

    public final Integer getPingCount(){
        return preferences.getInt("PING_COUNT", 5);
    }

}
