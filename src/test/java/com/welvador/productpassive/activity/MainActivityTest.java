package com.welvador.productpassive.activity;

import static org.junit.Assert.assertTrue;

import android.widget.RadioButton;

import com.welvador.passivesdk.serverconfiguration.SdkServerConfigurationHelper;
import com.welvador.productpassive.R;
import com.welvador.support.JobSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import stubs.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private BackendStandIn standIn;

    @Before
    public void setUp() throws Exception {
        standIn = JobSupport.startStandIn();
        System.setProperty("productpassive.staging.url", standIn.getBaseUrl());
        JobSupport.prepareDevice();
    }

    @After
    public void tearDown() {
        System.clearProperty("productpassive.staging.url");
        standIn.stop();
    }

    @Test
    public void stagingChosenIsRestoredOnTheNextStartAndInitSucceedsAgainstTheStandIn() throws Exception {
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(initAnswer().contains("Environment url can not be null or empty"));
        first.findViewById(R.id.rb_staging).performClick();

        ShadowLog.clear();
        MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(((RadioButton) second.findViewById(R.id.rb_staging)).isChecked());
        assertTrue(initAnswer().contains("\"status\":\"true\""));
        // handleInit, reached through the broadcast, points the SDK at the stand-in
        assertTrue(JobSupport.waitFor(() -> standIn.getBaseUrl().equals(
                SdkServerConfigurationHelper.getInstance(second).getServerPrimaryBaseUrl2()), 5000));
    }

    private static String initAnswer() {
        return ShadowLog.getLogsForTag("MainActivity").stream().map(item -> item.msg)
                .filter(msg -> msg.startsWith("callMethodForUploadNonSyncData()")).findFirst().orElse("");
    }
}
