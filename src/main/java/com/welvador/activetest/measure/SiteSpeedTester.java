/*
 * Times how long a site takes to deliver its first response byte and records the URL, the status
 * code and, only for HTTP 200, the response time in seconds in a BrowseHolder. The static SSID,
 * BSSID and signal-gap fields are shared across the process and are written by
 * WifiSignalScanner.scanWifi.
 */
package com.welvador.activetest.measure;

import android.annotation.SuppressLint;

import com.welvador.activetest.holder.BrowseHolder;
import com.welvador.callback.SdkActiveLogging;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public class SiteSpeedTester {
    private static Double signalGap;
	private static String bssid;
	private static String ssid;

	public static Double getSignalGap() {
		return signalGap;
	}

	public static void setSignalGap(Double signalGap1) {
		signalGap = signalGap1;
	}

	public static void setBssid(String bssid1) {
		
		bssid = bssid1;
	}

	public static String getBssid() {
		return bssid;
	}

	public static void setSsid(String ssid1) {
		ssid = ssid1;
	}

	public static String getSsid() {
		return ssid;
	}
    
    @SuppressLint("NewApi")
	public BrowseHolder checkSite(String site){

    	Double responseTime = null;
        Integer statusCode = null;
        BrowseHolder browseHolder = new BrowseHolder();
        HttpURLConnection httpConnection = null;

        try {

            if (!site.contains("http://") && !site.contains("https://")){
                site = "https://" + site;
            }

            URL siteURL = new URL(site);

            // Timing starts before openConnection, so it includes connect, any TLS handshake and
            // the request. A 250,000,000 ns difference divided by 1E9 gives 0.25 s.
            long startTime = System.nanoTime();
            httpConnection = (HttpURLConnection) siteURL.openConnection();
            // Only URLs containing that prefix get a 1 s connect timeout; all others keep the
            // default.
            if(site != null && site.contains("https://facebook.com")){
                httpConnection.setConnectTimeout(1000);
            }

             //try-with-resources closes the stream without a finally clause
            try (InputStream input = new BufferedInputStream(httpConnection.getInputStream())){
                input.read();
            }
            long endTime = System.nanoTime();
            long duration= (endTime - startTime);
            responseTime = duration / 1E9;

            SdkActiveLogging.d("SpeedTest","url:"+site+" responseTime: " + responseTime);

        } catch (Exception e) {


        } finally {

            // The status code is read even after a failure; if no connection was ever opened, the
            // NullPointerException is swallowed and statusCode stays null.
            try {
                statusCode = httpConnection.getResponseCode();
                SdkActiveLogging.d("SpeedTest","Status Code of "+ site+ " is " + statusCode);
            } catch (Exception e) {
            }

            browseHolder.setUrl(site);
            browseHolder.setStatusCode(statusCode);

            // Any status other than 200, or none, clears the response time, even if the first byte
            // was timed.
            if(statusCode != null && statusCode == HttpsURLConnection.HTTP_OK){
                browseHolder.setResponseTime(responseTime);
            }
            else
            {
                browseHolder.setResponseTime(null);
            }

            if (httpConnection != null){

                    httpConnection.disconnect();
            }
        }

        return browseHolder;

    }

}
