/*
 * Mutable settings object for the HTTP client, saved and restored by PreferenceConfigStore through
 * Gson. A new instance has both timeouts at 25, all flags false and no logger directory name.
 */
package com.welvador.net.api;

import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class ClientConfig {

    /**
     * Gson maps these fields by name, so renaming one means values saved under the old name are
     * dropped on load. Because a no-argument constructor exists, fields missing from stored JSON
     * keep these initial values.
     */
    private int connectionTimeout = 25;
    private int socketTimeout = 25;
    private boolean validateForCertificate;
    private boolean loggingEnable;
    private boolean retryEnabled = false;
    private String loggerDirectoryName;

    public final int getConnectionTimeout() {
        return connectionTimeout;
    }

    public final void setConnectionTimeout(int connectionTimeout) {
        this.connectionTimeout = connectionTimeout;
    }

    public final void setLoggerDirectoryName(String loggerDirectoryName) {
        this.loggerDirectoryName = loggerDirectoryName;
    }

    public final void setValidateForCertificate(boolean validateForCertificate) {
        this.validateForCertificate = validateForCertificate;
    }

    public final int getSocketTimeout() {
        return socketTimeout;
    }

    public final void setSocketTimeout(int socketTimeout) {
        this.socketTimeout = socketTimeout;
    }

    public final void setLoggingEnable(boolean loggingEnable) {
        this.loggingEnable = loggingEnable;
    }

    public final void setRetryEnabled(boolean retryEnabled) {
        this.retryEnabled = retryEnabled;
    }

    public final boolean isValidateForCertificate() {
        return validateForCertificate;
    }

    public final boolean isLoggingEnable() {
        return loggingEnable;
    }

    public final boolean isRetryEnabled() {
        return retryEnabled;
    }

    public final String getLoggerDirectoryName() {
        return loggerDirectoryName;
    }

    @Override
    public String toString() {
        // retryEnabled is not included in this text.
        return "Config{" +
                "connectionTimeout=" + connectionTimeout +
                ", socketTimeout=" + socketTimeout +
                ", isValidateForCertificate=" + validateForCertificate +
                ", isLoggingEnable=" + loggingEnable +
                ", loggerDirectoryName='" + loggerDirectoryName + '\'' +
                '}';
    }
}
