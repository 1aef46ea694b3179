package com.welvador.expose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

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
}
