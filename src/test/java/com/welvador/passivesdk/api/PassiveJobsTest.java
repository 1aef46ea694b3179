package com.welvador.passivesdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.welvador.expose.NetvelocityExposeApi;
import com.welvador.passivesdk.db.PassiveDataDbHelper;
import com.welvador.passivesdk.logging.PassiveSyncService;
import com.welvador.support.JobSupport;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import stubs.BackendStandIn;

/** The passive jobs as a host app drives them through NetvelocityExposeApi, with the stand-in as backend. */
@RunWith(RobolectricTestRunner.class)
public class PassiveJobsTest {

    private Application app;
    private BackendStandIn standIn;

    @Before
    public void setUp() throws Exception {
        app = JobSupport.app();
        JobSupport.prepareDevice();
        standIn = JobSupport.startStandIn();
    }

    @After
    public void tearDown() {
        standIn.stop();
    }

    /** startPassive starts PassiveSyncService; a network switch it hears gives a passive_data row. */
    @Test
    public void networkSwitchAfterStartPassiveIsCaptured() throws Exception {
        NetvelocityExposeApi api = NetvelocityExposeApi.init(app);
        api.startPassive(false, null);
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull("startPassive starts the passive service", started);
        assertEquals(PassiveSyncService.class.getName(), started.getComponent().getClassName());
        // the system hands the last connectivity broadcast (sticky) to a receiver as it registers
        app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Robolectric.buildService(PassiveSyncService.class, started).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(25));
        assertEquals(0, PassiveDataDbHelper.getInstance(app).getPassiveDataList2().size());

        // the device moves from 2G to LTE
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
        shadowOf(telephony).setDataNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(25));

        assertEquals(1, PassiveDataDbHelper.getInstance(app).getPassiveDataList2().size());
    }
}
