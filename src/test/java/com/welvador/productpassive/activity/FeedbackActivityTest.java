package com.welvador.productpassive.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.TextView;

import com.welvador.crypto.AesCipher;
import com.welvador.expose.Config;
import com.welvador.expose.rcs.CallAnalyticsInstance;
import com.welvador.nvcore.android10.primarysim.signal.PrimarySimSignalManager;
import com.welvador.productpassive.R;
import com.welvador.support.JobSupport;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import stubs.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    private BackendStandIn standIn;
    private FeedbackActivity activity;
    private TelephonyManager telephony;

    @Before
    public void setUp() throws Exception {
        JobSupport.prepareDevice();
        JobSupport.storeDeviceIdAsRegistrationWould();
        standIn = JobSupport.startStandIn();
        Config config = new Config();
        config.setBaseUrl(standIn.getBaseUrl());
        CallAnalyticsInstance.getInstance(JobSupport.app()).init(config, JobSupport.app());
        shadowOf(Looper.getMainLooper()).idle();
        JobSupport.bindDataCollectionService();
        // the modem answers a cell-info request, after which the SDK listens for the SIM's signal
        telephony = (TelephonyManager) JobSupport.app().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setCallbackCellInfos(Collections.emptyList());
        activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        standIn.stop();
    }

    private String shown(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Sync: the capture starts 5 s after the click, once the SIM reports its signal. */
    private void sync() throws InterruptedException {
        activity.findViewById(R.id.buttonSyncFeedback).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        JobSupport.waitFor(() -> shadowOf(telephony).getListener() instanceof PrimarySimSignalManager.SignalStrengthListener, 5000);
        JobSupport.sendLteSignal(-95);
    }

    private void syncWithId(String id) throws InterruptedException {
        ((EditText) activity.findViewById(R.id.ed_feedBackId)).setText(id);
        activity.findViewById(R.id.btn_setfeedbackId).performClick();
        sync();
    }

    /** Get device id shows the id as the SDK keeps it (AES-encrypted, as SpeedTestManager2 decrypts it); Version the manifest's versionName. */
    @Test
    public void deviceIdAndVersionAreShown() {
        activity.findViewById(R.id.getDeviceId).performClick();
        activity.findViewById(R.id.versioname).performClick();
        assertEquals(JobSupport.DEVICE_ID, AesCipher.decrypt(shown(R.id.tv_deviceId), "AES/CBC/PKCS5Padding"));
        assertEquals("1.0", shown(R.id.tv_verionname));
    }

    /** Sync before an id is set sends nothing; with an id, the captured feedback reaches the stand-in and onResponse shows Success and that id. */
    @Test
    public void feedbackWithIdIsUploadedAndAnswered() throws Exception {
        sync();
        JobSupport.waitFor(() -> false, 1000);
        assertTrue(standIn.getReceived("feedback").isEmpty());
        assertEquals("", shown(R.id.feedback_callback));

        syncWithId("FB-42");
        assertTrue(JobSupport.waitFor(() -> !shown(R.id.feedback_callback).isEmpty(), 10000));
        BackendStandIn.Received sent = standIn.getReceived("feedback").get(0);
        assertTrue(sent.accepted);
        JSONObject row = new JSONObject(sent.records.get(0));
        assertEquals("FB-42", row.getString("parentFeedbackId"));
        assertEquals(-95, row.getInt("rsrpLTE"));
        assertEquals("FB-42", new JSONObject(row.getString("data")).getString("feedbackId"));
        JSONObject answer = new JSONObject(shown(R.id.feedback_callback));
        assertEquals("Success", answer.getString("status"));
        assertEquals("FB-42", answer.getString("feedbackId"));
    }

    /** A feedback the stand-in refused stays stored; after Init, a connectivity change sends it again and the retry callback reports it. */
    @Test
    public void refusedFeedbackGoesUpWhenConnectivityReturns() throws Exception {
        standIn.failNextUploads(1);
        syncWithId("FB-7");
        assertTrue(JobSupport.waitFor(() -> shown(R.id.feedback_callback).contains("Failure"), 10000));

        activity.findViewById(R.id.buttonInit).performClick();
        JobSupport.app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertTrue(JobSupport.waitFor(() -> !ShadowLog.getLogsForTag("tag").isEmpty(), 10000));
        List<BackendStandIn.Received> sent = standIn.getReceived("feedback");
        assertEquals(2, sent.size());
        assertTrue(sent.get(1).accepted);
        assertEquals("FB-7", new JSONObject(sent.get(1).records.get(0)).getString("parentFeedbackId"));
        String reported = ShadowLog.getLogsForTag("tag").get(0).msg;
        assertTrue(reported, reported.contains("\"status\":\"Success\"") && reported.contains("\"feedbackId\":\"FB-7\""));
    }

    /** Start test runs a Quick Test against the stand-in; the dialog closes and the result is shown. */
    @Test
    public void startTestEndsWithTheResultOnScreen() throws Exception {
        Thread ticker = JobSupport.prepareSpeedTest(standIn);
        try {
            activity.findViewById(R.id.buttonStartTest).performClick();
            assertTrue(JobSupport.waitFor(() -> shown(R.id.feedback_callback).contains("avgUlRate"), 45000));
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            JSONObject result = new JSONObject(shown(R.id.feedback_callback));
            assertTrue(result.getDouble("avgDlRate") > 0 && result.getDouble("avgUlRate") > 0 && result.getDouble("avgLatency") > 0);
        } finally {
            ticker.interrupt();
        }
    }
}
