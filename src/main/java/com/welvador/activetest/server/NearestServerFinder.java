/*
 * Finds the speed-test server to use and configures TransferManager hosts from it.
 * findNearestServer gathers network parameters, and requestNearestServer builds the lookup URL and
 * coordinates and returns the trimmed API response; the lookup's duration and coordinate source
 * are written to preferences. updateNearestServer parses that JSON, points TransferManager at the
 * server and saves the server's coordinates, which requestNearestServer reuses the next time no
 * location fix exists. configureServer then probes the chosen HTTP host and falls back to a
 * default server from preferences or client configuration when the host is empty or unreachable.
 */
package com.welvador.activetest.server;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.welvador.activetest.SpeedTestApi;
import com.welvador.activetest.TransferManager;
import com.welvador.activetest.SpeedTestManager;
import com.welvador.activetest.holder.NearestServerHolder;
import com.welvador.activetest.holder.TestHistory;
import com.welvador.callback.SdkActiveLogging;
import com.welvador.nvcore.bean.SdkNetworkParamHolder;
import com.welvador.nvcore.collector.DataCollector;
import com.welvador.nvcore.network.SdkNetworkParamHelper;
import com.welvador.passivesdk.clientconfig.defaults.ClientConfigLoader;
import com.welvador.passivesdk.defaults.PassiveConfig;
import com.welvador.passivesdk.db.ServerConfigDBHelper;
import com.welvador.passivesdk.helper.PassiveHelper;
import com.welvador.passivesdk.helper.FusedLocationService;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

public class NearestServerFinder {
    private static NearestServerFinder instance = null;
    private Context context;
    private String tag = NearestServerFinder.class.getSimpleName();
    private String latitude = null;
    private String longitude = null;

    private NearestServerFinder (Context context){
        this.context = context;
    }

    /**
     * The first context passed is kept for all later calls.
     */
    public static NearestServerFinder getInstance(Context context){
        if(instance == null)
            instance = new NearestServerFinder(context);

        return  instance;
    }

    /**
     * The elapsed time is stored in the finally block, so it is recorded even when the lookup
     * fails or returns null.
     */
    public final String findNearestServer(){
        long startTime = System.currentTimeMillis();
        try{
            SdkActiveLogging.i("SpeedTest","going for catch nearest server");
            String networkType = DataCollector.create(context).getGlobalNetworkProvider();
            SdkNetworkParamHolder networkParamHolder = DataCollector.create(context).getNetworkParams2(networkType);
            return requestNearestServer(networkParamHolder);
        }catch (Exception e){
            SdkActiveLogging.e("SpeedTest", e.getMessage());
        }finally {
            storeFetchTime(System.currentTimeMillis() - startTime);
        }

        return null;
    }

    /**
     * cellId, mnc and mcc stay null when no network parameters are available. Any exception,
     * including a socket timeout, yields null.
     */
    private String requestNearestServer(SdkNetworkParamHolder networkParamHolder){
        String responseFromServer;
        String cellId = null;
        String mnc = null;
        String mcc = null;
        String connectionType = null;
        try{

            Location location = FusedLocationService.getInstance(context).getLocation();

            if(networkParamHolder != null){
                cellId = String.valueOf(networkParamHolder.getCellId());
                mnc = String.valueOf(networkParamHolder.getMnc());
                mcc = String.valueOf(networkParamHolder.getMcc());
            }

            // This network type comes from SpeedTestManager, separate from the one used for the
            // parameters. It decides the connection type and is also sent to the API.
            String networkType = SpeedTestManager.getInstance(context).getNetworkType();

            if(networkType!=null && networkType.equalsIgnoreCase("WiFi"))
                connectionType = "WiFi";
            else {
                connectionType = SdkNetworkParamHelper.getInstance(context).getActiveNetworkExtraInfo();
            }
            // create the passive SDK instances before the URL is read
            PassiveConfig.getInstance(context);
            PassiveHelper.getInstance(context);
            // With a configured server, the upload base URL from the database is used, falling
            // back to the plain base URL when it is empty. In both branches the endpoint is
            // appended, so base B becomes "B/rest/speedServer/getSpeedTestServer".
            String endpointPath = "/rest/speedServer/getSpeedTestServer";
            String url;
            if(PassiveHelper.isServerConfigured(context)){
                url = ServerConfigDBHelper.getInstance(context).getUploadBaseUrl2();
                if(TextUtils.isEmpty(url))
                    url = PassiveHelper.getInstance(context).getBaseUrl();

                url+=endpointPath;

            }else{
                url = PassiveHelper.getInstance(context).getBaseUrl() + endpointPath;
            }
            // latitude and longitude are fields, but every path below overwrites both before the
            // request is sent.
            if(location == null){
                SharedPreferences prefs = context.getSharedPreferences("Passive_SpeedTest_Settings", Context.MODE_PRIVATE);
                latitude = prefs.getString("key_previous_lat", null);
                longitude = prefs.getString("key_previous_long", null);
                // With no fix, the coordinates saved by updateNearestServer are reused only if
                // both exist and the network type is known and not LTE. Otherwise "0","0" is sent,
                // and the source is "Cell ID" for LTE or "Location" for anything else.
                if(latitude != null && longitude != null && networkParamHolder!=null && networkParamHolder.getNetworkType() != null && !networkParamHolder.getNetworkType().equalsIgnoreCase("LTE")){
                    storeNearestFrom("Location");
                }else{
                    latitude = "0";
                    longitude = "0";
                    if(networkParamHolder!=null && networkParamHolder.getNetworkType() != null && networkParamHolder.getNetworkType().equalsIgnoreCase("LTE")){
                        storeNearestFrom("Cell ID");
                    }else{
                        storeNearestFrom("Location");
                    }

                }

            }else{
                storeNearestFrom("Location");
                latitude = String.valueOf(location.getLatitude());
                longitude = String.valueOf(location.getLongitude());
            }

            responseFromServer = SpeedTestApi.getInstance(context).requestNearestServer(url, latitude, longitude,
                    cellId, mnc,  mcc, connectionType,  networkType);

            // The response is trimmed so that whitespace does not reach the emptiness check or the
            // JSON parsing in updateNearestServer.
            if (responseFromServer != null)
                responseFromServer = responseFromServer.trim();

            return responseFromServer;
        } catch (Exception e) {
            SdkActiveLogging.e("SpeedTest", e.getMessage());

        }
        return null;
    }


    public final void updateNearestServer(String response, TestHistory testHistory){
        // A null or empty response switches to the default server. A parse result lacking an IP or
        // host URL returns with nothing changed.
        if(response == null || response.isEmpty()) {
            setDefaultServer();
            return;
        }

        Gson gson = new Gson();
        NearestServerHolder nearestServer = gson.fromJson(response,NearestServerHolder.class);
        if(nearestServer == null || nearestServer.getIp()== null || nearestServer.getHostUrl()==null)
        {
            return;
        }

        SdkActiveLogging.d("SpeedTest", "nearestServer: " + nearestServer);
        if(nearestServer.getIp() != null && nearestServer.getLocation() != null) {
            // The IP is expected as "host:port". For example, "host:8080" gives serverIp "host"
            // and serverPort "8080".
            String serverIp = nearestServer.getIp().split(":")[0];
            String serverPort = nearestServer.getIp().split(":")[1];
            Double latitude = nearestServer.getLatitude();
            Double longitude = nearestServer.getLongitude();

            // save in sharedpreferences
            SharedPreferences prefs = context.getSharedPreferences("Passive_SpeedTest_Settings", Context.MODE_PRIVATE);
            String latitude1= String.valueOf(latitude);
            String longitude1= String.valueOf(longitude);
            SharedPreferences.Editor editor = prefs.edit();
            // These keys are the ones requestNearestServer reads back when no location fix is
            // available.
            editor.putString("key_previous_lat", latitude1);
            editor.putString("key_previous_long", longitude1);
            editor.commit();

            float nearestLatitude = nearestServer.getLatitude().floatValue();
            float nearestLongitude = nearestServer.getLongitude().floatValue();
            // The same coordinates are also stored as floats in a separate preferences file and on
            // the test history.
            setServerLatLongInPreferences(nearestLatitude,nearestLongitude);
            testHistory.setServerlatitude(nearestServer.getLatitude());
            testHistory.setServerlongitude(nearestServer.getLongitude());

            String serverLocation = nearestServer.getLocation();

            // The base host keeps the port, the tertiary host holds the bare IP, and the probe URL
            // targets /assets/joker.jpg on that host and port.
            TransferManager.setBaseHost (serverIp + ":" + serverPort);
            TransferManager.setTertiaryHost (serverIp);
            TransferManager.setIgnored ("http://" + serverIp + ":" + serverPort + "/assets/joker.jpg");
            TransferManager.setSecondaryHost (serverLocation);

            SharedPreferences.Editor e = context.getSharedPreferences("Passive_SpeedTest_Settings", Context.MODE_PRIVATE).edit();
            e.putString("nearestServerIp", serverIp);
            e.commit();
        }
    }

    public final void configureServer(String fileType){
        if("FTP".equalsIgnoreCase(fileType)) {

        }else if ("HTTP".equalsIgnoreCase(fileType)){
            String globalIp = TransferManager.getBaseHost();
            // An empty base host means no nearest server was applied, so the default is set and
            // the connection rechecked.
            if(globalIp.isEmpty()){
                setDefaultServer();
                TransferManager.getInstance(context).checkConnection();
                SdkActiveLogging.d("SpeedTest", "setHttpServerGlobally");
                return;
            }

            Boolean isReachable = isServerReachable(TransferManager.getBaseHost());
            SdkActiveLogging.i("SpeedTest", " Nearest server isReachable" + isReachable);

            // A reachable nearest server is kept without a connection recheck. Otherwise the
            // default server replaces it before checkConnection runs.
            if(isReachable)
                return;
            else
                setDefaultServer();
            TransferManager.getInstance(context).checkConnection();
        }
    }

    private void setDefaultServer(){
        try {
            SharedPreferences spPref = context.getSharedPreferences("Passive_SpeedTest_Settings", Context.MODE_PRIVATE);
            String defaultValue = ClientConfigLoader.getClientConfiguration().getHttpSpeedTestServerDetails();
            // A stored "HTTP" preference overrides the client-configuration value. Either value
            // must read "host,port", so "h,8080" gives base host "h:8080".
            defaultValue = spPref.getString("HTTP",defaultValue);
            // A value without a comma throws while building this first argument, so no host is
            // changed and only the exception is logged.
            TransferManager.setBaseHost(extractHost(defaultValue) +":"+ extractPort(defaultValue));
            TransferManager.setTertiaryHost(extractHost(defaultValue));
            TransferManager.setIgnored("http://"+ extractHost(defaultValue) +":"+ extractPort(defaultValue)+"/assets/joker.jpg");
            TransferManager.setSecondaryHost("Kanagawa-ken Yokohama-sh");

        }catch (Exception e){
            SdkActiveLogging.e(tag, " Exception in setHttpServerGlobally");
        }
    }

    private static String extractHost(String host)
    {
        return host.split(",")[0];
    }

    private static String extractPort(String host)
    {
        return host.split(",")[1];
    }

    /**
     * Only an HTTP 200 from /assets/joker.jpg counts as reachable, with a 20 second connect
     * timeout. TransferManager's connected flag is updated only when a status code arrives, and
     * any exception returns false.
     */
    private boolean isServerReachable(String serverIp){
        Boolean isReachable = false;
        HttpURLConnection urlc = null;
        try {
            String serverURL = "http://" + serverIp + "/assets/joker.jpg";
            SdkActiveLogging.d("NearestServer", "Http serverURL to connect: "+serverURL);
            int timeoutMs = 20000;
            URL url = new URL(serverURL);
            urlc = (HttpURLConnection) url.openConnection();
            urlc.setConnectTimeout(timeoutMs);
            int statusCode = urlc.getResponseCode();
            SdkActiveLogging.d("NearestServer", "statusCode= "+statusCode);
            isReachable = (statusCode == 200) ? true : false;
            TransferManager.getInstance(context).setConnected(isReachable);
            return isReachable;
        } catch (IOException e) {
            SdkActiveLogging.e("NearestServer", "exception : " + e);
        } catch (Exception e) {
            SdkActiveLogging.e("NearestServer", "exception : " + e);
        } finally {
            if (urlc != null)
                urlc.disconnect();
        }
        return false;
    }

    private void setServerLatLongInPreferences(float lattitude, float longitude){
        try {
            SharedPreferences prefs = context.getSharedPreferences("latlongPreference", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putFloat("lattitude", lattitude);
            editor.putFloat("longitude", longitude);
            editor.commit();
        }catch (Exception e){
            SdkActiveLogging.e(tag, " Exception in setServerLatLongInPreferences"+e.getMessage());

        }
    }

    private void storeFetchTime(long time){
        SharedPreferences sharedPreferences = context.getSharedPreferences("UE_DETAILS_PREFERENCE", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong("nearestServerFetchTime", time);
        editor.commit();
    }

    public final Long getFetchTime(){
        SharedPreferences sharedPreferences = context.getSharedPreferences("UE_DETAILS_PREFERENCE", Context.MODE_PRIVATE);
        // -1 marks a value that was never stored and is mapped to null; any stored value is the
        // lookup time in milliseconds.
        long time = sharedPreferences.getLong("nearestServerFetchTime", -1L);
        if(time != -1L)
            return time;
        else
            return null;
    }

    private void storeNearestFrom(String source){
        SharedPreferences sharedPreferences = context.getSharedPreferences("UE_DETAILS_PREFERENCE", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("nearestServerFrom", source);
        editor.commit();
    }

    public final String getSource(){
        SharedPreferences sharedPreferences = context.getSharedPreferences("UE_DETAILS_PREFERENCE", Context.MODE_PRIVATE);
        // Returns "Location" or "Cell ID" as last written by requestNearestServer, or null if no
        // request has reached that step.
        return sharedPreferences.getString("nearestServerFrom", null);
    }
}
