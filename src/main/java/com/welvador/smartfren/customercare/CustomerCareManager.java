/*
 * Builds a snapshot of network identity, signal strength, location status, call state and a stored
 * notification id, serializes it to JSON with Gson, and uploads such JSON from a background task.
 * One shared instance keeps the first Context it was given and uses it for data collection, the
 * CUSTOMER_CARE shared preferences and the upload client. setNotificationId2 must run before
 * getCustomerCareData2 for the id to appear in a snapshot. The string that method returns is the
 * payload syncCustomerCareData sends, and it is sent only while DataCollector reports an active
 * network callback.
 */
package com.welvador.smartfren.customercare;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.telephony.gsm.GsmCellLocation;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.welvador.async.CoroutineAsyncTask;
import com.welvador.nvcore.bean.SdkNetworkParamHolder;
import com.welvador.nvcore.bean.SdkSignalParameters;
import com.welvador.nvcore.collector.DataCollector;
import com.welvador.passivesdk.callstate.CallStateManager;
import com.welvador.passivesdk.helper.FusedLocationService;
import com.welvador.passivesdk.helper.PassiveHelper;
import com.welvador.passivesdk.helper.ServerApiClient;
import com.welvador.passivesdk.holders.CustomerCareParamHolder;
import com.welvador.passivesdk.logging.SdkLogger;

public class CustomerCareManager {

    private static CustomerCareManager instance = null;

    private final String tag = CustomerCareManager.class.getSimpleName();
    private Context context = null;

    private CustomerCareManager(Context context) {
        this.context = context;
    }

    /**
     * Only the context of the first call is stored; a context passed on any later call is ignored.
     */
    public static CustomerCareManager getInstance(Context context) {
        if (instance == null) {
            instance = new CustomerCareManager(context);
        }
        return instance;
    }

    /**
     * Fills the holder in three stages, network, signal and location, each in its own try block. A
     * failure in one stage is logged and leaves only that stage's fields partly or wholly unset,
     * while the next stage still runs. Returns the JSON text, or null when a step outside those
     * stages fails.
     */
    public final String getCustomerCareData2() {
        try {
            Gson gson = new Gson();
            CustomerCareParamHolder customerCareParamHolder = new CustomerCareParamHolder();
            DataCollector dataCollector = DataCollector.create(context);
            // The connectivity type read here is what getNetworkParams2 receives as its argument.
            String operatorCode = dataCollector.getConnectivityType();

            // get network param
            try {
                SdkNetworkParamHolder sdkNetworkParamHolder = DataCollector.create(context).getNetworkParams2(operatorCode);
                customerCareParamHolder.setMcc(sdkNetworkParamHolder.getMcc());
                customerCareParamHolder.setMnc(sdkNetworkParamHolder.getMnc());
                customerCareParamHolder.setNetworkType(sdkNetworkParamHolder.getNetworkType());
                customerCareParamHolder.setNetworkSubtype(sdkNetworkParamHolder.getNetworkSubtype());

                customerCareParamHolder.setOperatorName(sdkNetworkParamHolder.getOperatorName());
                customerCareParamHolder.setLac(sdkNetworkParamHolder.getLac());
                // fall back to the GSM cell location when no cell id is available
                if (sdkNetworkParamHolder.getCellId() != null) {
                    customerCareParamHolder.setCellId(sdkNetworkParamHolder.getCellId());
                } else {
                    GsmCellLocation gsmCellLocation = DataCollector.create(context).getCellLocation2();
                    DataCollector.create(context).startCollection();
                    if (gsmCellLocation != null) {
                        int cid = gsmCellLocation.getCid();
                        // A cell id of 0, -1 or Integer.MAX_VALUE is rejected; for example,
                        // getCid() returning 2147483647 leaves cellId unset rather than storing
                        // that number.
                        if (cid != 0 && cid != -1 && cid != Integer.MAX_VALUE) {
                            customerCareParamHolder.setCellId(cid);
                        }
                    }
                }

                // These four run after the cell id branch, so if that branch throws, pci, tac, psc
                // and earfcn stay unset even though mcc, mnc, the network types, operator name and
                // lac were already copied.
                customerCareParamHolder.setPci(sdkNetworkParamHolder.getPci());
                customerCareParamHolder.setTac(sdkNetworkParamHolder.getTac());
                customerCareParamHolder.setPsc(sdkNetworkParamHolder.getPsc());
                customerCareParamHolder.setEarfcn(sdkNetworkParamHolder.getEarfcn());
            } catch (NullPointerException nll) {
                SdkLogger.error2(tag, "getNetworkParam() exception " + nll.getMessage());
            } catch (Exception e) {
                SdkLogger.error2(tag, "getNetworkParam exception " + e.getMessage());
            }

            // get signal strength
            try {
                SdkSignalParameters sdkSignalParameters = DataCollector.create(context).getSignalParams();
                // If getSignalParams returns null, the first getter throws and every signal field
                // stays unset; a throw midway keeps the values copied before it.
                customerCareParamHolder.setRsrp(sdkSignalParameters.getRsrp());
                customerCareParamHolder.setRsrq(sdkSignalParameters.getRsrq());
                customerCareParamHolder.setSinr(sdkSignalParameters.getSinr());
                customerCareParamHolder.setRssi(sdkSignalParameters.getRssi());
                customerCareParamHolder.setRscp(sdkSignalParameters.getRscp());
                customerCareParamHolder.setEcNo(sdkSignalParameters.getEcNo());
                customerCareParamHolder.setRxLevel(sdkSignalParameters.getRxLevel());
                customerCareParamHolder.setRxquality(sdkSignalParameters.getRxquality());
                customerCareParamHolder.setSignalLevel(sdkSignalParameters.getSignalLevel());
            } catch (Exception e) {
                SdkLogger.error2(tag, "getSignalParam() exception " + e.getMessage());
            }

            // capture location param
            try {
                // locationReason is one of three literal strings, and changing their wording changes
                // the uploaded value. Latitude and longitude are set only in the "Gps on" case.
                if (DataCollector.create(context).isLocationEnabled()) {
                    Location location = null;
                    // The fused location service is asked only while location tracking is enabled;
                    // otherwise the last location kept by PassiveHelper is used.
                    if (PassiveHelper.getInstance(context).isLocationTrackingEnabled()) {
                        location = FusedLocationService.getInstance(context).getLocation();
                    } else {
                        location = PassiveHelper.getInstance(context).getLastLocation();
                    }
                    if (location != null) {
                        customerCareParamHolder.setLocationReason("Gps on");
                        customerCareParamHolder.setLatitude(location.getLatitude());
                        customerCareParamHolder.setLongitude(location.getLongitude());
                    } else {
                        customerCareParamHolder.setLocationReason("Gps on but location not found");
                    }
                } else {
                    customerCareParamHolder.setLocationReason("Gps off");
                }
            } catch (NullPointerException nll) {
                SdkLogger.error2(tag, "captureLocationParam() exception " + nll.getMessage());
            } catch (Exception e) {
                SdkLogger.error2(tag, "captureLocationParam() exception " + e.getMessage());
            }
            // Call state and notification id are read outside the three stages, so an exception
            // here reaches the outer catch and the whole method returns null.
            customerCareParamHolder.setCallState(CallStateManager.getInstance(context).getCallState(context));
            customerCareParamHolder.setPushNotificationId(getNotificationId());
            // A Gson built with new Gson() omits fields whose value is null, so holder fields
            // still null after a failed stage do not appear in the JSON.
            return gson.toJson(customerCareParamHolder, CustomerCareParamHolder.class);
        } catch (NullPointerException e) {
            SdkLogger.error2(tag, "getCustomerCareData() NullPointerException " + e.getMessage());
        } catch (JsonParseException e) {
            SdkLogger.error2(tag, "getCustomerCareData() JsonParseException " + e.getMessage());
        } catch (Exception e) {
            SdkLogger.error2(tag, "getCustomerCareData() exception " + e.getMessage());

        }
        return null;
    }

    /**
     * SyncTask to upload data to server
     *
     * @param customerCareData
     */

    public final void syncCustomerCareData(String customerCareData) {
        // Without a network connection the upload is skipped without notice. A null payload
        // still starts the task, which then makes no request.
        try {
            if (DataCollector.create(context).isNetworkCallbackActive()) {
                SdkLogger.debug2("passivenotification", "syncCustomerCareData customercareJson : " + customerCareData);
                // The upload runs asynchronously, so this method returns before any request is
                // made. doInBackground ignores the empty array and uses the JSON given to the
                // constructor.
                new CustomerCareSyncTask(context, customerCareData).execute(new String[0]);
            }
        } catch (Exception e) {
            SdkLogger.error2(tag, "syncCustomerCareData: " + e.getMessage());
        }
    }

    /**
     * @param notification_id setter
     */
    public final void setNotificationId2(String notification_id) {
        // The id is stored as given, and apply() writes it to disk in the background.
        // getNotificationId later parses it as an Integer, so a non-numeric value is accepted here
        // but read back as null.
        try {
            SharedPreferences sp = context.getSharedPreferences("CUSTOMER_CARE", PassiveHelper.getInstance(context).getPreferenceMode());
            SdkLogger.debug2(tag, "setNotificationId() : " + notification_id);
            SharedPreferences.Editor edit = sp.edit();
            edit.putString("NOTIFICATION_ID", notification_id);
            edit.apply();
        } catch (NullPointerException e) {
            SdkLogger.error2(tag, "setNotificationId() exception " + e.getMessage());
        } catch (Exception e) {
            SdkLogger.error2(tag, "setNotificationId exception " + e.getMessage());
        }
    }

    /**
     * @return notification id getter
     */
    private Integer getNotificationId() {
        Integer notification_id = null;
        try {
            // Uses the same file name, key and preference mode as setNotificationId2, so it reads
            // the value that method wrote.
            SharedPreferences sp = context.getSharedPreferences("CUSTOMER_CARE", PassiveHelper.getInstance(context).getPreferenceMode());
            String not_id = sp.getString("NOTIFICATION_ID", null);
            if (not_id != null) {
                // Integer.valueOf throws NumberFormatException on text such as "abc", which the
                // catch below logs, leaving null; "42" gives 42.
                notification_id = Integer.valueOf(not_id);
            }
        } catch (Exception e) {
            SdkLogger.error2(tag, "getNotificationId exception " + e.getMessage());
        }
        return notification_id;
    }

    /**
     * Each task is an inner class instance and holds its enclosing manager. The server client is
     * looked up with the manager's context, not the context passed to this task.
     */
    final class CustomerCareSyncTask extends CoroutineAsyncTask {
        private Context context = null;
        private String customerCareJson = null;

        CustomerCareSyncTask(Context context, String data) {
            this.context = context;
            this.customerCareJson = data;
        }

        @Override
        protected final Object doInBackground(Object[] params) {
            String response = null;
            // A null payload makes no request, and the task returns null as its result.
            if (customerCareJson != null) {
                response = ServerApiClient.getInstance(CustomerCareManager.this.context).uploadDataForCustomerCare2(customerCareJson);
            }
            return response;
        }
    }
}
