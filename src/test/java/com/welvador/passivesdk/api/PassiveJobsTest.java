package com.welvador.passivesdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.welvador.expose.Config;
import com.welvador.expose.GenericLogger;
import com.welvador.expose.NetvelocityExposeApi;
import com.welvador.expose.PassiveExposeApi;
import com.welvador.netvelocity.holders.SdkNvDashBoardParameters;
import com.welvador.nvcore.android10.primarysim.signal.PrimarySimSignalManager;
import com.welvador.nvcore.bean.SdkNetworkParamHolder;
import com.welvador.nvcore.bean.SdkSignalParameters;
import com.welvador.nvcore.connection.ConnectionHelper;
import com.welvador.nvcore.network.RoamingDetector;
import com.welvador.passivesdk.db.PassiveDataDbHelper;
import com.welvador.passivesdk.helper.manager.PassiveData;
import com.welvador.passivesdk.logging.PassiveSyncService;
import com.welvador.passivesdk.logging.SdkLogger;
import com.welvador.support.JobSupport;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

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
        // the SDK's DB helper is a process-wide singleton: rows of an earlier test are still in it
        PassiveDataDbHelper.getInstance(app).deleteAllPassiveData();
        standIn = JobSupport.startStandIn();
        // the speed test a successful sync may start stays on the stand-in too
        app.getSharedPreferences("Passive_SpeedTest_Settings", Context.MODE_PRIVATE).edit().putString("HTTP", "127.0.0.1," + standIn.getPort()).commit();
    }

    @After
    public void tearDown() {
        standIn.stop();
    }

    private void onMobileNetwork(int networkType) {
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setNetworkType(networkType);
        shadowOf(telephony).setDataNetworkType(networkType);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, networkType, true, NetworkInfo.State.CONNECTED));
    }

    /**
     * startPassive starts PassiveSyncService; a network switch it hears gives a passive_data row with the serving LTE
     * cell's signal and operator, which the dashboard lists; stopPassive stops it.
     */
    @Test
    public void networkSwitchAfterStartPassiveIsCaptured() throws Exception {
        long since = System.currentTimeMillis();
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // the modem answers a cell info request (the SDK listens for signal once it has)
        shadowOf(telephony).setCallbackCellInfos(new ArrayList<>());
        onMobileNetwork(TelephonyManager.NETWORK_TYPE_EDGE);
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
        assertTrue(JobSupport.waitFor(() -> shadowOf(telephony).getListener() instanceof PrimarySimSignalManager.SignalStrengthListener, 5000));
        JobSupport.sendLteSignal(-101);

        // the device moves from 2G to LTE
        onMobileNetwork(TelephonyManager.NETWORK_TYPE_LTE);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(25));

        List<PassiveData> rows = PassiveDataDbHelper.getInstance(app).getPassiveDataList2();
        assertEquals(1, rows.size());
        SdkNetworkParamHolder network = rows.get(0).getNetworkParams();
        assertEquals(Integer.valueOf(-101), rows.get(0).getSignalParameters().getRsrp());
        assertEquals("440/11 Rakuten", network.getMcc() + "/" + network.getMnc() + " " + network.getOperatorName());
        // the dashboard table keeps the rows other tests of this class insert
        assertEquals(1, api.getPassiveDataForNvDashBoard(since, false, "LTE").stream().filter(d -> d.getRsrp() == -101).count());

        api.stopPassive();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PassiveSyncService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    /** Rows with the registered device id go to the stand-in and are cleared; a refused upload keeps them. */
    @Test
    public void uploadSendsRowsToTheStandInAndClearsThem() throws Exception {
        JobSupport.storeDeviceIdAsRegistrationWould();
        onMobileNetwork(TelephonyManager.NETWORK_TYPE_LTE);
        NetvelocityExposeApi api = NetvelocityExposeApi.init(app);
        String url = standIn.getBaseUrl();
        api.setConfigurationInPassive("{\"release\":{\"version\":\"1\",\"configDetails\":[{\"appInfo\":\"netvelocity\",\"UrlConfig\":{\"baseUrl\":\""
                + url + "\",\"baseUrlUpload\":\"" + url + "\"}}]}}", null, false, "JP", false, null);
        api.recordPassiveDataForCCHotline();
        PassiveDataDbHelper db = PassiveDataDbHelper.getInstance(app);
        JobSupport.waitFor(() -> db.getPassiveDataList2().size() == 1, 10000);
        assertEquals(1, db.getPassiveDataList2().size());
        assertEquals("CCHotLine", db.getPassiveDataList2().get(0).getRequester());

        standIn.failNextUploads(1);
        api.uploadPassiveDataManually();
        assertTrue(JobSupport.waitFor(() -> standIn.getReceived("passiveUpload").size() == 1, 20000));
        JobSupport.waitFor(() -> false, 500);
        assertEquals(1, db.getPassiveDataList2().size());

        api.uploadPassiveDataManually();
        assertTrue(JobSupport.waitFor(() -> db.getPassiveDataList2().isEmpty(), 20000));
        BackendStandIn.Received accepted = standIn.getReceived("passiveUpload").get(1);
        assertTrue(accepted.accepted);
        assertEquals(1, accepted.records.size());
    }

    /** Two known LTE rows in one hour: the dashboard lists both and the chart bucket holds their sums and count. */
    @Test
    public void dashboardAveragesKnownRows() throws Exception {
        long hour = (System.currentTimeMillis() / 3600000L + 1) * 3600000L;
        PassiveDataDbHelper db = PassiveDataDbHelper.getInstance(app);
        db.insertPassiveData2(lteRow(hour + 300000L, -90, 10.0));
        db.insertPassiveData2(lteRow(hour + 600000L, -100, 20.0));

        NetvelocityExposeApi api = NetvelocityExposeApi.init(app);
        assertEquals(2, api.getPassiveDataForNvDashBoard(hour, false, "LTE").size());
        Map<String, SdkNvDashBoardParameters> chart = api.getAvgPassiveDataForChart(hour, "Hours", "LTE");
        assertEquals(1, chart.size());
        SdkNvDashBoardParameters bucket = chart.values().iterator().next();
        assertEquals(2, bucket.getCount());
        assertEquals(-95, bucket.getRsrp() / bucket.getCount());
        assertEquals(15.0, bucket.getSinr() / bucket.getCount(), 0.01);
    }

    private static PassiveData lteRow(long capturedOn, int rsrp, double sinr) {
        SdkNetworkParamHolder network = new SdkNetworkParamHolder();
        network.setCapturedOn(capturedOn);
        network.setConnectionType("Mobile");
        network.setNetworkType("LTE");
        network.setOperatorName("Rakuten");
        SdkSignalParameters signal = new SdkSignalParameters();
        signal.setRsrp(rsrp);
        signal.setSinr(sinr);
        PassiveData row = new PassiveData();
        row.setRequester("Network Switch");
        row.setNetworkParams(network);
        row.setSignalParameters(signal);
        return row;
    }

    /** getSignalStrengthQualityInfo judges the serving LTE cell: strong RSRP is Good, weak is Bad. */
    @Test
    public void signalQualityOfStrongAndWeakLteCell() throws Exception {
        // the modem answers a cell info request (the SDK listens for signal once it has)
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setCallbackCellInfos(new ArrayList<>());
        List<String> answers = new ArrayList<>();
        // the modem reports the serving cell again and again; each request takes one answer
        PassiveExposeApi.init().getSignalStrengthQualityInfo(app, answers::add);
        assertTrue(JobSupport.waitFor(() -> { JobSupport.sendLteSignal(-90); return answers.contains("Good"); }, 10000));
        PassiveExposeApi.init().getSignalStrengthQualityInfo(app, answers::add);
        assertTrue(JobSupport.waitFor(() -> { JobSupport.sendLteSignal(-120); return answers.contains("Bad"); }, 10000));
    }

    /** setNetVelocitySetting reaches the settings file capture and upload read; the logging level reaches SdkLogger. */
    @Test
    public void settingChangeReachesWhereTheSdkReadsIt() throws Exception {
        Config logging = new Config();
        logging.setLogLevel(GenericLogger.LogLevel.ERROR);
        NetvelocityExposeApi.init(app).setLoggingConfiguration(logging);
        assertTrue(JobSupport.waitFor(() -> ReflectionHelpers.<Config>getStaticField(SdkLogger.class, "config").getLogLevel()
                == GenericLogger.LogLevel.ERROR, 5000));
        NetvelocityExposeApi.init(app).setNetVelocitySetting(true, true, false, true);
        SharedPreferences settings = app.getSharedPreferences("PassiveSdk_Settings", Context.MODE_PRIVATE);
        assertTrue(JobSupport.waitFor(() -> settings.getBoolean("dissable_passive_setting_battery_less", false), 5000));
        assertTrue(settings.getBoolean("store_passive_setting_data_sync_on_wifi", false));
        assertFalse(settings.getBoolean("disable_passive_setting_on_roaming", true));
        assertTrue(settings.getBoolean("store_rapid_passive_setting", false));
    }

    /** The 440/11 SIM on a network of another country (310/11) with the same network code is roaming. */
    @Test
    public void foreignNetworkWithTheSameNetworkCodeIsRoaming() {
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setNetworkOperator("31011");
        ConnectionHelper.getInstance(app).setDualSimEnabled(false);
        assertEquals(Boolean.TRUE, RoamingDetector.getInstance(app).isRoamingNetwork(app));
    }
}
