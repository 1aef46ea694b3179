package com.welvador.productpassive.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.welvador.crypto.AesCipher;
import com.welvador.expose.Config;
import com.welvador.expose.rcs.CallAnalyticsInstance;
import com.welvador.productpassive.R;
import com.welvador.support.JobSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
}
