/*
 * Stores a ClientConfig in the app's private SharedPreferences and reads it back. saveConfig
 * writes the whole object as Gson JSON under KEY_CONFIG and also writes each setting under its own
 * key. getConfig uses the JSON and only falls back to the per-key values, with built-in defaults,
 * when that entry is missing or empty. One shared instance comes from getInstance, but both
 * methods use the Context passed to them, not the stored one.
 */
package com.welvador.http;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.RestrictTo;

import com.google.gson.Gson;
import com.welvador.net.api.ClientConfig;
import com.welvador.net.client.config.ConfigStore;
import com.welvador.logging.AppLogger;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class PreferenceConfigStore implements ConfigStore {

    private static PreferenceConfigStore instance;
    private Context appContext;
    private String tag = PreferenceConfigStore.class.getSimpleName();

    private PreferenceConfigStore(Context context) {
        appContext = context;
    }

    /**
     * Creates the single instance lazily; the Context from the first call is kept and later ones
     * are ignored.
     */
    public static PreferenceConfigStore getInstance(Context context) {
        if (null == instance) {
            instance = new PreferenceConfigStore(context);
        }
        return instance;
    }

    public final void saveConfig(Context context, ClientConfig config) {

        try {
            // A null context or config is only logged: nothing is written and no exception reaches
            // the caller.
            if (null == context || null == config) {
                AppLogger.info(tag, "setInitialConfiguration, Context is not initialized");
            } else {
                SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                Gson gson = new Gson();
                String configurationStr = gson.toJson(config);
                editor.putString(KEY_CONFIG, configurationStr);
                editor.putInt(KEY_CONNECTION_TIMEOUT, config.getConnectionTimeout());
                editor.putInt(KEY_SOCKET_TIMEOUT, config.getSocketTimeout());
                editor.putBoolean(KEY_VALIDATE_CERTIFICATE, config.isValidateForCertificate());
                editor.putBoolean(KEY_LOGGING_ENABLE, config.isLoggingEnable());
                editor.putBoolean(KEY_RETRY_ENABLED, config.isRetryEnabled());
                editor.putString(KEY_LOGGER_DIRECTORY, config.getLoggerDirectoryName());
                // apply() updates the in-memory preferences at once and writes to disk in the
                // background, so a getConfig call right after this sees the new values.
                editor.apply();
            }
        } catch (Exception e) {
            AppLogger.error(tag, "Exception in setInitialConfiguration() : " + e.getMessage());
        }
    }

    public final ClientConfig getConfig(Context context) {
        try {
            if (null != context) {
                SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
                String configurationStr = sharedPreferences.getString(KEY_CONFIG, null);
                // When no JSON is stored, the settings are rebuilt from the per-key entries; with
                // nothing saved this gives timeouts 25 and 25, all three flags false and directory
                // "Logger".
                if (!TextUtils.isEmpty(configurationStr)) {
                    Gson gson = new Gson();
                    return gson.fromJson(configurationStr, ClientConfig.class);
                } else {
                    ClientConfig config = new ClientConfig();
                    config.setConnectionTimeout(sharedPreferences.getInt(KEY_CONNECTION_TIMEOUT, 25));
                    config.setSocketTimeout(sharedPreferences.getInt(KEY_SOCKET_TIMEOUT, 25));
                    config.setValidateForCertificate(sharedPreferences.getBoolean(KEY_VALIDATE_CERTIFICATE, false));
                    config.setLoggingEnable(sharedPreferences.getBoolean(KEY_LOGGING_ENABLE, false));
                    config.setRetryEnabled(sharedPreferences.getBoolean(KEY_RETRY_ENABLED, false));
                    config.setLoggerDirectoryName(sharedPreferences.getString(KEY_LOGGER_DIRECTORY, "Logger"));
                    return config;
                }
            } else {
                AppLogger.info(tag, "getInitialConfiguration, Context is not initialized");
            }
        } catch (Exception e) {
            AppLogger.error(tag, "Exception in getInitialConfiguration() : " + e.getMessage());
        }
        // Reached for a null context or any exception, for example Gson failing on malformed
        // stored JSON; unlike the fallback above, this object has a null logger directory.
        return new ClientConfig();
    }
}
