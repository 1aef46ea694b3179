package com.welvador.net.client.config;

import android.content.Context;

import androidx.annotation.RestrictTo;

import com.welvador.net.api.ClientConfig;

/**
 * Keeps the HTTP client configuration between requests. The keys name the preferences file and
 * the entries PreferenceConfigStore writes.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public interface ConfigStore {

    String PREFERENCE_NAME = "HttpClient_Config";
    String KEY_CONFIG = "client_config";
    String KEY_CONNECTION_TIMEOUT = "connection_timeout";
    String KEY_SOCKET_TIMEOUT = "socket_timeout";
    String KEY_VALIDATE_CERTIFICATE = "validate_certificate";
    String KEY_LOGGING_ENABLE = "logging_enable";
    String KEY_RETRY_ENABLED = "retry_enabled";
    String KEY_LOGGER_DIRECTORY = "logger_directory";

    void saveConfig(Context context, ClientConfig config);

    ClientConfig getConfig(Context context);
}
