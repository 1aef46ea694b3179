package com.welvador.productpassive.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.location.LocationManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvador.link.callanalytics.CallAnalyticsNonSyncData;
import com.welvador.link.callanalytics.db.CallAnalyticsDataStore;
import com.welvador.link.callanalytics.service.PassiveService;
import com.welvador.passivesdk.db.PassiveDataDbHelper;
import com.welvador.productpassive.R;
import com.welvador.productpassive.service.CallService;
import com.welvador.support.JobSupport;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import stubs.BackendStandIn;

/** A call driven from MainActivity's buttons: CallService, the SDK's capture, the zip on the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CallSessionJobTest {

    private Application app;
    private BackendStandIn standIn;
    private CallAnalyticsDataStore store;

    @Before
    public void setUp() throws Exception {
        app = JobSupport.app();
        standIn = JobSupport.startStandIn();
        System.setProperty("productpassive.staging.url", standIn.getBaseUrl());
        JobSupport.prepareDevice();
        JobSupport.storeDeviceIdAsRegistrationWould();
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // bindService under Robolectric hands over the binder it is given: PassiveService's own
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PassiveService.class),
                Robolectric.setupService(PassiveService.class).onBind(null));
        store = CallAnalyticsDataStore.getInstance(app);
    }

    @After
    public void tearDown() {
        System.clearProperty("productpassive.staging.url");
        standIn.stop();
    }

    /** Staging, Init, Start call (the system's part: CallService created), events, Filepath, Stop call. */
    private MainActivity call(int... eventButtons) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_staging).performClick();
        main.findViewById(R.id.buttonInit).performClick();
        JobSupport.waitFor(() -> false, 200);
        main.findViewById(R.id.buttonStartCall).performClick();
        ServiceController<CallService> service = Robolectric.buildService(CallService.class, shadowOf(app).getNextStartedService()).create();
        assertTrue(JobSupport.waitFor(() -> PassiveDataDbHelper.getInstance(app).getPassiveDataList2().size() >= 2, 8000));
        for (int button : eventButtons) {
            main.findViewById(button).performClick();
        }
        JobSupport.waitFor(() -> false, 1200);
        main.findViewById(R.id.buttonFilepath).performClick();
        JobSupport.waitFor(() -> false, 200);
        main.findViewById(R.id.buttonStopCall).performClick();
        service.destroy();
        return main;
    }

    /** The zip on the stand-in, and the log screen (btn_logging) listing the call's rows. */
    @Test
    public void callEndsWithOneZipOnTheStandIn() throws Exception {
        MainActivity main = call(R.id.buttonInCall, R.id.buttonHold);

        assertTrue(JobSupport.waitFor(() -> store.getNonSyncDataList().isEmpty() && !standIn.getReceived("callAnalytics").isEmpty(), 15000));
        List<BackendStandIn.Received> received = standIn.getReceived("callAnalytics");
        assertEquals(1, received.size());
        assertTrue(received.get(0).accepted);
        String rows = String.join("\n", received.get(0).records);
        assertTrue(rows, rows.contains("\"event\":\"InCall\"") && rows.contains("\"event\":\"Hold\""));
        assertTrue(rows, rows.contains(",Call Analytics,") && rows.contains(JobSupport.DEVICE_ID) && rows.contains("\"event\":\"End\"}],null,Normal,"));
        assertTrue(rows, rows.matches("(?s).*CALL_ANALYTICS_DATA\\d+\\.csv: type: inbound-rtp, .* timestamp: .*"));

        main.findViewById(R.id.btn_logging).performClick();
        LoggingActivity log = Robolectric.buildActivity(LoggingActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView list = log.findViewById(R.id.rv_call_details);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 20000);
        List<String> types = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            types.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_call_type)).getText().toString());
        }
        assertTrue(types.toString(), types.contains("Type : Call Start") && types.contains("Type : Call End"));

        // a second call's WebRTC lines are its own: one first second of a call (48 to 50 packets), not the first call's too
        call();
        assertTrue(JobSupport.waitFor(() -> standIn.getReceived("callAnalytics").size() == 2, 15000));
        String second = String.join("\n", standIn.getReceived("callAnalytics").get(1).records);
        assertEquals(second, 1, Pattern.compile("packetsReceived: (48|49|50),").matcher(second).results().count());
    }

    @Test
    public void refusedZipIsKeptAndGoesUpOnTheNextStart() throws Exception {
        // the end of a call makes three attempts
        standIn.failNextUploads(3);
        call();

        assertTrue(JobSupport.waitFor(() -> standIn.getReceived("callAnalytics").size() == 3, 15000));
        JobSupport.waitFor(() -> false, 1000);
        List<CallAnalyticsNonSyncData> kept = store.getNonSyncDataList();
        assertEquals(1, kept.size());
        File zip = new File(kept.get(0).getZipFilepath());
        assertTrue(zip.exists());

        // MainActivity's start calls init and uploadNonSyncCallAnalyticsData
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(JobSupport.waitFor(() -> store.getNonSyncDataList().isEmpty(), 15000));
        List<BackendStandIn.Received> received = standIn.getReceived("callAnalytics");
        assertEquals(4, received.size());
        assertTrue(received.get(3).accepted);
        assertEquals(received.get(0).records, received.get(3).records);
        assertFalse(zip.exists());
    }
}
