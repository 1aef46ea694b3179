package com.welvador.expose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Parcel;

import com.welvador.nvcore.bridge.SdkLogger;
import com.welvador.support.JobSupport;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConfigTest {

    @Test
    public void parcelRoundTripKeepsTheFieldsItWrites() {
        Config config = new Config();
        config.setBaseUrl("http://127.0.0.1:8080");
        config.setTesting(true);
        config.setSyncOnWiFi(true);
        config.setRetryUploadCount(3);
        config.setExpiredInterval(42L);
        config.setLogLevel(GenericLogger.LogLevel.ERROR);

        Parcel parcel = Parcel.obtain();
        config.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Config copy = Config.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        assertEquals("http://127.0.0.1:8080", copy.getBaseUrl());
        assertTrue(copy.isTesting());
        assertTrue(copy.isSyncOnWiFi());
        assertEquals(3, copy.getRetryUploadCount());
        assertEquals(42L, copy.getExpiredInterval());
        assertEquals(GenericLogger.LogLevel.ERROR, copy.getLogLevel());
    }

    /** With nvcore log files on, an error whose log file cannot be created is left to logcat and the call returns. */
    @Test
    public void errorLogReturnsWhenItsLogFileCannotBeCreated() throws Exception {
        Application app = JobSupport.app();
        // a plain file where the error log folder goes, so no log file can be created in it
        assertTrue(new File(app.getExternalFilesDir("PASSIVE_SDK"), "Logs files Exception").createNewFile());
        Config config = new Config();
        config.setToWriteLogFilesNvCore(true);
        config.setLogLevel(GenericLogger.LogLevel.ERROR);
        SdkLogger.initialize(config, app);
        try {
            SdkLogger.error("ConfigTest", "upload failed");
        } finally {
            SdkLogger.initialize(new Config(), app);
        }
    }
}
