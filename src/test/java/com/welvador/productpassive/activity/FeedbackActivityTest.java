package com.welvador.productpassive.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.welvador.crypto.AesCipher;
import com.welvador.expose.Config;
import com.welvador.expose.rcs.CallAnalyticsInstance;
import com.welvador.productpassive.R;
import com.welvador.support.JobSupport;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    private BackendStandIn standIn;
    private FeedbackActivity activity;

    @Before
    public void setUp() throws Exception {
        JobSupport.prepareDevice();
        JobSupport.storeDeviceIdAsRegistrationWould();
        standIn = JobSupport.startStandIn();
        Config config = new Config();
        config.setBaseUrl(standIn.getBaseUrl());
        CallAnalyticsInstance.getInstance(JobSupport.app()).init(config, JobSupport.app());
        shadowOf(Looper.getMainLooper()).idle();
        activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        standIn.stop();
    }

    private String shown(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Get device id shows the id as the SDK keeps it (AES-encrypted, as SpeedTestManager2 decrypts it); Version the app's version name. */
    @Test
    public void deviceIdAndVersionAreShown() {
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).versionName = "3.2.1";
        activity.findViewById(R.id.getDeviceId).performClick();
        activity.findViewById(R.id.versioname).performClick();
        assertEquals(JobSupport.DEVICE_ID, AesCipher.decrypt(shown(R.id.tv_deviceId), "AES/CBC/PKCS5Padding"));
        assertEquals("3.2.1", shown(R.id.tv_verionname));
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
