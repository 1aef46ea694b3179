package com.welvador.netvelocity.holders;

/**
 * Settings the NV app hands to the passive SDK (setConfigurationInPassive). It travels as Gson
 * JSON ("PASSIVE_SDK_CONFIG_FROM_NV") and is stored by ServerConfigDBHelper and
 * SdkServerConfigurationHelper.
 */
public class PassiveSdkConfiguration {
    private String serverConfigurationUrl;
    private String operatorConfigurationUrl;
    private boolean testingConfig;
    private boolean serverConfiguration;
    private String sdkVersion;
    private boolean sslPinning;
    private boolean rcpSendBoxBuild;

    public String getServerConfigurationUrl() {
        return serverConfigurationUrl;
    }

    public void setServerConfigurationUrl(String serverConfigurationUrl) {
        this.serverConfigurationUrl = serverConfigurationUrl;
    }

    public String getOperatorConfigurationUrl() {
        return operatorConfigurationUrl;
    }

    public void setOperatorConfigurationUrl(String operatorConfigurationUrl) {
        this.operatorConfigurationUrl = operatorConfigurationUrl;
    }

    public boolean isTestingConfig() {
        return testingConfig;
    }

    public void setTestingConfig(boolean testingConfig) {
        this.testingConfig = testingConfig;
    }

    public boolean isServerConfiguration() {
        return serverConfiguration;
    }

    public void setServerConfiguration(boolean serverConfiguration) {
        this.serverConfiguration = serverConfiguration;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public boolean isSslPinning() {
        return sslPinning;
    }

    public void setSslPinning(boolean sslPinning) {
        this.sslPinning = sslPinning;
    }

    public boolean isRcpSendBoxBuild() {
        return rcpSendBoxBuild;
    }

    public void setRcpSendBoxBuild(boolean rcpSendBoxBuild) {
        this.rcpSendBoxBuild = rcpSendBoxBuild;
    }
}
