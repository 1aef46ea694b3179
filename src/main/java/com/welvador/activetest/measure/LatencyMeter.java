/*
 * Measures round-trip latency in two ways: by timing the first byte of an HTTP download from
 * TransferManager's base host, and by running the system ping binary and parsing its summary.
 * getLatencyResult2 is the entry point. For "FTP" it returns only the ping result. For "HTTP" it
 * repeats HTTP timings until the configured maximum ping time runs out, then may run ping, and
 * finally replaces the holder's min/max/avg with the HTTP figures. Each ping run tries ping first
 * and falls back to ping6 when the first run yields no holder.
 */
package com.welvador.activetest.measure;

import android.content.Context;
import android.os.SystemClock;

import com.welvador.activetest.TransferManager;
import com.welvador.activetest.config.ActiveConfig;
import com.welvador.activetest.holder.PingValueHolder;
import com.welvador.activetest.network.ExternalConfig;
import com.welvador.activetest.network.NetworkInfo2;
import com.welvador.callback.SdkActiveLogging;
import com.welvador.passivesdk.helper.PassiveHelper;
import com.welvador.passivesdk.logging.SdkLogger;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

import org.apache.commons.lang.StringUtils;

/**
 * Measures the latency by HTTP requests and by ICMP ping.
 */
public class LatencyMeter {
    private String logTag = LatencyMeter.class.getSimpleName();

    /**
     * Runs one ping command, collects per-reply times and the summary block, and builds a
     * PingValueHolder. A failure before the holder is created (for example output without a
     * "statistics ---" block, where substringBetween yields null and trim throws) returns null,
     * which is what makes callers retry with ping6. A failure after that returns the holder partly
     * filled.
     */
    private PingValueHolder runPing(String pingCommand, int pingCount, Context context) {

        PingValueHolder latencyResultHolder = null;
        try {
            Process process = Runtime.getRuntime().exec(pingCommand);
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            StringBuffer output = new StringBuffer();
            String outLine = "";
            // One slot per expected reply; slots for replies that never arrive stay null and are
            // passed to standardDeviation as they are.
            Double pingResultHolder[] = new Double[pingCount];
            int j = 0;
            Double standardDeviation = 0.0;
            while ((outLine = reader.readLine()) != null) {

                if (j > 0) {
                    if (StringUtils.substringBetween(outLine, "time=", " ms") != null) {
                        pingResultHolder[j - 1] = Double.parseDouble(StringUtils.substringBetween(outLine, "time=", " ms"));
                    }
                }
                output.append(outLine + "\n");
                j++;
            }
            while ((outLine = reader.readLine()) != null) {
                output.append(outLine + "\n");
            }
            process.destroy();

            // The text between "statistics ---" and the next "ms" is the counts line, e.g. "4
            // packets transmitted, 4 received, 0% packet loss, time 3004", which splits on commas
            // into exactly the four fields read below.
            String[] arrPingStat = StringUtils.substringBetween(output.toString(), "statistics ---", "ms").trim().split(",");

            String rttValues = output.toString();
            String[] rttArr = null;
            if (rttValues != null) {
                // From "rtt min/avg/max/mdev = 10.1/12.3/15.0/1.8 ms", these steps leave
                // "10.1/12.3/15.0/1.8", so rttArr is [min, avg, max, mdev]. Without an rtt line,
                // each step passes null along and rttArr stays null.
                rttValues = StringUtils.substringBetween(rttValues, "rtt", "ms");
                rttValues = StringUtils.substringAfter(rttValues, "=");
                rttValues = StringUtils.trim(rttValues);
                rttArr = rttValues != null ? rttValues.split("/") : null;
            }
            if (arrPingStat != null) {
                latencyResultHolder = new PingValueHolder();
                String transmitted = arrPingStat[0];
                // Each field is reduced to its number by removing its label, e.g. " 4 received"
                // becomes "4" and "0% packet loss" becomes "0".
                latencyResultHolder.setPcktTransmitted(Double.valueOf(transmitted.replace(" packets transmitted", "").trim()));
                String received = arrPingStat[1];
                latencyResultHolder.setPcktReceived(Double.valueOf(received.replace("received", "").trim()));
                String loss = arrPingStat[2].trim();
                latencyResultHolder.setPcktLoss(Double.valueOf(loss.replace("packet loss", "").replace("%", "").trim()));
                String time = arrPingStat[3].trim();
                // "time 3004" becomes " 3004"; Double.valueOf ignores the leading space, giving
                // 3004.0.
                latencyResultHolder.setTime(Double.valueOf(time.replace("time", "")));
                if (rttArr != null) {
                    // Indices 0, 1 and 2 are min, avg and max; mdev at index 3 is not read.
                    double avgLatency = Double.parseDouble(rttArr[1]);
                    latencyResultHolder.setMinLatency(Double.valueOf(rttArr[0]));
                    latencyResultHolder.setMaxLatency(Double.valueOf(rttArr[2]));
                    latencyResultHolder.setAvgLatency(avgLatency);
                    // Jitter is the standard deviation of the per-reply times around the parsed
                    // average, as computed by NetworkInfo2.
                    standardDeviation = NetworkInfo2.getInstance(context).standardDeviation(pingResultHolder, avgLatency);
                    latencyResultHolder.setAvgJitter(standardDeviation);
                }
            }
        } catch (Exception e) {
            SdkActiveLogging.e(logTag, "Exception in getPingLatency : " + e.getMessage());
        }
        return latencyResultHolder;
    }

    /**
     * A ping target is passed to the ping binary as a single host argument, so it
     * must not be empty, start with an option prefix or contain whitespace.
     */
    private static boolean isPingTarget(String host) {
        if (host == null || host.isEmpty() || host.startsWith("-")) {
            return false;
        }
        for (int i = 0; i < host.length(); i++) {
            if (Character.isWhitespace(host.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Times one HTTP fetch with the monotonic uptime clock, from just before getInputStream
     * (connect plus request) until the first body byte is read and the stream closed. Any
     * exception is only logged, so the timestamps stay 0: a failure before timeBefore gives delay
     * 0, and a failure after it gives a negative delay. Either way the range check throws
     * LatencyException, as it also does for 5000 ms or more.
     */
    private Long measureHttpLatency() throws LatencyException {

        long timeBefore = 0;
        long timeAfter = 0;

        try {
            String requestUrl = "http://" + TransferManager.getBaseHost() + "/nvelocity/fileUpload/downloadForLetency";
            URL url = new URL(requestUrl);
            URLConnection uc = url.openConnection();
            uc.setUseCaches(false);
            // A slow connect can take up to 20 s here, but any sample of 5000 ms or more is
            // rejected below.
            uc.setReadTimeout(5000);
            uc.setConnectTimeout(20000);
            uc.setDoInput(true);
            uc.setDoOutput(false);

            timeBefore = SystemClock.uptimeMillis();
            InputStream inputStream = new BufferedInputStream(uc.getInputStream(), 1024);
            try {
                /**
                 * read only 1st byte. which just gives us latency between client
                 * and server
                 */
                inputStream.read();
            } finally {
                inputStream.close();
            }
            timeAfter = SystemClock.uptimeMillis();

        } catch (Exception e) {
            SdkActiveLogging.e(logTag, "Exception in getHttpLatency : " + e.getMessage());
        }

        Long delay = timeAfter - timeBefore;
        if (delay <= 0 || delay >= ActiveConfig.maxLatencyMs) {
            throw new LatencyException("invalid latency value");
        }
        return delay;
    }

    /**
     * Returns a PingValueHolder, or null for an unknown measurement type, an invalid FTP ping
     * host, a failed FTP ping, or an exception before a holder exists.
     */
    public final PingValueHolder getLatencyResult2(Context context, String testHost, String measurementType, String testType) {
         Long timeoutInMs = ExternalConfig.getInstance(context).getMaxPingTime();
        PingValueHolder latencyResultHolder = null;
        Long avgLatency = null;
        Long minLatency = null;
        Long maxLatency = null;
        try {
            // min starts at the 5000 ms ceiling and max at 0, so the first kept sample replaces
            // both.
            minLatency = ActiveConfig.maxLatencyMs;
            maxLatency = 0L;
            Long sumLatency = 0L;

            int countLatency = 0;
            Long startTime = System.currentTimeMillis();
            int pingCount = ExternalConfig.getInstance(context).getPingCount();

            if (measurementType.equalsIgnoreCase("FTP")) {
                String revisedipaddress = testHost;
                // Runtime.exec splits the command on whitespace, so the host is checked by
                // isPingTarget first; a leading "-" or a space would otherwise turn it into an
                // option or an extra argument.
                String cmd = "system/bin/ping -c " + pingCount + " " + revisedipaddress;
                String cmd1_ipv6 = "system/bin/ping6 -c " + pingCount + " " + revisedipaddress;

                if (isPingTarget(revisedipaddress)) {
                    latencyResultHolder = runPing(cmd, pingCount, context);
                    if (latencyResultHolder == null) {
                        SdkActiveLogging.d("Latency", "inside ipv6 : latencyResultHolder is null");
                        latencyResultHolder = runPing(cmd1_ipv6, pingCount, context);
                    }
                }
                return latencyResultHolder;
            } else if (measurementType.equalsIgnoreCase("HTTP")) {
                boolean ignoreFirstValue = true;
                // Requests run back to back with no pause. The deadline is checked only between
                // requests, so the loop can overrun by up to one request's duration.
                while ((System.currentTimeMillis() - startTime) <= timeoutInMs) {

                    try {
                        final Long latencyDelay = measureHttpLatency();
                        // ignore first latency value
                        if (ignoreFirstValue) {
                            ignoreFirstValue = false;
                            continue;
                        }
                        /** get minimum latency **/
                        if (latencyDelay < minLatency) {
                            minLatency = latencyDelay;
                        }
                        /** get max latency **/
                        if (latencyDelay > maxLatency) {
                            maxLatency = latencyDelay;
                        }
                        /** get average latency **/
                        sumLatency += (latencyDelay > 0 && latencyDelay < ActiveConfig.maxLatencyMs) ? latencyDelay : 0;
                        countLatency += (latencyDelay > 0 && latencyDelay < ActiveConfig.maxLatencyMs) ? 1 : 0;

                    } catch (LatencyException e) {
                        if (e.getMessage().equalsIgnoreCase("invalid latency value")) {
                            // A rejected sample is skipped and the loop tries again until the time
                            // window ends.
                            continue;
                        }
                    }
                }
                // With no kept samples all three stay null, so the final holder carries no HTTP
                // latency.
                if (countLatency == 0) {
                    minLatency = null;
                    maxLatency = null;
                    avgLatency = null;
                } else {
                    // Long division truncates: samples 40 and 61 give 101 / 2 = 50.
                    avgLatency = sumLatency / countLatency;
                }

                latencyResultHolder = new PingValueHolder();
                /** measure Latency by ping(IMCP Method) **/
                SdkLogger.debug("Latency", "Latency calculation getLatencyResult() Start Ping Latency : ");

                // "Full Test" always runs ping. Other test types run it only when PassiveHelper
                // reports ping enabled; otherwise the empty holder created above is kept.
                if ("Full Test".equalsIgnoreCase(testType)) {
                    String revisedipaddress = testHost;
                    String cmd = "system/bin/ping -c " + pingCount + " " + revisedipaddress;
                    String cmd1_ipv6 = "system/bin/ping6 -c " + pingCount + " " + revisedipaddress;
                    if (isPingTarget(revisedipaddress)) {
                        latencyResultHolder = runPing(cmd, pingCount, context);
                        if (latencyResultHolder == null) {
                            SdkActiveLogging.d("Latency", "inside ipv6 : latencyResultHolder is null");
                            latencyResultHolder = runPing(cmd1_ipv6, pingCount, context);
                        }
                    } else {
                        // An invalid host leaves null here, which becomes an empty holder after
                        // the log below.
                        latencyResultHolder = null;
                    }

                } else {
                    if (PassiveHelper.getInstance(context).isPingEnabled()) {
                        String revisedipaddress = testHost;
                        String cmd = "system/bin/ping -c " + pingCount + " " + revisedipaddress;
                        String cmd1_ipv6 = "system/bin/ping6 -c " + pingCount + " " + revisedipaddress;
                        if (isPingTarget(revisedipaddress)) {
                            latencyResultHolder = runPing(cmd, pingCount, context);
                            if (latencyResultHolder == null) {
                                SdkActiveLogging.d("Latency", "inside ipv6 : latencyResultHolder is null");
                                latencyResultHolder = runPing(cmd1_ipv6, pingCount, context);
                            }
                        } else {
                            latencyResultHolder = null;
                        }
                    }
                }
            } else {
                return latencyResultHolder;
            }

            // ICMP min/max/avg are logged here because the next lines overwrite them.
            if (latencyResultHolder != null) {
                SdkActiveLogging.d("SpeedTest", "latency by ICMP " + "Min=" + latencyResultHolder.getMinLatency()
                        + " " + "Max=" + latencyResultHolder.getMaxLatency() + " " + "avg=" + latencyResultHolder.getAvgLatency());
            } else {
                latencyResultHolder = new PingValueHolder();
            }

            // The ping figures for packets, loss, time and jitter are kept, while min/max/avg
            // always come from the HTTP samples, or stay null if there were none.
            latencyResultHolder.setMinLatency(null);
            latencyResultHolder.setMaxLatency(null);
            latencyResultHolder.setAvgLatency(null);
            latencyResultHolder.setHost(testHost);

            if (maxLatency != null) {
                latencyResultHolder.setMaxLatency(maxLatency.doubleValue());
            }
            if (avgLatency != null) {
                latencyResultHolder.setAvgLatency(avgLatency.doubleValue());
            }

            if (minLatency != null) {
                latencyResultHolder.setMinLatency(minLatency.doubleValue());
            }

        } catch (Exception e) {
            // An exception, e.g. a null measurementType, returns whatever holder was assigned,
            // possibly null.
            SdkActiveLogging.e(logTag, "Exception in getLatencyResult : " + e.getMessage());
        }

        return latencyResultHolder;
    }

    /**
     * An inner (non-static) class, so each instance is tied to a LatencyMeter; getLatencyResult2
     * matches its message text "invalid latency value".
     */
    public final class LatencyException extends Exception {
        public LatencyException(String message) {

            super(message);

        }
    }
}
