package com.welvador.passivesdk.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.welvador.expose.Config;
import com.welvador.link.callanalytics.CallAnalyticsManager;
import com.welvador.passivesdk.db.CallDetailDBHelper;
import com.welvador.passivesdk.holders.CallDetails;
import com.welvador.passivesdk.prefs.PassivePreferences;
import com.welvador.support.JobSupport;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class DeviceRegistrarTest {

    private BackendStandIn standIn;

    @After
    public void tearDown() {
        if (standIn != null) {
            standIn.stop();
        }
    }

    /** The licence server refuses: no id is stored, the call is logged as Fail, and no new try within 6 hours. */
    @Test
    public void refusedRegistrationStoresNoIdAndWaitsSixHours() throws Exception {
        JobSupport.prepareDevice();
        standIn = JobSupport.startStandIn();
        Config config = new Config();
        config.setBaseUrl(standIn.getBaseUrl());
        CallAnalyticsManager manager = CallAnalyticsManager.getInstance(JobSupport.app());
        manager.configureServerUrl(config);

        manager.startCaptureOrFetchConfig();
        PassivePreferences prefs = PassivePreferences.getInstance(JobSupport.app());
        assertTrue(JobSupport.waitFor(() -> prefs.getLastDeviceIdCallTime(JobSupport.app()) > 0, 10000));
        assertEquals(1, standIn.getReceived("deviceRegistration").size());
        assertNull(prefs.getDeviceId(JobSupport.app()));
        List<CallDetails> calls = CallDetailDBHelper.getInstance(JobSupport.app()).getCallDetailList();
        assertEquals("Device Registration", calls.get(0).getCallName());
        assertEquals("Fail", calls.get(0).getCallStatus());

        manager.startCaptureOrFetchConfig();
        JobSupport.waitFor(() -> false, 1000);
        assertEquals(1, standIn.getReceived("deviceRegistration").size());
    }
}
