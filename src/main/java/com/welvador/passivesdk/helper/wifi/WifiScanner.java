/*
 * Singleton that reads the device's current Wi-Fi connection and the latest scan results through
 * WifiManager. getInstance stores the newest Context in a static field that the constructor and
 * the static getWifiScanJson both read, so getInstance must run before either. scanWifiData2 finds
 * the connected access point in the scan list, caches its SSID, BSSID, frequency, channel, RSSI,
 * link speed and local IP, then folds access points on nearby frequencies into one neighbour level
 * and stores the gap to the connected level. The getters return those cached values, which keep
 * the last scan's data until the next successful call.
 */
package com.welvador.passivesdk.helper.wifi;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import androidx.annotation.RestrictTo;

import com.google.gson.Gson;
import com.welvador.nvcore.bean.WifiScanHolder;
import com.welvador.nvcore.bean.WifiScanList;
import com.welvador.passivesdk.helper.PassiveHelper;
import com.welvador.passivesdk.logging.SdkLogger;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class WifiScanner {
    private static String logTag = "a";
    private static Context appContext;
    private static WifiScanner instance;
    private int rssi;
    private int frequency;
    private int channel;
    private String localIp;
    private String bssid;
    private String ssid;
    private Integer linkSpeed;
    private WifiManager wifiManager;
    private int scanCount;
    private Date lastScanTime;
    /**
     * Bonus added to the stronger of two neighbour levels, indexed by their whole-dB difference 0
     * to 16; e.g. -60 and -62 give diff 2, so -60 + 2.2 = -57.8.
     */
    private double[] overlapWeights = {3.0, 2.6, 2.2, 1.8, 1.5, 1.25, 1.0, 0.85, 0.7, 0.55, 0.4, 0.35, 0.3, 0.25, 0.2, 0.15, 0.1};
    private double strongestSignal = 0, previousSignal = 0, previousSignalDelta = 0;
    /**
     * Window in MHz around the connected frequency; at 2437 it admits neighbours from 2427 to
     * 2447.
     */
    private double frequencyTolerance = 10;

    private WifiScanner() {
        linkSpeed = 0;
        // Reads appContext set by getInstance just before this constructor runs.
        wifiManager = (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * 2437 -> (25)/5+1 = 6, 5180 -> 10/5+34 = 36. 2484 is channel 14. Anything
     * outside both ranges gives -1.
     */
    private static int channelFromFrequency(int frequency) {
        try {
            // Checked first because the 2.4 GHz formula would give (2484 - 2412) / 5 + 1 = 15.
            if (frequency == 2484) {
                return 14;
            } else if (frequency >= 2412 && frequency <= 2484) {
                return (frequency - 2412) / 5 + 1;
            } else if (frequency >= 5170 && frequency <= 5825) {
                // Upper edge: 5825 gives 655 / 5 + 34 = 165.
                return (frequency - 5170) / 5 + 34;
            }
        } catch (Exception e) {
            SdkLogger.error2(logTag, "Exception: getChannelFromFrequency() :" + e.getMessage());
        }
        return -1;
    }

    public static WifiScanner getInstance(Context context) {
        // Replaced on every call, even when the instance already exists, so the static methods use
        // the most recent Context.
        appContext = context;


        if (instance == null) {
            instance = new WifiScanner();
        }
        return instance;
    }

    private static String resolveLocalIp(String techType, boolean useIPv4, boolean useIPv6) {
        String ipString = "";
        String ip;
        List<String> ipList = new ArrayList<>();
        try {
            Enumeration<NetworkInterface> enumNetworkInterfaces = NetworkInterface.getNetworkInterfaces();
            while (enumNetworkInterfaces.hasMoreElements()) {
                NetworkInterface networkInterface = enumNetworkInterfaces.nextElement();
                Enumeration<InetAddress> enumInetAddress = networkInterface.getInetAddresses();
                String differName1 = "rmnet";
                String differName2 = "ccmni";

                // Wi-Fi lookups match interfaces named with "wlan"; any other techType matches the
                // mobile-data names "rmnet" or "ccmni".
                if (techType.equalsIgnoreCase("gateway") || techType.equalsIgnoreCase("WiFi")) {
                    differName1 = "wlan";
                    differName2 = "wlan";
                }
                if (enumInetAddress.hasMoreElements()) {
                    if (networkInterface.getName().contains(differName1) || networkInterface.getName().contains(differName2)) {
                        // Only an interface whose name contains "0", such as wlan0, is read, and
                        // the first such interface with addresses ends the search, returning "" if
                        // it held no plain IPv4 address.
                        if (networkInterface.getName().contains("0")) {
                            while (enumInetAddress.hasMoreElements()) {
                                InetAddress inetAddress = enumInetAddress.nextElement();
                                ip = inetAddress.getHostAddress();
                                // A scoped address such as "fe80::1%wlan0" has its zone suffix cut
                                // off and is never returned; only unscoped addresses classified as
                                // IPv4 are kept, the last one found winning.
                                int delim = ip.lastIndexOf('%');
                                if (delim > 0) {
                                    ip = ip.substring(0, delim);
                                    if (classifyIpAddress(ip).equalsIgnoreCase("ipv6")) {
                                        ip = ip.substring(0, delim);
                                    }
                                    if (classifyIpAddress(ip).equalsIgnoreCase("ipv6comp")) {
                                        String delm2String = ip.substring(0, delim);
                                        String ipDelim2 = delm2String.substring(0, 6);
                                        if (ipDelim2.contains("::")) {
                                            ip = ip.substring(0, delim);
                                        }
                                    }
                                    ip = ip.substring(0, delim);
                                } else {
                                    if (classifyIpAddress(ip).equalsIgnoreCase("ipv4")) {
                                        ipString = ip;
                                    }
                                }
                                ipList.add(ip);
                            }
                            return ipString;
                        }
                    }
                }
            }
        } catch (Exception e) {
            SdkLogger.error2(logTag, "Exception in getIpAddressInMarshMellow() :" + e.getMessage());
        }
        return "";
    }

    private static String trimQuotes(String str) {
        try {
            int len = str.length();
            // "\"Home\"" becomes "Home"; an empty or one-character string makes substring throw,
            // which is caught so the input comes back unchanged.
            if (str.substring(0, 1).equals("\"") && str.substring(len - 1, len).equals("\""))
                return str.substring(1, len - 1);
        } catch (Exception e) {
            SdkLogger.error2(logTag, "Exception: trimString() :" + e.getMessage());
        }
        return str;
    }

    private static String classifyIpAddress(String ip) {
        try {
            // matches() needs the whole string to fit; the IPv6 pattern accepts only the full
            // eight-group form, so compressed forms like "fe80::1" fall through to the default
            // result.
            String ipv4Pattern = "(([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\.){3}([01]?\\d\\d?|2[0-4]\\d|25[0-5])";
            String ipv6Pattern = "([0-9a-f]{1,4}:){7}([0-9a-f]){1,4}";
            String domainPattern = "^((?!-)[A-Za-z0-9-]{1,63}(?<!-)\\\\.)+[A-Za-z]{2,6}$";

            Pattern ipv4Reg = Pattern.compile(ipv4Pattern, Pattern.CASE_INSENSITIVE);
            Pattern ipv6Reg = Pattern.compile(ipv6Pattern, Pattern.CASE_INSENSITIVE);
            Pattern domainReg = Pattern.compile(domainPattern);

            Matcher ipv4Matcher = ipv4Reg.matcher(ip);
            Matcher ipv6Matcher = ipv6Reg.matcher(ip);
            Matcher domainMatcher = domainReg.matcher(ip);

            if (ipv4Matcher.matches()) {
                return "ipv4";

            } else if (ipv6Matcher.matches()) {
                return "ipv6";
            } else if (domainMatcher.matches()) {
                return "domain";
            }
        } catch (Exception e) {
            SdkLogger.error2(logTag, "Exception in whichIpAddress : " + e.getMessage());
        }
        // Default for anything unmatched, including when an exception was caught.
        return "ipv6comp";
    }

    public static String getWifiScanJson() {
        try {
            WifiManager wifiManager = (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);
            if (wifiManager == null)
                return null;

            // startScan only requests a scan; getScanResults below returns the results already
            // available, not this scan's.
            wifiManager.startScan();

            Gson gson = new Gson();
            WifiScanList wifiScans = new WifiScanList();

            List<ScanResult> list = wifiManager.getScanResults();
            if (list != null) {
                // At most the first ten results, in the order WifiManager returns them.
                for (int i = 0; i < list.size() && i < 10; i++) {
                    WifiScanHolder holder = new WifiScanHolder();
                    holder.setSsid(list.get(i).SSID);
                    holder.setBssid(list.get(i).BSSID);
                    holder.setCapabilities(list.get(i).capabilities);
                    holder.setLevel(list.get(i).level);
                    holder.setFrequency(list.get(i).frequency);
                    holder.setTimestamp(list.get(i).timestamp);
                    wifiScans.getWifiScanHolderList().add(holder);
                }
                String jsonTxtNew = gson.toJson(wifiScans);
                if (jsonTxtNew != null) {
                    // Every comma becomes an underscore, including any inside SSID or capability
                    // values, so the returned text holds no commas.
                    jsonTxtNew = jsonTxtNew.replace(",", "_");
                    return jsonTxtNew;
                }
            } else {
                SdkLogger.info2(logTag, "getWifiScanList: No WIFI network available");
            }
        } catch (Exception e) {
            SdkLogger.error2(logTag, "Exception: getWifiScanList() :" + e.getMessage());
        }
        return null;
    }

    public final String getSsid() {
        return ssid;
    }

    private Double signalDifferenceValue;
    private int signalDifference;

    public final Double getSignalDifferenceValue() {
        return signalDifferenceValue;
    }

    public final boolean scanWifiData2(String techType) {
        try {
            // strongestLevel holds the connected access point's level; strength accumulates
            // neighbour levels, with 0.0 meaning no neighbour seen yet.
            Double strongestLevel = 0.0;
            Double strength = 0.0;
            if (wifiManager == null) {
                return false;
            }
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            String connectedBssid, connectedSsid;

            // A null BSSID means there is no current connection, so nothing is updated.
            if (wifiInfo.getBSSID() == null) {
                return false;
            }
            List<ScanResult> list = wifiManager.getScanResults();

            // Above API 23 the SSID comes from PassiveHelper.getConnectedSsid whenever
            // PassiveHelper.canReadConnectionSsid reports it cannot be read from WifiInfo.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                PassiveHelper.getInstance(appContext);
                if (!PassiveHelper.canReadConnectionSsid(appContext)) {
                    PassiveHelper.getInstance(appContext);
                    connectedSsid = PassiveHelper.getConnectedSsid(wifiManager);
                } else {
                    connectedSsid = wifiInfo.getSSID();
                }
            } else
                connectedSsid = wifiInfo.getSSID();
            ssid = connectedSsid;


            if (ssid == null) {
                return false;
            } else {
                // WifiInfo reports the SSID wrapped in double quotes, which would never equal
                // ScanResult.SSID below.
                ssid = trimQuotes(ssid);
            }
            connectedBssid = wifiInfo.getBSSID();
            bssid = connectedBssid;
            if (connectedBssid == null) {
                return false;
            } else {
                connectedBssid = trimQuotes(connectedBssid);
                bssid = connectedBssid;
            }
            linkSpeed = wifiInfo.getLinkSpeed();
            // Both BSSID and SSID must match; if none does, frequency, channel, RSSI and local IP
            // keep their previous values and strongestLevel stays 0.
            for (ScanResult result : list) {
                if (connectedBssid.equalsIgnoreCase(result.BSSID) && ssid.equalsIgnoreCase(result.SSID)) {
                    strongestLevel = result.level + 0.0;
                    frequency = result.frequency;
                    channel = channelFromFrequency(frequency);
                    linkSpeed = wifiInfo.getLinkSpeed();
                    rssi = wifiInfo.getRssi();
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                        localIp = resolveLocalIp(techType, true, false);
                    } else {
                        int ip = wifiManager.getConnectionInfo().getIpAddress();
                        // The int holds the address in little-endian byte order, so 0x0101A8C0
                        // becomes bytes C0 A8 01 01, i.e. 192.168.1.1.
                        localIp = InetAddress.getByAddress(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(ip).array()).getHostAddress();
                    }
                }
            }
            for (ScanResult result : list) {
                // Counts every other access point within the tolerance of the connected frequency.
                if (!connectedBssid.equalsIgnoreCase(result.BSSID) && ((result.frequency) >= (frequency - frequencyTolerance) && (result.frequency) <= (frequency + frequencyTolerance))) {
                    if (strength == 0.0) {
                        strength += result.level;
                    } else {
                        int currentSignalStrength = result.level;

                        // E.g. strength -70 and a new -65 give diff 5, so strength = -65 + 1.25 =
                        // -63.75; a later -90 gives diff 26, above 16, so strength stays -63.75.
                        int diff = Math.abs((int) (strength - currentSignalStrength));
                        if (diff > 16) {
                            strength = Math.max(strength, currentSignalStrength);
                        } else {
                            strength = Math.max(strength, currentSignalStrength) + this.overlapWeights[diff];
                        }
                    }
                }
            }
            strongestLevel = (Math.round(strongestLevel * 100.00) / 100.00);
            // Connected -50 against neighbours -63.75 gives 13.75, truncated to 13; with no
            // neighbours strength is 0 and the result is the connected level itself, e.g. -50.
            signalDifference = (int) (strongestLevel - (Math.round(strength * 100.00) / 100.00));
            // Zero when the connected access point was missing from the scan list.
            if (strongestLevel == 0.0) {
                signalDifference = 0;
            }
            signalDifferenceValue = (double) signalDifference;
            previousSignalDelta = 0.0;
            strongestSignal = 0.0;
            previousSignal = 0.0;
            // Requests a fresh scan so the next call can read newer results, and records when it
            // was requested.
            wifiManager.startScan();
            lastScanTime = new Date(System.currentTimeMillis());

            scanCount++;
            return true;
        } catch (Exception e) {
            SdkLogger.error2(logTag, "Exception: scanWifiData() :" + e.getMessage());
        }
        // Any exception returns false, possibly after some cached fields were already updated.
        return false;
    }

    public final String getBssid() {
        return bssid;
    }

    public final int getChannel() {
        return channel;
    }

    public final int getRssi() {
        return rssi;
    }

    public final int getFrequency() {
        return frequency;
    }

    public final Integer getLinkSpeed() {
        // 0 from the constructor until a scan reads the connection.
        return linkSpeed;
    }

    public final String getLocalIp() {
        // Null until a matching access point is found; "" when no suitable interface address was
        // found.
        return localIp;
    }
}
