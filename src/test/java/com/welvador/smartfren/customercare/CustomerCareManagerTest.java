package com.welvador.smartfren.customercare;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.welvador.expose.Config;
import com.welvador.expose.NetvelocityExposeApi;
import com.welvador.link.callanalytics.CallAnalyticsManager;
import com.welvador.passivesdk.logging.PassiveSyncService;
import com.welvador.support.JobSupport;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class CustomerCareManagerTest {

    private BackendStandIn standIn;

    @After
    public void tearDown() {
        if (standIn != null) {
            standIn.stop();
        }
    }

    /** handleCustomerCare captures the state and posts it with the notification id to updateNVData. */
    @Test
    public void handleCustomerCareSendsTheRecord() throws Exception {
        JobSupport.prepareDevice();
        standIn = JobSupport.startStandIn();
        Config config = new Config();
        config.setBaseUrl(standIn.getBaseUrl());
        CallAnalyticsManager.getInstance(JobSupport.app()).configureServerUrl(config);
        // the passive service running (as after startPassive) registers the network callback the upload waits for
        Robolectric.buildService(PassiveSyncService.class).create();

        NetvelocityExposeApi.init(JobSupport.app()).handleCustomerCare("42");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the capture runs 1 s after the notification

        assertTrue(JobSupport.waitFor(() -> !standIn.getReceived("customerCare").isEmpty(), 10000));
        String record = standIn.getReceived("customerCare").get(0).records.get(0);
        assertTrue(record, record.contains("\"pushNotificationId\":42"));
        assertTrue(record, record.contains("\"callState\":\"IDLE\""));
    }
}
