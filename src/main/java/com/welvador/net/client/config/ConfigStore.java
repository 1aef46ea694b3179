package com.welvador.net.client.config;

import androidx.annotation.RestrictTo;

/**
 * The preferences file and the keys under which PreferenceConfigStore keeps the HTTP client
 * configuration between requests.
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
}
