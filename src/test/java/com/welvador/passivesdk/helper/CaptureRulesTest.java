package com.welvador.passivesdk.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.PowerManager;

import com.welvador.nvcore.bean.SdkNetworkParamHolder;
import com.welvador.passivesdk.db.PassiveDataDbHelper;
import com.welvador.passivesdk.helper.manager.PassiveData;
import com.welvador.passivesdk.holders.LocationParams;
import com.welvador.passivesdk.prefs.PassivePreferences;
import com.welvador.support.JobSupport;

import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules capture rests on: CaptureHelper2.isEligibleToCapture2's gates and the daily RSRP-threshold limit. */
@RunWith(RobolectricTestRunner.class)
public class CaptureRulesTest {

    private Application app;
    private PassivePreferences prefs;

    @Before
    public void setUp() {
        app = JobSupport.app();
        JobSupport.prepareDevice();
        prefs = PassivePreferences.getInstance(app);
        PassiveDataDbHelper.getInstance(app).deleteAllPassiveData();
    }

    @Test
    public void eligibilityGates() {
        CaptureHelper2 helper = CaptureHelper2.getInstance();
        LocationManager location = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        prefs.setProfileOn(true);
        assertTrue(helper.isEligibleToCapture2(app, "RSRP Threshold", "LTE", System.currentTimeMillis(), null));

        // the screen is off: only "Screen Off capturing" may capture
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIsInteractive(false);
        assertFalse(helper.isEligibleToCapture2(app, "RSRP Threshold", "LTE", System.currentTimeMillis(), null));
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIsInteractive(true);

        // the profile is off
        prefs.setProfileOn(false);
        assertFalse(helper.isEligibleToCapture2(app, "RSRP Threshold", "LTE", System.currentTimeMillis(), null));
        prefs.setProfileOn(true);

        // GPS off
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        assertFalse(helper.isEligibleToCapture2(app, "RSRP Threshold", "LTE", System.currentTimeMillis(), null));
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);

        // another app with a newer SDK runs the passive service
        PackageInfo other = new PackageInfo();
        other.packageName = "com.example.otherhost";
        other.applicationInfo = new ApplicationInfo();
        other.applicationInfo.packageName = other.packageName;
        other.applicationInfo.metaData = new Bundle();
        other.applicationInfo.metaData.putInt("com.welvador.passivesdk.version", 2);
        shadowOf(app.getPackageManager()).installPackage(other);
        assertFalse(helper.isEligibleToCapture2(app, "RSRP Threshold", "LTE", System.currentTimeMillis(), null));
    }

    @Test
    public void locationRowKeepsAccuracyWhereTheDecimalSeparatorIsAComma() {
        Locale saved = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(true);
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setAccuracy(12.5f);
            LocationParams params = CaptureHelper.captureLocationParams2(app, fix);
            assertEquals(Float.valueOf(12.5f), params.getAccuracy());
        } finally {
            Locale.setDefault(saved);
        }
    }

    @Test
    public void rsrpThresholdRowsAreLimitedPerDay() {
        prefs.setSignalThresholdCount(2);
        prefs.setPreviousRsrpResetTime(0L);
        for (int i = 0; i < 3; i++) {
            CaptureHelper2.getInstance().writeDataIntoFile2(app, "LTE", "RSRP Threshold", rsrpRow(100 + i));
        }
        PassiveDataDbHelper db = PassiveDataDbHelper.getInstance(app);
        assertEquals(2, db.getPassiveDataList2().size());

        // a day later the count starts again
        prefs.setPreviousRsrpResetTime(System.currentTimeMillis() - 25 * 3600000L);
        CaptureHelper2.getInstance().writeDataIntoFile2(app, "LTE", "RSRP Threshold", rsrpRow(200));
        assertEquals(3, db.getPassiveDataList2().size());
    }

    private static PassiveData rsrpRow(int cellId) {
        SdkNetworkParamHolder network = new SdkNetworkParamHolder();
        network.setCapturedOn(System.currentTimeMillis() + cellId);
        network.setNetworkType("LTE");
        network.setCellId(cellId);
        PassiveData row = new PassiveData();
        row.setNetworkParams(network);
        return row;
    }
}
