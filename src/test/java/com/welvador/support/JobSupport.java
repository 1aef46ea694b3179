package com.welvador.support;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.welvador.feedback.store.FeedbackStore;
import com.welvador.nvcore.collector.DataCollector;
import com.welvador.passivesdk.db.DeviceInfoDBHelper;
import com.welvador.passivesdk.prefs.PassivePreferences;

import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

import stubs.BackendStandIn;

/**
 * What the job tests share: the device state a run starts from (permissions, a SIM of the operator the
 * SDK serves), the device id stored as a successful registration stores it (the stand-in licence server
 * refuses every registration, so tests begin behind that check), and waiting while the main looper runs.
 */
public final class JobSupport {

    public static final String DEVICE_ID = "100200300";

    private JobSupport() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Grants the runtime permissions the app asks for and gives the device a 440/11 SIM on LTE. */
    public static void prepareDevice() {
        Application app = app();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.POST_NOTIFICATIONS);
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setNetworkOperator("44011");
        shadowOf(telephony).setSimOperator("44011");
        shadowOf(telephony).setNetworkOperatorName("Test Operator");
        shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_READY);
    }

    /** Stores the device and licence ids and the SIM combination where DeviceRegistrar stores them after a SUCCESS reply. */
    public static void storeDeviceIdAsRegistrationWould() {
        Application app = app();
        DeviceInfoDBHelper.getInstance(app).updateDeviceInfo(DEVICE_ID, null, null);
        FeedbackStore.getInstance(app).updateDeviceIdIfNull(DEVICE_ID, null);
        PassivePreferences.getInstance(app).setDeviceIdAndLicenceId(app, DEVICE_ID, "1");
        DataCollector.create(app).clearKey(DataCollector.create(app).getNetworkOperator());
    }

    public static BackendStandIn startStandIn() throws Exception {
        return new BackendStandIn().start(0);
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
