/*
 * Holds one package's name, int version, start-service eligibility flag and a long timestamp,
 * written through setters and read back through getters and toString. No field is checked, so
 * unset values read as null, 0 or false.
 */
package com.welvador.passivesdk.holders;

public class AppInfo {
    private String packageName;
    private int version;
    private boolean isEligibleStartService;
    private long installedTimeStamp;

    public final String getPackageName() {
        return packageName;
    }

    public final void setVersion(int versionCode) {
        this.version = versionCode;
    }

    /**
     * Stores the value as passed, whatever its unit.
     */
    public final void setInstalledTimeStamp(long lastUpdatedTime) {
        this.installedTimeStamp = lastUpdatedTime;
    }

    public final void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public final void setEligibleStartService(boolean eligibleStartService) {
        isEligibleStartService = eligibleStartService;
    }

    public final int getVersion() {
        return version;
    }

    public final long getInstalledTimeStamp() {
        return installedTimeStamp;
    }

    /**
     * The eligibility flag has no getter, so this is the only place it shows.
     */
    @Override
    public String toString() {
        return "AppInfo{" +
                "packageName='" + packageName + '\'' +
                ", version=" + version +
                ", isEligibleStartService=" + isEligibleStartService +
                ", installedTimeStamp=" + installedTimeStamp +
                '}';
    }
}
