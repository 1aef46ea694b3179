/*
 * Reports whether embedded SIM support is switched on, using the platform EuiccManager from API 28
 * onward and answering false on older releases or on any failure.
 */
package com.welvador.nvcore.android10.commonsim.support;

import android.content.Context;
import android.os.Build;
import android.telephony.euicc.EuiccManager;

import androidx.annotation.RestrictTo;

import com.welvador.nvcore.bridge.SdkLogger;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class EsimSupportChecker {
    private Context context;
    /**
     * Created lazily on the first getInstance call; the Context passed then is kept, and Contexts
     * passed to later calls are ignored.
     */
    private static EsimSupportChecker instance;
    private EuiccManager euiccManager;
    private String tag = EsimSupportChecker.class.getSimpleName();

    private EsimSupportChecker(Context context) {
        this.context = context;

        // EuiccManager exists only from API 28, so on older systems euiccManager stays null and
        // isESimEnabled returns false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            euiccManager = (EuiccManager) context.getSystemService(Context.EUICC_SERVICE);
        }
    }

    public static EsimSupportChecker getInstance(Context context) {
        if (instance == null) {
            instance = new EsimSupportChecker(context);
        }
        return instance;
    }

    public final boolean isESimEnabled() {
        boolean enabled = false;
        try {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && euiccManager != null) {
                if (euiccManager.isEnabled()) {

                    // Set before the log line, so if reading the eUICC OS version throws, the
                    // exception is logged and true is still returned.
                    enabled = true;

                    SdkLogger.debug(tag, "isESimEnabled, eSIM OS Version is : "
                            + euiccManager.getEuiccInfo().getOsVersion());
                }
            }
        } catch (Exception e) {
            SdkLogger.error(tag, "Exception in isESimEnabled : " + e.getMessage());
        }
        return enabled;
    }

}
