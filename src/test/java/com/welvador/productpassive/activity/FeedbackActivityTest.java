package com.welvador.productpassive.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.telephony.SignalStrength;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.TextView;

import com.welvador.crypto.AesCipher;
import com.welvador.expose.Config;
import com.welvador.feedback.service.DataCollectionService;
import com.welvador.expose.rcs.CallAnalyticsInstance;
import com.welvador.productpassive.R;
import com.welvador.support.JobSupport;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSubscriptionManager;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;

import org.robolectric.util.ReflectionHelpers;

import stubs.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    private BackendStandIn standIn;
    private FeedbackActivity activity;

    @Before
    public void setUp() throws Exception {
        JobSupport.prepareDevice();
        SubscriptionManager subscriptions = JobSupport.app().getSystemService(SubscriptionManager.class);
        shadowOf(subscriptions).setActiveSubscriptionInfos(SubscriptionInfoBuilder.newBuilder()
                .setId(1).setSimSlotIndex(0).setMcc("440").setMnc("11").buildSubscriptionInfo());
        ShadowSubscriptionManager.setDefaultDataSubscriptionId(1);
        TelephonyManager telephony = JobSupport.app().getSystemService(TelephonyManager.class);
        shadowOf(telephony).setTelephonyManagerForSubscriptionId(1, telephony);
        shadowOf(telephony).setSignalStrength(ReflectionHelpers.callConstructor(SignalStrength.class));
        JobSupport.storeDeviceIdAsRegistrationWould();
        standIn = JobSupport.startStandIn();
        Config config = new Config();
        config.setBaseUrl(standIn.getBaseUrl());
        config.setRetryUploadCount(5);
        CallAnalyticsInstance.getInstance(JobSupport.app()).init(config, JobSupport.app());
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric hands bindService the binder a test names: the service's own onBind binder
        ShadowApplication shadowApp = shadowOf(JobSupport.app());
        shadowApp.setComponentNameAndServiceForBindService(new ComponentName(JobSupport.app(), DataCollectionService.class),
                Robolectric.setupService(DataCollectionService.class).onBind(null));
        activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        standIn.stop();
    }

    private void sync(String feedbackId) {
        if (feedbackId != null) {
            ((EditText) activity.findViewById(R.id.ed_feedBackId)).setText(feedbackId);
            activity.findViewById(R.id.btn_setfeedbackId).performClick();
        }
        activity.findViewById(R.id.buttonSyncFeedback).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    private String shown(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void deviceIdAndVersionAreShown() {
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).versionName = "3.2.1";
        activity.findViewById(R.id.getDeviceId).performClick();
        activity.findViewById(R.id.versioname).performClick();
        assertEquals(JobSupport.DEVICE_ID, AesCipher.decrypt(shown(R.id.tv_deviceId), "AES/CBC/PKCS5Padding"));
        assertEquals("3.2.1", shown(R.id.tv_verionname));
    }
}
