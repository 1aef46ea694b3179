/*
 * Gathers static helpers for Wi-Fi channel, security type, SSID and IP lookups, list statistics,
 * reverse geocoding and the app version. Instance methods work alongside them and use the context
 * kept by the shared instance. getCurrentScanResult and updateSimInfo read that stored context,
 * while updateSimSlot and isLocationEnabled2 use the context passed in. The two SIM methods fill a
 * TestHistory: updateSimSlot matches per-subscription operator names against the operator recorded
 * for the test, and updateSimInfo records the voice and data SIM operators. The statistics helpers
 * strip nulls and sort the caller's list in place before reading from it.
 */
package com.welvador.activetest.network;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.welvador.activetest.holder.TestHistory;
import com.welvador.callback.SdkActiveLogging;
import com.welvador.nvcore.collector.DataCollector;
import com.welvador.nvcore.sim.DualSimManager;
import com.welvador.nvcore.network.SdkNetworkParamHelper;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import org.apache.http.conn.util.InetAddressUtils;

public class NetworkInfo2 {

    private Context context;
    private static NetworkInfo2 instance;
    private String tag = NetworkInfo2.class.getSimpleName();

    private NetworkInfo2(Context context){
        this.context = context;

    }

    /**
     * The first call fixes the stored context; later calls return the same instance and ignore
     * their argument.
     */
    public static NetworkInfo2 getInstance(Context context){
        if(instance == null)
            instance = new NetworkInfo2(context);
        return instance;
    }

    /**
     * Get the channel of AP from frequency
     *
     * @param freq Frequency of AP wifi
     */
    public static int frequencyToChannel(int freq) {
        // 2484 MHz is handled first because the 5 MHz formula would give (2484-2412)/5+1 = 15
        // instead of channel 14. Otherwise 2437 gives (25/5)+1 = 6, and 5180 gives (10/5)+34 = 36.
        // Frequencies outside both bands give -1.
        if (freq == 2484) {
            return 14;
        } else if (freq >= 2412 && freq <= 2484) {
            return (freq - 2412) / 5 + 1;
        } else if (freq >= 5170 && freq <= 5825) {
            return (freq - 5170) / 5 + 34;
        } else {
            return -1;
        }
    }

    public static boolean isAutoTimeEnabled(Context context) {
        try {
            // The global AUTO_TIME setting is read only from API 17. Older devices and a missing
            // setting both report false, and a stored 1 means enabled.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                return Settings.Global.getInt(context.getContentResolver(),
                        Settings.Global.AUTO_TIME) == 1;
            }
            return false;
        } catch (Settings.SettingNotFoundException e) {
        }
        return false;
    }

    public static Integer maxInt(List<Integer> values){
        // After cleaning, the list is sorted ascending, so the last element is the maximum. A null
        // or empty list gives null, and so does one that held only nulls.
        values = cleanSortedIntegers(values);
        return (values == null || values.isEmpty()) ? null : values.get(values.size()-1);
    }

    public static Double maxDouble(List<Double> values){
        values = cleanSortedDoubles(values);
        return (values == null || values.isEmpty()) ? null : values.get(values.size()-1);
    }

    public static Integer minInt(List<Integer> values){
        values = cleanSortedIntegers(values);
        // Index 0 of the cleaned, ascending list is the minimum.
        return (values == null || values.isEmpty()) ? null : values.get(0);
    }

    public static Double minDouble(List<Double> values){
        values = cleanSortedDoubles(values);
        return (values == null || values.isEmpty()) ? null : values.get(0);
    }

    public static Integer avgInt(List<Integer> values){

        // Null or empty input returns null before the list is cleaned.
        if(values == null || values.size() <= 0)
            return null;

        Integer sum = 0;
        values = cleanSortedIntegers(values);

        for(Integer item: values){
            if(item != null){
                sum += item;
            }
        }

        // Integer division truncates and divides by the cleaned size. For example, [3, null, 4]
        // cleans to [3, 4], sum 7, and the result is 7/2 = 3.
        return sum / values.size();
    }

    public static Double avgDouble(List<Double> values){

        if(values == null || values.size() <= 0)
            return null;

        Double sum = 0d;
        int count = 0;
        // Nulls are removed, but NaN values stay in the list. The loop then skips them in both the
        // sum and the count.
        values = cleanSortedDoubles(values);

        for(Double item: values){
            if(!Double.isNaN(item)){
                sum = sum + item;
                count++;
            }
        }

        // For [1.0, NaN, 2.0] the sum is 3.0 over a count of 2, giving 1.5. If every entry is NaN
        // the count stays 0, and the Double division yields NaN.
        return sum / count;
    }

    /**
     * Computes the sample standard deviation over non-null entries, dividing by count minus one.
     * For example, [1.0, 3.0] with mean 2.0 gives sqrt(2/1) ≈ 1.414.
     */
    public static Double standardDeviation(Double data[], Double mean){
        if(data.length<=0)
            return 0D;

        Double sd = 0.0;
        int j=0;
        for(int i=0; i<data.length; i++)
        {
            if(data[i]!=null){
                sd = sd+Math.pow(data[i] - mean,2);
                j++;
            }
        }
        // Fewer than two non-null values return 0 instead of dividing by zero.
        if(j>1)
            return (Math.sqrt(sd/(j-1)));
        else
            return 0D;
    }

    /**
     * Works in place: every null is removed from the caller's own list and the list is then
     * sorted, so the caller sees both changes.
     */
    private static List<Integer> cleanSortedIntegers(List<Integer> values){
        if(values != null && !values.isEmpty()){
            values.removeAll(Collections.singleton(null));
            Collections.sort(values);
        }
        return values;
    }

    private static List<Double> cleanSortedDoubles(List<Double> values){
        if(values != null && !values.isEmpty()){
            values.removeAll(Collections.singleton(null));
            Collections.sort(values);
        }
        return values;
    }
    /**
     * Get the address from given location
     *
     * @param location Location from which address is to be found
     */
    public static String getAddressFromLocation(Context context, Location location, int signalLevel) {

        // Returns an empty string when location is null, when no geocoder is present or when the
        // lookup throws.
        String address = "";
        if(location != null) {
            try {
                double latitude = location.getLatitude();
                double longitude = location.getLongitude();

                Geocoder geocoder = new Geocoder(context);
                SdkActiveLogging.d("SpeedTest", "getAddressFromLocation: Is Device support Geocoder : " + Geocoder.isPresent());
                if (Geocoder.isPresent()) {
                    // At most one address is requested, and the break at the end of the loop body
                    // means only the first result is read.
                    List<Address> listAddress = geocoder.getFromLocation(latitude, longitude, 1);
                    for (Address addrs : listAddress) {

                        String addressLine = addrs.getAddressLine(0);
                        String locality = addrs.getLocality();
                        String subAdminArea = addrs.getAdminArea();
                        String country = addrs.getCountryName();
                        String subLocality = addrs.getSubLocality();

                        if (!TextUtils.isEmpty(addressLine)) {
                            return addressLine;
                        } else {
                            // Each non-empty field replaces the previous value rather than
                            // appending. The result is the last non-empty one among sub-locality,
                            // locality and admin area, with a trailing comma, unless a country
                            // name is found. A country name is returned on its own.
                            if (!TextUtils.isEmpty(subLocality)) {
                                address = subLocality + ",";
                            }

                            if (!TextUtils.isEmpty(locality)) {
                                address = locality + ",";
                            }

                            if (!TextUtils.isEmpty(subAdminArea)) {
                                address = subAdminArea + ",";
                            }

                            if (!TextUtils.isEmpty(country)) {
                                return country;
                            }
                        }
                        break;
                    }
                }

            } catch (Exception e) {

            }
        }
        return address;

    }

    public static String getAppVersionName(Context context){
        String appVersion = "";
        // A failed lookup is retried once the same way. If both attempts fail the result stays the
        // empty string.
        try {
            appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            try {

                appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            } catch (Exception e1) {
            }
        }

        return appVersion;
    }

    public static String getSecurityType(ScanResult result) {

        if (result != null) {
            // Checks run in order WEP, PSK, EAP, and the first substring found wins. For example,
            // capabilities "[WPA2-PSK-CCMP][ESS]" give "PSK". A null result or no match gives
            // "SECURITY_NONE".
            if (result.capabilities.contains("WEP")) {
                return "WEP";
            }

            else if (result.capabilities.contains("PSK")) {
                return "PSK";
            }

            else if (result.capabilities.contains("EAP")) {
                return "EAP";
            }
        }
        return "SECURITY_NONE";
    }

    /**
     * Returns the scan result of the access point the device is connected to
     *
     * @return Scan result of the current BSSID, or null
     */
    public final ScanResult getCurrentScanResult() {
        ScanResult scanResult = null;
        // The Wi-Fi service is taken from the application context rather than the stored one. A
        // missing service returns null.
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null)
            return null;
        // startScan only requests a scan, so the list read next is whatever results the system
        // holds at that moment.
        wifiManager.startScan();
        List<ScanResult> scanResults = wifiManager.getScanResults();
        String cBSSID = com.welvador.nvcore.network.NetworkHelper.getInstance(context).getCurrentBssid(wifiManager);
        if (cBSSID == null)
            return null;
        else
            cBSSID = cBSSID.replace("\"", "");


        for (ScanResult result : scanResults) {
            // The match ignores case, and the first access point with that BSSID is returned. If
            // none matches, the result is null.
            if (cBSSID.equalsIgnoreCase(result.BSSID)) {
                scanResult = result;
                break;
            }

        }
        return scanResult;

    }




    /**
     * Returns the SSID of the first configured network whose status is CURRENT, with quotes
     * removed. If there is none, or the list is null or empty, "<unknown ssid>" is returned.
     */
    public static String getConfiguredSsid(WifiManager wifimanager){
        String configuredSSID;
        configuredSSID = "<unknown ssid>";
        List<WifiConfiguration> list = wifimanager.getConfiguredNetworks();
        if( list != null && list.size()>0){
            for( WifiConfiguration config : list ) {
                if(config.status==WifiConfiguration.Status.CURRENT){
                    configuredSSID = config.SSID.replaceAll("\"", "");
                    break;
                }
            }
        }

        return configuredSSID;
    }


    public static String getWlanIpAddress(boolean useIPv4) {

        try {
            for (NetworkInterface intf : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress addr : Collections.list(intf.getInetAddresses())) {
                    // Only the part of the interface description before the first ']' is tested.
                    // It must contain "wlan" and also a '0' or a '4'.
                    String str = intf.toString().split("]")[0];
                    if (!addr.isLoopbackAddress()
                            && (str != null && str.contains("wlan")) && (str.contains("0") || str.contains("4"))) {
                        // The first IPv4 address on a matching, non-loopback interface is returned
                        // upper-cased. An empty string means none was found or enumeration threw.
                        String sAddr = addr.getHostAddress().toUpperCase();
                        boolean isIPv4 = InetAddressUtils.isIPv4Address(sAddr);
                        if (isIPv4) {
                            if (sAddr != null && !sAddr.isEmpty()) {
                                return sAddr;
                            }
                            else {
                                return null;
                            }
                        }

                    }
                }
            }
        } catch (Exception ex) {
        }
        return "";
    }

    /**
     * Returns the first non-loopback IPv4 address of the device
     */
    public final String getIpv4Address(boolean useIPv4) {
        try {

            // Scans every interface in enumeration order and returns the first non-loopback
            // Inet4Address. Null is returned if there is none or if an exception or Error is
            // caught.
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {

                        if (inetAddress instanceof Inet4Address) {
                            String ipv4Address = inetAddress.getHostAddress();
                            SdkActiveLogging.d(tag, "getIpv4OnPieAndAbove: IPv4 : "+ipv4Address);
                            return ipv4Address;
                        }
                    }
                }
            }

        } catch (Exception e) {
            SdkActiveLogging.e(tag, "Exception in getIPv4AndIPv6Address : " + e.getMessage());
        }catch (Error ex){
            SdkActiveLogging.e(tag, "Error in getIPv4AndIPv6Address : " + ex.getMessage());
        }

        return null;
    }


    public final void updateSimSlot(Context context, TestHistory testHistory) {
        // Only the below-API-22 branch uses isDualSim. The operator name from the test history is
        // the one matched when the test ran on mobile data.
        boolean isDualSim = DataCollector.create(context).isPhoneDualSim();

        String clientOperatorName = testHistory.getClientOperatorName();
        String operatorNameOn3G = null;

        if(clientOperatorName != null){
            operatorNameOn3G = testHistory.getClientOperatorName();
        }


        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP_MR1){

            try {

                DualSimManager dualSimManager = new DualSimManager(context);
                // Slot numbering comes from this array: index 0 is SIM 1 and index 1 is SIM 2. A
                // value of -1 leaves that slot's operator null.
                Integer subIds[] = dualSimManager.getDualSubId2();

                if(subIds != null && subIds.length > 0) {
                    int sim1ID = subIds[0];
                    int sim2ID = subIds[1];
                    SdkActiveLogging.d("SIMInSlot:", "sim1Id && sim2Id: " + sim1ID + " : " + sim2ID);

                    String sim1Operator = null;
                    String sim2Operator = null;

                    if (sim1ID != -1) {
                        sim1Operator = SdkNetworkParamHelper.getInstance(context).getOperatorNameForSubId2(sim1ID);
                    }

                    if (sim2ID != -1) {
                        sim2Operator = SdkNetworkParamHelper.getInstance(context).getOperatorNameForSubId2(sim2ID);
                    }

                    SdkActiveLogging.d("SIMInSlot", "operatorName1 : " + sim1Operator + " operatorName2 : " + sim2Operator);

                    // on WiFi, match the SIM operators against the operator name recorded for WiFi
                    if (testHistory.getType().equalsIgnoreCase("WiFi") == true) {

                        // Slot 1 is tried first, and slot 2 only if slot 1 did not match. A null
                        // or empty operator never matches.
                        if ((sim1Operator != null && !sim1Operator.isEmpty()) &&
                                sim1Operator.equalsIgnoreCase(testHistory.getOperatorNameWhenWifi())) {
                            testHistory.setSimSlot("SimSlot 1");
                            SdkActiveLogging.d("SIMInSlot", "SIM_SLOT_1");
                        } else if ((sim2Operator != null && !sim2Operator.isEmpty()) &&
                                sim2Operator.equalsIgnoreCase(testHistory.getOperatorNameWhenWifi())) {
                            testHistory.setSimSlot("SimSlot 2");
                            SdkActiveLogging.d("SIMInSlot", "SIM_SLOT_2");
                        }
                    }
                    // on mobile data, match the SIM operators against the client operator name
                    else {
                        if (operatorNameOn3G != null) {
                            // These two checks are independent, unlike the WiFi case. If both SIMs
                            // carry the same operator name, "SimSlot 2" is written last and wins.
                            if ((sim1Operator != null && !sim1Operator.isEmpty()) &&
                                    sim1Operator.equalsIgnoreCase(operatorNameOn3G)) {
                                testHistory.setSimSlot("SimSlot 1");
                                SdkActiveLogging.d("SIMInSlot", "SIM_SLOT_1");
                            }
                            if ((sim2Operator != null && !sim2Operator.isEmpty()) &&
                                    sim2Operator.equalsIgnoreCase(operatorNameOn3G)) {
                                testHistory.setSimSlot("SimSlot 2");
                                SdkActiveLogging.d("SIMInSlot", "SIM_SLOT_2");
                            }
                        }
                    }
                }
            }catch (Exception e){
                // Any failure in the lookup, such as a null test type, is logged and leaves the
                // slot unchanged.
                SdkActiveLogging.e(tag, "getSIMInSlotOperatorName() Exception :"+e.getMessage());
            }
        }else{
            // below API 22 the operator is assigned to the first slot
            if (isDualSim == false) {
                // A single-SIM device gets "SimSlot 1" only when a client operator name exists. A
                // dual-SIM device is left without a slot.
                if (operatorNameOn3G != null) {
                    testHistory.setSimSlot("SimSlot 1");
                }
            } else {
                SdkActiveLogging.d("SIMInSlot", "device is not compatible blow 22");
            }
        }
    }

    /**
     * When the phone is not dual SIM, both SIMs come from the operator name stored in the test
     * history. On API 22 and above they come from cell names. Below API 22 both stay null, as do
     * both after any failure.
     */
    public final void updateSimInfo(TestHistory testHistory){
        // Starts as null because several paths, including the outer catch, copy voiceSim into
        // dataSim.
        String voiceSim=null;
        String dataSim;

        try{
            boolean isDualSim = DataCollector.create(context).isPhoneDualSim();

            if (!isDualSim) {
                String testType = testHistory.getType();
                if(testType != null && "WiFi".equalsIgnoreCase(testType)){
                    // A null test type is treated as mobile data, so the client operator name is
                    // used.
                    voiceSim = testHistory.getOperatorNameWhenWifi();
                } else {
                    voiceSim = testHistory.getClientOperatorName();
                }
                dataSim = voiceSim;
            } else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1){
                // Each call creates its own DataCollector. The data SIM is resolved before the
                // voice SIM.
                int dataSubId = DataCollector.create(context).getDefaultDataSubId();
                dataSim = DataCollector.create(context).getOperatorNameForSubId(dataSubId);

                // The voice lookup has its own catch, so a failure there keeps the data SIM and
                // leaves only voiceSim null.
                try{
                    int voiceSubId = DataCollector.create(context).getDefaultVoiceSubId();
                    voiceSim = DataCollector.create(context).getOperatorNameForSubId(voiceSubId);
                }catch (Exception e){}
            } else {
                dataSim = voiceSim;
            }
        }catch (Exception e){
            dataSim = voiceSim;
        }

        testHistory.setVoiceSim(voiceSim);
        testHistory.setDataSim(dataSim);
    }

    public final boolean isLocationEnabled2(Context context) {
        try{
            // From API 19 the location mode setting decides. Below that, a non-empty location provider
            // setting is taken as enabled. A missing setting gives false.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                int locationMode;

                locationMode = Settings.Secure.getInt(context.getContentResolver(),
                        Settings.Secure.LOCATION_MODE);

                // Any mode other than off, such as battery saving or sensors only, counts as
                // enabled.
                return locationMode != Settings.Secure.LOCATION_MODE_OFF;
            }else{
                String locationProvider =DataCollector.create(context).getLocationProvider();
                return !TextUtils.isEmpty(locationProvider);
            }


        } catch (Settings.SettingNotFoundException e) {
            SdkActiveLogging.e(tag, "isLocationEnabled() Exception :"+e.getMessage());
        }
        return false;
    }
}
