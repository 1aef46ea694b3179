package com.welvador.support;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.os.Looper;
import android.telephony.CellSignalStrengthCdma;
import android.telephony.CellSignalStrengthGsm;
import android.telephony.CellSignalStrengthLte;
import android.telephony.CellSignalStrengthNr;
import android.telephony.CellSignalStrengthTdscdma;
import android.telephony.CellSignalStrengthWcdma;
import android.telephony.SignalStrength;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import com.welvador.feedback.service.DataCollectionService;
import com.welvador.feedback.store.FeedbackStore;
import com.welvador.nvcore.collector.DataCollector;
import com.welvador.passivesdk.db.DeviceInfoDBHelper;
import com.welvador.passivesdk.prefs.PassivePreferences;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSubscriptionManager;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowTrafficStats;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import stubs.BackendStandIn;

/**
 * What the job tests share: the device state a run starts from (permissions, a SIM of the operator the
 * SDK serves), the device id stored as a successful registration stores it (the stand-in licence server
 * refuses every registration, so tests begin behind that check), and waiting while the main looper runs.
 */
public final class JobSupport {

    public static final String DEVICE_ID = "100200300";

    /** Bytes through the stand-in per byte on the device's traffic counters. */
    private static final long COUNTER_SCALE = 1024;

    private JobSupport() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Grants the runtime permissions the app asks for and gives the device a 440/11 (Rakuten) SIM on LTE. */
    public static void prepareDevice() {
        Application app = app();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.POST_NOTIFICATIONS);
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setNetworkOperator("44011");
        // what the hidden getNetworkOperatorForPhone(slot) reads
        ShadowSystemProperties.override("gsm.operator.numeric", "44011");
        shadowOf(telephony).setSimOperator("44011");
        shadowOf(telephony).setNetworkOperatorName("Rakuten");
        shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_READY);
        shadowOf(telephony).setNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
        shadowOf(telephony).setDataNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
        shadowOf(telephony).setTelephonyManagerForSubscriptionId(1, telephony);
        shadowOf(app.getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfos(SubscriptionInfoBuilder.newBuilder()
                .setId(1).setSimSlotIndex(0).setMcc("440").setMnc("11").setCarrierName("Rakuten").buildSubscriptionInfo());
        ShadowSubscriptionManager.setDefaultDataSubscriptionId(1);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED));
    }

    /** Hands the SIM's signal listeners an LTE serving cell of the given RSRP, as the modem would. */
    public static void sendLteSignal(int rsrp) {
        CellSignalStrengthLte lte = ReflectionHelpers.callConstructor(CellSignalStrengthLte.class,
                ClassParameter.from(int.class, -60), ClassParameter.from(int.class, rsrp), ClassParameter.from(int.class, -10),
                ClassParameter.from(int.class, 10), ClassParameter.from(int.class, 5), ClassParameter.from(int.class, 1));
        SignalStrength signal = ReflectionHelpers.callConstructor(SignalStrength.class,
                ClassParameter.from(CellSignalStrengthCdma.class, new CellSignalStrengthCdma()),
                ClassParameter.from(CellSignalStrengthGsm.class, new CellSignalStrengthGsm()),
                ClassParameter.from(CellSignalStrengthWcdma.class, new CellSignalStrengthWcdma()),
                ClassParameter.from(CellSignalStrengthTdscdma.class, new CellSignalStrengthTdscdma()),
                ClassParameter.from(CellSignalStrengthLte.class, lte),
                ClassParameter.from(CellSignalStrengthNr.class, new CellSignalStrengthNr()));
        shadowOf((TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE)).setSignalStrength(signal);
    }

    /** Stores the device and licence ids and the SIM combination where DeviceRegistrar stores them after a SUCCESS reply. */
    public static void storeDeviceIdAsRegistrationWould() {
        Application app = app();
        DeviceInfoDBHelper.getInstance(app).updateDeviceInfo(DEVICE_ID, null, null);
        FeedbackStore.getInstance(app).updateDeviceIdIfNull(DEVICE_ID, null);
        PassivePreferences.getInstance(app).setDeviceIdAndLicenceId(app, DEVICE_ID, "1");
        DataCollector.create(app).setPreviousCombination(DataCollector.create(app).getCurrentCombination());
    }

    public static BackendStandIn startStandIn() throws Exception {
        return new BackendStandIn().start(0);
    }

    /** Robolectric binds no service by itself: hands it the DataCollectionService's own binder. */
    public static void bindDataCollectionService() {
        Intent bind = new Intent(app(), DataCollectionService.class);
        IBinder binder = Robolectric.buildService(DataCollectionService.class).create().get().onBind(bind);
        shadowOf(app()).setComponentNameAndServiceForBindServiceForIntent(bind, bind.getComponent(), binder);
    }

    /**
     * What a speed test runs with: DataCollectionService bound (Robolectric binds none by itself), the fallback speed
     * server at the stand-in, and a ticker keeping the paused clock in step with real time and the device's byte
     * counters at what went through the stand-in, divided by COUNTER_SCALE so that Robolectric's 32-bit counters don't
     * saturate over loopback within a test. Interrupt the ticker to stop it.
     */
    public static Thread prepareSpeedTest(BackendStandIn standIn) {
        bindDataCollectionService();
        app().getSharedPreferences("Passive_SpeedTest_Settings", Context.MODE_PRIVATE).edit()
                .putString("HTTP", "127.0.0.1," + standIn.getPort()).commit();
        Thread ticker = new Thread(() -> {
            while (!Thread.currentThread().isInterrupted()) {
                ShadowSystemClock.advanceBy(Duration.ofMillis(1));
                ShadowTrafficStats.setTotalRxBytes((int) (standIn.getBytesDownloaded() / COUNTER_SCALE));
                ShadowTrafficStats.setTotalTxBytes((int) (standIn.getBytesUploaded() / COUNTER_SCALE));
                try { Thread.sleep(1); } catch (InterruptedException e) { return; }
            }
        });
        ticker.setDaemon(true);
        ticker.start();
        return ticker;
    }

    /** Runs the main looper and waits until the condition holds; false after the timeout. */
    public static boolean waitFor(BooleanSupplier condition, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }
}
