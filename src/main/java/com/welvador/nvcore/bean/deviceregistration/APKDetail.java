/*
 * Holds three text values describing a package (OS, id and version name), which are written only
 * through setters and read back only through toString, which quotes each value.
 */
package com.welvador.nvcore.bean.deviceregistration;

public class APKDetail {

    public APKDetail() {
        super();
    }

    private String apkOS;
    private String apkId;
    private String versionName;

    public final void setApkOS(String apkOS) {
        this.apkOS = apkOS;
    }

    public final void setApkId(String apkId) {
        this.apkId = apkId;
    }

    public final void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    @Override
    public String toString() {
        return "APKDetail{" +
                "apkOS='" + apkOS + '\'' +
                ", apkId='" + apkId + '\'' +
                ", versionName='" + versionName + '\'' +
                '}';
    }
}
