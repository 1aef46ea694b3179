/*
 * Computes how far the connected access point's signal is above a combined signal of other access
 * points within 10 MHz of its frequency, using the latest available scan results. It stores the
 * SSID, BSSID and gap in SiteSpeedTester's static fields, requests a new scan and returns a
 * LocationRecord with both levels, the gap, a per-instance sequence number and the time. It
 * returns null when the Wi-Fi service, the connected BSSID or the SSID is missing.
 */
package com.welvador.activetest.measure;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.welvador.passivesdk.service.LocationRecord;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public final class WifiSignalScanner {

    private int rssiGap, sequence,frequency;
    /**
     * Bonus added to the combined neighbour level, indexed by the dB distance 0 to 16 between it
     * and the next neighbour; the closer the two levels, the larger the bonus.
     */
    private double[] penaltyWeights = {3.0, 2.6, 2.2, 1.8, 1.5, 1.25, 1.0, 0.85,
            0.70, 0.55, 0.40, 0.35, 0.30, 0.25, 0.20, 0.15,0.10};

    private static ArrayList<Integer> frequencyList  = new ArrayList<Integer>(Arrays.asList(0,2412,2417,2422,2427,2432,2437,2442,2447,2452,2457,2462,2467,2472,2484));
    private int gapIndex =0;

    private Date scanTime;
    private double levelSumA = 0;
    private double levelSumB = 0;
    private double levelSumC = 0;
    /**
     * Remove the quotes from Wifi network name
     */
    private static String stripQuotes(String wifiName) {
        // A string shorter than one character makes substring throw; the exception is caught and
        // the name is returned unchanged.
        int len = wifiName.length();
        try {
            if (wifiName.substring(0, 1).equals("\"") &&
                    wifiName.substring(len - 1, len).equals("\"")) {
                wifiName = wifiName.substring(1, len - 1);
            }
        } catch (Exception ex) {

        }
        return wifiName;
    }

    /**
     * Calculate the difference between the Connected AP signal strength and
     * the neighbors AP signal strength
     */

    public final LocationRecord scanWifi(Context con) {

        Double rssi_A = 0.0; //* signal strength of connected AP. *//
        Double rssi_B = 0.0; //* signal strength of Nearby APs on same Frequency. *//
        final WifiManager mainWifi = (WifiManager) con.getSystemService(Context.WIFI_SERVICE);
        if (mainWifi == null) {
            return null;
        }
        WifiInfo wifiInfo = mainWifi.getConnectionInfo();
        if (wifiInfo.getBSSID() == null) {
            return null;
        }
        final List<ScanResult> list = mainWifi.getScanResults();
        SiteSpeedTester.setSsid(wifiInfo.getSSID());
        if (SiteSpeedTester.getSsid() == null) {
            return null;
        }
        SiteSpeedTester.setSsid(stripQuotes(SiteSpeedTester.getSsid()));
        SiteSpeedTester.setBssid(wifiInfo.getBSSID());
        if (SiteSpeedTester.getSsid() == null) {
            return null;
        }
        SiteSpeedTester.setBssid(stripQuotes(SiteSpeedTester.getBssid()));
        // The connected AP must match both BSSID and SSID; the last match wins. With no match,
        // rssi_A stays 0 and frequency keeps its previous value (0 on the first call).
        for (ScanResult scanResult : list) {
            if (SiteSpeedTester.getBssid().equalsIgnoreCase(scanResult.BSSID) && SiteSpeedTester.getSsid().equalsIgnoreCase(scanResult.SSID)) {
                rssi_A = (double) scanResult.level;
                frequency = scanResult.frequency;
            }
        }
        gapIndex =0;
        for (ScanResult result : list) {

            // Neighbours are other BSSIDs within ±10 MHz; if the connected AP is on 2437, that
            // covers 2427 to 2447.
            if(!SiteSpeedTester.getBssid().equalsIgnoreCase(result.BSSID)
                    && result.frequency >=(frequency - 10) && result.frequency <= (frequency+ 10))
            {
                // The first neighbour seeds rssi_B with its own level.
                if(rssi_B == 0.0){
                    rssi_B = rssi_B + (double) result.level;
                }else{
                    // Example: rssi_B -60 and next level -63 give a distance of 3, so -60 + 1.8 =
                    // -58.2. A next level of -70 gives (int)11.8 = 11, so -58.2 + 0.35 = -57.85.
                    gapIndex = (int) (rssi_B - (double) result.level);
                    gapIndex = Math.abs(gapIndex);

                    if(gapIndex >16){
                        rssi_B = Math.max(rssi_B,(double)result.level);
                    }else{
                        rssi_B = Math.max(rssi_B,(double)result.level) + penaltyWeights[gapIndex] ;
                    }
                }
            }
        }
        // round of the RSSI values to 2 decimal places
        rssi_A = Math.round(rssi_A * 100) / 100.0d;
        rssi_B = Math.round(rssi_B * 100) / 100.0d;

        // The gap is truncated to an int: -50 minus -57.85 is 7.85, giving 7. It is forced to 0
        // when no connected-AP level was found.
        rssiGap = (int) (rssi_A - rssi_B);
        if (rssi_A== 0.0){
            rssiGap=0;
        }
        SiteSpeedTester.setSignalGap((Double.valueOf(rssiGap)));
        levelSumC = 0;
        levelSumB = 0;
        levelSumA = 0;
         // The new scan only refreshes the results for a later call; this call used the results
         // already available.
         mainWifi.startScan();
        scanTime = new Date(System.currentTimeMillis());
        // sequence counts calls on this instance, starting at 0.
        return new LocationRecord(rssi_A,rssi_B , rssiGap, sequence++, scanTime);
    }
}
