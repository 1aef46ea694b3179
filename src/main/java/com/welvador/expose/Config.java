/*
 * Carries the SDK's settings as a mutable bean with defaults: logging switches, log-file switches,
 * a log expiry interval, the base URL, a log level, a speed-test type, debug and testing flags,
 * Wi-Fi sync and an upload retry count. Callers fill it through setters and pass it to the expose
 * APIs' start, configure and speed-test calls. It implements Parcelable so it can be passed
 * between Android components or processes. writeToParcel and the private Parcel constructor must
 * list the same fields in the same order, and two fields are not carried across.
 */
package com.welvador.expose;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.concurrent.TimeUnit;

public class Config implements Parcelable {

    private boolean enableLogging = true;
    private boolean isToWriteLogFiles = true;
    private boolean isToWriteLogFilesNvCore = false;
    private boolean isToWriteLogFilesActive = true;
    private boolean enableActiveLogging = true;
    /**
     * Milliseconds; the default of one day is 86,400,000.
     */
    private long expiredInterval = TimeUnit.DAYS.toMillis(1);
    private String baseUrl;
    /**
     * Defaults to VERBOSE, the lowest level in LogLevel. It may be set to null, and a null
     * survives parceling.
     */
    private GenericLogger.LogLevel logLevel = GenericLogger.LogLevel.VERBOSE;
    /**
     * getTestType dereferences this, so it must not be null when getTestType is called. The
     * default yields "Quick Test".
     */
    private SpeedTestConfig.TestType testType = SpeedTestConfig.TestType.QUICK_TEST;
    private boolean isDebug = false;
    private boolean syncOnWiFi = false;
    private GenericLogger extLogger = null;
    private int retryUploadCount = 5;
    private boolean isTesting = false;

    public Config() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Adding or moving a field in
     * one place but not the other shifts every later read. testType and extLogger are not
     * parceled, so a copy keeps their defaults: QUICK_TEST and null.
     */
    private Config(Parcel in) {
        enableLogging = in.readByte() != 0;
        isToWriteLogFiles = in.readByte() != 0;
        isToWriteLogFilesNvCore = in.readByte() != 0;
        isToWriteLogFilesActive = in.readByte() != 0;
        enableActiveLogging = in.readByte() != 0;
        expiredInterval = in.readLong();
        isDebug = in.readByte() != 0;
        syncOnWiFi = in.readByte() != 0;
        retryUploadCount = in.readInt();
        isTesting = in.readByte() != 0;
        baseUrl = in.readString();
        String level = in.readString();
        logLevel = level != null ? GenericLogger.LogLevel.valueOf(level) : null;
    }

    /**
     * Android finds this through the public static field named CREATOR when it unparcels, so the
     * name and modifiers cannot change. newArray returns an array of the given size filled with
     * nulls.
     */
    public static final Creator<Config> CREATOR = new Creator<Config>() {
        @Override
        public Config createFromParcel(Parcel in) {
            return new Config(in);
        }

        @Override
        public Config[] newArray(int size) {
            return new Config[size];
        }
    };

    public String getBaseUrl() {
        return baseUrl;
    }

    public long getExpiredInterval() {
        return expiredInterval;
    }

    public GenericLogger getExtLogger() {
        return extLogger;
    }

    public GenericLogger.LogLevel getLogLevel() {
        return logLevel;
    }

    public int getRetryUploadCount() {
        return retryUploadCount;
    }

    /**
     * Returns the enum's display string, such as "Quick Test" for QUICK_TEST, not the enum itself,
     * so this getter's type differs from setTestType's parameter.
     */
    public String getTestType() {
        return testType.testType;
    }

    public boolean isDebug() {
        return isDebug;
    }

    public boolean isEnableActiveLogging() {
        return enableActiveLogging;
    }

    public boolean isEnableLogging() {
        return enableLogging;
    }

    public boolean isSyncOnWiFi() {
        return syncOnWiFi;
    }

    public boolean isTesting() {
        return isTesting;
    }

    public boolean isToWriteLogFiles() {
        return isToWriteLogFiles;
    }

    public boolean isToWriteLogFilesActive() {
        return isToWriteLogFilesActive;
    }

    public boolean isToWriteLogFilesNvCore() {
        return isToWriteLogFilesNvCore;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public void setDebug(boolean debug) {
        this.isDebug = debug;
    }

    public void setEnableActiveLogging(boolean enableActiveLogging) {
        this.enableActiveLogging = enableActiveLogging;
    }

    public void setEnableLogging(boolean enableLogging) {
        this.enableLogging = enableLogging;
    }

    public void setExpiredInterval(long expiredInterval) {
        this.expiredInterval = expiredInterval;
    }

    public void setExtLogger(GenericLogger extLogger) {
        this.extLogger = extLogger;
    }

    public void setLogLevel(GenericLogger.LogLevel logLevel) {
        this.logLevel = logLevel;
    }

    public void setRetryUploadCount(int retryUploadCount) {
        this.retryUploadCount = retryUploadCount;
    }

    public void setSyncOnWiFi(boolean syncOnWiFi) {
        this.syncOnWiFi = syncOnWiFi;
    }

    public void setTestType(SpeedTestConfig.TestType testType) {
        this.testType = testType;
    }

    public void setTesting(boolean isTesting) {
        this.isTesting = isTesting;
    }

    public void setToWriteLogFiles(boolean toWriteLogFiles) {
        isToWriteLogFiles = toWriteLogFiles;
    }

    public void setToWriteLogFilesActive(boolean toWriteLogFilesActive) {
        isToWriteLogFilesActive = toWriteLogFilesActive;
    }

    public void setToWriteLogFilesNvCore(boolean toWriteLogFilesNvCore) {
        isToWriteLogFilesNvCore = toWriteLogFilesNvCore;
    }

    /**
     * Zero signals that the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each boolean is written as one byte, 1 or 0, which the constructor turns back into a
        // boolean with != 0.
        dest.writeByte((byte) (enableLogging ? 1 : 0));
        dest.writeByte((byte) (isToWriteLogFiles ? 1 : 0));
        dest.writeByte((byte) (isToWriteLogFilesNvCore ? 1 : 0));
        dest.writeByte((byte) (isToWriteLogFilesActive ? 1 : 0));
        dest.writeByte((byte) (enableActiveLogging ? 1 : 0));
        dest.writeLong(expiredInterval);
        dest.writeByte((byte) (isDebug ? 1 : 0));
        dest.writeByte((byte) (syncOnWiFi ? 1 : 0));
        dest.writeInt(retryUploadCount);
        dest.writeByte((byte) (isTesting ? 1 : 0));
        // Parcel.writeString accepts null, and readString gives it back as null.
        dest.writeString(baseUrl);
        // The level is written as its constant name and restored with LogLevel.valueOf, which
        // throws IllegalArgumentException for a name that matches no constant. A null level is
        // written and read back as null.
        dest.writeString(logLevel != null ? logLevel.name() : null);
    }
}
