package com.welvador.activetest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.welvador.callback.DataCollectionCallBack;
import com.welvador.activetest.holder.SpeedTestData;
import com.welvador.expose.Config;
import com.welvador.expose.NetvelocityExposeApi;
import com.welvador.passivesdk.db.ServerConfigDBHelper;
import com.welvador.nvcore.bridge.DeviceRegistrationHelper;
import com.welvador.nvcore.collector.DataCollector;
import com.welvador.expose.PassiveExposeApi;
import com.welvador.support.JobSupport;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import stubs.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class SpeedTestJobTest {

    private BackendStandIn standIn;
    private Thread ticker;
    private final List<String> status = new CopyOnWriteArrayList<>();
    private final List<String> perSecond = new CopyOnWriteArrayList<>();
    private final List<String> results = new CopyOnWriteArrayList<>();
    private final List<String> responses = new CopyOnWriteArrayList<>();

    private final DataCollectionCallBack callBack = new DataCollectionCallBack() {
        public void onResponse(String r) { responses.add(r); }
        public void onSpeedTestStatus(String m, int p) { status.add(m); }
        public void onResult(String r) { results.add(r); }
        public void onResultPerSecond(String r) { perSecond.add(r); }
        public void responseInCaseOfRetryMechanism(List<String> r) { }
    };

    @Before
    public void setUp() throws Exception {
        JobSupport.prepareDevice();
        JobSupport.storeDeviceIdAsRegistrationWould();
        // registration also stores the SIM combination it registered with
        DataCollector.create(JobSupport.app()).setPreviousCombination(DeviceRegistrationHelper.getInstance(JobSupport.app()).getCurrentCombination());
        standIn = JobSupport.startStandIn();
        // the base URLs as the server configuration stores them
        ServerConfigDBHelper.getInstance(JobSupport.app()).updateBaseUrls(standIn.getBaseUrl(), standIn.getBaseUrl());
        ticker = JobSupport.prepareSpeedTest(standIn);
    }

    @After
    public void tearDown() {
        ticker.interrupt();
        standIn.stop();
    }

    @Test
    public void quickTestReportsProgressAndResultUploadsItAndKeepsItAsLastResult() throws Exception {
        PassiveExposeApi api = PassiveExposeApi.init();
        api.startSpeedTest(JobSupport.app(), new Config(), callBack);
        boolean done = JobSupport.waitFor(() -> !results.isEmpty(), 45000);
        assertTrue("result " + status + responses, done);
        assertTrue(status.contains("Start test"));
        assertTrue(perSecond.stream().anyMatch(p -> p.contains("dlValue")));
        JSONObject result = new JSONObject(results.get(0));
        assertTrue(result.getDouble("avgDlRate") > 0 && result.getDouble("avgUlRate") > 0 && result.getDouble("avgLatency") > 0);
        assertTrue(JobSupport.waitFor(() -> !standIn.getReceived("testResult").isEmpty(), 10000));
        assertTrue(standIn.getReceived("testResult").get(0).accepted);
        String row = standIn.getReceived("testResult").get(0).records.get(0);
        assertTrue(row.startsWith(result.getLong("testStartedOn") + ","));
        // the row goes up encrypted and is written to no log in plain text
        assertTrue(ShadowLog.getLogs().stream().noneMatch(log -> log.msg.contains(row)));

        SpeedTestData last = api.getLastSpeedTestResult(JobSupport.app());
        assertEquals(result.getLong("testStartedOn"), (long) last.getTestStartedOn());
        assertEquals(result.getDouble("avgDlRate"), last.getAvgDlRate(), 0.0);
    }

    @Test
    public void stopDuringTheTestReportsStoppedByUser() throws Exception {
        PassiveExposeApi api = PassiveExposeApi.init();
        api.startSpeedTest(JobSupport.app(), new Config(), callBack);
        assertTrue(JobSupport.waitFor(() -> perSecond.stream().anyMatch(p -> p.contains("dlValue")), 30000));
        api.stopSpeedTest(JobSupport.app());
        assertTrue(JobSupport.waitFor(() -> responses.stream().anyMatch(r -> r.contains("Test is stopped by user")), 5000));
        assertTrue(results.isEmpty());
    }

    @Test
    public void acceptOnTheNotificationSendsTheAcknowledgementAndStartsATest() throws Exception {
        NetvelocityExposeApi.init(JobSupport.app()).notificationSpeedTest(JobSupport.app(), "http://127.0.0.1/test/7",
                JobSupport.DEVICE_ID, new Config(), "7", System.currentTimeMillis());
        NotificationManager manager = (NotificationManager) JobSupport.app().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification prompt = shadowOf(manager).getAllNotifications().get(0);
        Notification.Action accept = prompt.actions[1];
        assertEquals("Accept", accept.title.toString());
        accept.actionIntent.send();
        assertTrue(JobSupport.waitFor(() -> !standIn.getReceived("notificationAck").isEmpty(), 10000));
        assertEquals("remark=Accept", standIn.getReceived("notificationAck").get(0).query);
        // the test has started once it asks the stand-in for the nearest server
        assertTrue(JobSupport.waitFor(() -> !standIn.getReceived("nearestServer").isEmpty(), 15000));
        PassiveExposeApi.init().stopSpeedTest(JobSupport.app());
    }
}
